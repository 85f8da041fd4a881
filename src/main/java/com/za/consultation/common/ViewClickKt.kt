/*
 * Throttles click handlers by keeping two values in view tags: the time of the last click and a
 * minimum gap between clicks. Both click and clickWithTrigger send each tap through
 * checkAndUpdateClickTime, but only clickWithTrigger stores a gap.
 */
@file:JvmName("ViewClickKt")

package com.za.consultation.common

import android.view.View
import android.view.ViewGroup

/**
 * Class: [ViewClickKt] View的扩展函数
 */
fun View.isFastClick(): Boolean {
    return (checkAndUpdateClickTime())
}

fun View.click(block: ((view: View) -> Unit)) {
    setOnClickListener {
        if (isFastClick()) {
            block(it)
        }
    }
}

@JvmOverloads
fun View.clickWithTrigger(triggerDelay: Long = 1000, block: ((view: View) -> Unit)) {
    setTriggerDelay(triggerDelay)
    setOnClickListener {
        if (isFastClick()) {
            block(it)
        }
    }
}

fun View.removeSelf() {
    if (parent != null) {
        (parent as ViewGroup).removeView(this)
    }
}

fun View.setOnSingleClickListener(triggerDelay: Long, block: ((view: View) -> Unit)) = clickWithTrigger(triggerDelay, block)

fun View.removeFromParent() = removeSelf()

private fun View.getLastClickTime(): Long {
    return if (getTag(1123460103) != null) getTag(1123460103) as Long else 0L
}

private fun View.setLastClickTime(time: Long) {
    setTag(1123460103, time)
}

private fun View.getTriggerDelay(): Long {
    return if (getTag(1123461123) != null) getTag(1123461123) as Long else -1L
}

private fun View.setTriggerDelay(delay: Long) {
    setTag(1123461123, delay)
}

/**
 * Records the current time even when a click is rejected. With a 1000 ms gap, a tap at 5000 passes
 * (last time 0), a tap at 5600 is refused, and a tap at 6300 is refused too, since 700 < 1000.
 * With no stored gap, -1 is used and every tap passes.
 */
private fun View.checkAndUpdateClickTime(): Boolean {
    val currentTimeMillis = System.currentTimeMillis()
    val isValid = currentTimeMillis - getLastClickTime() >= getTriggerDelay()
    setLastClickTime(currentTimeMillis)
    return isValid
}
