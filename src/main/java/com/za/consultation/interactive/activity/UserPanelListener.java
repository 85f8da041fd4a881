/*
 * Handles actions from the user panel of the interactive voice room. Nickname clicks open a rename
 * dialog. The voice toggle resumes or stops room audio. The mic toggle submits a mic state for
 * every guest. A guest click flips one guest's mic, but only for a co-host while the anchor mic is
 * on. Both mic paths send a state value plus user ids to InteractiveViewModel.submitMicrophone.
 * They pass the same IntRef to an observer that reports the result through this listener's
 * activity.
 */
package com.za.consultation.interactive.activity;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.za.consultation.interactive.dialog.NickNameReviseDialog;
import com.za.consultation.interactive.entity.AnchorInfo;
import com.za.consultation.interactive.entity.AudienceInfo;
import com.za.consultation.interactive.entity.GuestInfo;
import com.za.consultation.interactive.entity.InteractiveInfoEntity;
import com.za.consultation.interactive.viewmodel.InteractiveViewModel;
import com.za.consultation.interactive.widget.UserPanelView;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.log.Logger;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * 头像选项监听
 */
public final class UserPanelListener implements UserPanelView.UserPanelListener {
    /**
     * Read by MicToggleObserver and GuestMicObserver through listener.activity to show tips and
     * reach the cached room state.
     */
    final InteractiveVoiceRoomActivity activity;

    @Override
    public void onUserInfoClick(GuestInfo guest) {
        // The dialog receives the room's group id and the guest's room nickname, or null when no
        // guest is given.
        NickNameReviseDialog dialog = new NickNameReviseDialog((FragmentActivity) this.activity, this.activity.interactiveGroupId, guest != null ? guest.getRoomNickname() : null);
        dialog.show();
        // VdsAgent is told about the dialog after it has been shown.
        VdsAgent.showDialog((Dialog) dialog);
    }

    @Override
    public void onVoiceToggled(boolean enabled) {
        // The click is reported before audio is changed, so it is counted in both directions.
        StatisticsReporter.reportGroupLivingSilenceButton(this.activity.interactiveGroupId);

        if (enabled) {
            InteractiveVoiceRoomActivity.resumeRoomAudio(this.activity);
        } else {
            InteractiveVoiceRoomActivity.stopRoomAudio(this.activity);
        }
    }

    @Override
    public void onMicToggled(boolean element) {
        StatisticsReporter.reportGroupLivingMicrophoneButton(this.activity.interactiveGroupId);
        // Without a panel nothing is submitted, because the list of guest ids comes from it.
        UserPanelView panel = InteractiveVoiceRoomActivity.getUserPanel(this.activity);
        if (panel != null) {
            Ref.IntRef micState = new Ref.IntRef();
            // true maps to 1 and false to 0. The observer reads this same object to choose its
            // tip.
            micState.element = element ? 1 :0;
            InteractiveViewModel viewModel = InteractiveVoiceRoomActivity.getViewModel(this.activity);
            if (viewModel != null) {
                // One request covers every guest id the panel currently holds.
                MutableLiveData<Resource<ApiResponse.BaseResponse>> liveData = viewModel.submitMicrophone(this.activity.interactiveGroupId,  micState.element, panel.getAllGuestUserID());
                if (liveData != null) {
                    // Tying the observer to the activity's lifecycle stops delivery once the
                    // activity is destroyed.
                    liveData.observe((LifecycleOwner) this.activity, (Observer)new MicToggleObserver<>(micState, this, element));
                }
            }
        }
    }

    @Override
    public void onUserItemClick(GuestInfo entity) {
        // Throws when entity is null, before any other check.
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        InteractiveInfoEntity liveInfo = InteractiveVoiceRoomActivity.getLiveInfo(this.activity);
        AudienceInfo audienceInfo = liveInfo != null ? liveInfo.getAudienceVO() : null;
        if (audienceInfo != null) {
            // Only a co-host may change a guest's mic. Other audience members only log, and a
            // missing audience record does nothing at all.
            if (audienceInfo.isCoHost()) {
                UserPanelView panel = InteractiveVoiceRoomActivity.getUserPanel(this.activity);
                if (panel == null) {
                    return;
                }
                InteractiveInfoEntity liveInfo2 = InteractiveVoiceRoomActivity.getLiveInfo(this.activity);
                AnchorInfo anchorInfo = liveInfo2 != null ? liveInfo2.getAnchorVO() : null;
                //只有麦克风开启的时候才支持上麦
                if (anchorInfo != null && !anchorInfo.isMicrophone()) {
                    return;
                }
                Ref.IntRef micState = new Ref.IntRef();
                // Inverts the guest's current state. A guest with a public mic sends 0 to close
                // it, and any other guest sends 1 to open it.
                micState.element = entity.isMicrophonePublic() ? 0 : 1;
                ArrayList<Long> userIds = new ArrayList<>();
                // A list holding only this guest, so the request affects no one else.
                userIds.add(entity.getUserID());
                InteractiveViewModel viewModel = InteractiveVoiceRoomActivity.getViewModel(this.activity);
                if (viewModel != null) {
                    MutableLiveData<Resource<ApiResponse.BaseResponse>> liveData = viewModel.submitMicrophone(this.activity.interactiveGroupId,micState.element, userIds);
                    if (liveData != null) {
                        liveData.observe((LifecycleOwner) this.activity, (Observer)new GuestMicObserver<>(micState, this, entity));
                    }
                }
            } else {
                Logger.info("do nothing");
            }
        }
    }

    UserPanelListener(InteractiveVoiceRoomActivity interactiveVoiceRoomActivity) {

        this.activity = interactiveVoiceRoomActivity;
    }
}
