/*
 * Integer result codes carried in result bodies: success is 1, unknown error is 0, and business
 * failures are small negatives from -1 to -4. System-level failures, such as network, IO, JSON,
 * timeout and remote service problems, sit in a separate range that starts at -100000000 and
 * counts down by one.
 */
package com.talreren.im.api.constant;

/**
 * ZAIMResult.isCodeSuccess compares only against CODE_TYPE_SUCCESS, and ZAIMResult.getCode returns
 * 0, the same value as CODE_TYPE_UNKNOWN_ERROR, when a result has no body.
 */
public interface ResultCode {
    /**
     * 未知错误
     */
    int CODE_TYPE_UNKNOWN_ERROR = 0;

    /**
     * 成功
     */
    int CODE_TYPE_SUCCESS = 1;

    /**
     * 参数错误
     */
    int CODE_TYPE_PARAMS_ERROR = -1;

    /**
     * 重复登录
     */
    int CODE_TYPE_REPEAT_LOGIN_ERROR = -2;

    /**
     * 消息发送失败
     */
    int CODE_TYPE_IM_SEND_FAIL_ERROR = -3;

    /**
     * 未登录错误，未调用im登录
     */
    int CODE_TYPE_UN_LOGIN_ERROR = -4;

    /********************************系统级别错误***************************/
    /**
     * 网络错误
     */
    int CODE_TYPE_NETWORK_ERROR = -100000000;

    /**
     * IO 读取错误
     */
    int CODE_TYPE_IO_ERROR = -100000001;

    /**
     * Json 解析错误
     */
    int CODE_TYPE_JSON_ERROR = -100000002;

    /**
     * 登录超时
     */
    int CODE_TYPE_LOGIN_TIME_OUT = -100000003;

    /**
     * 消息发送超时
     */
    int CODE_TYPE_SEND_MESSAGE_TIME_OUT = -100000004;

    /**
     * 远程Service未启动
     */
    int CODE_TYPE_REMOTE_SERVICE_NOT_STARTED_ERROR = -100000005;

    /**
     * 远程服务异常
     */
    int CODE_TYPE_REMOTE_SERVICE_EXCEPTION_ERROR = -100000006;

    /**
     * 无法获取IM Server连接信息
     */
    int CODE_TYPE_IM_SERVER_CONNECT_INFO_ERROR = -100000007;

    /**
     * 用户信息错误 uid
     */
    int CODE_TYPE_IM_USER_LOGIN_INFO_ERROR = -100000008;

    /**
     * 用户无法连接到 IM Server
     */
    int CODE_TYPE_CONNECT_IM_SERVER_ERROR = -100000009;
}
