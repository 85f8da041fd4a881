/*
 * Dialog pre-filled with the current nickname that sends a new one for the room of groupId. The
 * text is trimmed and checked for emptiness before any request is made. The update goes through
 * the activity-scoped InteractiveViewModel with the activity as lifecycle owner. Success closes
 * the dialog; a failure shows the server message, if there is one, and keeps it open for another
 * try.
 */
package com.za.consultation.interactive.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.za.consultation.R;
import com.za.consultation.interactive.viewmodel.InteractiveViewModel;
import com.talreren.base.Resource;
import com.talreren.base.util.ToastUtils;
import com.talreren.framework.request.ApiResponse;

/**
 * Changes the user's nickname in a group voice room. The room shows the new name when the IM
 * update arrives.
 */
public final class NickNameReviseDialog extends Dialog {
    private final FragmentActivity activity;
    /**
     * Identifies the room whose nickname is changed; it is sent with every submit.
     */
    private final long groupId;
    private final String nickname;
    /**
     * Assigned in onCreate, so submit can only run after the dialog has been created.
     */
    private EditText nicknameView;

    public NickNameReviseDialog(FragmentActivity activity, long groupId, String nickname) {
        super(activity);
        this.activity = activity;
        this.groupId = groupId;
        this.nickname = nickname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_nick_name_revise);
        nicknameView = findViewById(R.id.et_nickname);
        nicknameView.setText(nickname);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimmed first, so a name of only spaces counts as empty and no request is sent.
        String name = nicknameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showText(activity, activity.getString(R.string.nick_name_revise_empty));
            return;
        }
        InteractiveViewModel viewModel = ViewModelProviders.of(activity).get(InteractiveViewModel.class);
        viewModel.updateRoomNickname(groupId, name).observe(activity, new Observer<Resource<ApiResponse.BaseResponse>>() {
            @Override
            public void onChanged(Resource<ApiResponse.BaseResponse> resource) {
                // On failure the dialog stays open with the typed text, so the user can correct it
                // and confirm again.
                if (resource.isSuccess()) {
                    dismiss();
                } else if (!TextUtils.isEmpty(resource.getMessage())) {
                    ToastUtils.showText(activity, resource.getMessage());
                }
            }
        });
    }
}
