/*
 * No-op callback base for live-session events: subclasses override only the events they care
 * about. In the shown controllers, the Agora handler calls only onRejoinSuccess, after a first
 * join, and onError, with types 2 to 5 and a message to show. The other callbacks have no caller
 * in this code. memberListener is a public slot for a separate member-list callback that receives
 * the full list of video positions.
 */
package com.za.consultation.live.listener;

import com.za.consultation.live.entity.VideoPosition;
import com.za.consultation.live.entity.VideoSlot;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;

public class LiveEventListener {

    public void onJoinSuccess(String channelName, int uid) {
    }

    public void onRejoinSuccess(String channelName, int uid, int failTimes) {
    }

    public void onLeft(String channelName, long userId) {
    }

    public void onReconnecting() {
    }

    public void onStateChanged(int state) {
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onRelease() {

    }

    /**
     * type is the category chosen by AgoraLiveController's error mapping, and msg is text ready to
     * show the user.
     */
    public void onError(int type, String msg) {

    }

    public void onStatsUpdate(IRtcEngineEventHandler.RtcStats stats) {
    }

    public void onVolumeChanged(int total, int mic, int player) {
    }

    public void onRoleChanged(int type) {
    }

    public void onMemberJoined(VideoPosition videoPosition) {
    }

    public void onMemberLeft(VideoPosition videoPosition) {
    }

    public void onSlotRendered(VideoSlot videoSlot) {
    }

    public void onUserJoined(int uid) {
    }

    public void onJoinChannelSuccess() {
    }

    public void onRejoinChannelSuccess(String channelName, int uid) {
    }

    public void onFirstLocalFrame() {
    }

    public void onAnchorOffline() {
    }

    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
    }

    public void onConnectionLost() {
    }

    public void onStreamError(int code) {
    }

    public void onVideoRendered(String uid, int index) {
    }

    public void onRemoteVideoShown(VideoPosition videoPosition) {
    }

    public void onUnitSelected(VideoPosition videoPosition) {
    }

    public MemberListListener memberListener;

    public static class MemberListListener {
        public void onMembersChanged(List<VideoPosition> allVideoPositions) {

        }

    }
}
