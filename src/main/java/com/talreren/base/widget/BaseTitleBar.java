/*
 * General title bar that inflates base_titlebar_layout into itself, caches its child views and
 * places titleBar below the status bar at action-bar height. Left, right and center areas are set
 * through setters that first make their target views visible, and several methods are aliases that
 * delegate to setLeftIcon, setRightIcon, setRightSecondIcon or setRightTextResource. Left click
 * listeners go on backLayout. Right icon listeners go on the icon views themselves, and right text
 * listeners go on operationLayout.
 */
package com.talreren.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.talreren.R;
import com.talreren.base.util.ViewUtils;

public class BaseTitleBar extends RelativeLayout {

    /**
     * Views cached from the inflated layout; each is assigned only in bindViews.
     */
    private RelativeLayout backLayout;
    private RelativeLayout operationLayout;
    private TextView tvOperationLeft;
    private ImageView ivOperationIcon;
    private TextView tvOperationRight;
    private View shadowView;
    private RelativeLayout titleBar;
    private RelativeLayout titleLayout;
    private RelativeLayout titleBarContainer;
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivOperationTwo;
    private View viewLine;

    public BaseTitleBar(Context context) {
        super(context);
        initViews();
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // With attachToRoot=true the layout's views become children of this bar and inflate
        // returns the bar, so bindViews searches this view's tree.
        bindViews(LayoutInflater.from(getContext()).inflate(R.layout.base_titlebar_layout, this, true));
    }

    public RelativeLayout getTitleBarContainer() {
        return titleBarContainer;
    }

