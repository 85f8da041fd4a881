/*
 * Callback for a long picture that reports index and path changes.
 */
package com.za.consultation.media.longpic.view;

/**
 * 长图相关回调
 * 
 */
public interface LongPicCallback {
    void onIndexChanged(int index);

    void onPathChanged(String path);
}
