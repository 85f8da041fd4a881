package com.za.consultation.framework.router;

public interface RouterPath {

    String SPLASH_ACTIVITY         = "/base/splashActivity";
    String MAIN_ACTIVITY           = "/base/mainActivity";
    String REGISTER_ACTIVITY       = "/base/registerActivity";
    String P2P_CHAT_SESSION_ACTIVITY   = "/chat/p2PChatSessionActivity";
    String CROP_AVATAR_ACTIVITY       = "/base/cropAvatarActivity";
    String DEVELOP_OPTIONS_ACTIVITY   = "/base/DevelopOptionsActivity";
    String TEACHER_DETAIL_ACTIVITY   = "/teacher/teacherDetailsActivity";
    String REPLAY_VIDEO_ACTIVITY       = "/base/replayVideoActivity";
    String VOICE_LIVE_ACTIVITY = "/base/VoiceLiveActivity";
    String LIVE_LIST_ACTIVITY = "/base/LiveListActivity";
    String HTML_ACTIVITY = "/base/BaseHtmlActivity";
}
