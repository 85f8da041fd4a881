/*
 * Keeps the application Context in a static field during onCreate, then calls the onInitConfig
 * hook, which does nothing unless a subclass overrides it.
 */
package com.talreren.app;

import android.app.Application;
import android.content.Context;

/**
 * 应用基类：记下应用上下文，再让子类做配置
 */
public class BaseApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before onInitConfig runs, so overriding code can already call getContext(); until
        // then getContext() returns null.
        context = getApplicationContext();
        onInitConfig();
    }

    public void onInitConfig() {
    }

    public static Context getContext() {
        return context;
    }
}
