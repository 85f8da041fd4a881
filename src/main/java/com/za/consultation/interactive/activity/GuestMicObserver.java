/*
 * Shows a tip on the room activity once a microphone change for a single guest finishes. On
 * success it picks the "closed" or "open" string from the shared mic state, where 0 means closed.
 * On failure it shows the response message. A null resource shows nothing.
 */
package com.za.consultation.interactive.activity;

import androidx.lifecycle.Observer;

import com.za.consultation.R;
import com.za.consultation.interactive.entity.GuestInfo;
import com.talreren.base.Resource;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.request.ApiResponse;

import kotlin.jvm.internal.Ref;

/**
 * Created by UserPanelListener.onUserItemClick and observed on the LiveData from submitMicrophone.
 */
final class GuestMicObserver<T> implements Observer<Resource<? extends ApiResponse.BaseResponse>> {
    final Ref.IntRef micState;
    final UserPanelListener listener;
    final GuestInfo guest;

    @Override
    public void onChanged(Resource<? extends ApiResponse.BaseResponse> resource) {
        handleResult(resource);
    }

    public final void handleResult(Resource<? extends ApiResponse.BaseResponse> resource) {
        if (resource != null) {
            if (resource.isSuccess()) {
                // micState holds the value that was sent in the request, not one read back from
                // the server. A guest whose mic was public sends 0, so this shows the close tip.
                if (micState.element == 0) {
                    //当前关闭麦克风
                    listener.activity.showTip(ResourceUtils.getString(R.string.mic_close));
                } else {
                    listener.activity.showTip(ResourceUtils.getString(R.string.mic_open));
                }
            } else {
                listener.activity.showTip(resource.getMessage());
            }
        }
    }

    GuestMicObserver(Ref.IntRef micState, UserPanelListener userPanelListener, GuestInfo guestInfo) {

        this.micState = micState;
        this.listener = userPanelListener;
        this.guest = guestInfo;
    }
}
