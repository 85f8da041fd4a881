/*
 * Callbacks for the UI about live start, error and stop, and about preview changes.
 */
package com.za.consultation.live.listener;

public interface LiveUiCallback {
    void onLiveStart();
    void onLiveError();
    void onLiveStop();

    void onPreviewChanged(boolean enable);
}
