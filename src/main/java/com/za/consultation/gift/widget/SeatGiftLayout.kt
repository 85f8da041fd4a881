/*
 * Places gift animation views inside one grid cell, sizing and positioning each child from the
 * ratios of the GiftSeat stored in its tag. setGridSize supplies the cell size that onMeasure and
 * onLayout multiply those ratios by, so it must be called before children get a real size.
 * onMeasure gives each tagged child an exact size, and onLayout then offsets it by its seat's left
 * and top ratios. addGiftWidget inflates a WebP or SVGA widget chosen by effect code, tags it with
 * its seat and starts playback; removeGiftWidget later removes the child whose play params match.
 */
package com.za.consultation.gift.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lib.base.gift.seat.GiftSeat
import com.za.consultation.gift.R
import com.za.consultation.gift.queue.GiftEffectQueue
import com.za.consultation.gift.queue.GiftPlayInfo
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/**
 * 按座位比例摆放礼物动画控件的容器
 */
class SeatGiftLayout : ViewGroup {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Cell size in pixels. Both stay 0 until setGridSize is called, so until then every tagged
     * child measures to 0 by 0, because the clamp's upper bound is 0.
     */
    private var cellWidth: Int = 0
    private var cellHeight: Int = 0
    private var canvasWidth: Int = 0

    /**
     * Non-positive arguments are ignored and the earlier value is kept, so a caller can pass 0 for
     * any dimension it does not want to change.
     */
    fun setGridSize(canvasWidth: Int, cellHeight: Int, cellWidth: Int) {
        if (canvasWidth > 0) this.canvasWidth = canvasWidth
        if (cellHeight > 0) this.cellHeight = cellHeight
        if (cellWidth > 0) this.cellWidth = cellWidth
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure sets this container's own size from the specs. Only children tagged with
        // a GiftSeat are measured below; other children are not measured here.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val childCount = childCount
        if (childCount <= 0) return
        for (i in 0..childCount) {
            val childAt = getChildAt(i)
            if (childAt?.tag != null && childAt.tag is GiftSeat) {
                val giftSeat = childAt.tag as GiftSeat
                // Width is the seat's width ratio times cellWidth, rounded up and clamped to
                // 0..cellWidth. For example, ratio 0.5 with a 300px cell gives 150, ratio 0.333
                // gives ceil(99.9) = 100, and ratio 1.2 clamps to 300.
                val measuredWidth = MeasureSpec.makeMeasureSpec(
                        (min(max(ceil(giftSeat.widthRatio() * cellWidth).toInt(), 0), cellWidth)),
                        MeasureSpec.EXACTLY)
                val measuredHeight = MeasureSpec.makeMeasureSpec(
                        (min(max(ceil(giftSeat.heightRatio() * cellHeight).toInt(), 0), cellHeight)),
                        MeasureSpec.EXACTLY)
                childAt.measure(measuredWidth, measuredHeight)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val childCount = childCount
        if (childCount <= 0) return
        for (i in 0..childCount) {
            val childAt = getChildAt(i)
            if (childAt?.tag != null && childAt.tag is GiftSeat) {
                val giftSeat = childAt.tag as GiftSeat
                // The origin is floored, so leftRatio 0.25 with a 300px cell puts x at 75. The
                // child then extends by the size measured in onMeasure. The origin is not clamped,
                // so a ratio above 1 places the child past the cell.
                val x = floor(giftSeat.leftRatio() * cellWidth).toInt()
                val y = floor(giftSeat.topRatio() * cellHeight).toInt()
                childAt.layout(x, y, x + childAt.measuredWidth, y + childAt.measuredHeight)
            }
        }
    }

    fun addGiftWidget(queue: GiftEffectQueue, params: GiftPlayInfo, seat: GiftSeat): GiftWidget? {
        var widget: GiftWidget? = null
        // Effect 14 inflates a WebP widget and 15 an SVGA widget scaled FIT_CENTER. Any other
        // effect adds no view and the method returns null.
        when (params.giftInfo.effect) {
            14 -> {
                widget = inflateChild(R.layout.layout_gift_webp_widget) as WebpWidget
            }
            15 -> {
                val svgaWidget = inflateChild(R.layout.layout_gift_svga_widget) as SvgaWidget
                svgaWidget.setScaleType(ImageView.ScaleType.FIT_CENTER)
                widget = svgaWidget
            }
        }
        if (widget != null) {
            (widget as View).tag = seat
            widget!!.play(null, params)
        }
        return widget
    }

    private fun inflateChild(layoutId: Int): View {
        // The view is inflated without a parent and then added with MATCH_PARENT params. These
        // params do not decide its size, because onMeasure measures tagged children exactly from
        // their seat.
        val picChild = inflate(context, layoutId, null)
        val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        addView(picChild, layoutParams)
        return picChild
    }

    /**
     * Children are matched by equality of their giftEffectParams with params; seatIndex takes no
     * part in the match. Only the first match is removed, and the removal is posted, so it runs
     * later on the view's message queue rather than inside this loop.
     */
    fun removeGiftWidget(seatIndex: Int, params: GiftPlayInfo) {
        val count = childCount
        if (count <= 0) return
        for (i in 0..count) {
            val child: View? = getChildAt(i)
            if (child != null &&
                    (child is WebpWidget && child.giftEffectParams == params
                            || child is SvgaWidget && child.giftEffectParams == params)) {
                post {
                    removeView(child)
                }
                break
            }
        }
    }

}
