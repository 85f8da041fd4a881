/*
 * Process-wide holder for the IM module's application context, configuration and database manager.
 * The static getters read fields of the single instance. init() must run before getDaoSession(),
 * because the DBManager only exists once init has run.
 */
package com.talreren.android.im.business;

import android.content.Context;

import com.talreren.android.im.business.config.DefaultIMConfig;
import com.talreren.android.im.business.config.IConfig;
import com.talreren.android.im.business.db.DBManager;
import com.talreren.android.im.business.db.gen.DaoSession;

public class IMBusinessManager {
    private static final String TAG = "IMBusinessManager";

    private Context appContext;
    /**
     * Defaults to DefaultIMConfig, so getConfig() is non-null before init. Calling init(context,
     * null) sets it to null, which getPlatform() handles.
     */
    private IConfig mConfig = new DefaultIMConfig();
    private DBManager mDBManager;

    /**
     * Holder class: the singleton is created when getInstance() first loads this class, and JVM
     * class initialization makes that creation thread-safe.
     */
    private static class Instance {
        private static final IMBusinessManager INSTANCE = new IMBusinessManager();
    }

    public static IMBusinessManager getInstance() {
        return Instance.INSTANCE;
    }

    public void init(Context context, IConfig config) {
        appContext = context;
        // mConfig is assigned before the DBManager is built, so getConfig() already returns the
        // new config while that constructor runs.
        mConfig = config;
        mDBManager = new DBManager(context);
    }

    private IMBusinessManager() {
    }

    public static IConfig getConfig() {
        return getInstance().mConfig;
    }

    public static Context getAppContext() { return getInstance().appContext; }

    public static int getPlatform() {
        return getInstance().mConfig == null ? IConfig.SYSTEM_PLATFORM : getInstance().mConfig.getPlatform();
    }

    /**
     * Throws NullPointerException before init(), because mDBManager is still null then. Every DAO
     * constructor calls this method.
     */
    public DaoSession getDaoSession() {
        return mDBManager.getDaoSession();
    }
}
