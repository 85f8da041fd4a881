/*
 * Lazily created singleton that keeps each room's last selected tab index in one SharedPreferences
 * file through PreferencesHelper, keyed by the room id as a decimal string. init must be called
 * before the getter and setter, since mHelper is null until then.
 */
package com.talreren.base.util;

import android.content.Context;

/**
 * @name       轻量级存储
 */
public class ZAPreferenceManager {
    private static final String TAG = "ZAPreferenceManager";

    private static volatile ZAPreferenceManager instance;
    private Context mContext;
    private PreferencesHelper mHelper;
    private static final String SHARE_PREFERENCE_NAME = "common_share_preferences";    // 基础信息存取的SharedPreferences文件名

    /** 单例模式，获取实例对象 */
    public static ZAPreferenceManager getInstance() {
        // Double-checked locking; volatile on instance stops another thread from seeing a
        // half-built object.
        if (instance == null) {
            synchronized (ZAPreferenceManager.class) {
                if (instance == null)
                    instance = new ZAPreferenceManager();
            }
        }
        return instance;
    }

    private ZAPreferenceManager() {
    }

    public void init(Context context) {
        mContext = context;
        mHelper = new PreferencesHelper(mContext, SHARE_PREFERENCE_NAME);
    }

    /** 根据房间Id获取上次点击的 tab */
    public int getTabByRoomId(long roomId) {
        // 0 is passed as the default for rooms with no stored tab.
        return mHelper.getInt(String.valueOf(roomId), 0);
    }
    /** 根据房间Id保存上次点击的 tab */
    public void setTabByRoomId(long roomId, int index) {
        mHelper.putInt(String.valueOf(roomId), index);
    }

}
