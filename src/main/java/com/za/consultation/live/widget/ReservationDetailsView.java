/*
 * Small badge with an avatar and a line of text that shows a count or custom text in a white or
 * red style. The setters write straight to views looked up once in initView. show and hide animate
 * the horizontal offset and track the hidden flag.
 */
package com.za.consultation.live.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.za.consultation.R;
import com.za.consultation.utils.ImageDisplayUtils;
import com.talreren.base.util.DensityUtils;

public class ReservationDetailsView extends FrameLayout {

    /**
     * True after show() slides the view away and false after hide() brings it back; each call does
     * nothing when the flag already holds the value it would set.
     */
    public boolean hidden;
    private Context context;
    private LinearLayout rootLayout;
    private TextView numberView;
    private ImageView avatarView;

    public ReservationDetailsView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.reservation_details_item, this, true);
        rootLayout = rootView.findViewById(com.za.consultation.live.R.id.root_view);
        numberView = rootView.findViewById(R.id.tv_number);
        avatarView = rootView.findViewById(R.id.img_avathor);
    }

    public void setNumber(long number) {
        // Inserts the count into a string resource; setContent replaces that text with a raw
        // string.
        numberView.setText(context.getString(R.string.number_help, number));
    }

    public void setContent(String number) {
        numberView.setText(number);
    }

    @Override
    public void setBackgroundResource(int resId) {
        rootLayout.setBackgroundResource(resId);
    }

    public void setAvathor(int drawableRes) {
        avatarView.setImageResource(drawableRes);
    }

    /**
     * Layout params are applied before the image, so the avatar takes the size given by the
     * caller.
     */
    public void setAvatarWithParams(int resId, LinearLayout.LayoutParams lp) {
        avatarView.setLayoutParams(lp);
        avatarView.setImageResource(resId);
    }

    public void loadAvatar(String avatar) {
        ImageDisplayUtils.displayCircleImage(avatarView, avatar, R.drawable.teacher_img_default);
    }

    public void show() {
        if (!hidden) {
            hidden = true;
            ObjectAnimator
                    .ofFloat(this,
                            View.TRANSLATION_X,
                            getWidth() - DensityUtils.dp2px(32))
                    .start();
        }
    }

    public void hide() {
        if (hidden) {
            hidden = false;
            ObjectAnimator
                    .ofFloat(this,
                            View.TRANSLATION_X,
                            0)
                    .start();
        }
    }

    public void setWhiteStyle() {
        rootLayout.setBackgroundResource(R.drawable.shape_bg_reservation_details_white);
        // The white style pairs a light background with dark text, while setRedStyle pairs a red
        // background with white text.
        numberView.setTextColor(getResources().getColor(com.za.consultation.live.R.color.color_333333));
    }

    public void setRedStyle() {
        rootLayout.setBackgroundResource(R.drawable.shape_bg_reservation_details_red);
        numberView.setTextColor(getResources().getColor(com.za.consultation.live.R.color.white));
    }
}
