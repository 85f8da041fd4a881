/*
 * Places children in lines, starting a new line when a child would pass the available length or
 * asks for a new line. onMeasure does all the placing: it measures each child, works out its
 * position along the line and across the lines, and stores that position in the child's
 * LayoutParams. onLayout only copies those stored positions. orientation 0 flows left to right;
 * any other value flows top to bottom with the two axes swapped. Spacing set on a child overrides
 * the container default. When showDividers is on, arrows for spacing and new-line markers are
 * drawn on top of each child.
 */
package com.za.consultation.interlocution.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.za.consultation.R

/**
 * [FlowLayout] arranges children in lines; a child that does not fit into the
 * current line flows over into the next one.
 */
open class FlowLayout : ViewGroup {

    private var itemSpacingHorizontal = 0
    private var itemSpacingVertical = 0
    // 0 为水平方向，其他值为竖直方向
    private var orientation = 0

    private var showDividers = false

    companion object {}

    constructor(context: Context) : super(context) {
        readAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        readAttributes(context, attrs)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //计算出所有的childView的宽高
        var sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingRight - paddingLeft
        val sizeHeight =
            MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom
        var modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)

        // 竖直方向时按高度排列
        if (orientation != 0) {
            // From here on, the "width" variables hold the line-axis length, which is the height
            // in vertical mode.
            sizeWidth = sizeHeight
            modeWidth = modeHeight
        }

        // 最长一行的长度
        var maxSize = 0
        // 所有行加起来的厚度
        var totalSize = 0
        // 当前行已占用的长度（含间距）
        var lineLength = 0
        // 当前行的厚度（含间距）
        var lineThicknessWithSpacing = 0
        // 当前行的厚度（不含间距）
        var lineThickness = 0
        // 当前行的起始位置
        var prevLinePosition = 0
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            if (child.visibility == View.GONE) {
                continue
            }

            val lp = child.layoutParams as LayoutParams
            // 先为每一个孩子赋予一个期望值
            val childWidthMeasureSpec = getChildMeasureSpec(
                widthMeasureSpec,
                paddingLeft + paddingRight,
                lp.width
            )
            val childHeightMeasureSpec = getChildMeasureSpec(
                heightMeasureSpec,
                paddingTop + paddingBottom,
                lp.height
            )

