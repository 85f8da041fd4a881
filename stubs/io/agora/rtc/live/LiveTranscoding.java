// Stand-in for the Agora RTC SDK's CDN transcoding layout: kept as given, nothing is transcoded.
package io.agora.rtc.live;

import java.util.ArrayList;
import java.util.List;

public class LiveTranscoding {

    public int width = 360;
    public int height = 640;
    public int videoBitrate = 400;
    public int videoFramerate = 15;
    public AudioSampleRateType audioSampleRate = AudioSampleRateType.TYPE_44100;
    public int audioChannels = 1;
    private ArrayList<TranscodingUser> users = new ArrayList<>();

    public void setUsers(List<TranscodingUser> users) {
        this.users = new ArrayList<>(users);
    }

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
    }

    public enum AudioSampleRateType {
        TYPE_32000, TYPE_44100, TYPE_48000
    }
}
