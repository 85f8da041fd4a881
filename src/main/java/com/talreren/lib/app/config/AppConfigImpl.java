package com.talreren.lib.app.config;

import android.app.Application;

import d.e.b.i;

public class AppConfigImpl implements AppConfig {

    private Application app;

    public AppConfigImpl(Application app) {
        i.b(app, "app");
        // Holds the Application given at construction; the field is never reassigned.
        this.app = app;
    }
}
