/*
 * A card showing a video introduction: a title, a line built from the nickname and play count, and
 * a rounded thumbnail, with a tap that opens the video. bindData fills the views and attaches a
 * ClickListener that captures the bound item and source string. A null item leaves the previous
 * contents and click handler in place. ClickListener is a Kotlin Function1 handed to
 * clickWithTrigger; its invoke casts the argument to View and runs onClick.
 */
package com.za.consultation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.interactive.entity.IntroductionIntroduceVO;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class InteractiveIntroduceView extends ConstraintLayout {
    private TextView titleView;
    private TextView introduceView;
    private ImageView interactiveImage;
    private ConstraintLayout clickableLayout;

    public InteractiveIntroduceView(Context context) {
        super(context);
        initView(context);
    }

    public InteractiveIntroduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.interactive_introduce_item, this, true);
        // The title id comes from a library's R class, so the inflated layout must use that id.
        titleView = rootView.findViewById(com.talreren.third_lib.R.id.tv_title);
        introduceView = rootView.findViewById(R.id.tv_introduce);
        interactiveImage = rootView.findViewById(R.id.iv_interactive);
        clickableLayout = rootView.findViewById(R.id.layout_interactive_root);
    }

    public final void bindData(@Nullable IntroductionIntroduceVO introductionVo, @NotNull String source) {
        if (introductionVo != null) {
            if (titleView != null) {
                titleView.setText(introductionVo.getTitle());
            }

            if (introduceView != null) {
                // The nickname and play count are the format arguments of the tv_video_des string.
                introduceView.setText(ResourceUtils.getString(R.string.tv_video_des, introductionVo.getNickName(), introductionVo.getPlayNum()));
            }

            int cornerRadius = DensityUtils.dp2px(8);
            // Requests a center-cropped thumbnail URL with size arguments 77 and 54, shown with
            // 8dp corners and a default drawable as fallback.
            ImageDisplayUtils.displayImageWithFallback(interactiveImage,
                    ImageUrlUtils.centerCropUrl(introductionVo.getThumbnailURL(), 77, 54),
                    cornerRadius, R.drawable.bg_live_default);

            // The listener captures this item and source, so a later bindData with different data
            // attaches a new one.
            if (clickableLayout != null) {
                // 使用点击间隔的默认值
                ViewClickKt.clickWithTrigger(clickableLayout, new ClickListener(introductionVo, source));
            }
        }
    }

    /**
     * A Kotlin lambda object built by hand so clickWithTrigger can accept it as a Function1.
     */
    final class ClickListener extends Lambda implements Function1 {
        final IntroductionIntroduceVO introductionVo;
        final String source;

        public final void onClick(@NotNull View it) {
            // The statistic is reported only for one specific source value; navigation happens for
            // every source.
            if ("shouye".equals(this.source)) {
                StatisticsReporter.reportFirstpageVideoButton();
            }

            Navigator.openVideo(this.introductionVo.getVideoURL(), this.source);
        }

        ClickListener(IntroductionIntroduceVO introductionVo, String source) {
            // 1 is the lambda's arity, matching Function1.
            super(1);
            this.introductionVo = introductionVo;
            this.source = source;
        }

        @Override
        public Object invoke(Object view) {
            this.onClick((View) view);
            return Unit.INSTANCE;
        }
    }
}
