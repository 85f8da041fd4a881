/*
 * Lazily created singleton over a PreferenceHelper for the "common_share_preferences" store,
 * exposing typed getters and setters plus named flags and timestamps. init must run before any
 * accessor, because prefs stays null until then. getFlag, isFlagSet and hasFlag read, and setFlag
 * and markFlag write, the same boolean under the caller's key.
 */
package com.talreren.base.util;

import android.content.Context;

import java.util.Date;

public class CommonPrefs {
	private Context context;
	private PreferenceHelper prefs;
	private static volatile CommonPrefs instance;

	private CommonPrefs() {

	}

	/**
	 * Calling init again replaces prefs with a new helper built on the given context.
	 */
	public void init(Context context) {
		this.context = context;
		this.prefs = new PreferenceHelper(context,
				"common_share_preferences");
	}

	private static final String TAG = "af";

	public static CommonPrefs getInstance() {
		// Double-checked locking: volatile on instance keeps other threads from seeing a partly
		// built object.
		if (instance == null) {
			synchronized (CommonPrefs.class) {
				if (instance == null) {
					instance = new CommonPrefs();
				}
			}
		}
		return instance;
	}

	/**
	 * 读取缓存的int值
	 *
	 * @param key
	 * @return
	 */
	public int getInt(long key, int defaultvalue) {
		// The long key is stored as its decimal text, so 42 reads key "42". This is the same key
		// space that putString and getString use.
		return this.prefs.getInt(String.valueOf(key), defaultvalue);
	}

	/**
	 * 存储int值
	 *
	 * @param key
	 * @param value
	 */
	public void putInt(long key, int value) {
		this.prefs.putInt(String.valueOf(key), value);
	}

	public void putBoolean(String key, boolean value) {
		prefs.putBoolean(key, value);
	}

	public boolean getFlag(String key) {
		return prefs.getBoolean(key, false);
	}

	public void saveNotificationCloseTime() {
		// Stores epoch milliseconds; getNotificationCloseTime returns 0 if nothing was ever saved.
		prefs.putLong("notification_close_tips_time", new Date().getTime());
	}

	public long getNotificationCloseTime() {
		return prefs.getLong("notification_close_tips_time",0L);
	}

	public boolean isFlagSet(String key) {// 判断是否被设置了相关的标志位
		return prefs.getBoolean(key, false);
	}

	public void setFlag(String key) {
		prefs.putBoolean(key, true);
	}

	public boolean hasFlag(String key) {
		return prefs.getBoolean(key, false);
	}

	// 设置标志位
	public void markFlag(String key) {
		prefs.putBoolean(key, true);
	}

	public void putString(long key, String value) {
		this.prefs.putString(String.valueOf(key), value);
	}

	public String getString(long key) {
		// A missing key reads as an empty string.
		return this.prefs.getString(String.valueOf(key), "");
	}

	public boolean shouldShowNotificationTips() {
		// True once more than 24 hours (86,400,000 ms) have passed since
		// saveNoNotificationTipsTime. Because the default is 0, it is also true before that method
		// is ever called.
		return System.currentTimeMillis() - this.prefs.getLong("no_notifycation_tips_show", 0L) > 24 * 60 * 60 * 1000;
	}

	public void saveNoNotificationTipsTime() {
		this.prefs.putLong("no_notifycation_tips_show", System.currentTimeMillis());
	}

	public void markPersonalAvatarNameUpdated(){
		prefs.putBoolean("personal_update_avathor_name", true);
	}

	public boolean isPersonalAvatarNameUpdated(){
		return prefs.getBoolean("personal_update_avathor_name", false);
	}

	public void markVideoChatGuideShown(){
		prefs.putBoolean("video_chat_guide", true);
	}

	public boolean isVideoChatGuideShown(){
		return prefs.getBoolean("video_chat_guide", false);
	}
}
