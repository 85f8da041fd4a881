/*
 * Holds room and video settings for a live session. Instances come only from createParams, which
 * builds empty RoomParams and VideoParams and leaves roomInfo null. toString writes one
 * "name:value" line for each numeric video setting of both groups, and skips a group whose field
 * has been set to null.
 */
package com.za.consultation.live.entity;

/**
 * Description: LiveParams
 */
public class LiveParams {
    public RoomParams roomParams;
    public VideoParams videoParams;
    public RoomInfo roomInfo;


    public static LiveParams createParams() {
        return new LiveParams();
    }

    private LiveParams() {
        roomParams = new RoomParams();
        videoParams = new VideoParams();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("");
        // Only the six numeric profile fields of roomParams are printed; strings such as
        // channelKey, memberId and broadCasterToken are left out.
        if (roomParams != null) {
            sb.append("cdnVideoFps:");
            // On a fresh instance every number is 0, so the output begins with the line
            // "cdnVideoFps:0".
            sb.append(roomParams.cdnVideoFps);
            sb.append("\n");
            sb.append("cdnVideoBitrate:");
            sb.append(roomParams.cdnVideoBitrate);
            sb.append("\n");
            sb.append("cdnVideoWidth:");
            sb.append(roomParams.cdnVideoWidth);
            sb.append("\n");
            sb.append("cdnVideoHeight:");
            sb.append(roomParams.cdnVideoHeight);
            sb.append("\n");
            sb.append("agoraVideoProfile:");
            sb.append(roomParams.agoraVideoProfile);
            sb.append("\n");
            sb.append("agoraAudienceVideoProfile:");
            sb.append(roomParams.agoraAudienceVideoProfile);
            sb.append("\n");
        }
        if (videoParams != null) {
            sb.append("fps:");
            sb.append(videoParams.fps);
            sb.append("\n");
            sb.append("bitrate:");
            sb.append(videoParams.bitrate);
            sb.append("\n");
            sb.append("width:");
            sb.append(videoParams.width);
            sb.append("\n");
            sb.append("height:");
            sb.append(videoParams.height);
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * This is an inner class with a private constructor, so only the enclosing LiveParams can
     * create it, and each instance is tied to one LiveParams object.
     */
    public class RoomParams {
        public String agoraRTMPUrl;
        public int agoraVideoProfile;
        public int agoraAudienceVideoProfile;
        public int cdnVideoFps;
        public int cdnVideoBitrate;
        public int cdnVideoWidth;
        public int cdnVideoHeight;
        public String channelKey;
        public String chatroomId;
        public float aspectRatio;
        public String room;
        public String memberId;
        public String broadCasterToken;
        public int role;
        public String agoraAppId;
        public boolean enableWebSdkInteroperability;
        public int anchorId;
        public boolean enableCustomVideoProfile;
        public boolean isQueenOpen;

        private RoomParams() {
        }
    }


    /**
     * Like RoomParams, this class can be built only by LiveParams.
     */
    public class VideoParams {
        public int fps;
        public int bitrate;
        public int width;
        public int height;

        private VideoParams() {
        }
    }
}
