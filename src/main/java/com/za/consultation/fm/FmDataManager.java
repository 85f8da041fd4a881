/*
 * Keeps the single FM player session: it loads an FM item's details through FmRepository, stores
 * the returned item as the current one, builds or reuses its VodVideoView, and fans player events
 * out to registered listeners. Loading runs playCourse → FmRepository.loadFmDetails → onResult,
 * with this object as the result listener, → preparePlayer. preparePlayer wires a new FmController
 * back to this object, so its duration, progress, play/pause, previous and next callbacks come
 * back here. Previous and next navigation read the adjacent ids held by the current item, so they
 * load nothing until a details load has succeeded. The listener lists and the current item are
 * shared state with no locking.
 */
package com.za.consultation.fm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.ZAApplication;
import com.za.consultation.fm.entity.FmDetailsEntity;
import com.za.consultation.fm.entity.FmEntity;
import com.za.consultation.fm.repository.FmRepository;
import com.za.consultation.framework.upgrade.install.ApkInstaller;
import com.za.consultation.live.listener.AudioFocusManager;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.vodplayer.config.PlayerOptions;
import com.za.consultation.vodplayer.config.TalrerenPlayer;
import com.za.consultation.vodplayer.controller.FmController;
import com.za.consultation.vodplayer.view.VodVideoView;
import com.talreren.base.Resource;
import com.talreren.device.UserPrefs;
import com.talreren.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * FM播放相关
 */
public final class FmDataManager implements FmRepository.ResultListener<FmDetailsEntity>, FmController.FmControllerListener {

    /**
     * Forwards to getInstance, so both ways of reaching the manager return the same object.
     */
    public static final Companion Companion = new Companion();

    private static final String TAG = FmDataManager.class.getSimpleName();

    /**
     * Reads Holder.instance while this class is initialized, so the one manager exists from the
     * first use of FmDataManager.
     */
    private static final FmDataManager instance = Holder.instance;

    /**
     * Item from the last successful details load. It is null until then, and on each success it is
     * set to whatever getFm returned, which may itself be null.
     */
    private FmEntity currentItem;


    /**
     * 播放状态、课程切换监听
     */
    private List<PlayStateListener> playStateListeners = new ArrayList<>();

    /**
     * 播放进度监听
     */
    private List<FmPlayerListener> progressListeners = new ArrayList<>();

    /**
     * Passes the duration to each non-null progress listener through onTick, with a fixed first
     * argument of 3.
     */
    @Override
    public void onDurationReady(long duration) {
        for (FmPlayerListener listener : progressListeners) {
            if (listener != null) {
                listener.onTick(3, duration);
            }
        }
    }

    /**
     * Only the completed and total milliseconds are forwarded; the int duration and position
     * arguments are not passed on.
     */
    @Override
    public void onProgress(int duration, int position, long completeMills, long totalMills) {
        for (FmPlayerListener listener : progressListeners) {
            if (listener != null) {
                listener.onProgress(3, completeMills, totalMills);
            }
        }
    }

    /**
     * The cache view is addressed by the current item's id, or by 0 when no item is loaded, before
     * the play-state listeners hear the new state.
     */
    @Override
    public void onPlayStateChanged(boolean playing) {
        if (playing) {
            VodViewCache.Companion.getInstance().pauseView(currentItem != null ? currentItem.getFmID() : 0L);
        } else {
            VodViewCache.Companion.getInstance().playView(currentItem != null ? currentItem.getFmID() : 0L);
        }
        for (PlayStateListener listener : playStateListeners) {
            if (listener != null) {
                listener.onPlayingChanged(playing);
            }
        }
    }

    @Override
    public void onPlayPause() {
        if (currentItem != null) {
            StatisticsReporter.reportFmDetailPlayPauseButton(currentItem.getFmID());
        }
    }

    /**
     * When VodViewCache holds no views, audio focus and every pooled VideoViewPool view are
     * released first. With no current item, nothing is reported or loaded.
     */
    @Override
    public void onPrevious() {
        if (!VodViewCache.Companion.getInstance().hasViews()) {
            AudioFocusManager.getInstance().releaseAll();
            VideoViewPool.Companion.getInstance().releaseAll();
        }
        if (currentItem != null) {
            StatisticsReporter.reportFmDetailPrevButton(currentItem.getFmID());
            playPreviousCourse(currentItem.getPreviousFmID());
        }
    }

