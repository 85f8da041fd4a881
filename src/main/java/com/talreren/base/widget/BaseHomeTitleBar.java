/*
 * Home-screen title bar that inflates base_home_titlebar_layout into itself, caches its child
 * views and sizes the inner titleBar to sit below the status bar. Setters such as setTitleText,
 * setRightText and setRightListener make their target visible before changing it.
 * setTitleBarBackgroundColor and setTitleTextColor take color resource ids, while the side-text
 * color setters take ready color ints. At bind time the search info area gets a rounded
 * background.
 */
package com.talreren.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talreren.R;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

public class BaseHomeTitleBar extends RelativeLayout {
    /**
     * Views cached from the inflated layout; each is assigned only in bindViews, during
     * construction.
     */
    private RelativeLayout backLayout;
    private RelativeLayout operationLayout;
    private TextView tvOperationLeft;
    private ImageView ivOperationIcon;
    private TextView tvOperationRight;
    private RelativeLayout titleBarContainer;
    private RelativeLayout titleBar;
    private View shadowView;
    private RelativeLayout titleLayout;
    private ImageView ivBack;
    private ImageView ivTitle;
    private ImageView ivOneToOne;
    private TextView tvTitle;
    private View viewLine;
    private LinearLayout searchLayout;
    private LinearLayout searchInfoLayout;

    public BaseHomeTitleBar(Context context) {
        super(context);
        initViews();
    }

    public BaseHomeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseHomeTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // With attachToRoot=true the layout's views become children of this bar and inflate
        // returns the bar itself, so bindViews searches this view's tree.
        bindViews(LayoutInflater.from(getContext()).inflate(R.layout.base_home_titlebar_layout, this, true));
    }

    public RelativeLayout getTitleBarContainer() {
        return titleBarContainer;
    }

    public RelativeLayout getTitleBar() {
        return titleBar;
    }

    public ImageView getCenterImage() {
        return ivTitle;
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
        ivTitle = (ImageView) contentView.findViewById(R.id.iv_title);
        viewLine = contentView.findViewById(R.id.view_line);
        ivOneToOne = (ImageView) contentView.findViewById(R.id.iv_one_to_one);
        searchLayout = contentView.findViewById(R.id.ll_search);
        searchInfoLayout = contentView.findViewById(R.id.ll_search_info);
        // statusBar holds the action-bar size and barHeight the status-bar height, as ViewUtils
        // returns them.
        int statusBar = ViewUtils.getActionBarSize(getContext());
        int barHeight = ViewUtils.getStatusBarHeight(getContext());
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        // Bar height is the action-bar size less 10dp; e.g. a 168px action bar at a density where
        // dp2px(10f) is 30px gives 138px.
        rp.height = statusBar - DensityUtils.dp2px(10f);
        // The top margin equals the status-bar height, so the bar starts below that area.
        rp.topMargin = barHeight;
        titleBar.setLayoutParams(rp);
        // Fake bold makes the title text heavier without a bold typeface.
        tvTitle.getPaint().setFakeBoldText(true);
        // The same color goes to both ends, with a corner radius of 17dp.
        applyBackground(R.color.color_f4f4f4, R.color.color_f4f4f4, searchInfoLayout, 17);
    }

    /**
     * Builds a stateless drawable with UniversalDrawableFactory from two color resource ids and a
     * radius given in dp, and sets it as the view's background.
     */
    private static void applyBackground(int startColor, int endColor, View view, float roundRadius) {
        // 渐变色背景设置
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2)
                .colorGradient(ResourceUtils.getColor(startColor), ResourceUtils.getColor(endColor)).linearGradientOrientation(0)
                .radius(DensityUtils.dp2px(roundRadius)).asBackground(view);
    }


    /**
     * 设置背景色
     */
    public void setTitleBarBackgroundColor(int resId) {
        // resId is a color resource id resolved with ContextCompat, not a color value.
        titleBar.setBackgroundColor(ContextCompat.getColor(getContext(), resId));
    }

    /**
     * 设置背景图
     */
    public void setTitleBarBackground(int resId) {
        titleBar.setBackgroundResource(resId);
    }

    /**
     * 设置背景图
     */
    public void setTitleBarBackground(Drawable drawable) {
        titleBar.setBackground(drawable);
    }


    public void setTitleTextColor(int resId) {
        // This also takes a color resource id, unlike setRightTextColor and setLeftTextColor,
        // which take a color int.
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), resId));
    }


    public ImageView getOneToOneView() {
        return ivOneToOne;
    }

    public LinearLayout getSearchView() {
        return searchLayout;
    }


    public void centerTitle() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        // Sets CENTER_IN_PARENT on titleLayout and clears the layout's ALIGN_PARENT_LEFT, which
        // would otherwise keep it at the left edge.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        titleLayout.setLayoutParams(layoutParams);
    }

    /**
     * 设置标题的背景
     */
    public void setTitleBackground(int resId) {
        tvTitle.setBackgroundResource(resId);
    }


    /**
     * 设置左侧按钮点击回调
     *
     * @param listener 单击回调
     */
    public void setLeftListener(OnClickListener listener) {
        // The area is shown even when listener is null, and a null listener leaves any earlier
        // click listener in place.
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
        // The listener goes on the whole operationLayout, not on the text or icon inside it.
        operationLayout.setVisibility(VISIBLE);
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
        // color is an already resolved color int, not a resource id.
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
        // This resolves the string resource and goes through setTitleText(String), so the title
        // also becomes visible.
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
     * 设置标题文字大小
     */
    public void setTitleTextSize(float size) {
        tvTitle.setVisibility(VISIBLE);
        // TextView.setTextSize(float) reads size in sp.
        tvTitle.setTextSize(size);
    }

    /**
     * 设置标题可见不可见
     */
    public void setTitleVisible(int visibility) {
        tvTitle.setVisibility(visibility);
    }


    /**
     * 设置右边的view
     *
     * @param view target view
     */
    public void setRightView(View view) {
        operationLayout.setVisibility(VISIBLE);
        // replaceChild removes every existing child of operationLayout, including the views bound
        // to tvOperationRight and ivOperationIcon, before it adds view.
        replaceChild(operationLayout, view);
    }

    /**
     * 获得右边的view
     */
    public View getRightView() {
        // Returns the container itself, not a view passed to setRightView.
        return operationLayout;
    }

    public RelativeLayout getLeftView() {
        return backLayout;
    }

    public void setCenterImage(int drawable) {
        ivTitle.setVisibility(drawable);
    }


    private void replaceChild(ViewGroup parentView, View childView) {
        // Afterwards parentView holds only childView.
        parentView.removeAllViews();

        parentView.addView(childView);
    }

    /**
     * visible takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setViewLineVisible(int visible) {
        viewLine.setVisibility(visible);
    }

}
