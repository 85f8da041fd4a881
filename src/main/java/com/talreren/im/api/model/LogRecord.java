/*
 * Captures one log line together with where it came from: priority, message, calling thread,
 * whether that thread is the main looper thread, method info, a secret flag and process id. It
 * passes across Parcels. The main constructor samples thread and process data when it runs, so it
 * must run on the thread being logged.
 */
package com.talreren.im.api.model;

import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

public class LogRecord implements Parcelable{
    public int priority;
    public String log;

    public long threadId;
    public String threadName;
    public boolean isMainThread;
    public String methodInfo;
    public boolean isSecret;
    public int processId;

    public LogRecord(int priority, String log, String methodInfo, boolean isSecret) {
        this.priority = priority;
        this.log = log;
        this.threadId = Thread.currentThread().getId();
        this.threadName = Thread.currentThread().getName();
        // True only when the calling thread's Looper is the main one. A thread without a Looper
        // gets null from myLooper and so gets false.
        this.isMainThread = Looper.getMainLooper()==Looper.myLooper();
        this.methodInfo = methodInfo;
        this.isSecret = isSecret;
        this.processId = android.os.Process.myPid();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.priority);
        dest.writeString(this.log);
        dest.writeLong(this.threadId);
        dest.writeString(this.threadName);
        // Booleans travel as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.isMainThread ? (byte) 1 : (byte) 0);
        dest.writeString(this.methodInfo);
        dest.writeByte(this.isSecret ? (byte) 1 : (byte) 0);
        dest.writeInt(this.processId);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The thread and process values
     * come from the parcel, not from the reading thread.
     */
    public LogRecord(Parcel in) {
        this.priority = in.readInt();
        this.log = in.readString();
        this.threadId = in.readLong();
        this.threadName = in.readString();
        this.isMainThread = in.readByte() != 0;
        this.methodInfo = in.readString();
        this.isSecret = in.readByte() != 0;
        this.processId = in.readInt();
    }

    public static final Creator<LogRecord> CREATOR = new Creator<LogRecord>() {
        @Override
        public LogRecord createFromParcel(Parcel source) {
            return new LogRecord(source);
        }

        @Override
        public LogRecord[] newArray(int size) {
            return new LogRecord[size];
        }
    };
}
