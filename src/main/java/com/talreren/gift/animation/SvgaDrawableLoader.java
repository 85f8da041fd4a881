/*
 * Turns a parsed SVGA video into a drawable on the given view and starts it: onComplete hands the
 * entity to onVideoLoaded, which calls the final showVideo with no dynamic entity.
 */
package com.talreren.gift.animation;

import android.widget.ImageView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * 解析完成后，将SVGA动画以居中裁剪的方式设置到视图上并开始播放
 */
public class SvgaDrawableLoader implements SVGAParser.ParseCompletion {

    private final SVGAImageView svgaView;

    public SvgaDrawableLoader(SVGAImageView svgaView) {
        this.svgaView = svgaView;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        onVideoLoaded(videoItem);
    }

    /**
     * Not final, so a subclass can override it to build an SVGADynamicEntity and pass it to
     * showVideo instead of null.
     */
    public void onVideoLoaded(SVGAVideoEntity videoItem) {
        showVideo(videoItem, null);
    }

    public final void showVideo(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicEntity) {
        SVGADrawable drawable;
        if (dynamicEntity != null) {
            drawable = new SVGADrawable(videoItem, dynamicEntity);
        } else {
            drawable = new SVGADrawable(videoItem);
        }
        drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
        svgaView.setImageDrawable(drawable);
        svgaView.startAnimation();
    }

    /**
     * A parse failure leaves the view showing whatever it had before.
     */
    @Override
    public void onError() {

    }


}
