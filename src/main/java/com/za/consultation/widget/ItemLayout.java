/*
 * Builds a vertical column holding a horizontal row and a 1 px divider. The row holds, in order,
 * the title, an EditText or a blank spacer (both weighted), the right content text, the right text
 * and an arrow icon. Only one of the input and the spacer is visible, so either way the right-hand
 * views are pushed to the end. Layout attributes set the texts; an edit hint shows the input and
 * itemShowArrow shows the arrow. The public setters change the same views later.
 */
package com.za.consultation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.za.consultation.R;

/**
 * One row of a settings or form page: the title on the left; on the right an input, a content
 * text, a text and an arrow; a line below. Set in layouts with app:itemTitle, app:itemRightText,
 * app:itemRightContent, app:itemEditHint (shows the input) and app:itemShowArrow.
 */
public class ItemLayout extends LinearLayout {
    private final LinearLayout rlItem;
    private final TextView titleView;
    private final EditText edContent;
    private final TextView rightContent;
    private final TextView rightText;
    private final ImageView rightArrow;
    private final View bottomLine;

    public ItemLayout(Context context) {
        this(context, null);
    }

    public ItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 15dp is used for both the row's side padding and the divider's left inset.
        int padding = dp(15);
        rlItem = new LinearLayout(context);
        rlItem.setGravity(Gravity.CENTER_VERTICAL);
        rlItem.setPadding(padding, 0, padding, 0);
        // Rows shorter than 50dp are stretched to it; taller content grows the row.
        rlItem.setMinimumHeight(dp(50));
        addView(rlItem, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleView = text(16, Color.parseColor("#333333"));
        rlItem.addView(titleView);
        edContent = new EditText(context);
        edContent.setBackground(null);
        // End alignment puts typed values next to the right-hand views.
        edContent.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        edContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        edContent.setSingleLine();
        edContent.setVisibility(GONE);
        // Gone until an edit hint is given; when visible it takes the spare width in place of the
        // spacer.
        rlItem.addView(edContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        View space = new View(context);
        // Blank weighted view that pushes the right-hand views to the row's end while the input is
        // hidden.
        rlItem.addView(space, new LayoutParams(0, 1, 1));
        rightContent = text(14, Color.parseColor("#999999"));
        rlItem.addView(rightContent);
        rightText = text(14, Color.parseColor("#999999"));
        rlItem.addView(rightText);
        rightArrow = new ImageView(context);
        rightArrow.setImageResource(android.R.drawable.ic_media_play);
        rightArrow.setVisibility(GONE);
        // The arrow is 12dp square.
        rlItem.addView(rightArrow, new LayoutParams(dp(12), dp(12)));
        bottomLine = new View(context);
        bottomLine.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The height of 1 is in pixels, not dp.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // The left inset lines the divider up with the title text.
        lineParams.leftMargin = padding;
        addView(bottomLine, lineParams);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemLayout);
            titleView.setText(a.getString(R.styleable.ItemLayout_itemTitle));
            rightText.setText(a.getString(R.styleable.ItemLayout_itemRightText));
            rightContent.setText(a.getString(R.styleable.ItemLayout_itemRightContent));
            // The input shows only when the hint attribute is present; the spacer is then hidden
            // so the two don't split the spare width.
            if (a.hasValue(R.styleable.ItemLayout_itemEditHint)) {
                edContent.setHint(a.getString(R.styleable.ItemLayout_itemEditHint));
                edContent.setVisibility(VISIBLE);
                space.setVisibility(GONE);
            }
            // Defaults to false, so the arrow stays hidden unless asked for.
            if (a.getBoolean(R.styleable.ItemLayout_itemShowArrow, false)) {
                showRightArrow();
            }
            a.recycle();
        }
    }

    private TextView text(float sizeSp, int color) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(color);
        return textView;
    }

    private int dp(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 15dp at density 1.5 gives 22.5
        // + 0.5, which becomes 23 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public LinearLayout getRlItem() {
        return rlItem;
    }

    public TextView getRightText() {
        return rightText;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleSize(float sizeSp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setRightTextDrawable(int resId) {
        rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setRightContent(String content) {
        rightContent.setText(content);
    }

    public void setRightContentTextSize(float sizeSp) {
        rightContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    /**
     * Takes a colour resource id, not a colour value.
     */
    public void setRightContentTextColor(int colorRes) {
        rightContent.setTextColor(getResources().getColor(colorRes));
    }

    public void showRightArrow() {
        rightArrow.setVisibility(VISIBLE);
    }

    public void setBackGround(int resId) {
        rlItem.setBackgroundResource(resId);
    }

    public void setBottomLineRightMargin(int margin) {
        // The cast holds because bottomLine was added with LinearLayout.LayoutParams, and
        // setLayoutParams lays it out again with the new margin.
        LayoutParams lp = (LayoutParams) bottomLine.getLayoutParams();
        lp.rightMargin = margin;
        bottomLine.setLayoutParams(lp);
    }

    public String getEdContent() {
        return edContent.getText().toString();
    }

    public void setEdContent(String content) {
        edContent.setText(content);
    }

    public void setCursorVisible(boolean visible) {
        edContent.setCursorVisible(visible);
    }

    public void setInputFilter(InputFilter filter) {
        // Replaces the whole filter array, including any length filter from setMaxLength, so the
        // two don't combine.
        edContent.setFilters(new InputFilter[]{filter});
    }

    public void setMaxLength(int maxLength) {
        // Likewise replaces any filter set through setInputFilter.
        edContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setPhoneMode() {
        edContent.setInputType(InputType.TYPE_CLASS_PHONE);
    }
}
