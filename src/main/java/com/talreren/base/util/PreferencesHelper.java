/*
 * Adds nothing; its constructor hands the Context and file name to PreferenceHelper.
 */
package com.talreren.base.util;

import android.content.Context;

/**
 * 同 PreferenceHelper
 */
public class PreferencesHelper extends PreferenceHelper {

    public PreferencesHelper(Context context, String name) {
        super(context, name);
    }
}
