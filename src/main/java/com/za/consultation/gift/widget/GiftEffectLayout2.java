/*
 * Shows gift effects in one FrameLayout: a seat layout and a small-gift layout, each created on
 * first request, plus banner, WebP and SVGA widgets created per gift. createEffectWidgets turns a
 * GiftPlayInfo into widgets through createWidget. createWidget inflates each widget, records it
 * under its unit type in widgetsByType and adds it as a child. removeGiftWidget later finds a
 * widget there by its params and removes it. onLayout places every child itself from its identity
 * or unit type, the screen width, the banner size and the seat metrics, and
 * setSeatGiftLayoutMetrics should run before getSeatGiftLayout because the seat layout's height is
 * read only when it is created.
 */
package com.za.consultation.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.za.consultation.gift.R;
import com.za.consultation.gift.queue.GiftPlayInfo;
import com.talreren.base.util.DensityUtils;

import java.util.LinkedList;
import java.util.List;

public class GiftEffectLayout2 extends FrameLayout {
    /**
     * Screen width in pixels, used in onLayout as the vertical offset where the banners and the
     * seat area begin.
     */
    private int screenWidth;
    /**
     * Height of the band, starting at the screen-width offset, inside which a unit type 1 banner
     * is centred vertically.
     */
    private int bannerSize;
    /**
     * Distance added to screenWidth to get the top of the seat area; only a positive value from
     * setSeatGiftLayoutMetrics replaces it, so it stays 0 until one arrives.
     */
    private int seatGiftTopMargin;
    /**
     * Height given to the seat layout when it is created and to WebP and SVGA widgets shown at
     * position 3; it stays 0 until a positive value is set.
     */
    private int seatGiftHeight;
    private int smallGiftTopMargin;
    /**
     * Width of the horizontally centred seat area in onLayout; it starts from the constructor's
     * value and is replaced only by a positive value.
     */
    private int seatGiftWidth;
    private SeatGiftLayout seatGiftLayout;
    private SmallGiftLayout smallGiftLayout;

    private GiftParamsCallback bannerClickListener;
    /**
     * Widgets made by createWidget, grouped by unit type, so removeGiftWidget can find one by its
     * params; the seat and small-gift layouts are not listed here.
     */
    private SparseArray<List<GiftWidget>> widgetsByType;

    public GiftEffectLayout2(@NonNull Context context) {
        this(context, null);
    }

