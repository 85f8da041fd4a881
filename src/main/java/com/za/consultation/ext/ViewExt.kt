package com.za.consultation.ext

import android.view.View
import com.za.consultation.common.click as commonClick
import com.za.consultation.common.clickWithTrigger as commonClickWithTrigger

/**
 * The click helpers of [com.za.consultation.common] under this package's name.
 */
fun View.click(block: ((view: View) -> Unit)) = commonClick(block)

fun View.clickWithTrigger(triggerDelay: Long = 1000, block: ((view: View) -> Unit)) = commonClickWithTrigger(triggerDelay, block)
