/*
 * Mutable holder whose type field the sender sets after construction.
 */
package com.za.consultation.eventbus;

/**
 * 回放音频的状态，type 1001 为播放结束
 */
public class ReplayVoiceEvent {
    public int type;
}
