/*
 * Short codes for the IM server connection state: connected, failed, or reconnecting.
 */
package com.talreren.im.api.constant;

public interface ServerConnectState {
    /**
     * 连接成功
     */
    short TYPE_CONNECT_SUCCESS = 0;

    /**
     * 连接失败
     */
    short TYPE_CONNECT_FAIL = 1;

    /**
     * 正在重连
     */
    short TYPE_RECONNECTING = 2;
}
