package com.talreren.lib.media.player.cache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Cached videos: a video whose file is in the cache directory, named by the MD5 of its URL, plays
 * from that file; any other plays from its URL. Without init the cache is the app's cache
 * directory.
 */
public class PlayerCacheManager {
    private static PlayerConfig config;
    private static PlayerCacheManager instance;
    private final File cacheDir;

    private PlayerCacheManager(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static void init(PlayerConfig playerConfig) {
        config = playerConfig;
    }

    public static synchronized PlayerCacheManager getInstance(Context context) {
        if (instance == null) {
            File dir = config != null && config.cacheDir != null ? config.cacheDir : new File(context.getCacheDir(), "video");
            instance = new PlayerCacheManager(dir);
        }
        return instance;
    }

    public boolean isCached(String url) {
        return url != null && cacheFile(url).isFile();
    }

    public String getProxyUrl(String url) {
        return isCached(url) ? Uri.fromFile(cacheFile(url)).toString() : url;
    }

    private File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
            return new File(cacheDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
