/*
 * Share click listener that ignores every platform click it receives.
 */
package com.za.consultation.fm

import com.talreren.share.ShareUtils

object NoOpShareCallback : ShareUtils.OnShareClickListener {
    override fun click(platformId: Int) {
    }
}
