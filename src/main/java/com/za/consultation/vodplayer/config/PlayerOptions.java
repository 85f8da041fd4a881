package com.za.consultation.vodplayer.config;

/**
 * Player options for a player.
 */
public class PlayerOptions {
    /**
     * Every flag defaults to false. The builder can only set fullscreen, the player and caching,
     * so the rest stay false unless assigned directly.
     */
    public boolean hardwareDecode;
    public boolean autoPlay;
    public boolean fullscreen;
    public boolean loop;
    public boolean showControls;
    public boolean muted;
    public boolean cacheEnabled;
    public boolean disablePreparedStart;

    /**
     * A PlayerFactory, left null unless withPlayer is called.
     */
    public PlayerFactory player = null;

    private PlayerOptions() {

    }

    /**
     * Builder class for the {@link PlayerOptions} object
     */
    public static class Builder {
        private PlayerOptions options;

        /**
         * Create a new builder
         */
        public Builder() {
            options = new PlayerOptions();
        }

        /**
         * Start fullscreen
         *
         * @return the current builder
         */
        public Builder withFullscreen() {
            options.fullscreen = true;

            return this;
        }

        /**
         * Set the media player to use
         *
         * @param player the player engine
         * @return the current builder
         */
        public Builder withPlayer(PlayerFactory player) {
            options.player = player;

            return this;
        }

        /**
         * Enable stream caching on the player. Caching is disabled by default.
         *
         * @return the current builder
         */
        public Builder disablePreparedStart() {
            options.disablePreparedStart = true;

            return this;
        }

        public Builder withCache() {
            options.cacheEnabled = true;

            return this;
        }

        /**
         * Build the {@link PlayerOptions} object
         *
         * @return built options
         */
        public PlayerOptions build() {
            // Returns a copy, so later builder calls do not change options already built.
            return new PlayerOptions(options);
        }

    }

    /**
     * Field-by-field copy; a new field must be added here, or build will drop it.
     */
    private PlayerOptions(PlayerOptions options) {
        this.hardwareDecode = options.hardwareDecode;
        this.autoPlay = options.autoPlay;
        this.fullscreen = options.fullscreen;
        this.loop = options.loop;
        this.player = options.player;
        this.showControls = options.showControls;
        this.muted = options.muted;
        this.cacheEnabled = options.cacheEnabled;
        this.disablePreparedStart = options.disablePreparedStart;
    }
}
