/*
 * Precondition that passes when a user token is stored, and otherwise can open the login screen
 * tagged with the given source.
 */
package com.za.consultation.guard;

import android.app.Activity;
import android.text.TextUtils;

import com.za.consultation.Navigator;
import com.talreren.device.UserPrefs;
import com.talreren.framework.manager.Precondition;

public final class LoginGuard implements Precondition {
    private final Activity activity;
    private final String source;

    public LoginGuard(Activity activity, String source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public boolean check() {
        // TextUtils.isEmpty treats both a null and an empty token as logged out.
        return !TextUtils.isEmpty(UserPrefs.getUserToken());
    }

    @Override
    public void run() {
        if (activity != null) {
            Navigator.toLoginActivity(activity, false, source);
        }
    }
}