    public GiftEffectLayout2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftEffectLayout2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = DensityUtils.screenWidth(context);
        bannerSize = DensityUtils.dp(40);
        seatGiftWidth = DensityUtils.statusBarHeight(context);
        setSmallGiftLayoutTopMargin(DensityUtils.dp(260));
        widgetsByType = new SparseArray<>(1);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the click listener and the widget lists, but the child views stay attached, so
        // removeGiftWidget no longer finds widgets that were created before the detach.
        bannerClickListener = null;
        widgetsByType.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every child is placed by its identity or its unit type instead of by FrameLayout
        // gravity, using the heights measured in FrameLayout's own measure pass.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childHeight = child.getMeasuredHeight();
            if (child == seatGiftLayout) {
                // The seat area starts seatGiftTopMargin below the screen-width offset; for
                // example, a width of 1080 and a margin of 120 put its top at 1200.
                int childTop = screenWidth + seatGiftTopMargin;
                // The seat layout gets a width of seatGiftWidth and is centred. For example,
                // with 1080 px width and seatGiftWidth 72, inset is 504 and the child spans 504
                // to 576.
                int inset = (right - left - seatGiftWidth) / 2;
                child.layout(left + inset, childTop, right - inset, childTop + childHeight);
            } else if (child == smallGiftLayout) {
                // The small-gift layout spans the full width, from smallGiftTopMargin down to the
                // bottom edge.
                child.layout(left, smallGiftTopMargin, right, bottom);
            } else {
                // Any child other than the two fixed layouts must implement GiftWidget, or this
                // cast fails.
                GiftWidget widget = (GiftWidget) child;
                int unitType = widget.getUnitType();
                int childTop;
                int childBottom;
                // Unit types 1 and 2 are the two banner kinds; they sit at the screen-width offset
                // with their measured height.
                if (unitType == 1 || unitType == 2) {
                    childTop = screenWidth;
                    // For a 120 px band and an 80 px banner, the top moves down by 20 px; a banner
                    // taller than the band moves up instead, because the offset turns negative.
                    if (unitType == 1) {
                        // 如果是底部的小banner, 则需要居中显示
                        childTop += (bannerSize - childHeight) / 2;
                    }
                    childBottom = childTop + childHeight;
                } else {
                    // Only WebP (3) and SVGA (4) widgets carry play info that can move them; other
                    // types, and null params, take the full height of this layout.
                    GiftPlayInfo params = (unitType == 3 || unitType == 4) ? widget.getGiftEffectParams() : null;
                    if (params != null && params.giftInfo.effectPostion == 3) {
                        // 显示在座位区域
                        childTop = screenWidth + seatGiftTopMargin;
                        childBottom = childTop + childHeight;
                    } else {
                        // Full height, using the top and bottom edges passed to onLayout.
                        childTop = top;
                        childBottom = bottom;
                    }
                }

                // Every widget child spans the full width between the left and right edges.
                child.layout(left, childTop, right, childBottom);
            }
        }
    }

    /**
     * Keeps the stored value for any argument that is zero or negative and forwards the merged set
     * to the seat layout if it exists; if it does not exist yet, getSeatGiftLayout applies the
     * stored values when it creates it.
     */
    public void setSeatGiftLayoutMetrics(int seatGiftTopMargin, int seatGiftHeight, int seatGiftWidth) {
        if (seatGiftTopMargin > 0) {
            this.seatGiftTopMargin = seatGiftTopMargin;
        }
        if (seatGiftHeight > 0) {
            this.seatGiftHeight = seatGiftHeight;
        }
        if (seatGiftWidth > 0) {
            this.seatGiftWidth = seatGiftWidth;
        }
        if (seatGiftLayout != null) {
            seatGiftLayout.setGridSize(this.seatGiftTopMargin, this.seatGiftHeight, this.seatGiftWidth);
        }
    }

    /**
     * The new margin is read at the next onLayout; no layout pass is requested here.
     */
    public void setSmallGiftLayoutTopMargin(int smallGiftTopMargin) {
        this.smallGiftTopMargin = smallGiftTopMargin;
    }

    /**
     * The listener is handed to banner widgets as they are created, so setting it later does not
     * reach banners that already exist.
     */
    public void setOnGiftBannerWidgetClickListener(GiftParamsCallback l) {
        bannerClickListener = l;
    }

    /**
     * 将礼物动效从布局中移除。
     *
     * @param unitType 动效类型
     * @param params   动效参数
     */
    public void removeGiftWidget(int unitType, GiftPlayInfo params) {
        // Only widgets that createWidget recorded under this unit type are searched.
        List<GiftWidget> widgets = widgetsByType.get(unitType);
        if (widgets == null || widgets.isEmpty()) {
            return;
        }
        for (int i = 0; i < widgets.size(); i++) {
            final GiftWidget widget = widgets.get(i);
            if (widget == null) {
                continue;
            }
            // Matches by identity of the GiftPlayInfo, not by equals, and stops at the first
            // match, so the caller must pass the same instance the widget was created with.
            if (widget.getGiftEffectParams() == params) {
                // The list entry is removed at once so the widget cannot be matched again, while
                // the view itself is removed on a later message-loop turn through post.
                widgets.remove(i);
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView((View) widget);
                    }
                });
                break;
            }
        }
    }

    /**
     * 为一份装载信息创建动效实例
     *
     * @param params 礼物装载信息
     * @return 返回动效实例
     */
    public List<GiftWidget> createEffectWidgets(GiftPlayInfo params) {
        // Null params or a null giftInfo give null. Any other effect code than 11, 13, -1 or 6, or
        // a WebP or SVGA gift with canMerge false, gives an empty list. Widgets in the returned
        // list are already children, added by createWidget.
        if (params == null || params.giftInfo == null) {
            return null;
        }
        List<GiftWidget> effectWidgetList = new LinkedList<>();
        int effect = params.giftInfo.effect;
        switch (effect) {
            case 11:  // WebP大图动效
                if (!params.canMerge) {
                    break;
                }
                // createWebpWidget and createSvgaWidget return null for positions other than 1 and
                // 3, and such a null result is not added to the list.
                WebpWidget webpWidget = createWebpWidget(params);
                if (webpWidget != null) {
                    effectWidgetList.add(webpWidget);
                }
                break;
            case 13:   // svga动效
                if (!params.canMerge) {
                    break;
                }
                SvgaWidget svgaWidget = createSvgaWidget(params, 0);
                if (svgaWidget != null) {
                    effectWidgetList.add(svgaWidget);
                }
                break;
            case -1:     // 横幅动效
            case 6:
                // 加入横幅组件
                effectWidgetList.add(getNotificationBanner());
                break;
        }

        return effectWidgetList;
    }

    private GiftBannerWidget getNotificationBanner() {
        // Index -1 appends the banner as the last child, so it is drawn above every other child.
        GiftBannerWidget bannerWidget = createWidget(1, -1);
        bannerWidget.setOnGiftBannerWidgetClickListener(bannerClickListener);
        return bannerWidget;
    }

    private BigGiftBannerWidget getBigGiftBanner() {
        BigGiftBannerWidget bigGiftWidget = createWidget(2, -1);
        bigGiftWidget.setHeaderHeight(seatGiftTopMargin - screenWidth);
        bigGiftWidget.setOnGiftBannerWidgetClickListener(bannerClickListener);
        return bigGiftWidget;
    }

    /**
     * Position 1 gives a full-height widget and position 3 a widget seatGiftHeight tall; any other
     * position returns null before anything is inflated or added.
     */
    private WebpWidget createWebpWidget(GiftPlayInfo params) {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (params.giftInfo.effect == 11) {
            switch (params.giftInfo.effectPostion) {
                case 1:
                    height = ViewGroup.LayoutParams.MATCH_PARENT;
                    break;
                case 3:
                    height = seatGiftHeight;
                    break;
                default:
                    return null;
            }
        } else {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Index 0 asks createWidget to insert the widget just above the seat and small-gift
        // layouts.
        WebpWidget widget = createWidget(3, 0);
        // The WRAP_CONTENT by seatGiftHeight params from createWidget are replaced with the size
        // chosen here before updateLayout receives the same size.
        FrameLayout.LayoutParams lp = (LayoutParams) widget.getLayoutParams();
        lp.width = width;
        lp.height = height;
        widget.setLayoutParams(lp);
        widget.updateLayout(params, width, height);
        return widget;
    }

    /**
     * Follows the same position rules as createWebpWidget; index is passed on to createWidget,
     * where 0 means just above the two fixed layouts.
     */
    private SvgaWidget createSvgaWidget(GiftPlayInfo params, int index) {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height;
        switch (params.giftInfo.effectPostion) {
            case 1:
                height = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            case 3:
                height = seatGiftHeight;
                break;
            default:
                return null;
        }
        SvgaWidget widget = createWidget(4, index);
        FrameLayout.LayoutParams lp = (LayoutParams) widget.getLayoutParams();
        lp.width = width;
        lp.height = height;
        widget.setLayoutParams(lp);
        widget.updateLayout(params, width, height);
        return widget;
    }

    @SuppressWarnings("unchecked")
    private <U extends GiftWidget> U createWidget(int unitType, int index) {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int layoutId = 0;
        // Banner types keep MATCH_PARENT by WRAP_CONTENT, WebP and SVGA start as WRAP_CONTENT by
        // seatGiftHeight, and an unknown type fills both directions.
        switch (unitType) {
            case 1: // 横幅
            case 2: // 大横幅
                break;
            case 3: // WebP动效
                layoutId = R.layout.layout_gift_webp_widget;
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
                height = seatGiftHeight;
                break;
            case 4: // svga动效
                layoutId = R.layout.layout_gift_svga_widget;
                width = ViewGroup.LayoutParams.WRAP_CONTENT;
                height = seatGiftHeight;
                break;
            default:
                height = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
        }
        View view = inflate(getContext(), layoutId, null);
        U widget = (U) view;
        // The widget is recorded before it is added as a child and stays listed until
        // removeGiftWidget or a detach clears it.
        List<GiftWidget> widgets = widgetsByType.get(unitType);
        if (widgets == null) {
            widgets = new LinkedList<>();
            widgetsByType.put(unitType, widgets);
        }
        widgets.add(widget);

        // For index 0 the position moves past the seat layout and then past the small-gift layout;
        // with them at 0 and 1 the widget goes to index 2, above both but below children added
        // later.
        if (index == 0) {
            if (seatGiftLayout != null) {
                int i = indexOfChild(seatGiftLayout);
                if (i >= 0) {
                    index = i + 1;
                }
            }
            if (smallGiftLayout != null) {
                int i = indexOfChild(smallGiftLayout);
                if (i >= 0) {
                    index = i + 1;
                }
            }
        }

        // A FrameLayout draws later children on top, so this index decides the stacking order.
        addView(view, index, new FrameLayout.LayoutParams(width, height));
        return widget;
    }

    public SmallGiftLayout getSmallGiftLayout() {
        // Created once and inserted right after the seat layout when that is a child, else at
        // index 0, so effect widgets added later with index 0 land above it.
        if (smallGiftLayout == null) {
            smallGiftLayout = new SmallGiftLayout(getContext());
            int index = 0;
            if (seatGiftLayout != null) {
                int i = indexOfChild(seatGiftLayout);
                if (i >= 0) {
                    index = i + 1;
                }
            }
            addView(smallGiftLayout, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return smallGiftLayout;
    }

    public SeatGiftLayout getSeatGiftLayout() {
        // Created once at index 0, the bottom of the stacking order; its height is taken from
        // seatGiftHeight now, and later metric changes reach it only through setGridSize.
        if (seatGiftLayout == null) {
            seatGiftLayout = new SeatGiftLayout(getContext());
            seatGiftLayout.setGridSize(seatGiftTopMargin, seatGiftHeight, seatGiftWidth);
            addView(seatGiftLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, seatGiftHeight));
        }
        return seatGiftLayout;
    }
}
