package com.za.consultation.message.model;

/**
 * The content of a voice message (mailType 4), sent as JSON in the message content.
 */
public class VoiceMessage {
    public String content;
    /** seconds */
    public int voiceLength;
    /** URL of the uploaded recording */
    public String voicePath;
    /** bytes */
    public long voiceSize;
}
