package com.za.consultation.common

import android.widget.ImageView

/**
 * Kotlin forms of [ImageLoadKt]'s helpers: as an extension of the view and as a plain call.
 */
fun ImageView.loadCircle(url: String?, cornerRadius: Int, placeholderRes: Int) =
        ImageLoadKt.loadCircle(this, url, cornerRadius, placeholderRes)

@JvmName("loadCircleInto")
fun loadCircle(imageView: ImageView, url: String?, cornerRadius: Int, placeholderRes: Int) =
        ImageLoadKt.loadCircle(imageView, url, cornerRadius, placeholderRes)

fun loadDownOnlyImage(imageView: ImageView, url: String?, errorRes: Int) =
        ImageLoadKt.loadDownOnlyImage(imageView, url, errorRes)
