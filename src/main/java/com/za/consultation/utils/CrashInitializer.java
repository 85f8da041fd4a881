/*
 * Sets up Bugly crash reporting with the app's channel, version and package name, then tags
 * reports with the stored user id when one exists.
 */
package com.za.consultation.utils;

import com.tencent.bugly.crashreport.CrashReport;
import com.za.consultation.ZAApplication;
import com.talreren.framework.device.DeviceInfo;
import com.talreren.device.UserPrefs;
import com.talreren.session.channel.ApkChannel;

public class CrashInitializer {
    public static void init() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(ZAApplication.getContext());
        strategy.setAppChannel(ApkChannel.getChannelInfo(ZAApplication.getContext()));
        strategy.setAppVersion(DeviceInfo.getInstance().getSdkVersion());
        strategy.setAppPackageName(DeviceInfo.getInstance().getPackageName());
        // 初始化Bugly
        CrashReport.initCrashReport(ZAApplication.getContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        // Zero is treated as no user id: reports stay untagged until setUserId is called.
        if (UserPrefs.getUserId() != 0L) {
            setUserId(UserPrefs.getUserId());
        }
    }

    /**
     * Bugly takes the id as a string, so the long is passed in its decimal form.
     */
    public static void setUserId(long userId) {
        CrashReport.setUserId(String.valueOf(userId));
    }
}
