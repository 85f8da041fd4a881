package com.za.consultation.framework.router;

/**
 * 语音直播间来源
 */
public interface VoiceLiveDetailSource {
    /*
     * 主页直播 - 主页
     * */
    String HOMEPAGE_TYPE = "app_homepage";
    /*
     * 主页直播 - 更多直播
     * */
    String ZHIBOLIST_TYPE = "app_zhibolist";
    /*
     * H5页面 - 直播间分享
     * */
    String H5_MESSAGE_TYPE = "zhibo_h5_1";
    /*
     * H5页面 - 主页直播间点击
     * */
    String H5_BANNER_TYPE = "zhibo_h5_2";
    /*
     * 推送
     * */
    String PUSH_TYPE = "app_push";
}
