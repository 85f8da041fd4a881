package com.za.consultation.widget.dialog;

import com.talreren.framework.manager2.Action2;

/**
 * Action run after the login guard; it does nothing.
 */
public final class RedeemCodeNoOpCallback implements Action2 {

    @Override
    public void call() {
    }
    RedeemCodeNoOpCallback() {
    }
}
