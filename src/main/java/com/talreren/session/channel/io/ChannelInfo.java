package com.talreren.session.channel.io;

import java.util.Map;

public class ChannelInfo {

    /** actual channel, "channel" field of Json */
    private final String              channel;

    /** all fields pairs except "channel" */
    private final Map<String, String> extras;

    /**
     * channel is null when the JSON has no "channel" key.
     */
    public ChannelInfo(String channel, Map<String, String> extras) {
        this.channel = channel;
        this.extras = extras;
    }

    public String getChannel() {
        return channel;
    }
}
