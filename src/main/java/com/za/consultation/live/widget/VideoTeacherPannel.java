/*
 * Card view for a teacher in a video room. It inflates its own layout, fills avatar, name, title
 * and fan count from an AnchorInfo, and styles a follow button according to follow state. Clicks
 * on that button go through clickWithTrigger and are forwarded to the registered FollowListener.
 * Child views are found through findChildView, which caches results by id so repeated lookups
 * avoid findViewById.
 */
package com.za.consultation.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.interactive.entity.AnchorInfo;
import com.za.consultation.utils.ImageDisplayUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

public final class VideoTeacherPannel extends FrameLayout {
    /**
     * Lazily created map from view id to child view; only findChildView fills it.
     */
    private HashMap viewCache;
    /**
     * May be null, in which case follow clicks are ignored.
     */
    private FollowListener listener;

    public VideoTeacherPannel(Context mContext) {
        super(mContext);
        init(mContext);
    }

    public VideoTeacherPannel(Context mContext,
                              AttributeSet attrs) {
        super(mContext, attrs);
        init(mContext);
    }

    private void init(Context context) {
        // Inflating with this as root and attach set to true makes the layout's views children of
        // this FrameLayout, so findViewById on it finds them.
        LayoutInflater.from(context)
                .inflate(R.layout.video_teacher_pannel_view,
                        this,
                        true);

        // Gives the follow button the same gradient background and 4 dp radius that bindTeacher
        // uses for the unfollowed state.
        UniversalDrawableFactory.createStateless()
                .shape(1)
                .fillMode(2)
                .linearGradientOrientation(0)
                .colorGradient(ResourceUtils.getColor(R.color.color_ff9070), ResourceUtils.getColor(R.color.color_f94139))
                .radius(DensityUtils.dp2px(4.0F))
                .asBackground((TextView) findChildView(R.id.tv_guanzhu));

        TextView tvGuanzhu = (TextView) findChildView(R.id.tv_guanzhu);
        if (tvGuanzhu != null) {
            // mask 1: the trigger interval falls back to its default
            ViewClickKt.clickWithTrigger(tvGuanzhu, new Function1() {
                @Override
                public Object invoke(Object o) {
                    onClick((View) o);
                    return Unit.INSTANCE;
                }

                public final void onClick(View it) {
                    // Reads the field at click time, so a listener set after construction still
                    // receives clicks.
                    FollowListener l = listener;
                    if (l != null) {
                        l.onFollowClick();
                    }
                }
            });
        }

    }


    /**
     * A null anchorInfo leaves avatar and text untouched but still restyles the follow button. A
     * null or false isFollowed counts as not followed, because only Boolean.TRUE matches.
     */
    public final void bindTeacher(AnchorInfo anchorInfo, Boolean isFollowed) {
        if (anchorInfo != null) {
            ImageDisplayUtils.displayAvatar((ImageView) this.findChildView(R.id.iv_avatar), anchorInfo.getAvatar());
            TextView tvUsername = (TextView) this.findChildView(R.id.tv_username);
            if (tvUsername != null) {
                tvUsername.setText(anchorInfo.getNickname());
            }

            TextView teacherDesc = (TextView) this.findChildView(R.id.tv_teacher_desc);
            if (teacherDesc != null) {
                String title = anchorInfo.getTitle();
                teacherDesc.setText(title);
            }

            TextView tvFansCount = (TextView) this.findChildView(R.id.tv_fans_count);
            if (tvFansCount != null) {
                // The fan count is appended as-is after a fixed label prefix.
                String str = "\u7c89\u4e1d:" + anchorInfo.getAttentionNum();
                tvFansCount.setText(str);
            }

        }

        // The followed state changes the button text, switches the text color and uses the same
        // color at both gradient ends, giving a flat background. The else branch restores the
        // two-color gradient set in init.
        if (Boolean.TRUE.equals(isFollowed)) {
            TextView tvGuanzhu = (TextView) this.findChildView(R.id.tv_guanzhu);
            if (tvGuanzhu != null) {
                tvGuanzhu.setText("\u5df2\u5173\u6ce8");
            }

            TextView tvGuanzhu2 = (TextView) this.findChildView(R.id.tv_guanzhu);
            if (tvGuanzhu2 != null) {
                tvGuanzhu2.setTextColor(ResourceUtils.getColor(com.za.consultation.live.R.color.color_999999));
            }

            UniversalDrawableFactory.createStateless()
                    .shape(1)
                    .fillMode(2)
                    .colorGradient(ResourceUtils.getColor(R.color.color_F4F4F4), ResourceUtils.getColor(R.color.color_F4F4F4))
                    .linearGradientOrientation(0)
                    .radius(DensityUtils.dp2px(4.0F))
                    .asBackground((TextView) this.findChildView(R.id.tv_guanzhu));
        } else {
            TextView tvGuanzhu = (TextView) this.findChildView(R.id.tv_guanzhu);
            if (tvGuanzhu != null) {
                tvGuanzhu.setText("\u5173\u6ce8");
            }

            TextView tvGuanzhu2 = (TextView) this.findChildView(R.id.tv_guanzhu);
            if (tvGuanzhu2 != null) {
                tvGuanzhu2.setTextColor(ResourceUtils.getColor(com.za.consultation.live.R.color.white));
            }
            UniversalDrawableFactory.createStateless()
                    .shape(1)
                    .fillMode(2)
                    .colorGradient(ResourceUtils.getColor(R.color.color_ff9070), ResourceUtils.getColor(R.color.color_f94139))
                    .linearGradientOrientation(0)
                    .radius(DensityUtils.dp2px(4.0F))
                    .asBackground((TextView) this.findChildView(R.id.tv_guanzhu));
        }

    }


    public final void setVideoTeacherPannelListener(FollowListener follow_listener) {
        this.listener = follow_listener;
    }


    /**
     * A hit returns the cached view. A miss calls findViewById and stores the result even when it
     * is null. A stored null reads back as a miss, so ids that are not found are searched again on
     * every call.
     */
    public View findChildView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View v = (View) this.viewCache.get(id);
        if (v == null) {
            v = this.findViewById(id);
            this.viewCache.put(id, v);
        }
        return v;
    }

    /**
     * Implemented by the host to react to taps on the follow button.
     */
    public interface FollowListener {
        void onFollowClick();
    }
}
