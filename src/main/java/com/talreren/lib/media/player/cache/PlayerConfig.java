/*
 * Holds a fixed cache size limit and cache directory for the player, filled through the nested
 * Builder, whose build copies the builder's current values.
 */
package com.talreren.lib.media.player.cache;

import java.io.File;

/**
 * Where the player keeps cached videos and how much room they may take.
 */
public class PlayerConfig {
    final long maxCacheSize;
    final File cacheDir;

    private PlayerConfig(Builder builder) {
        maxCacheSize = builder.maxCacheSize;
        cacheDir = builder.cacheDir;
    }

    public static class Builder {
        private long maxCacheSize;
        private File cacheDir;

        public Builder setMaxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public Builder setCacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        /**
         * build does no checking, so values never set stay at 0 for maxCacheSize and null for
         * cacheDir.
         */
        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
