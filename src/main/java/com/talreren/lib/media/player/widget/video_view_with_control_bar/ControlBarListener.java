/*
 * Callbacks a control bar fires for play and full-screen taps and for seek bar progress and
 * dragging.
 */
package com.talreren.lib.media.player.widget.video_view_with_control_bar;

public interface ControlBarListener {

    void onPlayClicked();

    void onFullScreenClicked();

    void onProgressChanged(int progress, boolean isFromUser);

    void onStartTrackingTouch();

    void onStopTrackingTouch();
}
