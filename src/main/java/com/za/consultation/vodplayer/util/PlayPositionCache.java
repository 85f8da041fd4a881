/*
 * Remembers playback positions per URL in a static in-memory map that lives as long as the process
 * and has no removal.
 */
package com.za.consultation.vodplayer.util;

import android.text.TextUtils;

import java.util.LinkedHashMap;

/**
 * Description: 播放位置内存缓存
 */
public class PlayPositionCache {

    private static LinkedHashMap<Integer, Long> positions;

    static {
        positions = new LinkedHashMap<>();
    }

    public static void savePosition(String url, long position) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Keyed by url.hashCode(), so two URLs with the same hash share one slot and the later
        // save wins.
        positions.put(url.hashCode(), position);
    }

    /**
     * Returns 0 for an empty URL or one never saved, the same value as a saved start position.
     */
    public static long getPosition(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        if (positions.containsKey(url.hashCode())) {
            return positions.get(url.hashCode());
        }
        return 0;
    }

}