    /**
     * Uses the same release check as onPrevious. The auto flag is not used here, and the next id
     * comes from the current item.
     */
    @Override
    public void onNext(boolean auto) {
        if (!VodViewCache.Companion.getInstance().hasViews()) {
            AudioFocusManager.getInstance().releaseAll();
            VideoViewPool.Companion.getInstance().releaseAll();
        }
        if (currentItem != null) {
            StatisticsReporter.reportFmDetailNextButton(currentItem.getFmID());
            playNextCourse(currentItem.getNextFmID());
        }
    }

    /**
     * Both navigation entry points load with auto set to true, so preparePlayer releases the
     * cached views before building the player.
     */
    public void playNextCourse(long fmId) {
        playCourse(fmId, true);
    }

    public void playPreviousCourse(long fmId) {
        playCourse(fmId, true);
    }

    /**
     * Only starts a details request. currentItem and the player change later in onResult, and auto
     * is carried through to it.
     */
    public void playCourse(long fmId, boolean auto) {
        FmRepository.INSTANCE.loadFmDetails(fmId, this, auto);
    }

    /**
     * Loads with auto false, so a view already cached for fmId is returned as-is by preparePlayer
     * instead of being rebuilt.
     */
    public void loadCourse(long fmId) {
        playCourse(fmId, false);
    }

    /**
     * A positive previous id means a previous item exists. With no current item, or an id of 0 or
     * less, the result is false; hasNext follows the same rule.
     */
    final public boolean hasPrevious() {
        long previousId = 0L;
        if (currentItem != null) {
            previousId = currentItem.getPreviousFmID();
        }
        return previousId > 0;
    }

    final public boolean hasNext() {
        long nextId = 0L;
        if (currentItem != null) {
            nextId = currentItem.getNextFmID();
        }
        return nextId > 0;
    }

    /**
     * Returns the cached view for fmId untouched when one exists. It builds and starts a new view
     * only when none is cached, and returns null only when url is empty and nothing is cached.
     * Example: fmId 7 with an empty url and no cached view returns null; with a url, it releases
     * the cache, creates view 7 and starts it.
     */
    public VodVideoView preparePlayer(long fmId, String url, boolean autoPlay) {
        if (autoPlay) {
            // autoPlay clears every cached view before the lookup below.
            VodViewCache.Companion.getInstance().releaseAll();
        }
        VodVideoView videoView = VodViewCache.Companion.getInstance().getView(fmId);

        if (TextUtils.isEmpty(url) && videoView == null) {
            return null;
        }
        if (videoView == null) {
            // A new view is about to be created, so any other cached views are released first.
            VodViewCache.Companion.getInstance().releaseAll();
            // A local file path that ApkInstaller maps from this url is played instead of the url
            // whenever one is returned.
            String finalPath = ApkInstaller.getFilePathByUrl(url);
            String finalUrl = finalPath != null ? finalPath : url;
            videoView = VodViewCache.Companion.getInstance().createView(ZAApplication.getContext(), fmId);

            FmController controller = new FmController(ZAApplication.getContext());
            controller.setSource("xuetang_fm");
            // Wiring the controller back to this manager routes duration, progress, play state and
            // previous/next taps into the callbacks above.
            controller.setFmControllerListener(this);
            controller.setForbidSeek(false);

            if (videoView != null) {
                videoView.setVideoController(controller);
            }

            Logger.info(TAG, "initPlayer by finalPath =" + finalUrl);

            if (videoView != null) {
                videoView.setUrl(finalUrl);
            }
            // Logged-in users get a config that includes disablePreparedStart; guests get the same
            // config without it.
            if (UserPrefs.isLoggedIn()) {
                if (videoView != null) {
                    videoView.setPlayerConfig(
                            new PlayerOptions.Builder()
                                    .disablePreparedStart()
                                    .withFullscreen()
                                    .withPlayer(new TalrerenPlayer(ZAApplication.getContext()))
                                    .build());
                }
            } else {
                if (videoView != null) {
                    videoView.setPlayerConfig(
                            new PlayerOptions.Builder()
                                    .withFullscreen()
                                    .withPlayer(new TalrerenPlayer(ZAApplication.getContext()))
                                    .build());
                }
            }
            if (videoView != null) {
                videoView.setVideoListener(controller);
            }
            if (videoView != null) {
                // Starts the new view. A reused cached view is returned without start being
                // called.
                videoView.start();
            }
        }
        return videoView;
    }

