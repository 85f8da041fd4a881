/*
 * Handles the server result of toggling the room microphone for all guests. On success it shows
 * the open or close tip chosen from micState. It then copies the new state into the cached anchor
 * info and the user panel icon. On failure it shows only the response message.
 */
package com.za.consultation.interactive.activity;

import androidx.lifecycle.Observer;

import com.za.consultation.R;
import com.za.consultation.interactive.entity.AnchorInfo;
import com.za.consultation.interactive.entity.InteractiveInfoEntity;
import com.za.consultation.interactive.widget.UserPanelView;
import com.talreren.base.Resource;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.request.ApiResponse;

import kotlin.jvm.internal.Ref;

/**
 * 麦克风状态切换
 */
final class MicToggleObserver<T> implements Observer<Resource<? extends ApiResponse.BaseResponse>> {
    /**
     * The same IntRef that UserPanelListener.onMicToggled filled: 1 when enabled is true, 0
     * otherwise.
     */
    final Ref.IntRef micState;
    final UserPanelListener listener;
    /**
     * The requested state. It is written to the anchor and the icon only after the server reports
     * success.
     */
    final boolean enabled;

    @Override
    public void onChanged(Resource<? extends ApiResponse.BaseResponse> resource) {
        handleResult(resource);
    }

    public final void handleResult(Resource<? extends ApiResponse.BaseResponse> resource) {
        if (resource != null) {
            if (resource.isSuccess()) {
                if (micState.element == 0) {
                    //当前关闭麦克风
                    listener.activity.showTip(ResourceUtils.getString(R.string.mic_close));
                } else {
                    listener.activity.showTip(ResourceUtils.getString(R.string.mic_open));
                }
                // Keeping the cached anchor flag in step matters because onUserItemClick refuses
                // guest changes while it is false.
                InteractiveInfoEntity liveInfo = InteractiveVoiceRoomActivity.getLiveInfo(listener.activity);
                AnchorInfo anchorInfo = liveInfo != null ? liveInfo.getAnchorVO() : null;
                if (anchorInfo != null) {
                    anchorInfo.setMicrophone(enabled);
                }
                UserPanelView panel = InteractiveVoiceRoomActivity.getUserPanel(listener.activity);
                if (panel != null) {
                    panel.updateMicIcon(enabled);
                }
            } else {
                // On failure the anchor flag and the icon keep their old state.
                listener.activity.showTip(resource.getMessage());
            }
        }
    }

    MicToggleObserver(Ref.IntRef micState, UserPanelListener userPanelListener, boolean enabled) {
        this.micState = micState;
        this.listener = userPanelListener;
        this.enabled = enabled;
    }
}
