/*
 * Integer constants 1 to 5 naming the causes of voice live failures, from a default error to a
 * rejected channel join.
 */
package com.za.consultation.live.entity;

/**
 * Description: VoiceErrorCode
 */
public class VoiceErrorCode {

    /**
     * 默认错误
     */
    public static final int DEFAULT_ERROR = 1;
    /**
     * 连接失败
     */
    public static final int CONNECT_FAIL = 2;

    /**
     * 主播录制音频失败
     */
    public static final int ANCHOR_AUDIO_RECORD_FAIL = 3;

    public static final int ERROR_SHOULD_FINISH = 4;

    /**
     * 无法加入房间
     */
    public static final int JOIN_CHANNEL_REJECTED = 5;
}
