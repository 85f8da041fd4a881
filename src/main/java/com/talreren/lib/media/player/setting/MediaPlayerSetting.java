/*
 * Holds player configuration flags, a pixel format and a list of extra named options, and can only
 * be created from the nested Builder. Each Builder setter stores one value and returns the builder
 * for chaining, and build() passes the builder to the constructor, which reads every field once.
 * The setting exposes only getters, so its values are fixed after build(), except that the option
 * list is shared by reference.
 */
package com.talreren.lib.media.player.setting;

import java.util.List;

/**
 * 类描述  播放器参数设置
 */

public class MediaPlayerSetting {
    private boolean isShowSubtitleDisplay;
    private boolean isUsingMediaCodecAutoRotate;
    private boolean isUsingMediaCodec;
    private boolean isMediaCodecHandleResolutionChange;
    private boolean isUsingOpenSLES;
    private int pixelFormat;
    private boolean isEnableDetachedSurfaceTextureView;
    private boolean isUsingMediaDataSource;
    private boolean isUsingTextureView;
    private boolean isMute;
    private boolean isLooping;
    /**
     * Null when setOptionList was never called. Otherwise it is the same list object the caller
     * passed, so adding to that list afterwards changes what getOptionList returns.
     */
    private List<Option> optionList;

    /**
     * Reads the builder's fields at call time, so the builder can be reused. Setters called after
     * build() do not change settings already built, apart from edits to a shared option list.
     */
    public MediaPlayerSetting(Builder builder) {
        this.isUsingMediaCodecAutoRotate = builder.isUsingMediaCodecAutoRotate;
        this.isUsingMediaCodec = builder.isUsingMediaCodec;
        this.isMediaCodecHandleResolutionChange = builder.isMediaCodecHandleResolutionChange;
        this.isUsingOpenSLES = builder.isUsingOpenSLES;
        this.pixelFormat = builder.pixelFormat;
        this.isEnableDetachedSurfaceTextureView = builder.isEnableDetachedSurfaceTextureView;
        this.isUsingMediaDataSource = builder.isUsingMediaDataSource;
        this.isUsingTextureView = builder.isUsingTextureView;
        this.isMute = builder.isMute;
        this.isShowSubtitleDisplay = builder.isShowSubtitleDisplay;
        this.isLooping = builder.isLooping;
        this.optionList = builder.optionList;
    }

    /**
     * One extra option entry: a category and a name, plus a value that is either a string or a
     * long. The constructor used decides whether valueS or valueL is filled, and the other field
     * stays null or 0.
     */
    public static class Option {
        public int category;
        public String name;
        public String valueS;
        public long valueL;

        /**
         * An int argument also picks this constructor by widening to long. For example, new
         * Option(c, n, 5) leaves valueS null, so a consumer must tell the two kinds apart by which
         * field is set.
         */
        public Option(int category, String name, long value) {
            this.category = category;
            this.name = name;
            this.valueL = value;
        }

        public Option(int category, String name, String value) {
            this.category = category;
            this.name = name;
            this.valueS = value;
        }
    }

    public boolean isLooping() {
        return isLooping;
    }

    public boolean isMute() {
        return isMute;
    }

    public boolean isUsingTextureView() {
        return isUsingTextureView;
    }

    public boolean isUsingMediaCodecAutoRotate() {
        return isUsingMediaCodecAutoRotate;
    }

    public boolean isUsingMediaCodec() {
        return isUsingMediaCodec;
    }

    public boolean isMediaCodecHandleResolutionChange() {
        return isMediaCodecHandleResolutionChange;
    }

    public boolean isUsingOpenSLES() {
        return isUsingOpenSLES;
    }

    public boolean isEnableDetachedSurfaceTextureView() {
        return isEnableDetachedSurfaceTextureView;
    }

    public boolean isUsingMediaDataSource() {
        return isUsingMediaDataSource;
    }

    /**
     * Returns the builder's default format unless setPixelFormat changed it.
     */
    public int getPixelFormat() {
        return pixelFormat;
    }

    public boolean isShowSubtitleDisplay() {
        return isShowSubtitleDisplay;
    }

    /**
     * Returns null if no list was set on the builder.
     */
    public List<Option> getOptionList() {
        return optionList;
    }

    public static class Builder {
        /**
         * Has no explicit initializer, but like the other booleans it starts false as a Java field
         * default.
         */
        private boolean isShowSubtitleDisplay;
        private boolean isUsingMediaCodecAutoRotate = false;
        private boolean isUsingMediaCodec = false;
        private boolean isMediaCodecHandleResolutionChange = false;
        private boolean isUsingOpenSLES = false;
        private boolean isEnableDetachedSurfaceTextureView = false;
        private boolean isUsingMediaDataSource = false;
        // fourcc "RV32"
        private int pixelFormat = 842225234;
        private boolean isUsingTextureView = false;
        private boolean isMute = false;
        private boolean isLooping = false;

        /**
         * Left null unless setOptionList is called.
         */
        private List<Option> optionList;

        public Builder setShowSubtitleDisplay(boolean showSubtitleDisplay) {
            isShowSubtitleDisplay = showSubtitleDisplay;
            return this;
        }

        public Builder setUsingMediaCodecAutoRotate(boolean usingMediaCodecAutoRotate) {
            isUsingMediaCodecAutoRotate = usingMediaCodecAutoRotate;
            return this;
        }

        public Builder setUsingMediaCodec(boolean usingMediaCodec) {
            isUsingMediaCodec = usingMediaCodec;
            return this;
        }

        public Builder setMediaCodecHandleResolutionChange(boolean mediaCodecHandleResolutionChange) {
            isMediaCodecHandleResolutionChange = mediaCodecHandleResolutionChange;
            return this;
        }

        public Builder setUsingOpenSLES(boolean usingOpenSLES) {
            isUsingOpenSLES = usingOpenSLES;
            return this;
        }

        public Builder setPixelFormat(int pixelFormat) {
            this.pixelFormat = pixelFormat;
            return this;
        }

        public Builder setEnableDetachedSurfaceTextureView(boolean enableDetachedSurfaceTextureView) {
            isEnableDetachedSurfaceTextureView = enableDetachedSurfaceTextureView;
            return this;
        }

        public Builder setUsingMediaDataSource(boolean usingMediaDataSource) {
            isUsingMediaDataSource = usingMediaDataSource;
            return this;
        }

        public Builder setUsingTextureView(boolean usingTextureView) {
            isUsingTextureView = usingTextureView;
            return this;
        }

        public Builder setMute(boolean mute) {
            isMute = mute;
            return this;
        }

        public Builder setLooping(boolean looping) {
            isLooping = looping;
            return this;
        }

        /**
         * Stores the list itself, not a copy, so the caller and every setting built afterwards
         * share it.
         */
        public Builder setOptionList(List<Option> optionList) {
            this.optionList = optionList;
            return this;
        }

        /**
         * Each call makes a new MediaPlayerSetting from the builder's current values. Calling it
         * twice gives two objects with equal flags that hold the same option list object.
         */
        public MediaPlayerSetting build() {
            return new MediaPlayerSetting(this);
        }
    }
}
