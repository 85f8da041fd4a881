/*
 * Singleton holder whose init only verifies, through Kotlin's parameter checks, that the
 * application and config are non-null. It throws when either is null and does no further setup.
 */
package com.talreren.lib.app;

import android.app.Application;

import com.talreren.lib.app.config.AppConfig;

import kotlin.jvm.internal.Intrinsics;

public final class AppInitializer {

    public static final AppInitializer INSTANCE = new AppInitializer();

    private AppInitializer() {

    }

    public static final void init(Application app, AppConfig config) {
        Intrinsics.checkParameterIsNotNull(app, "app");
        Intrinsics.checkParameterIsNotNull(config, "config");
    }
}
