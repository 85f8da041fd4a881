/*
 * Holds two heartbeat settings, an interval that defaults to 10 and a fixed-interval flag that
 * defaults to false, and implements Parcelable so instances can be passed through a Parcel, for
 * example in a binder call. writeToParcel and the Parcel constructor must handle the fields in the
 * same order: the long first, then the flag byte.
 */
package com.talreren.im.api.config;

import android.os.Parcel;
import android.os.Parcelable;

public class HeartBeatConfig implements Parcelable {

    /**
     * An int constant that is widened when it initializes the long field.
     */
    public static final int DEFAULT_HEART_BEAT_INTERVAL = 10;

    public static final boolean DEFAULT_IS_FIX_INTERVAL_SEND_HEART_BEAT = false;

    /**
     * 间隔发送心跳时间
     * 默认是10
     */
    public long heartBeatInterval = DEFAULT_HEART_BEAT_INTERVAL;

    /**
     * 是否固定间隔发送心跳，默认值是 false
     */
    public boolean isFixIntervalSendHeartBeat = DEFAULT_IS_FIX_INTERVAL_SEND_HEART_BEAT;

    /**
     * 构造方法
     */
    public HeartBeatConfig() {
    }

    /**
     * 构造方法
     *
     * @param heartBeatInterval         间隔发送心跳时间
     * @param isFixIntervalSendHeartBeat 是否固定间隔发送心跳
     */
    public HeartBeatConfig(long heartBeatInterval,
                           boolean isFixIntervalSendHeartBeat) {
        this.heartBeatInterval = heartBeatInterval;
        this.isFixIntervalSendHeartBeat = isFixIntervalSendHeartBeat;
    }

    /**
     * 反序列化对象
     */
    protected HeartBeatConfig(Parcel in) {
        // Reads in the order writeToParcel writes; any non-zero byte counts as true.
        heartBeatInterval = in.readLong();
        isFixIntervalSendHeartBeat = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * 序列化对象
     *
     * @param dest  压缩对象
     * @param flags 标志位
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(heartBeatInterval);
        // The boolean is written as a single byte, 1 or 0.
        dest.writeByte((byte) (isFixIntervalSendHeartBeat ? 1 : 0));
    }

    /**
     * Parcelable对象创建者
     */
    public static final Creator<HeartBeatConfig> CREATOR = new Creator<HeartBeatConfig>() {
        @Override
        public HeartBeatConfig createFromParcel(Parcel in) {
            return new HeartBeatConfig(in);
        }

        @Override
        public HeartBeatConfig[] newArray(int size) {
            return new HeartBeatConfig[size];
        }
    };
}