    public VodVideoView preparePlayer(long fmId, String url) {
        return preparePlayer(fmId, url, false);
    }

    /**
     * FM播放信息监听
     */
    @Override
    public void onResult(MutableLiveData<Resource<FmDetailsEntity>> resource, boolean auto) {
        // getValue is called directly, so resource must not be null. A null value skips every
        // listener, including onCourseResult.
        Resource<FmDetailsEntity> value = resource.getValue();
        if (value != null) {
            if (value.isSuccess()) {
                FmDetailsEntity data = value != null ? value.getData() : null;

                if (data != null) {
                    // currentItem is replaced before any listener runs, so the callbacks,
                    // hasPrevious and hasNext already see the new item.
                    currentItem = data.getFm();
                    if (currentItem != null) {
                        preparePlayer(currentItem.getFmID(), currentItem.getFmURL(), auto);

                    }
                    for (PlayStateListener listener : playStateListeners) {
                        if (listener != null) {
                            listener.onCourseChanged(currentItem);
                        }
                    }
                    // Each progress listener gets the adjacent-item flags; for example, a previous
                    // id of 0 and a next id of 42 give onStateChanged(false, true, true).
                    for (FmPlayerListener listener : progressListeners) {
                        if (listener != null) {
                            long previousId = 0;
                            if (currentItem != null) {
                                previousId = currentItem.getPreviousFmID();
                            }
                            boolean hasPre = previousId > 0;
                            long nextId = 0;
                            if (currentItem != null) {
                                nextId = currentItem.getNextFmID();
                            }
                            boolean hasNext = nextId > 0;
                            listener.onStateChanged(hasPre, hasNext, true);
                        }
                    }
                }
            }
            // Runs for failed and successful results alike, as long as the value is non-null.
            for (PlayStateListener listener : playStateListeners) {
                if (listener != null) {
                    listener.onCourseResult(resource != null ? resource.getValue() : null);
                }
            }
        }
    }

    /**
     * Required by the result listener interface; nothing is done here.
     */
    @Override
    public void onFinish() {
    }

    /**
     * Duplicates are not checked, so adding a listener twice delivers each event twice. Null
     * listeners are stored but skipped when dispatching.
     */
    public void addPlayStateListener(PlayStateListener listener) {
        if (this.playStateListeners != null) {
            this.playStateListeners.add(listener);
        }
    }

    /**
     * Removes one occurrence per call. The singleton keeps a reference to every listener until it
     * is removed.
     */
    public void removePlayStateListener(PlayStateListener listener) {
        if (this.playStateListeners != null) {
            this.playStateListeners.remove(listener);
        }
    }

    /**
     * Follows the same rules as the play-state list: duplicates are allowed, nulls are skipped on
     * dispatch, and each call removes one occurrence.
     */
    public void addProgressListener(FmPlayerListener listener) {
        if (this.progressListeners != null) {
            this.progressListeners.add(listener);
        }
    }

    public void removeProgressListener(FmPlayerListener listener) {
        if (this.progressListeners != null) {
            this.progressListeners.remove(listener);
        }
    }

    /**
     * Private, so Holder creates the only instance.
     */
    private FmDataManager() {
    }

    private static final class Holder {

        private static final FmDataManager instance;

        static {
            instance = new FmDataManager();
        }
    }

    /**
     * Receives play/pause changes, the newly loaded item (possibly null), and every non-null
     * details result.
     */
    public interface PlayStateListener {

        void onPlayingChanged(boolean isPlaying);

        void onCourseChanged(FmEntity fmItem);

        void onCourseResult(Resource<FmDetailsEntity> resource);

    }

    public static final class Companion {

        public final FmDataManager getInstance() {
            return FmDataManager.getInstance();
        }

        private Companion() {
        }
    }

    public static FmDataManager getInstance() {
        return instance;
    }
}
