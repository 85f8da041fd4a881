/*
 * One shared instance works with a static IConfig. config() must be set, and init() must have
 * stored the application context, before onMessage passes anything on. The alias is kept in
 * private shared preferences, so it lasts across restarts. Logging stays silent until a config
 * with isShowLog set to true is present.
 */
package com.talreren.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talreren.push.config.IConfig;

/**
 * 推送入口：保存别名（当前用户），把送达的消息交给 App 的 IConfig 处理。
 * 厂商推送服务不在构建中，消息由 PushMessageReceiver 收到的广播送达。
 */
public final class ZAPush {

    private static final String TAG = "ZAPush";
    private static final String PREFS = "za_push";
    private static final String KEY_ALIAS = "alias";

    /**
     * The config is static, so it can be set before getPush() is first used.
     */
    private static IConfig sConfig;
    private static final ZAPush sPush = new ZAPush();

    private Context context;

    private ZAPush() {
    }

    public static void config(IConfig config) {
        sConfig = config;
    }

    public static ZAPush getPush() {
        return sPush;
    }

    public void init(Context context) {
        // Only the application context is kept, which avoids holding on to an activity. onMessage
        // treats a null context as not initialised.
        this.context = context.getApplicationContext();
        log("init, alias=" + getAlias(this.context));
    }

    public void bindAlias(Context context, String alias) {
        // apply() writes in the background. A null alias removes the stored key, so getAlias then
        // returns null.
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        log("bindAlias " + alias);
    }

    public String getAlias(Context context) {
        return prefs(context).getString(KEY_ALIAS, null);
    }

    /**
     * 送达一条消息：未配置、未初始化或不是本应用的消息时丢弃
     */
    public boolean onMessage(Context context, String pkgName, String data) {
        // The config check comes first, so the package check never runs on a null config. A
        // message whose package fails checkPackageName is dropped.
        if (sConfig == null || this.context == null || !sConfig.checkPackageName(context, pkgName)) {
            log("drop message of " + pkgName);
            return false;
        }
        sConfig.onReceive(context, data);
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String msg) {
        if (sConfig != null && sConfig.isShowLog()) {
            Log.i(TAG, msg);
        }
    }
}
