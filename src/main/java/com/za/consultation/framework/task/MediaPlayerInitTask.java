/*
 * Launcher task that sets up the media player's disk cache.
 */
package com.za.consultation.framework.task;

import com.cheng.lib.launchertasklib.task.Task;
import com.talreren.base.util.StorageUtils;
import com.talreren.lib.media.player.cache.PlayerCacheManager;
import com.talreren.lib.media.player.cache.PlayerConfig;

public final class MediaPlayerInitTask extends Task {

    @Override
    public void run() {
        initMediaPlayer();
    }

    /**
     * 视频播放组件
     */
    private final void initMediaPlayer() {
        // 512 << 20 is 536,870,912 bytes (512 MiB), kept in the shared cache directory from
        // StorageUtils.
        PlayerCacheManager.init(new PlayerConfig.Builder()
                .setMaxCacheSize(512 << 20)//512M
                .setCacheDir(StorageUtils.getCacheDir())
                .build());
    }
}
