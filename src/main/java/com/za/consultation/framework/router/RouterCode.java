package com.za.consultation.framework.router;

/**
 * 路由code
 */
public interface RouterCode {
    /**
     * 单聊
     */
    int TYPE_CHAT_SESSION = 1;

    /**
     * 首页
     */
    int TYPE_MAIN_INDEX = 2;

    /**
     * 消息列表
     */
    int TYPE_MAIN_MSG_LIST = 3;

    /**
     * 个人中心
     */
    int TYPE_MAIN_MINE = 4;

    /**
     * 老师详情
     */
    int TYPE_TEACHER_DETAIL = 5;

    /**
     * h5页面
     */
    int TYPE_H5 = 6;

    /**
     * 登录页
     */
    int TYPE_LOGIN = 7;

    /**
     * 直播详情
     */
    int TYPE_LIVE_DETAIL = 8;
}
