/*
 * Holds the Application given at construction for the AppConfig contract; the constructor rejects
 * null through Kotlin's parameter check.
 */
package com.talreren.lib.app.config;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

public class AppConfigImpl implements AppConfig {

    private Application app;

    public AppConfigImpl(Application app) {
        Intrinsics.checkParameterIsNotNull(app, "app");
        this.app = app;
    }
}
