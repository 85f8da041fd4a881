/*
 * Turns either live-start data or a JSON payload into a dialog model, wraps it in an
 * OverallDialogHelper and enqueues it on the DialogManager singleton. Both paths skip enqueuing
 * while DialogManager reports a SimpleDialog showing or waiting. The JSON path parses inside a
 * DataLoader run through Requests and enqueues from the ResultCallback's onNext.
 */
package com.za.consultation.ui.overall_dialog.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.za.consultation.R;
import com.za.consultation.home.entity.VoiceInfoEntity;
import com.za.consultation.ui.overall_dialog.OverallDialogHelper;
import com.za.consultation.ui.overall_dialog.model.BaseOverallDialogModel;
import com.za.consultation.ui.overall_dialog.model.LiveDialog;
import com.talreren.base.frame.activity.BaseActivity;
import com.talreren.base.util.CommonPrefs;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.rx.DataLoader;
import com.talreren.framework.rx.Requests;
import com.talreren.framework.rx.ResultCallback;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class DialogDispatcher {

    private static DialogDispatcher instance;

    private DialogDispatcher() {

    }

    // Creates the instance on the first call and returns that same instance afterwards; there is
    // no locking around the null check.
    public static DialogDispatcher getInstance() {
        if (instance == null) {
            instance = new DialogDispatcher();
        }
        return instance;
    }

    public void showLiveStartDialog(VoiceInfoEntity liveBean) {
        if (liveBean == null) {
            return;
        }
        if (!DialogManager.Companion.getInstance().hasSimpleDialog()) {
            // The flag key is the live_start_dialog string resource formatted with the room id, so
            // the check is per room; when the flag is set nothing is enqueued.
            if (CommonPrefs.getInstance().isFlagSet(ResourceUtils.getString(R.string.live_start_dialog, liveBean.getRoomId()))) {
                return;
            }
            LiveDialog liveDialog = LiveDialog.Companion.fromLiveBean(liveBean);
            OverallDialogHelper helper = new OverallDialogHelper(liveDialog);
            DialogManager.Companion.getInstance().enqueue(helper);
        }
    }

    public <T extends BaseOverallDialogModel> void showDialogFromJson(String json, final BaseActivity activity, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Requests.with(activity).load(new DataLoader<BaseOverallDialogModel>() {

            @Override
            public BaseOverallDialogModel load() {
                Gson gson = new Gson();
                // Gson fills an instance of clazz, which the type bound guarantees is a
                // BaseOverallDialogModel.
                return gson.fromJson(json, clazz);
            }

        }).execute(new ResultCallback<BaseOverallDialogModel>() {

            @Override
            public void onNext(BaseOverallDialogModel dialog) {
                super.onNext(dialog);
                // The SimpleDialog check runs again at delivery time, since one may have been
                // queued while parsing ran; a null parse result is dropped.
                if (dialog != null && !DialogManager.Companion.getInstance().hasSimpleDialog()) {
                    OverallDialogHelper helper = new OverallDialogHelper(dialog);
                    DialogManager.Companion.getInstance().enqueue(helper);
                }
            }
        });
    }
}