    public RelativeLayout getTitleBar() {
        return titleBar;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    private void bindViews(View contentView) {
        backLayout = (RelativeLayout) contentView.findViewById(R.id.rl_back);
        operationLayout = (RelativeLayout) contentView.findViewById(R.id.rl_operation);
        titleLayout = (RelativeLayout) contentView.findViewById(R.id.title_layout);
        titleBarContainer = (RelativeLayout) contentView.findViewById(R.id.titleBarContainer);
        tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        ivBack = (ImageView) contentView.findViewById(R.id.iv_back);
        tvOperationLeft = (TextView) contentView.findViewById(R.id.tv_operation_left);
        ivOperationIcon = (ImageView) contentView.findViewById(R.id.iv_operation_icon);
        titleBar = (RelativeLayout) contentView.findViewById(R.id.title_bar_layout);
        shadowView = contentView.findViewById(R.id.shadow_view);
        tvOperationRight = (TextView) contentView.findViewById(R.id.tv_operation_right);
        viewLine = contentView.findViewById(R.id.view_line);
        ivOperationTwo = (ImageView) contentView.findViewById(R.id.iv_operation_two);
        // statusBar holds the action-bar size and barHeight the status-bar height.
        int statusBar = ViewUtils.getActionBarSize(getContext());
        int barHeight = ViewUtils.getStatusBarHeight(getContext());
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        // Unlike BaseHomeTitleBar, this uses the full action-bar size with no 10dp reduction.
        rp.height = statusBar;
        // The top margin equals the status-bar height; e.g. a 72px status bar puts the bar's top
        // edge 72px below its parent's top.
        rp.topMargin = barHeight;
        titleBar.setLayoutParams(rp);

    }

    /**
     * 设置title阴影
     */
    public void setShadowBackground(int resId) {
        shadowView.setBackgroundResource(resId);
    }


    /**
     * 设置标题栏的背景色
     */
    public void setTitleBarBackgroundColor(int resId) {
        // resId is a color resource id resolved with ContextCompat, not a color value.
        titleBar.setBackgroundColor(ContextCompat.getColor(getContext(), resId));
    }

    /**
     * 设置标题栏的背景
     */
    public void setTitleBarBackground(int resId) {
        titleBar.setBackgroundResource(resId);
    }

    /**
     * 设置标题栏的背景
     */
    public void setTitleBarBackground(Drawable drawable) {
        titleBar.setBackground(drawable);
    }

    /**
     * 设置标题栏字体颜色
     */
    public void setTitleTextColor(int resId) {
        // This is also a color resource id; setRightTextColor and setLeftTextColor take a color
        // int instead.
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), resId));
    }


    /**
     * 设置标题的背景
     */
    public void setTitleBackground(int resId) {
        tvTitle.setBackgroundResource(resId);
    }

    /**
     * 设置左边按钮图片
     *
     * @param resId    图片id
     * @param listener 点击回调
     */
    public void setLeftIcon(int resId, OnClickListener listener) {
        ivBack.setVisibility(VISIBLE);
        backLayout.setVisibility(VISIBLE);
        // The drawable is set as the view background, not as its image source, so it is drawn to
        // the view's full bounds.
        ivBack.setBackgroundResource(resId);
        // A null listener still leaves backLayout visible and keeps any earlier listener in place.
        if (listener != null) {
            backLayout.setOnClickListener(listener);
        }
    }

    /**
     * setLeftButton, setLeftImageButton, setLeftImage and setLeftBtn all delegate unchanged to
     * setLeftIcon.
     */
    public void setLeftButton(int resId, OnClickListener listener) {
        setLeftIcon(resId, listener);
    }

    public void setLeftImageButton(int resId, OnClickListener listener) {
        setLeftIcon(resId, listener);
    }

    public void setLeftImage(int resId, OnClickListener listener) {
        setLeftIcon(resId, listener);
    }

    public void setLeftBtn(int resId, OnClickListener listener) {
        setLeftIcon(resId, listener);
    }

    public void hideLeft() {
        // GONE also frees the space the left area took; the left setters in this class make it
        // visible again.
        backLayout.setVisibility(GONE);
    }



    public void setRightIcon(int resId, OnClickListener listener) {
        operationLayout.setVisibility(VISIBLE);
        ivOperationIcon.setVisibility(VISIBLE);
        ivOperationIcon.setBackgroundResource(resId);
        if (listener != null) {
            // Here the listener goes on the icon itself, so taps elsewhere in operationLayout are
            // not caught by this listener.
            ivOperationIcon.setOnClickListener(listener);
        }
    }

    /**
     * setRightImage, setRightImageButton and setRightButton delegate to setRightIcon, and
     * setSecondRightImage delegates to setRightSecondIcon.
     */
    public void setRightImage(int resId, OnClickListener listener) {
        setRightIcon(resId, listener);
    }

    public void setRightImageButton(int resId, OnClickListener listener) {
        setRightIcon(resId, listener);
    }

    public void setSecondRightImage(int resId, OnClickListener listener) {
        setRightSecondIcon(resId, listener);
    }

    public void setRightSecondIcon(int resId, OnClickListener listener) {
        // Unlike setRightIcon, this leaves operationLayout's visibility unchanged.
        ivOperationTwo.setVisibility(VISIBLE);
        ivOperationTwo.setBackgroundResource(resId);
        if (listener != null) {
            ivOperationTwo.setOnClickListener(listener);
        }
    }

    /**
     * 设置左侧按钮点击回调
     *
     * @param listener 单击回调
     */
    public void setLeftListener(OnClickListener listener) {
        backLayout.setVisibility(VISIBLE);
        if (listener != null) {
            backLayout.setOnClickListener(listener);
        }
    }


    /**
     * 设置右侧按钮点击回调
     *
     * @param listener 单击回调
     */
    public void setRightListener(OnClickListener listener) {
        operationLayout.setVisibility(VISIBLE);
        if (listener != null) {
            operationLayout.setOnClickListener(listener);
        }
    }

    /**
     * 设置左侧文字提示
     *
     * @param text     文本
     * @param listener 单击回调
     */
    public void setLeftTextWithListener(String text, OnClickListener listener) {
        backLayout.setVisibility(VISIBLE);
        tvOperationLeft.setVisibility(VISIBLE);
        tvOperationLeft.setText(text);
        if (listener != null) {
            backLayout.setOnClickListener(listener);
        }
    }


    /**
     * 设置右侧按钮文字提示
     *
     * @param resId    文本
     * @param listener 单击回调
     */
    public void setRightTextResource(@StringRes int resId, OnClickListener listener) {
        operationLayout.setVisibility(VISIBLE);
        tvOperationRight.setVisibility(VISIBLE);
        // setText(int) resolves the string resource id, and a missing id throws
        // Resources.NotFoundException.
        tvOperationRight.setText(resId);
        if (listener != null) {
            operationLayout.setOnClickListener(listener);
        }
    }

    /**
     * Alias of setRightTextResource with the same arguments.
     */
    public void setRightTextButton(@StringRes int resId, OnClickListener listener) {
        setRightTextResource(resId, listener);
    }

    public void setRightButton(@DrawableRes int resId, OnClickListener listener) {
        setRightIcon(resId, listener);
    }

    /**
     * 设置右侧按钮文字提示
     *
     * @param text     文本
     * @param listener 单击回调
     */
    public void setRightTextWithListener(String text, OnClickListener listener) {
        operationLayout.setVisibility(VISIBLE);
        tvOperationRight.setVisibility(VISIBLE);
        tvOperationRight.setText(text);
        if (listener != null) {
            operationLayout.setOnClickListener(listener);
        }
    }

    /**
     * 设置右侧按钮文字提示
     *
     * @param text 文本
     */
    public void setRightText(String text) {
        // Same as setRightTextWithListener, but leaves operationLayout's click listener as it was.
        operationLayout.setVisibility(VISIBLE);
        tvOperationRight.setVisibility(VISIBLE);
        tvOperationRight.setText(text);
    }

    /**
     * 设置右侧按钮颜色
     *
     * @param color 颜色
     */
    public void setRightTextColor(int color) {
        tvOperationRight.setTextColor(color);
    }

    /**
     * 设置左侧按钮颜色
     *
     * @param color 颜色
     */
    public void setLeftTextColor(int color) {
        tvOperationLeft.setTextColor(color);
    }

    /**
     * 设置左侧按钮大小
     */
    public void setLeftTextSize(float size) {
        // size is in sp, as TextView.setTextSize(float) reads it.
        tvOperationLeft.setTextSize(size);
    }

    /**
     * 设置右侧按钮间宽
     */
    public void setRightTextLP(RelativeLayout.LayoutParams layoutParams) {
        tvOperationRight.setLayoutParams(layoutParams);
    }

    public TextView getTvOperationRight() {
        return tvOperationRight;
    }

    /**
     * 设置标题文字
     */
    public void setTitleText(int stringId) {
        // This resolves the string and goes through setTitleText(String), so the title also
        // becomes visible.
        setTitleText(getResources().getString(stringId));
    }

    /**
     * 设置标题文字
     */
    public void setTitleText(String text) {
        tvTitle.setVisibility(VISIBLE);
        tvTitle.setText(text);
    }

    /**
     * 设置标题可见不可见
     */
    public void setTitleVisible(int visibility) {
        tvTitle.setVisibility(visibility);
    }

    /**
     * 设置中间位置的view
     *
     * @param view target view
     */
    public void setCenterView(View view) {
        // Removes everything titleLayout holds before adding view, and does not change the center
        // area's visibility.
        replaceChild(titleLayout, view);
    }

    /**
     * 设置右边的view
     *
     * @param view target view
     */
    public void setRightView(View view) {
        operationLayout.setVisibility(VISIBLE);
        // Removes every child of operationLayout, including the bound text and icon views, before
        // adding view.
        replaceChild(operationLayout, view);
    }

    /**
     * 在右边已有的view之后加一个view
     */
    public void addRightView(View view) {
        operationLayout.setVisibility(VISIBLE);
        // Appends after the existing children, so the bound text and icon views stay in place.
        operationLayout.addView(view);
    }

    /**
     * 获得右边的view
     */
    public View getRightView() {
        // Returns the operationLayout container itself.
        return operationLayout;
    }


    private void replaceChild(ViewGroup parentView, View childView) {
        parentView.removeAllViews();

        parentView.addView(childView);
    }

    /**
     * 设置标题栏下划线是否可见
     */
    public void setViewLineVisible(int visible) {
        viewLine.setVisibility(visible);
    }

    public void setCenterImage(int drawable) {

    }
}
