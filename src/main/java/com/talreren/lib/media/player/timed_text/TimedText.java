/*
 * Wraps an IjkTimedText and forwards its bounds and text queries to it unchanged.
 */
package com.talreren.lib.media.player.timed_text;

import android.graphics.Rect;

import tv.danmaku.ijk.media.player.IjkTimedText;

public class TimedText {
    private IjkTimedText ijkTimedText;

    public TimedText(IjkTimedText ijkTimedText) {
        this.ijkTimedText = ijkTimedText;
    }

    public Rect getBounds() {
        return ijkTimedText.getBounds();
    }

    public String getText() {
        return ijkTimedText.getText();
    }
}
