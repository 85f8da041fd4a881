/*
 * Image-load target that puts the decoded bitmap, which may be null, into a grid cell's corner
 * badge view.
 */
package com.za.consultation.gift.panel

import android.graphics.Bitmap
import com.za.consultation.gift.panel.GiftGridAdapterImpl.GiftItemViewHolder
import com.talreren.lib.image.loader.target.ImageTarget

internal class GiftIconTarget(private val holder: GiftItemViewHolder) :
    ImageTarget() {
    override fun onResourceReady(bitmap: Bitmap?) {
        holder.rightIconView.setImageBitmap(bitmap)
    }
}
