/*
 * Value object for photo storage (public directory flag and FileProvider authority). It implements
 * the listener interface so it can be passed to SelectionBuilder.setOnSelectedListener.
 */
package com.talreren.album.internal.entity;

/**
 * 拍照的存放方式：是否放在公共目录，以及 FileProvider 的 authority
 */
public class OnSelectedListener implements com.talreren.album.internal.listener.OnSelectedListener {
    public final boolean isPublic;
    public final String authority;

    public OnSelectedListener(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
