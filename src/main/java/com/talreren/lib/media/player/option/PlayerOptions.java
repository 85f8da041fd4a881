/*
 * Snapshot of player settings, with getters only, filled from PlayerOptionsBuilder and read by
 * ConfiguredMediaPlayer.applyOptions to configure an ijk player. The builder starts with every
 * flag off and overlay format SDL_FCC_RV32; each setter changes one field and returns the builder,
 * and build copies the fields into a new PlayerOptions. Extra option entries carry raw category,
 * name and value triples straight to the ijk player.
 */
package com.talreren.lib.media.player.option;

import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlayerOptions {

    private boolean autoRotate;
    private boolean mediaCodec;
    private boolean resolutionChange;
    private boolean openSles;
    private boolean textureRenderer;
    private boolean accurateSeek;
    private int overlayFormat;
    private boolean fastStart;
    private boolean muted;
    private boolean frameDrop;
    private boolean looping;

    /**
     * 额外的底层属性配置
     */
    private List<OptionEntry> optionEntries;

    /**
     * Copies each field from the builder; the option entry list is the same object, so later
     * changes made through the caller's reference show here too.
     */
    public PlayerOptions(PlayerOptionsBuilder builder) {
        this.autoRotate = builder.autoRotate;
        this.mediaCodec = builder.mediaCodec;
        this.resolutionChange = builder.resolutionChange;
        this.openSles = builder.openSles;
        this.overlayFormat = builder.overlayFormat;
        this.textureRenderer = builder.textureRenderer;
        this.accurateSeek = builder.accurateSeek;
        this.fastStart = builder.fastStart;
        this.muted = builder.muted;
        this.frameDrop = builder.frameDrop;
        this.looping = builder.looping;

        this.optionEntries = builder.optionEntries;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isFastStart() {
        return fastStart;
    }

    public boolean isAutoRotate() {
        return autoRotate;
    }

    public boolean isMediaCodec() {
        return mediaCodec;
    }

    public boolean isResolutionChangeHandled() {
        return resolutionChange;
    }

    public boolean isOpenSlesEnabled() {
        return openSles;
    }

    public boolean isTextureRenderer() {
        return textureRenderer;
    }

    public boolean isAccurateSeek() {
        return accurateSeek;
    }

    /**
     * Passed to the ijk overlay-format option unchanged; defaults to SDL_FCC_RV32.
     */
    public int getOverlayFormat() {
        return overlayFormat;
    }

    public boolean isFrameDropEnabled() {
        return frameDrop;
    }

    /**
     * build may be called more than once, each time giving a new PlayerOptions that shares the
     * builder's entry list.
     */
    public static class PlayerOptionsBuilder {

        private boolean autoRotate = false;
        private boolean mediaCodec = false;
        private boolean resolutionChange = false;
        private boolean openSles = false;
        private boolean textureRenderer = false;
        private boolean accurateSeek = false;
        /**
         * Default overlay pixel format, used when setOverlayFormat is never called.
         */
        private int overlayFormat = IjkMediaPlayer.SDL_FCC_RV32;
        private boolean fastStart = false;
        private boolean muted = false;
        /**
         * Left at Java's default false, like the explicit falses around it.
         */
        private boolean frameDrop;
        private boolean looping = false;

        /**
         * 额外的底层属性配置
         */
        private List<OptionEntry> optionEntries;


        public PlayerOptionsBuilder setMediaCodec(boolean mediaCodec) {
            this.mediaCodec = mediaCodec;
            return this;
        }

        public PlayerOptionsBuilder setResolutionChange(boolean resolutionChange) {
            this.resolutionChange = resolutionChange;
            return this;
        }

        public PlayerOptionsBuilder setOpenSles(boolean openSles) {
            this.openSles = openSles;
            return this;
        }

        public PlayerOptionsBuilder setOverlayFormat(int overlayFormat) {
            this.overlayFormat = overlayFormat;
            return this;
        }

        public PlayerOptionsBuilder setTextureRenderer(boolean textureRenderer) {
            this.textureRenderer = textureRenderer;
            return this;
        }

        public PlayerOptionsBuilder setAccurateSeek(boolean accurateSeek) {
            this.accurateSeek = accurateSeek;
            return this;
        }

        public PlayerOptionsBuilder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public PlayerOptionsBuilder setLooping(boolean looping) {
            this.looping = looping;
            return this;
        }

        public PlayerOptionsBuilder setAutoRotate(boolean autoRotate) {
            this.autoRotate = autoRotate;
            return this;
        }

        public PlayerOptionsBuilder setFastStart(boolean fastStart) {
            this.fastStart = fastStart;
            return this;
        }

        public PlayerOptionsBuilder setFrameDrop(boolean frameDrop) {
            this.frameDrop = frameDrop;
            return this;
        }

        /**
         * Stores the caller's list without copying; null or empty means no extra options are set.
         */
        public PlayerOptionsBuilder setOptionEntries(List<OptionEntry> optionEntries) {
            this.optionEntries = optionEntries;
            return this;
        }

        public PlayerOptions build() {
            return new PlayerOptions(this);
        }
    }

    /**
     * One raw ijk option: category selects the option group, such as the player, format or codec
     * categories, and name the key. ConfiguredMediaPlayer uses stringValue when non-null and
     * longValue otherwise, so a numeric entry needs stringValue left null.
     */
    public static class OptionEntry {

        /**
         * Expected to be one of IjkMediaPlayer's OPT_CATEGORY constants; it is passed on
         * unchecked.
         */
        public int category;
        public String name;
        public long longValue;
        public String stringValue;

    }

    /**
     * Returns the stored list itself, possibly null.
     */
    public List<OptionEntry> getOptionEntries() {
        return  optionEntries;
    }
}
