/*
 * ViewGroup that places its children left to right and starts a new row when the next child would
 * pass the right padding. With layoutType 0 it wraps onto further rows, and any other value keeps
 * only the first row. onMeasure and onLayout repeat the same walk with the same spacing and wrap
 * test, so the two must change together. setItems fills the layout with styled TextView labels
 * built from a list of strings.
 */
package com.talreren.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talreren.R;
import com.talreren.base.util.DensityUtils;

import java.util.List;

/**
 * 流式布局，自定义Label布局
 */
public class FlowLayout extends ViewGroup {

    /**
     * Gap in pixels between neighbours in a row; verticalSpace is the gap between rows.
     */
    private float horizontalSpace;
    private float verticalSpace;
    private int textViewMaxEms = Integer.MAX_VALUE;//设置TextView最大EMS,默认为无穷大
    /**
     * Label padding in pixels, which initDefaults sets from 8dp horizontally and 3dp vertically.
     */
    private int itemPaddingH;
    private int itemPaddingV;

    public FlowLayout(Context context) {
        this(context, null);
        initDefaults();
    }

    public FlowLayout(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
        initDefaults();
    }

    /**
     * 0 wraps onto new rows; any other value lays out a single row.
     */
    private int layoutType;

    public void setType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setHorizontalSpace(int space) {
        // space is in pixels, and the new value is used only on the next measure and layout pass.
        this.horizontalSpace = space;
    }

    public void setVerticalSpace(int space) {
        this.verticalSpace = space;
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        layoutType = array.getInt(R.styleable.FlowLayout_type,
                0);
        // When the attribute is absent, the spacing falls back to 4dp converted to pixels.
        horizontalSpace = array.getDimension(R.styleable.FlowLayout_horizontalSpace,
                DensityUtils.dp2px(4f));
        verticalSpace = array.getDimension(R.styleable.FlowLayout_verticalSpace,
                DensityUtils.dp2px(4f));
        textViewMaxEms = array.getInt(R.styleable.FlowLayout_textViewMaxEms,
                Integer.MAX_VALUE);
        initDefaults();
        // A TypedArray must be recycled after its last read.
        array.recycle();
    }

    private void initDefaults() {
        itemPaddingH = DensityUtils.dp2px(8f);
        itemPaddingV = DensityUtils.dp2px(3f);
    }

    public void setItems(List<String> items) {
        // A null or empty list returns early and keeps the current children.
        if (items == null || items.isEmpty()) {
            return;
        }
        removeAllViews();
        for (String item : items) {
            TextView textView = new TextView(getContext());
            setTextViewStyle(textView);
            textView.setText(item);
            // LinearLayout.LayoutParams is accepted here as plain ViewGroup.LayoutParams, and
            // onMeasure reads only its width and height.
            addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
        }
    }

    private void setTextViewStyle(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(itemPaddingH, itemPaddingV, itemPaddingH, itemPaddingV);
        textView.setTextColor(getContext().getResources().getColor(R.color.flow_item_text_color));
        textView.setBackground(getContext().getResources().getDrawable(R.drawable.flow_label_bg));

        // 0 or Integer.MAX_VALUE means no limit; any other value caps the width in ems and cuts
        // the single line with an ellipsis at the end.
        if (textViewMaxEms != Integer.MAX_VALUE && textViewMaxEms != 0) {
            textView.setMaxEms(textViewMaxEms);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setLines(1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the size the spec offers in every mode, wrap_content's AT_MOST included, and
        // children wrap against it.
        final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int count = getChildCount();

        int childLeft = paddingLeft;
        int lineHeight = 0;

        int childTop = paddingTop;


        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams childLayoutParams = child.getLayoutParams();
            // Each child is measured against the parent spec minus the horizontal and vertical
            // padding.
            child.measure(getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, childLayoutParams.width), getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, childLayoutParams.height));
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            lineHeight = Math.max(childHeight, lineHeight);

            // Wrap the line?
            if (childLeft + childWidth + paddingRight > sizeWidth) {
                // In single-row mode the loop stops at the first child that does not fit, and
                // later children are not measured.
                if (layoutType != 0) {
                    //单排只显示一排
                    break;
                } else {
                    // Example: width 300, padding 10 on each side, horizontalSpace 12 and children
                    // 100 wide give childLeft 10, 122 and 234; the third child fails because
                    // 234+100+10 > 300, so it starts a new row at 10.
                    childLeft = paddingLeft;
                    // The next row starts lineHeight plus verticalSpace lower; e.g. top 10,
                    // lineHeight 40 and verticalSpace 12 give 62.
                    childTop = (int) (childTop + verticalSpace + lineHeight);
                    lineHeight = childHeight;
                }
            }


            // The int cast truncates any fractional spacing at each step.
            childLeft = (int) (childLeft + childWidth + horizontalSpace);
        }

        // Height is the last row's bottom plus bottom padding, fitted to the spec; with no visible
        // children it is only the vertical padding.
        final int height = resolveSize(lineHeight + childTop + paddingBottom, heightMeasureSpec);

        setMeasuredDimension(sizeWidth, height);
    }

    @Override
    protected void onLayout(boolean changed,  int l, int t, int r, int b) {
        // Wrapping uses the width actually assigned, r - l.
        final int width = r - l;
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();

        int lineHeight = 0;
        int paddingRight = getPaddingRight();
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            lineHeight = Math.max(childHeight, lineHeight);

            if (childLeft + childWidth + paddingRight > width) {
                if (layoutType != 0) {
                    // In single-row mode the overflowing child and all children after it are not
                    // placed by this pass.
                    break;
                }
                childLeft = getPaddingLeft();
                childTop = (int) (childTop + verticalSpace + lineHeight);
                lineHeight = childHeight;
            }
            // Positions use the sizes that onMeasure computed.
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            childLeft = (int) (childLeft + childWidth + horizontalSpace);
        }
    }
}
