/*
 * Defines the base listener through which the app receives real-time engine events. Every callback
 * has an empty body, so a listener overrides only the events it cares about and ignores the rest.
 * LiveMessageEventHandler calls these methods from the SDK's own callbacks. Some arrive under
 * other names: onRtcStats becomes onUpdateSessionStats, onClientRoleChanged becomes onRoleChanged,
 * and onRemoteVideoStats becomes onRemoteVideoStates.
 */
package io.agora.content;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The class is concrete, with no-op bodies rather than abstract methods, so a subclass compiles
 * without implementing every callback, and any event it does not override is silently dropped.
 */
public class AGEventHandler{

    // 加入频道成功
    public void onJoinChannelSuccess(String channel, int uid, int elapsed){}

    // 重新加入频道成功
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed){}

    // 提示错误
    public void onError(int err){}

    // 成功离开频道
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats){}

    // 声音状态
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume){}

    // 用户角色改变
    public void onRoleChanged(int oldRole, int newRole){}

    // 本地视频状态
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats){}

    // 远端视频状态
    public void onRemoteVideoStates(IRtcEngineEventHandler.RemoteVideoStats stats){}

    // 网络质量
    public void onNetworkQuality(int uid, int txQuality, int rxQuality){}

    // 通话统计信息更新
    public void onUpdateSessionStats(IRtcEngineEventHandler.RtcStats stats){}

    // 首帧数据显示
    public void onFirstLocalVideoFrame(int width, int height, int elapsed){}

    // 已解码远端视频的第一帧
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed){}

    // 第一帧远程视频显示在视图上
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed){}

    // 本地发送第一帧音频数据
    public void onFirstLocalAudioFrame(int elapsed){}

    // 首次收到远端用户的音频数据
    public void onFirstRemoteAudioFrame(int uid, int elapsed){}

    // 远端音频禁用
    public void onUserMuteAudio(int uid, boolean muted){}

    // 远端视频禁用
    public void onUserMuteVideo(int uid, boolean muted){}

    // 表示一个用户已经离开了该频道
    public void onUserOffline(int uid, int reason){}

    // 有远端用户加入该频道
    public void onUserJoined(int uid, int elapsed){}

    // SDK与服务器断开连接
    public void onConnectionLost(){}

    // 与服务器的连接中断
    public void onConnectionInterrupted(){}
}
