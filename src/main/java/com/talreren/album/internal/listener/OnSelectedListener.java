package com.talreren.album.internal.listener;

/**
 * 选图时拍照的方式
 */
public interface OnSelectedListener {
}
