// Stand-in for the Agora RTC SDK's engine (a native audio/video engine served by no registry): no audio or
// video goes anywhere. Channels are kept in this process: joining calls the event handler back on the main
// thread with the join and with each broadcaster already in the channel, and tells the other engines in the
// channel that a broadcaster joined; leaving or turning audience tells them it went offline. In the
// communication profile every user counts as a broadcaster.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RtcEngine {

    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Random random = new Random();

    private final IRtcEngineEventHandler handler;
    private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private String channel;
    private int uid;
    private long joinTime;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * The context and app ID are ignored and nothing can fail here, whereas the SDK's create loads
     * its native engine for that app ID.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    /**
     * Does nothing here, while the SDK releases its engine; an engine still in a channel stays in
     * the shared channel map until its leaveChannel runs.
     */
    public static void destroy() {
    }

    /**
     * A fixed text takes the place of the SDK's real version string.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }

    private boolean isBroadcaster() {
        return channelProfile == Constants.CHANNEL_PROFILE_COMMUNICATION || clientRole == Constants.CLIENT_ROLE_BROADCASTER;
    }

    private void post(Runnable event) {
        mainHandler.post(event);
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(final int role) {
        final int oldRole = clientRole;
        synchronized (channels) {
            boolean wasBroadcaster = channel != null && isBroadcaster();
            clientRole = role;
            boolean broadcaster = channel != null && isBroadcaster();
            if (wasBroadcaster != broadcaster) {
                tellOthers(broadcaster, broadcaster ? 0 : Constants.USER_OFFLINE_BECOME_AUDIENCE);
            }
        }
        if (channel != null && oldRole != role) {
            post(new Runnable() {
                @Override
                public void run() {
                    handler.onClientRoleChanged(oldRole, role);
                }
            });
        }
        return 0;
    }

    /** Tells the other engines in this engine's channel that this user joined, or went offline for reason. */
    private void tellOthers(final boolean joined, final int reason) {
        final int self = uid;
        for (final RtcEngine other : channels.get(channel)) {
            if (other != this) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (joined) {
                            other.handler.onUserJoined(self, 0);
                        } else {
                            other.handler.onUserOffline(self, reason);
                        }
                    }
                });
            }
        }
    }

    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        synchronized (channels) {
            if (channel != null) {
                return -17;
            }
            channel = channelName;
            // As in the SDK, a uid of 0 means one is picked: nextInt(Integer.MAX_VALUE - 1) gives
            // 0 to 2147483645, and adding 1 makes it 1 to 2147483646, so the picked uid is never
            // 0.
            uid = optionalUid != 0 ? optionalUid : random.nextInt(Integer.MAX_VALUE - 1) + 1;
            joinTime = System.currentTimeMillis();
            List<RtcEngine> members = channels.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                channels.put(channelName, members);
            }
            final int self = uid;
            post(new Runnable() {
                @Override
                public void run() {
                    // Elapsed is always 0 here, whereas the SDK passes the milliseconds since
                    // joinChannel was called.
                    handler.onJoinChannelSuccess(channelName, self, 0);
                }
            });
            for (final RtcEngine member : members) {
                if (member.isBroadcaster()) {
                    final int memberUid = member.uid;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onUserJoined(memberUid, 0);
                        }
                    });
                }
            }
            members.add(this);
            if (isBroadcaster()) {
                tellOthers(true, 0);
            }
        }
        return 0;
    }

    public int leaveChannel() {
        synchronized (channels) {
            if (channel == null) {
                return 0;
            }
            if (isBroadcaster()) {
                tellOthers(false, Constants.USER_OFFLINE_QUIT);
            }
            List<RtcEngine> members = channels.get(channel);
            members.remove(this);
            if (members.isEmpty()) {
                channels.remove(channel);
            }
            final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            // Whole seconds since the join, so a stay of 2.9 seconds reports 2.
            stats.totalDuration = (int) ((System.currentTimeMillis() - joinTime) / 1000);
            // The count includes this engine: leaving a channel of three leaves two members, so
            // the stats report 2 + 1 = 3.
            stats.users = members.size() + 1;
            channel = null;
            post(new Runnable() {
                @Override
                public void run() {
                    handler.onLeaveChannel(stats);
                }
            });
        }
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int disableAudio() {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int setSpeakerphoneVolume(int volume) {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int startAudioRecording(String filePath, int quality) {
        return 0;
    }

    public int stopAudioRecording() {
        return 0;
    }
}
