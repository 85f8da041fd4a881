package com.za.consultation.live.video;

import com.talreren.base.widget.dialog.CommonDialog;
import com.talreren.base.widget.dialog.DialogActions;

/**
 * Shared stateless listener for the exit dialog's negative button. It only dismisses the dialog
 * and leaves the call running.
 */
final class P2PVideoBaseActivity$DismissClickListener implements DialogActions.OnClickListener {
  public static final P2PVideoBaseActivity$DismissClickListener INSTANCE;

  @Override
  public final void onClick(CommonDialog dialog, int which) {
    dialog.dismiss();
  }

  static {
    INSTANCE = new P2PVideoBaseActivity$DismissClickListener();
  }
}
