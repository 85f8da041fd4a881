/*
 * Creates an ijk player with debug-level native logging and turns a PlayerOptions object into
 * player settings. applyOptions writes ijk options while activePlayer is still the raw
 * IjkMediaPlayer, may then wrap it for texture rendering, and then sets volume, looping, screen-on
 * and extra option entries. Volume and looping go through activePlayer, while inherited wrapper
 * methods keep using the raw player.
 */
package com.talreren.lib.media.player.engine;

import java.util.List;

import com.talreren.lib.media.player.option.PlayerOptions;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

public class ConfiguredMediaPlayer extends MediaPlayerWrapper {

    private PlayerOptions options;

    /**
     * Starts as the raw IjkMediaPlayer and is replaced by a TextureMediaPlayer around it when
     * texture rendering is requested.
     */
    private IMediaPlayer activePlayer;

    public ConfiguredMediaPlayer() {
        super(new IjkMediaPlayer());
        activePlayer = getPlayer();

        configureLogging();
        initDefaults();
    }

    private void configureLogging() {
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
    }

    private void initDefaults() {

    }

    /**
     * A null argument is stored and nothing is applied; the same instance is returned for
     * chaining.
     */
    public ConfiguredMediaPlayer applyOptions(PlayerOptions playerOptions) {
        this.options = playerOptions;
        if (playerOptions != null) {
            // Rotation and resolution-change sub-options are written only when MediaCodec decoding
            // is on; otherwise only mediacodec 0 is set.
            if (playerOptions.isMediaCodec()) {
                ((IjkMediaPlayer) activePlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                if (playerOptions.isAutoRotate()) {
                    ((IjkMediaPlayer) activePlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
                } else {
                    ((IjkMediaPlayer) activePlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
                }

                if (playerOptions.isResolutionChangeHandled()) {
                    ((IjkMediaPlayer) activePlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
                } else {
                    ((IjkMediaPlayer) activePlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
                }
            } else {
                ((IjkMediaPlayer) activePlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
            }

            // OpenSL ES follows its flag; the options after it are written with fixed values on
            // every call, except overlay-format, which comes from the options.
            if (playerOptions.isOpenSlesEnabled()) {
                ((IjkMediaPlayer) activePlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
            } else {
                ((IjkMediaPlayer) activePlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            }

            ((IjkMediaPlayer) activePlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", playerOptions.getOverlayFormat());
            ((IjkMediaPlayer) activePlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            ((IjkMediaPlayer) activePlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            ((IjkMediaPlayer) activePlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
            ((IjkMediaPlayer) activePlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

            // Comes after every setOption cast above, which needs activePlayer to still be the
            // IjkMediaPlayer itself.
            if (playerOptions.isTextureRenderer()) {
                activePlayer = new TextureMediaPlayer(activePlayer);
            }

            // Runs after wrapping, so volume and looping reach the texture wrapper when there is
            // one.
            setMuted(playerOptions.isMuted());
            activePlayer.setLooping(playerOptions.isLooping());
            activePlayer.setScreenOnWhilePlaying(true);

            // Each non-null entry becomes one setOption call; a non-null stringValue wins over
            // longValue, so numeric entries must leave stringValue null.
            if (playerOptions.getOptionEntries() != null && !playerOptions.getOptionEntries().isEmpty()) {
                List<PlayerOptions.OptionEntry> entries = playerOptions.getOptionEntries();
                for (PlayerOptions.OptionEntry optionEntry : entries) {
                    if (optionEntry != null) {
                        // options go to the underlying ijk player, which may now be wrapped for texture rendering
                        if (optionEntry.stringValue != null) {
                            ((IjkMediaPlayer) getPlayer()).setOption(optionEntry.category, optionEntry.name, optionEntry.stringValue);
                        } else {
                            ((IjkMediaPlayer) getPlayer()).setOption(optionEntry.category, optionEntry.name, optionEntry.longValue);
                        }
                    }
                }
            }
        }
        return this;
    }

    /**
     * Muting sets both channels to 0.0 and unmuting to 1.0, not back to any earlier level.
     */
    public void setMuted(boolean muted) {
        if (activePlayer != null) {
            if (muted) {
                activePlayer.setVolume(0.0f, 0.0f);
            } else {
                activePlayer.setVolume(1.0f, 1.0f);
            }
        }
    }
}
