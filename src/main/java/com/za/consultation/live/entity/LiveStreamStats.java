/*
 * Bundles a live session's streaming setup with its measured quality. The setup is a StreamProfile
 * holding engine ids, tokens, channel, CDN and video settings, and room and user fields. The
 * quality is a StreamQuality holding bitrate, fps and frame size. Instances come only from
 * create(), which builds both parts before the caller fills them. toString prints a fixed
 * selection of these values for logging.
 */
package com.za.consultation.live.entity;

/***
 * 推流相关信息
 */
public class LiveStreamStats {
    public StreamProfile profile;
    public StreamQuality stats;
    /**
     * The room's settings as the live screens fill them in; the same object as profile, which the
     * controllers read.
     */
    public StreamProfile params;

    /**
     * This is a non-static inner class with a private constructor. Only LiveStreamStats can create
     * it, and each profile keeps a reference to its enclosing instance.
     */
    public class StreamProfile {
        public String agoraUid;
        public String agoraToken;

        public String agoraAppId;

        public int agoraProfile;
        public int agoraVideoProfile;
        public int agoraAudienceVideoProfile;

        public String cdnUrl;//cdn链接
        public String cdnStreamName;

        public String channelName;//频道名称

        public boolean hasCdnStream;//是否有cdn流

        /**
         * Defaults to 16/9, about 1.78, until a caller assigns another ratio.
         */
        public float aspectRatio = 16.0f / 9.0f;//默认显示比例16:9

        public int cdnVideoWidth;
        public int cdnVideoHeight;
        public int cdnVideoFps;
        public int cdnVideoBitrate;

        public String resolution;//分辨率

        public long startTime;
        public int cdnProfile;//cdn推流的预设

        public String appId;
        public long userId;
        public long uid;
        public long anchorId;
        public int clientRole;
        public String token;
        public String channelKey;
        public String roomName;
        public int roomStatus;
        public String userSig;
        public String userName;
        public int userRole;
        public int liveType;
        public int audienceLimit;
        public String sidePushProfileJson;
        public int liveStatus;
        public int pageSize;
        public boolean isHost;
        public int videoWidth;
        public int videoHeight;
        public int videoFrameRate;
        public int videoBitrate;
        public int width;
        public int height;
        public int frameRate;
        public int bitrate;
        public boolean publishEnabled;
        public String publishUrl;
        public String groupId;

        private StreamProfile() {
        }
    }

    /**
     * Also an inner class with a private constructor. Every value starts at 0 until measurements
     * are written in.
     */
    public class StreamQuality {
        public int bitrate;
        public int fps;
        public int width;
        public int height;
        public int frameRate;

        private StreamQuality() {
        }
    }

    /**
     * Order matters here: profile must exist before params is pointed at it, otherwise params
     * would stay null.
     */
    private LiveStreamStats() {
        profile = new StreamProfile();
        params = profile;
        stats = new StreamQuality();
    }

    public static LiveStreamStats create() {
        return new LiveStreamStats();
    }

    @Override
    public String toString() {
        // Profile lines come first, then stats lines, each written as "name:value" with a trailing
        // newline. frameRate and most other fields are left out. With cdnVideoFps 15, the output
        // starts "cdnVideoFps:15\n".
        StringBuffer stringBuffer = new StringBuffer("");
        // This check and the stats check matter only if a caller has set the public fields to
        // null, since the constructor always fills both.
        if (profile != null) {
            stringBuffer.append("cdnVideoFps:");
            stringBuffer.append(profile.cdnVideoFps);
            stringBuffer.append("\n");
            stringBuffer.append("cdnVideoBitrate:");
            stringBuffer.append(profile.cdnVideoBitrate);
            stringBuffer.append("\n");
            stringBuffer.append("cdnVideoWidth:");
            stringBuffer.append(profile.cdnVideoWidth);
            stringBuffer.append("\n");
            stringBuffer.append("cdnVideoHeight:");
            stringBuffer.append(profile.cdnVideoHeight);
            stringBuffer.append("\n");
            stringBuffer.append("agoraVideoProfile:");
            stringBuffer.append(profile.agoraVideoProfile);
            stringBuffer.append("\n");
            stringBuffer.append("agoraAudienceVideoProfile:");
            stringBuffer.append(profile.agoraAudienceVideoProfile);
            stringBuffer.append("\n");
        }

        if (stats != null) {
            stringBuffer.append("fps:");
            stringBuffer.append(stats.fps);
            stringBuffer.append("\n");
            stringBuffer.append("bitrate:");
            stringBuffer.append(stats.bitrate);
            stringBuffer.append("\n");
            stringBuffer.append("width:");
            stringBuffer.append(stats.width);
            stringBuffer.append("\n");
            stringBuffer.append("height:");
            stringBuffer.append(stats.height);
            stringBuffer.append("\n");
        }
        return stringBuffer.toString();
    }
}
