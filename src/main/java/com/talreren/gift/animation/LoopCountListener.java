/*
 * Caps how many times a Fresco animated image plays: once the final image is set, an
 * AnimatedDrawable2 gets its backend wrapped in a delegate that reports a fixed loop count, while
 * every other backend call passes through to the original backend.
 */
package com.talreren.gift.animation;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;

public class LoopCountListener extends BaseControllerListener {

    private final int loopCount;

    /**
     *
     * @param loopCount 加载gif/webp的播放次数
     */
    public LoopCountListener(int loopCount) {
        this.loopCount = loopCount;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        applyLoopCount(id, (ImageInfo) imageInfo, animatable);
    }

    /**
     * Null animatables and results that are not AnimatedDrawable2 are left as they are; a loop
     * count of 0 or below is reported as 1, e.g. new LoopCountListener(0) plays once.
     */
    public void applyLoopCount(String id, ImageInfo imageInfo, Animatable animatable) {
        if (animatable != null && animatable instanceof AnimatedDrawable2) {
            AnimatedDrawable2 animation = (AnimatedDrawable2) animatable;
            animation.setAnimationBackend(new AnimationBackendDelegate<AnimationBackend>(animation.getAnimationBackend()) {

                @Override
                public int getLoopCount() {
                    return Math.max(1, loopCount);
                }
            });
        }
    }
}
