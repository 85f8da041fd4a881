/*
 * Defines the IM operations shared by ZAIMClient, which delegates to a processor in the same
 * process, and ZAIMManager, which forwards to a bound service. When ZAIMManager replays a deferred
 * start, it calls setConnectInfo, then setUserInfo, then start, in that order.
 */
package com.talreren.im.api;

import com.talreren.im.api.entity.ZAIMConnect;
import com.talreren.im.api.entity.ZAIMMessage;
import com.talreren.im.api.entity.ZAIMState;
import com.talreren.im.api.entity.ZAIMUserInfo;
import com.talreren.im.api.listener.ZAIMListener;

public interface ZAIMClientInterface {

    /**
     * 设置IM用户info信息
     */
    void setUserInfo(ZAIMUserInfo mZAImUserInfo);

    /**
     * 设置连接服务器的参数
     */
    void setConnectInfo(ZAIMConnect mZAIMConnect);

    /**
     * 发送chat消息
     */
    void sendChat(ZAIMMessage message);

    /**
     * 发送指令消息
     */
    void sendInstruction(ZAIMMessage message);

    /**
     * 设置IM监听器
     */
    void setListener(ZAIMListener listener);

    /**
     * 启动IM模块
     */
    void start();

    /**
     * 暂停IM模块
     */
    void pause();

    /**
     * 恢复IM模块
     */
    void resume();

    /**
     * 释放IM模块
     */
    void release();

    /**
     * 是否打印log
     */
    void isPrintLog(boolean isPrintLog);

    /**
     * 检查IM连接
     */
    void checkIMConnecting(String source);

    /**
     * 获取IM连接的状态
     */
    ZAIMState getIMState();
}
