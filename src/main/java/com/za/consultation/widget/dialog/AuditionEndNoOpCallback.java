/*
 * Empty action placed behind the login guard, so logging in triggers nothing more.
 */
package com.za.consultation.widget.dialog;

import com.talreren.framework.manager.Action;

public final class AuditionEndNoOpCallback implements Action {

    @Override
    public void call() {
    }
    AuditionEndNoOpCallback() {
    }
}