            //将期望值传给孩子让其自行计算尺寸大小
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec)

            var horizontalSpacing = horizontalSpacingFor(lp)
            var verticalSpacing = verticalSpacingFor(lp)

            // 获取View计算后的尺寸大小
            var childWidthSize = child.measuredWidth
            val childHeightSize = child.measuredHeight
            val childThickness: Int

            // Thickness is the child's size across the lines. In vertical mode, the swap below
            // makes childWidthSize hold the height and horizontalSpacing the spacing along the
            // column.
            if (orientation == 0) {
                childThickness = childHeightSize
            } else {
                // 竖直方向时交换长度与厚度
                childThickness = childWidthSize
                childWidthSize = childHeightSize
                val tmp = horizontalSpacing
                horizontalSpacing = verticalSpacing
                verticalSpacing = tmp
            }

            // lineEnd is where this child would end on the current line. lineLength adds its
            // trailing spacing for the next child. Example: room 100, spacing 8, widths 40, 40,
            // 40. The first two end at 40 and 88. The third would end at 136 > 100, so it wraps
            // and ends at 40. Trailing spacing never counts toward the fit test.
            var lineEnd = lineLength + childWidthSize
            lineLength = lineEnd + horizontalSpacing

            // 遇到layout_newLine，或大容器有尺寸限制且当前行放不下时，另起一行
            if (lp.isNewLine || (modeWidth != MeasureSpec.UNSPECIFIED && lineEnd > sizeWidth)) {
                // 把当前的整体高度 + 当前一行最大高度
                prevLinePosition += lineThicknessWithSpacing
                // The new line's thickness and length start from this child alone.
                lineThicknessWithSpacing = childThickness + verticalSpacing
                lineLength = childWidthSize + horizontalSpacing
                lineThickness = childThickness
                lineEnd = childWidthSize
            }

            // 根据子view的高度更新高度的最大值
            lineThicknessWithSpacing = Math.max(lineThicknessWithSpacing, verticalSpacing + childThickness)
            lineThickness = Math.max(lineThickness, childThickness)

            val left: Int
            val top: Int
            if (orientation == 0) {
                // lineEnd minus the child's length gives its start along the line;
                // prevLinePosition gives the line's offset across.
                left = paddingLeft + lineEnd - childWidthSize
                top = paddingTop + prevLinePosition
            } else {
                left = paddingLeft + prevLinePosition
                top = paddingTop + lineEnd - childHeightSize
            }
            lp.setPosition(left, top)

            maxSize = Math.max(maxSize, lineEnd)
            // The last line is counted without its trailing spacing.
            totalSize = prevLinePosition + lineThickness
        }

        val desiredWidth: Int
        val desiredHeight: Int

        // In vertical mode, maxSize runs along the height and totalSize along the width. They are
        // stored swapped here and swapped back in setMeasuredDimension.
        if (orientation == 0) {
            desiredWidth = maxSize + paddingLeft + paddingRight
            desiredHeight = totalSize + paddingBottom + paddingTop
        } else {
            desiredWidth = maxSize + paddingBottom + paddingTop
            desiredHeight = totalSize + paddingLeft + paddingRight
        }

        if (orientation == 0) {
            // resolveSize keeps the desired size unless the spec sets an exact size or a smaller
            // upper limit.
            setMeasuredDimension(
                resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec)
            )
        } else {
            setMeasuredDimension(
                resolveSize(desiredHeight, widthMeasureSpec),
                resolveSize(desiredWidth, heightMeasureSpec)
            )
        }

    }

    /**
     * A child's own spacing wins unless it is the UNSPECIFIED sentinel -1; then the container
     * default is used.
     */
    private fun horizontalSpacingFor(lp: LayoutParams): Int {
        return if (lp.hasHorizontalSpacing()) {
            lp.horizontalSpacing
        } else {
            itemSpacingHorizontal
        }
    }

    private fun verticalSpacingFor(lp: LayoutParams) : Int {
        return if (lp.hasVerticalSpacing()) {
            lp.verticalSpacing
        } else {
            itemSpacingVertical
        }
    }

    /**
     * Uses the positions stored by onMeasure, relative to this view; the l, t, r, b bounds are not
     * read.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            val lp = child.layoutParams as LayoutParams
            child.layout(lp.x, lp.y, lp.x + child.measuredWidth, lp.y + child.measuredHeight)
        }
    }

    /**
     * Dividers are drawn after each child, so they appear on top of it.
     */
    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val hasMore = super.drawChild(canvas, child, drawingTime)
        drawDividers(canvas, child)
        return hasMore
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return createDefaultLayoutParams()
    }

    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
        return createLayoutParams(attrs)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return convertLayoutParams(p)
    }

    /**
     * Returning false for other types makes addView convert them through generateLayoutParams(p).
     * The LayoutParams casts in onMeasure and onLayout rely on that.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
        return p is LayoutParams
    }

    /**
     * The factory methods are open so subclasses can supply their own params. Default children
     * wrap their content.
     */
    protected open fun createDefaultLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    open fun createLayoutParams(attrs: AttributeSet): LayoutParams {
        return LayoutParams(context, attrs)
    }

    protected open fun convertLayoutParams(child: ViewGroup.LayoutParams): LayoutParams {
        return LayoutParams(child)
    }

    /**
     * The code-only constructor passes null attrs, so values then come from the theme or the
     * fallbacks here. recycle runs in finally even if a read throws.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout)
        try {
            this.itemSpacingHorizontal = typedArray.getDimensionPixelSize(5, 0)
            this.itemSpacingVertical = typedArray.getDimensionPixelSize(12, 0)
            this.orientation = typedArray.getInteger(8, 0)
            this.showDividers = typedArray.getBoolean(2, false)
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * Yellow arrows show a child's own spacing, green arrows the container default, and a red tick
     * marks a child that starts a line. Each arrow is one line plus two 4px strokes for its head.
     * New Paint objects are created on every call.
     */
    private fun drawDividers(canvas: Canvas, child: View) {
        if (!showDividers) return

        val pathPaint = createPaint(Color.YELLOW)
        val spacingPaint = createPaint(Color.GREEN)
        val newLinePaint = createPaint(Color.RED)

        val lp = child.layoutParams as LayoutParams

        // Spacing arrows start at the child's right and bottom edges, whichever orientation is
        // set.
        if (lp.horizontalSpacing > 0) {
            val x = child.right.toFloat()
            val y = child.top + child.height / 2f
            //画线
            canvas.drawLine(x, y, x + lp.horizontalSpacing, y, pathPaint)
            //画三角
            canvas.drawLine(x + lp.horizontalSpacing - 4, y - 4, x + lp.horizontalSpacing, y, pathPaint)
            canvas.drawLine(x + lp.horizontalSpacing - 4, y + 4, x + lp.horizontalSpacing, y, pathPaint)

        } else if (itemSpacingHorizontal > 0) {
            val x = child.right.toFloat()
            val y = child.top + child.height / 2f
            canvas.drawLine(x, y, x + itemSpacingHorizontal, y, spacingPaint)
            canvas.drawLine(x + itemSpacingHorizontal - 4, y - 4, x + itemSpacingHorizontal, y, spacingPaint)
            canvas.drawLine(x + itemSpacingHorizontal - 4, y + 4, x + itemSpacingHorizontal, y, spacingPaint)
        }

        if (lp.verticalSpacing > 0) {
            val x = child.left + child.width / 2f
            val y = child.bottom.toFloat()
            canvas.drawLine(x, y, x, y + lp.verticalSpacing, pathPaint)
            canvas.drawLine(x - 4, y + lp.verticalSpacing - 4, x, y + lp.verticalSpacing, pathPaint)
            canvas.drawLine(x + 4, y + lp.verticalSpacing - 4, x, y + lp.verticalSpacing, pathPaint)
        } else if (itemSpacingVertical > 0) {
            val x = child.left + child.width / 2f
            val y = child.bottom.toFloat()
            canvas.drawLine(x, y, x, y + itemSpacingVertical, spacingPaint)
            canvas.drawLine(x - 4, y + itemSpacingVertical - 4, x, y + itemSpacingVertical, spacingPaint)
            canvas.drawLine(x + 4, y + itemSpacingVertical - 4, x, y + itemSpacingVertical, spacingPaint)
        }

        // The tick is 12px long, drawn across the line direction at the child's leading edge.
        if (lp.isNewLine) {
            if (orientation == 0) {
                val x = child.left.toFloat()
                val y = child.top + child.height / 2f
                canvas.drawLine(x, y - 6, x, y + 6, newLinePaint)
            } else {
                val x = child.left + child.width / 2f
                val y = child.top.toFloat()
                canvas.drawLine(x - 6, y, x + 6, y, newLinePaint)
            }
        }
    }

    private fun createPaint(color: Int): Paint {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = color
        paint.strokeWidth = 2f
        return paint
    }

    /**
     * Per-child settings. x and y are written only by the parent during onMeasure. Spacing stays
     * UNSPECIFIED unless XML sets it.
     */
    class LayoutParams : ViewGroup.LayoutParams {
        var x = 0
            private set
        var y = 0
            private set

        var horizontalSpacing = LayoutParams.UNSPECIFIED
            private set

        var verticalSpacing = LayoutParams.UNSPECIFIED
            private set

        private var newLine = false

        val isNewLine: Boolean
            get() = newLine


        companion object {
            /**
             * The sentinel meaning "no spacing of its own"; fine-tuning compares against it in
             * hasHorizontalSpacing and hasVerticalSpacing.
             */
            private var UNSPECIFIED = -1
        }

        /**
         * The size constructor and the copy constructor leave spacing UNSPECIFIED and newLine
         * false.
         */
        constructor(width: Int, height: Int) : super(width, height)

        constructor(c: Context, attrs: AttributeSet) : super(c, attrs) {
            readAttributes(c, attrs)
        }

        constructor(source: ViewGroup.LayoutParams) : super(source)

        fun setPosition(x: Int, y: Int) {
            this.x = x
            this.y = y
        }

        fun hasHorizontalSpacing(): Boolean {
            return horizontalSpacing != UNSPECIFIED
        }

        fun hasVerticalSpacing(): Boolean {
            return verticalSpacing != UNSPECIFIED
        }

        /**
         * Per-child XML attributes, each falling back to UNSPECIFIED or false when absent.
         */
        private fun readAttributes(c: Context, attrs: AttributeSet) {
            val typedArray = c.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams)
            try {
                horizontalSpacing = typedArray.getDimensionPixelSize(2, UNSPECIFIED)
                verticalSpacing = typedArray.getDimensionPixelSize(4, UNSPECIFIED)
                newLine = typedArray.getBoolean(3, false)
            } finally {
                typedArray.recycle()
            }
        }
    }
}
