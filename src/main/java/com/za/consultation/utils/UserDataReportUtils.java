/*
 * Each method sends one statistics event with a fixed literal id through a new ExpReporter and no
 * other parameters. Renaming a method does not change what is reported.
 */
package com.za.consultation.utils;

import com.talreren.statistics.event.ExpReporter;

/**
 * Description: 首页直播入口的统计事件上报
 */
public final class UserDataReportUtils {

    public static void reportHomePageZhiboMore() {
        ExpReporter.create().setEventId("app_homepage_zhibomore_btn").report();
    }

    public static void reportWindowPlayer() {
        ExpReporter.create().setEventId("app_homepage_window_player").report();
    }

    public static void reportWindowPlayerbutton() {
        ExpReporter.create().setEventId("app_homepage_window_player_btn").report();
    }

    public static void reportZhibolistEnter() {
        ExpReporter.create().setEventId("app_zhibolist_enter").report();
    }
}
