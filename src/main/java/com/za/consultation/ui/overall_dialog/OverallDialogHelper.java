/*
 * Decides whether to show the live start dialog for one queued entry, and otherwise hands control
 * back to DialogManager for the next entry. A LiveDialog whose room already has its flag set in
 * CommonPrefs is skipped, so each room prompts once while the flag stays set. When the dialog is
 * shown, the helper reports an enter statistic for the room and then sets the flag.
 */
package com.za.consultation.ui.overall_dialog;

import android.app.Activity;

import com.za.consultation.R;
import com.za.consultation.ui.overall_dialog.manager.DialogManager;
import com.za.consultation.ui.overall_dialog.model.BaseOverallDialogModel;
import com.za.consultation.ui.overall_dialog.model.LiveDialog;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.widget.dialog.LiveStartDialog;
import com.talreren.base.ActivityStackManager;
import com.talreren.base.util.CommonPrefs;
import com.talreren.base.util.ResourceUtils;

public final class OverallDialogHelper implements OverallCallback {
    private BaseOverallDialogModel entity;

    public OverallDialogHelper(BaseOverallDialogModel entity) {
        this.entity = entity;
    }

    @Override
    public void onAction() {
        BaseOverallDialogModel baseOverallDialog = entity;
        // For null or non-LiveDialog data this calls showNextDialog and returns, so the
        // queue moves forward.
        if (baseOverallDialog == null || (!(baseOverallDialog instanceof LiveDialog))) {
            showNextDialog();
            return;
        }
        LiveDialog dialog = (LiveDialog) baseOverallDialog;
        CommonPrefs commonPrefs = CommonPrefs.getInstance();
        // The flag key is the live_start_dialog string formatted with the room ID, so different
        // rooms have separate flags.
        if (commonPrefs.isFlagSet(ResourceUtils.getString(R.string.live_start_dialog, dialog.getRoomID()))) {
            showNextDialog();
            return;
        }

        if (entity != null) {
            ActivityStackManager manager = ActivityStackManager.getInstance();
            Activity activity = manager.getTopActivity();
            // With no top activity, the flag is not set and the queue moves on to the next
            // dialog.
            if (activity == null) {
                showNextDialog();
                return;
            }
            // The LiveStartDialog is shown on the current top activity; this path does not call
            // showNextDialog itself.
            LiveStartDialog liveStartDialog = new LiveStartDialog(activity, dialog);
            liveStartDialog.show();

            StatisticsReporter.reportQingganLiveZhiboNowEnter(String.valueOf(dialog.getRoomID()));
            CommonPrefs.getInstance().setFlag(ResourceUtils.getString(R.string.live_start_dialog, dialog.getRoomID()));
        } else {
            showNextDialog();
        }
    }

    /**
     * Asks the DialogManager singleton to show the next queued dialog.
     */
    public void showNextDialog() {
         DialogManager.Companion.getInstance().showNext();
    }
}
