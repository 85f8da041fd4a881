package com.za.consultation.extension

import android.view.View
import com.za.consultation.common.clickWithTrigger as commonClickWithTrigger

/**
 * The click helper of [com.za.consultation.common] under this package's name.
 */
fun View.clickWithTrigger(triggerDelay: Long = 1000, block: ((view: View) -> Unit)) = commonClickWithTrigger(triggerDelay, block)
