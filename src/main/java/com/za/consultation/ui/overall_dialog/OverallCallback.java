package com.za.consultation.ui.overall_dialog;

/**
 * Single action callback implemented by the overall dialogs and OverallDialogHelper.
 */
public interface OverallCallback {
    void onAction();
}
