/*
 * Shows a gift effect as an animated WebP in the SimpleDraweeView that is the first child of this
 * layout. play stores the info, configures a WebpLoader with the source and a loop count derived
 * from getDuration, and then shows the view.
 */
package com.za.consultation.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.za.consultation.gift.queue.GiftPlayInfo;
import com.talreren.gift.animation.WebpLoader;

public class WebpWidget extends FrameLayout implements GiftWidget {
    private static final int TYPE_STATIC = 3;

    private SimpleDraweeView draweeView;
    private GiftPlayInfo params;

    public WebpWidget(@NonNull Context context) {
        this(context, null);
    }

    public WebpWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebpWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        draweeView = (SimpleDraweeView) getChildAt(0);
    }

    @Override
    public int getUnitType() {
        return TYPE_STATIC;
    }

    @Override
    public long getDuration() {
        // Needs params from an earlier play call. Values from 1 to 999 are read as seconds, so 5
        // gives 5000 ms. Zero or less gives 4000 ms, and larger values are taken as milliseconds.
        final long duration = params.giftInfo.playDuration;
        if (duration > 0 && duration < 1000) return duration * 1000;
        return duration <= 0 ? 4000 : duration;
    }

    @Override
    public void play(EffectFinishListener listener, GiftPlayInfo playInfo) {
        this.params = playInfo;
        final WebpLoader loader = new WebpLoader(draweeView);
        loader.setSource(playInfo.giftInfo.getEffectResourceId(), playInfo.giftInfo.androidEffect);
        // An effectDuration of 0 or less is treated as a 4000 ms loop.
        long loopDuration = params.giftInfo.effectDuration <= 0 ? 4000L : params.giftInfo.effectDuration;
        // Integer division of the total by the loop length: 9000 / 3000 gives 3, while 4000 / 5000
        // gives 0.
        loader.setLoopCount((int) (getDuration() / loopDuration));
        draweeView.setVisibility(View.VISIBLE);
        loader.show();
    }

    @Override
    public GiftPlayInfo getGiftEffectParams() {
        return params;
    }

    public void updateLayout(GiftPlayInfo info, int w, int h) {
        FrameLayout.LayoutParams layoutParams = (LayoutParams) draweeView.getLayoutParams();
        // Same sizing rule as SvgaWidget.updateLayout: a bottom-aligned min(w, h) square for
        // position 2, otherwise fill the parent and center.
        if (info.giftInfo.effectPostion == 2) { // 底部正方形区域
            layoutParams.width = layoutParams.height = Math.min(w, h);
            layoutParams.gravity = Gravity.BOTTOM;
        } else { // 铺满居中
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
        }
        draweeView.setLayoutParams(layoutParams);
    }
}
