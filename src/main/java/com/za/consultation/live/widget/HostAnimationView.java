package com.za.consultation.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.za.consultation.live.entity.ApplyOpenMicUser;

/**
 * 主播端上下麦提示条：有人上麦或下麦时显示其昵称，3 秒后收起
 */
public class HostAnimationView extends AppCompatTextView {

    private final Runnable hide = () -> setVisibility(GONE);

    public HostAnimationView(Context context) {
        super(context);
    }

    public HostAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showJoinAnimation(ApplyOpenMicUser user) {
        show(user, "上麦了");
    }

    public void showLeaveAnimation(ApplyOpenMicUser user) {
        show(user, "下麦了");
    }

    private void show(ApplyOpenMicUser user, String action) {
        if (user == null) {
            return;
        }
        setText(user.getNickname() + " " + action);
        setVisibility(VISIBLE);
        removeCallbacks(hide);
        postDelayed(hide, 3000L);
    }
}
