/*
 * Keeps at most one VodVideoView per audio id in a single shared LongSparseArray, so a player
 * built for an id can be found again later. createView builds a view and stores it under its id,
 * and getView and hasView look one up. playView, pauseView and releaseView act on a single id.
 * pauseAll and releaseAll act on every stored view, and releaseAll also empties the cache.
 */
package com.za.consultation.fm;

import android.content.Context;
import android.util.LongSparseArray;

import com.za.consultation.vodplayer.view.VodVideoView;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 缓存 VodVideoView
 */
public final class VodViewCache {

    /**
     * SingletonHolder is initialized during this class's own initialization, so getInstance,
     * Companion.getInstance and getSharedInstance all return the same object.
     */
    private static final VodViewCache INSTANCE = SingletonHolder.manager;

    /**
     * Keys are audio ids; values are the players created for them.
     */
    private LongSparseArray<VodVideoView> viewCache;

    private VodViewCache() {
        viewCache = new LongSparseArray<>();
    }

    public VodViewCache(DefaultConstructorMarker marker) {
        this();
    }

    public static final Companion Companion = new Companion(null);

    private static final class SingletonHolder {
        private static final VodViewCache manager = new VodViewCache();
    }

    public static final VodViewCache getInstance() {
        return INSTANCE;
    }

    /**
     * 从缓存中获取
     */
    public final VodVideoView getView(long fmId) {
        // Returns null when no view was ever created for this id, or when it has been released.
        return viewCache != null ? viewCache.get(fmId) : null;
    }


    public final VodVideoView createView(Context context, long fmId) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        final VodVideoView player = new VodVideoView(context);
        if (viewCache != null) {
            // LongSparseArray.put replaces any view already stored under this id; this method does
            // not call release() on the replaced view.
            viewCache.put(fmId, player);
        }
        return player;
    }

    /**
     * 释放所有的播放器
     */
    public final void releaseAll() {
        if (viewCache != null) {
            // The work runs in three passes: keys are collected by index, views are looked up by
            // key, and then each view is released. For example, a cache of {5→A, 9→B} gives
            // indices 0,1, then keys [5,9], then views [A,B], and finally A.release() and
            // B.release().
            Iterable<Integer> indices = (Iterable) RangesKt.until(0, viewCache.size());
            Collection keys = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10)));
            Iterator<Integer> indexIterator = indices.iterator();

            while (indexIterator.hasNext()) {
                int index = ((IntIterator) indexIterator).nextInt();
                Long key = viewCache.keyAt(index);
                keys.add(key);
            }

            Iterable keyList = (List) keys;
            Collection players = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(keyList, 10)));
            Iterator keyIterator = keyList.iterator();

            while (keyIterator.hasNext()) {
                Object key = keyIterator.next();
                VodVideoView player = viewCache.get(((Number) key).longValue());
                players.add(player);
            }

            Iterator playerIterator = ((List) players).iterator();

            while (playerIterator.hasNext()) {
                VodVideoView player = (VodVideoView) playerIterator.next();
                // LongSparseArray can store null values, so each looked-up entry is checked before
                // use.
                if (player != null) {
                    player.release();
                }
            }

            // The map is cleared only after every view has been released, so getView returns null
            // for all ids afterwards.
            viewCache.clear();
        }
    }


    /**
     * 暂停所有
     */
    public final void pauseAll() {
        if (viewCache != null) {
            // Builds the same key and view snapshot as releaseAll, but the views stay cached, so
            // playView can resume any of them later.
            Iterable<Integer> indices = (Iterable) RangesKt.until(0, viewCache.size());
            Collection keys = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10)));
            Iterator<Integer> indexIterator = indices.iterator();

            while (indexIterator.hasNext()) {
                int index = ((IntIterator) indexIterator).nextInt();
                Long key = viewCache.keyAt(index);
                keys.add(key);
            }

            Iterable keyList = (List) keys;
            Collection players = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(keyList, 10)));
            Iterator keyIterator = keyList.iterator();

            while (keyIterator.hasNext()) {
                Object key = keyIterator.next();
                VodVideoView player = viewCache.get(((Number) key).longValue());
                players.add(player);
            }

            Iterator playerIterator = ((List) players).iterator();

            while (playerIterator.hasNext()) {
                VodVideoView player = (VodVideoView) playerIterator.next();
                if (player != null) {
                    player.pause();
                }
            }
        }
    }


    /**
     * 暂停某一个
     */
    public final VodVideoView pauseView(long fmId) {
        if (viewCache != null) {
            // Returns the paused view, or null when no view is cached for this id.
            VodVideoView player = viewCache.get(fmId);
            if (player != null) {
                player.pause();
                return player;
            }
        }

        return null;
    }

    /**
     * 播放某一个
     */
    public final VodVideoView playView(long fmId) {
        if (viewCache != null) {
            VodVideoView player = viewCache.get(fmId);
            if (player != null) {
                // start() is skipped when the view is already playing; an existing view is
                // returned either way.
                if (!player.isPlaying()) {
                    player.start();
                }
                return player;
            }
        }

        return null;
    }

    /**
     * 释放某一个
     */
    public final VodVideoView releaseView(long fmId) {
        if (viewCache == null) {
            return null;
        }
        if (viewCache != null) {
            // Releases the view and removes it from the map, then returns the released instance;
            // the result is null when nothing was cached for the id.
            VodVideoView player = viewCache.get(fmId);
            if (player != null) {
                if (player != null) {
                    player.release();
                }
                if (viewCache != null) {
                    viewCache.remove(fmId);
                }
                return player;
            }
        }

        return null;
    }

    public final boolean hasViews() {
        // True only when at least one entry is cached.
        return viewCache != null && viewCache != null && viewCache.size() != 0;
    }

    public final boolean hasView(long fmId) {
        // The entry for this id must exist and be non-null.
        return hasViews() && (viewCache != null ? viewCache.get(fmId) : null) != null;
    }

    /**
     * 单例管理
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final VodViewCache getInstance() {
            return VodViewCache.getInstance();
        }

    }

    /**
     * Returns the same instance as getInstance.
     */
    public static final VodViewCache getSharedInstance() {
        Companion companion = Companion;
        return INSTANCE;
    }
}
