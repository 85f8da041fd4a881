/*
 * Plays a gift effect from an SVGA animation in the SVGAImageView that is the first child of this
 * layout, looked up after inflation. play works out a loop count and picks a bundled asset for
 * some effect codes. It then hands the source, the loop count and two callbacks to an SvgaLoader.
 * The parse callback adds dynamic images and texts from the play info before showing the video.
 * The playback finish, a load error and a setup exception each end by calling the finish listener
 * with unit type 4; the last two do so after 500 ms.
 */
package com.za.consultation.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGACallback;
import com.za.consultation.gift.queue.GiftPlayInfo;
import com.talreren.base.util.DensityUtils;
import com.talreren.gift.animation.SvgaDrawableLoader;
import com.talreren.gift.animation.SvgaLoader;
import com.talreren.gift.model.GiftResourceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SvgaWidget extends FrameLayout implements GiftWidget {
    private static final int TYPE_SVGA = 4;

    private GiftPlayInfo params;
    private SVGAImageView svgaImageView;

    public SvgaWidget(@NonNull Context context) {
        this(context, null);
    }

    public SvgaWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvgaWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must place an SVGAImageView at child index 0; play, updateLayout and
        // setScaleType all use this field.
        svgaImageView = (SVGAImageView) getChildAt(0);
    }

    @Override
    public int getUnitType() {
        return TYPE_SVGA;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void play(EffectFinishListener listener, GiftPlayInfo playInfo) {
        // Stored before setup, so the callbacks below and getGiftEffectParams read this play's
        // info.
        this.params = playInfo;
        try {
            // Whole loops that fit in playDuration, e.g. 9000 / 3000 = 3. An effectDuration of 0
            // or less plays a single loop.
            int loopCount = playInfo.giftInfo.effectDuration > 0 ? (int) (playInfo.giftInfo.playDuration / playInfo.giftInfo.effectDuration) : 1;
            // Integer division can give 0, for example 2000 / 3000, so this keeps at least one
            // loop.
            loopCount = Math.max(loopCount, 1);
            String overhaulRes = null;
            // 部分特效类型使用本地 svga 资源
            switch (playInfo.giftInfo.effect) {
                case -2:
                    // giftId 1002 selects its own asset; any other id under effect -2 gets the
                    // 1001 asset.
                    overhaulRes = playInfo.giftInfo.giftId == 1002 ? "gift/couple_1002.svga" : "gift/couple_1001.svga";
                    break;
                case -4:
                    overhaulRes = "gift/guard_king_1012.svga";
                    break;
            }
            SvgaLoader svgaLoader = new SvgaLoader(svgaImageView);
            // For other effect values, overhaulRes stays null and only the resource id and
            // androidEffect carry the source.
            svgaLoader.setSource(playInfo.giftInfo.getEffectResourceId(), overhaulRes, playInfo.giftInfo.androidEffect);
            svgaLoader.setLoopCount(loopCount);
            svgaLoader.setCallback(new SVGACallback() {
                @Override
                public void onStep(int frame, double percentage) {

                }

                @Override
                public void onFinished() {
                    if (listener!=null){
                        // Reports the params field, which holds the info from the latest play
                        // call.
                        listener.onFinished(getUnitType(),params);
                    }
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onRepeat() {

                }
            });
            svgaLoader.setParseCallback(new SvgaDrawableLoader(svgaImageView) {
                @Override
                public void onVideoLoaded(SVGAVideoEntity videoItem) {
                    // With none of the five dynamic fields set, the video is shown through the
                    // default loader path without a dynamic entity.
                    if (params.dynamicTextKeys == null && params.dynamicTextValues == null && params.dynamicTextColors == null && params.frameNames == null && params.frameUrls == null) {
                        super.onVideoLoaded(videoItem);
                    } else {
                        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                        // Images need both names and URLs. Texts need both dynamicTextKeys and
                        // dynamicTextValues, while dynamicTextColors may still be null.
                        if (params.frameNames != null && params.frameUrls != null) {
                            SvgaLoader.setDynamicImages(dynamicEntity, params.frameNames, params.frameUrls);
                        }
                        if (params.dynamicTextKeys != null && params.dynamicTextValues != null) {
                            final int size = params.dynamicTextKeys.size();
                            // One default size of 7.5 dp per dynamicTextKeys entry.
                            final List<Float> textSizes = new ArrayList<>(size);
                            final float defaultTextSize = DensityUtils.dp2px(7.5f);
                            for (int i = 0; i < size; i++)
                                textSizes.add(defaultTextSize);
                            SvgaLoader.setDynamicTexts(dynamicEntity, params.dynamicTextKeys,
                                    params.dynamicTextValues, params.dynamicTextColors, textSizes);
                        }
                        // The entity is used even when only dynamicTextColors is set and it
                        // therefore holds no images or texts.
                        super.showVideo(videoItem, dynamicEntity);
                    }
                }

                @Override
                public void onError() {
                    // When it exists, the local .svga file for this effect resource is deleted and
                    // GiftResourceManager is refreshed before the finish is reported.
                    File file = GiftResourceManager.getGiftResource(params.giftInfo.getEffectResourceId(), ".svga");
                    if (file.exists()) {
                        file.delete();
                        GiftResourceManager.refresh();
                    }
                    // A load error still ends the play through the finish listener, with the
                    // playInfo captured by play.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFinished(getUnitType(), playInfo);
                            }
                        }
                    }, 500);

                }
            });
            svgaImageView.setVisibility(View.VISIBLE);
            svgaLoader.play(getContext());
        } catch (Exception e) {
            // Any exception during setup, such as a null giftInfo, hides the view and reports the
            // finish after 500 ms, the same way as a load error.
            e.printStackTrace();
            svgaImageView.setVisibility(View.GONE);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFinished(getUnitType(), playInfo);
                    }
                }
            }, 500);
        }
    }

    @Override
    public GiftPlayInfo getGiftEffectParams() {
        return params;
    }

    public void updateLayout(GiftPlayInfo info, int w, int h) {
        FrameLayout.LayoutParams layoutParams = (LayoutParams) svgaImageView.getLayoutParams();
        // Position 2 gives a square of side min(w, h) at the bottom, so 1080 by 1920 gives 1080 by
        // 1080. Any other value fills the parent and centers the view.
        if (info.giftInfo.effectPostion == 2) { // 底部正方形区域
            layoutParams.width = layoutParams.height = Math.min(w, h);
            layoutParams.gravity = Gravity.BOTTOM;
        } else { // 铺满居中
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
        }
        svgaImageView.setLayoutParams(layoutParams);
    }

    public void setScaleType(ImageView.ScaleType type) {
        svgaImageView.setScaleType(type);
    }
}
