/*
 * Static shortcut that reads the chosen image paths from a result Intent through
 * MediaSelector.obtainPathResult.
 */
package com.talreren.album;

import android.content.Intent;

import java.util.List;

/**
 * 同 MediaSelector
 */
public final class Matisse {

    private Matisse() {
    }

    public static List<String> obtainPathResult(Intent data) {
        return MediaSelector.obtainPathResult(data);
    }
}
