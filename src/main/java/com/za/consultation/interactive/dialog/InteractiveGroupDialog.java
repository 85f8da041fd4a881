/*
 * Dialog with cancel and confirm buttons; confirm sends a wish to join the next group. The request
 * goes through the InteractiveViewModel scoped to the host activity and is observed with the
 * activity as lifecycle owner. Success shows a toast and closes the dialog. A failure shows the
 * server message, if there is one, and leaves the dialog open so the user can try again.
 */
package com.za.consultation.interactive.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.za.consultation.R;
import com.za.consultation.interactive.viewmodel.InteractiveViewModel;
import com.talreren.base.Resource;
import com.talreren.base.util.ToastUtils;
import com.talreren.framework.request.ApiResponse;

import java.util.Map;

/**
 * Shown when a group has no places left: the user can leave a wish to join the next one.
 */
public final class InteractiveGroupDialog extends Dialog {
    /**
     * Both the scope of the view model and the lifecycle owner of the request's observer.
     */
    private final FragmentActivity activity;
    /**
     * Stored as given and sent as the request form on every confirm.
     */
    private final Map<String, String> params;

    /**
     * @param params the form of wishEnterSubmit.do: interactiveGroupID
     */
    public InteractiveGroupDialog(FragmentActivity activity, long groupId, Map<String, String> params) {
        super(activity);
        this.activity = activity;
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_interactive_group);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitWish();
            }
        });
    }

    private void submitWish() {
        // The activity-scoped instance, the same one that other code of this activity gets.
        InteractiveViewModel viewModel = ViewModelProviders.of(activity).get(InteractiveViewModel.class);
        viewModel.submitWishEnter(params).observe(activity, new Observer<Resource<ApiResponse.BaseResponse>>() {
            @Override
            public void onChanged(Resource<ApiResponse.BaseResponse> resource) {
                // A failure with an empty message shows nothing and keeps the dialog open.
                if (resource.isSuccess()) {
                    ToastUtils.showText(activity, activity.getString(R.string.interactive_group_wish_success));
                    dismiss();
                } else if (!TextUtils.isEmpty(resource.getMessage())) {
                    ToastUtils.showText(activity, resource.getMessage());
                }
            }
        });
    }
}
