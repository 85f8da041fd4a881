/*
 * Keeps VodVideoView instances keyed by a long id in a LongSparseArray, with one shared pool
 * reached through getInstance or Companion. Callers create a view for an id, then pause, resume,
 * query or destroy it by that same id. releaseAll destroys every view and empties the array.
 * Lookups never create a view: an unknown id yields null or false.
 */
package com.za.consultation.fm;

import android.content.Context;
import android.util.LongSparseArray;

import com.za.consultation.vodplayer.view.VodVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * VodVideoView对象池
 */
public final class VideoViewPool {

    public static final Companion Companion = new Companion();

    /**
     * Holder.instance is read during class initialization, so the single pool exists once this
     * class is loaded.
     */
    private static final VideoViewPool instance = Holder.instance;

    private LongSparseArray<VodVideoView> players = new LongSparseArray<>();


    private static final class Holder {

        private static final VideoViewPool instance;

        static {
            instance = new VideoViewPool();
        }
    }

    public static VideoViewPool getInstance() {
        return instance;
    }

    public VodVideoView getPlayer(long id) {
        return players != null ? players.get(id) : null;
    }

    /**
     * Replaces any view already stored under id without destroying the old one.
     */
    public VodVideoView createPlayer(Context context, long id) {
        VodVideoView videoView = new VodVideoView(context);
        if (players != null) {
            players.put(id, videoView);
        }
        return videoView;
    }

    /**
     * Copies the keys and views out first, then calls destroy on each non-null view. The array is
     * cleared only after all of them are destroyed.
     */
    public void releaseAll() {
        if (players != null) {
            List<Long> keys = new ArrayList<>(players.size());
            for (int index = 0; index < players.size(); index++) {
                keys.add(players.keyAt(index));
            }
            List<VodVideoView> videoViews = new ArrayList<>(keys.size());
            for (long key : keys) {
                videoViews.add(players.get(key));
            }
            for (VodVideoView videoView : videoViews) {
                if (videoView != null) {
                    videoView.destroy();
                }
            }
            players.clear();
        }
    }

    /**
     * Returns the paused view, or null when no view is stored for id.
     */
    public VodVideoView getAndPause(long id) {
        if (players != null && players.get(id) != null) {
            VodVideoView videoView = players.get(id);
            videoView.pause();
            return videoView;
        }
        return null;
    }

    /**
     * resume is skipped when the view is already playing. Null means no view is stored for id.
     */
    public VodVideoView getAndPlay(long id) {
        if (players != null && players.get(id) != null) {
            VodVideoView videoView = players.get(id);
            if (!videoView.isPlaying()) {
                videoView.resume();
            }
            return videoView;
        }
        return null;
    }

    /**
     * Destroys the view before removing it, then returns that destroyed instance; returns null for
     * an unknown id.
     */
    public VodVideoView removePlayer(long id) {
        if (players == null) {
            return null;
        }

        if (players != null && players.get(id) != null) {
            VodVideoView videoView = players.get(id);
            if (videoView != null) {
                videoView.destroy();
            }
            if (players != null) {
                players.remove(id);
            }
            return videoView;
        }
        return null;
    }

    /**
     * Reduces to this rule: the array exists and holds at least one entry.
     */
    public boolean hasPlayers() {
        return this.players != null && (this.players == null || this.players.size() != 0);
    }

    /**
     * True as soon as any stored view reports isPlaying; false for an empty pool.
     */
    public Boolean hasPlayingPlayer() {
        if (hasPlayers()) {
            if (players != null) {
                List<Long> keys = new ArrayList<>(players.size());
                for (int index = 0; index < players.size(); index++) {
                    keys.add(players.keyAt(index));
                }
                List<VodVideoView> videoViews = new ArrayList<>(keys.size());
                for (long key : keys) {
                    videoViews.add(players.get(key));
                }
                for (VodVideoView videoView : videoViews) {
                    if (videoView.isPlaying()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True when the view for id is either playing or paused; false for an unknown id.
     */
    public Boolean isPlayingOrPaused(long id) {
        if (containsPlayer(id)) {
            VodVideoView videoView = getPlayer(id);
            return (videoView != null ? videoView.isPlaying() : false) || (videoView != null ? videoView.isPaused() : false);
        }
        return false;
    }

    /**
     * Checks that a non-null view is stored under id. An empty pool gives false without a lookup.
     */
    public boolean containsPlayer(long id) {
        if (hasPlayers()) {
            VodVideoView videoView = players != null ? (VodVideoView) players.get(id) : null;
            if (videoView != null) {
                return true;
            }
        }
        return false;
    }

    private VideoViewPool() {
    }

    public static final class Companion {

        public final VideoViewPool getInstance() {
            return VideoViewPool.getInstance();
        }

        private Companion() {
        }
    }
}
