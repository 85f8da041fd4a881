/*
 * Plays seat gift effects on the main looper, with at most one running effect per user id. Further
 * gifts from a busy user wait as pending. playGift adds an effect widget when the provider returns
 * a seat and schedules a finish message after the play duration. On finish the widget is removed
 * and the first pending gift from the same user is dispatched, while gifts from different users
 * run side by side.
 */
package com.za.consultation.gift.queue

import android.os.Looper
import android.os.Message
import com.live.gift.seat.provider.GiftSeatProvider
import com.za.consultation.gift.widget.EffectFinishListener
import com.za.consultation.gift.widget.SeatGiftLayout
import com.talreren.gift.queue.MessageQueue

class GiftEffectQueue(
    private val seatLayout: SeatGiftLayout,
    private val effectProvider: GiftSeatProvider?
) : MessageQueue<GiftPlayInfo>(Looper.getMainLooper()), EffectFinishListener {

    private val currentRunnings: MutableList<GiftPlayInfo> by lazy { ArrayList<GiftPlayInfo>(1) }
    private val messageWhat = 100

    /**
     * A unitType of -1 means no widget was added, so removal is skipped. The return right after
     * remove stops iterating the list it just changed.
     */
    override fun onFinished(unitType: Int, params: GiftPlayInfo) {
        currentRunnings.remove(params)
        if (unitType > 0) {
            seatLayout.removeGiftWidget(unitType, params)
        }
        pendingQueue.forEach {
            if (it.userId == params.userId) {
                pendingQueue.remove(it)
                requestDispatch(it)
                return
            }
        }
    }

    override fun playGift(next: GiftPlayInfo) {
        currentRunnings.add(next)
        var unitType = -1
        val pair = effectProvider?.getSeat(next)
        if (pair != null) {
            val effectLayout = seatLayout.addGiftWidget(this, next, pair)
            unitType = effectLayout?.unitType ?: -1
        }

        // Durations between 1 and 999 are treated as seconds, so 5 becomes 5000 ms. A value of
        // 1500 stays 1500, and zero or negative values are left unchanged.
        var delayMillis = next.giftInfo.playDuration.toLong()
        if (delayMillis > 0 && delayMillis < 1000) {
            delayMillis *= 1000
        }

        // arg1 carries unitType and obj carries the gift, and handleMessage passes both back to
        // onFinished.
        sendDelayedMessage(messageWhat, unitType, 0, next, delayMillis)
    }

    override fun handleMessage(msg: Message): Boolean {
        // Once the queue is released, every message is swallowed and reported as handled.
        if (!isReleased) {
            when (msg.what) {
                messageWhat -> {
                    onFinished(msg.arg1, msg.obj as GiftPlayInfo)
                }
                else -> {
                    return super.handleMessage(msg)
                }
            }
        }
        return true
    }

    override fun updateGift(existed: GiftPlayInfo) {
    }

    /**
     * The queue counts as busy whenever any running effect belongs to the same user.
     */
    override fun isIdle(item: GiftPlayInfo): Boolean {
        currentRunnings.forEach {
            if (it.userId == item.userId) {
                return false
            }
        }
        return true
    }

    override fun mergeGift(existing: GiftPlayInfo?, item: GiftPlayInfo?) {
    }

    override fun findExisting(item: GiftPlayInfo): GiftPlayInfo? = null

    fun isParallel(): Boolean = true

    override fun handleGift(item: GiftPlayInfo) {
    }

    /**
     * Returns 0 once released, and otherwise 1 whether the gift started or was queued.
     */
    override fun offer(item: GiftPlayInfo): Int {
        if (isReleased) return 0

        if (isIdle(item)) {
            requestDispatch(item)
        } else {
            addToPending(item)
            dispatchNext()
        }
        return 1
    }
}
