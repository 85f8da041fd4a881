/*
 * Runs the IM module in the calling process: the constructor builds one IMCoreProcessor from the
 * given Context, and each operation except logging and state lookup is handed straight to it. Call
 * order and threading therefore follow IMCoreProcessor's rules. The logging switch is a static
 * LogUtil call rather than processor state.
 */
package com.talreren.im.api;

import android.content.Context;

import com.talreren.im.api.entity.ZAIMConnect;
import com.talreren.im.api.entity.ZAIMMessage;
import com.talreren.im.api.entity.ZAIMState;
import com.talreren.im.api.entity.ZAIMUserInfo;
import com.talreren.im.api.listener.ZAIMListener;
import com.talreren.im.core.IMCoreProcessor;
import com.talreren.im.utils.LogUtil;

/**
 * IM客户端，负责和IM核心交互
 */
public class ZAIMClient implements ZAIMClientInterface {

    /**
     * Public, so callers can also reach the processor directly, bypassing these delegating
     * methods.
     */
    public IMCoreProcessor mIMCoreProcessor;

    public ZAIMClient(Context context) {
        mIMCoreProcessor = new IMCoreProcessor(context);
    }

    @Override
    public void setUserInfo(ZAIMUserInfo mZAImUserInfo) {
        mIMCoreProcessor.setUserInfo(mZAImUserInfo);
    }

    @Override
    public void setConnectInfo(ZAIMConnect mZAIMConnect) {
        mIMCoreProcessor.setConnectInfo(mZAIMConnect);
    }

    @Override
    public void sendChat(ZAIMMessage message) {
        mIMCoreProcessor.sendChat(message);
    }

    @Override
    public void sendInstruction(ZAIMMessage message) {
        mIMCoreProcessor.sendInstruction(message);
    }

    @Override
    public void setListener(ZAIMListener listener) {
        mIMCoreProcessor.setZAIMListener(listener);
    }

    @Override
    public void start() {
        mIMCoreProcessor.start();
    }

    @Override
    public void pause() {
        mIMCoreProcessor.pause();
    }

    @Override
    public void resume() {
        mIMCoreProcessor.resume();
    }

    @Override
    public void release() {
        mIMCoreProcessor.release();
    }

    @Override
    public void isPrintLog(boolean isPrintLog) {
        LogUtil.isEnableDebug(isPrintLog);
    }

    @Override
    public void checkIMConnecting(String source) {
        mIMCoreProcessor.checkIMConnecting(source);
    }

    @Override
    public ZAIMState getIMState() {
        return null;
    }
}
