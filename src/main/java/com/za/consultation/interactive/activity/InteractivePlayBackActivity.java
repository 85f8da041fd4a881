/*
 * Plays back the recorded sessions of one interactive group. initData takes the group ID and
 * source and reports a show event, and initViewData styles the card and starts loading through
 * observeInteractiveGroup. On a successful response the header is filled in, and initVodPlayer
 * either creates a player or reuses the one VodPlayerManager holds for the group. renderPlayItems
 * then builds one numbered tile per session and marks the one to play. Tapping a tile moves
 * currentPlayItem, restyles every tile through playItemViews and restarts the player on the new
 * URL. On destroy the playing state is posted on the event bus and the viewing duration is
 * reported.
 */
package com.za.consultation.interactive.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.gyf.immersionbar.ImmersionBar;
import com.za.consultation.R;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.event.ConsultStatus;
import com.za.consultation.home.MediaPlaybackManager;
import com.za.consultation.interactive.entity.AnchorInfo;
import com.za.consultation.interactive.entity.InteractiveInfoEntity;
import com.za.consultation.interactive.entity.InteractiveInfoVo;
import com.za.consultation.interactive.entity.PlayBackItemVO;
import com.za.consultation.interactive.viewmodel.InteractiveViewModel;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.vodplayer.VodPlayerManager;
import com.za.consultation.vodplayer.config.TalrerenPlayer;
import com.za.consultation.vodplayer.config.PlayerOptions;
import com.za.consultation.vodplayer.controller.BaseVideoController;
import com.za.consultation.vodplayer.controller.VodController;
import com.za.consultation.vodplayer.view.VodVideoView;
import com.za.consultation.widget.BoldTextView;
import com.talreren.base.Resource;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.base.widget.floatingview.FloatingViewManager;
import com.talreren.device.UserPrefs;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.router.Router;
import com.talreren.widget.FlexBoxLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;

import me.yintaibing.universaldrawable.UniversalDrawable;
import me.yintaibing.universaldrawable.UniversalDrawableFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * des： 直播回看播放页
 */
public final class InteractivePlayBackActivity extends BaseTitleActivity {
    /**
     * Key for the playback fetch, the player lookup in VodPlayerManager and both statistics
     * reports; filled from the intent extra "interactiveGroupID".
     */
    public long interactiveGroupId;     // 直播项目ID
    /**
     * Passed unchanged to the show report in initData.
     */
    public String source = "";
    private InteractiveViewModel viewModel;

    /**
     * Created alongside a new player in initVodPlayer, or taken from the reused player's
     * controller.
     */
    private VodController vodController;
    private VodVideoView vodVideoView;
    /**
     * The selected session. It is null until renderPlayItems or a tile click sets it.
     * reportPlaybackRecord sends its ID, or 0 while it is null.
     */
    private PlayBackItemVO currentPlayItem;
    /**
     * Maps each session to its tile in the order tiles were added. Sessions without a media URL go
     * in under a null key. applyPlayItemStyles walks this map to restyle the tiles.
     */
    private Map<PlayBackItemVO, TextView> playItemViews = new LinkedHashMap<>();

    /**
     * Last entity from a successful response; reportPlaybackRecord reads the anchor avatar from
     * it.
     */
    private InteractiveInfoEntity interactiveGroupItem;

    public static final Companion companion = new Companion(null);
    /**
     * Lazily created view lookup cache for _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;
    /**
     * Time of the latest successful response. It stays 0 if none arrived before onDestroy.
     */
    private long startTime;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void initData() {
        // Runs first so that injected fields are in place before interactiveGroupId and source are
        // read below.
        Router.injectServices(this);
        viewModel = ViewModelProviders.of(this).get(InteractiveViewModel.class);

        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.2f).keyboardMode(50).init();
        // Reports the show event once per initData call, before any data has loaded.
        StatisticsReporter.reportInteractivePlayBackShow(source, String.valueOf(interactiveGroupId));
    }

    @Override
    public void bindListener() {
        ImageView iv_close = (ImageView) _$_findCachedViewById(R.id.iv_close);
        if (iv_close != null) {
            // clickWithTrigger receives a Function1 whose invoke forwards to onClick, which closes
            // the page.
            ViewClickKt.clickWithTrigger(iv_close, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    this.onClick(view);
                    return Unit.INSTANCE;
                }

                public final void onClick(View it) {
                    InteractivePlayBackActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void initViewData() {
        FlexBoxLayout flexBoxLayout = (FlexBoxLayout) _$_findCachedViewById(R.id.flexBoxLayout);
        if (flexBoxLayout != null) {
            // Tile spacing is 14dp horizontally and 12dp vertically, converted to pixels for the
            // device.
            flexBoxLayout.setHorizontalSpace(DensityUtils.dp2px(14.0f));
        }
        FlexBoxLayout flexBoxLayout2 = (FlexBoxLayout) _$_findCachedViewById(R.id.flexBoxLayout);
        if (flexBoxLayout2 != null) {
            flexBoxLayout2.setVerticalSpace(DensityUtils.dp2px(12.0f));
        }

        UniversalDrawableFactory.createStateless().shape(1).fillMode(2)
                .colorGradient(ResourceUtils.getColor(R.color.color_white), ResourceUtils.getColor(R.color.color_white))
                .linearGradientOrientation(0)
                .radius(DensityUtils.dp2px(8.0f))
                .asBackground((ConstraintLayout) _$_findCachedViewById(R.id.constraintlayout_content));

        // Only the two top corners are rounded, matching the 8dp radius of the content card
        // beneath.
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2)
                .colorGradient(ResourceUtils.getColor(R.color.color_fafafa), ResourceUtils.getColor(R.color.color_fafafa))
                .linearGradientOrientation(0)
                .radius(DensityUtils.dp2px(8f), DensityUtils.dp2px(8f), 0, 0)
                .asBackground((TextView) _$_findCachedViewById(R.id.tv_playback_title));


        // The gradient runs between the two blue colour resources, with a 7dp radius.
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2)
                .colorGradient(ResourceUtils.getColor(R.color.color_3DACFF), ResourceUtils.getColor(R.color.color_2D80FF))
                .linearGradientOrientation(0)
                .radius(DensityUtils.dp2px(7f))
                .asBackground((TextView) _$_findCachedViewById(R.id.tv_host));

        ConstraintLayout interactive_root_view = (ConstraintLayout) _$_findCachedViewById(R.id.interactive_root_view);
        // Top padding is the status bar height plus 10dp, so the content starts below the status
        // bar.
        interactive_root_view.setPadding(0, ViewUtils.getStatusBarHeight(getContext()) + DensityUtils.dp2px(10f), 0, 0);

        // The loading view shown here is hidden in the observer's onChanged on every emission.
        showLoading();
        observeInteractiveGroup();
    }

    @Override
    public void findViews() {
    }

    @Override
    public void initTitleBar() {
    }

    @Override
    public void onReload() {
        // A retry repeats the initViewData sequence: show loading, then observe a fresh fetch.
        super.onReload();
        showLoading();
        observeInteractiveGroup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the playback state before the duration report, while vodVideoView and
        // currentPlayItem still hold their last values.
        reportPlaybackRecord();
        StatisticsReporter.reportInteractivePlayBackDuration(interactiveGroupId, startTime, System.currentTimeMillis());
    }

    /**
     * Builds a ConsultStatus for the group, with a playing flag read from vodVideoView.isPlaying.
     * Only the playing case adds setCode(1). The label is the anchor avatar or null, and the ID is
     * the current session's ID or 0.
     */
    private void reportPlaybackRecord() {
        ConsultStatus status;
        if (vodVideoView != null && this.vodVideoView.isPlaying()) {
            status = new ConsultStatus.Builder(5, interactiveGroupId, true)
                    .setCode(1)
                    .setLabel(interactiveGroupItem != null && interactiveGroupItem.getAnchorVO() != null ? interactiveGroupItem.getAnchorVO().getAvatar() : null)
                    .setId(currentPlayItem != null ? currentPlayItem.getInteractiveGroupItemID() : 0L)
                    .build();
        } else {
            status = new ConsultStatus.Builder(5, interactiveGroupId, false)
                    .setLabel(interactiveGroupItem != null && interactiveGroupItem.getAnchorVO() != null ? interactiveGroupItem.getAnchorVO().getAvatar() : null)
                    .setId(currentPlayItem != null ? currentPlayItem.getInteractiveGroupItemID() : 0L)
                    .build();
        }
        EventBusUtils.post(status);
    }

    /**
     * Each call observes the LiveData returned by a new fetchPlaybackGroup call for the same group
     * ID.
     */
    private void observeInteractiveGroup() {
        // viewModel is only set in initData, so this does nothing before that has run.
        if (viewModel != null) {
            MutableLiveData<Resource<InteractiveInfoVo>> data = viewModel.fetchPlaybackGroup(interactiveGroupId);
            if (data != null) {
                data.observe(this, new Observer<Resource<InteractiveInfoVo>>() {
                    @Override
                    public final void onChanged(Resource<InteractiveInfoVo> resource) {
                        // The loading view is hidden on every emission, including a null resource,
                        // which is otherwise ignored.
                        InteractivePlayBackActivity.this.hideLoading();
                        if (resource != null) {
                            if (!resource.isSuccess()) {
                                // A failed response shows the error view and leaves startTime, the
                                // header and the player untouched.
                                InteractivePlayBackActivity.this.showErrorView();
                                return;
                            }

                            // Reset on every successful emission, so the reported duration counts
                            // from the latest successful load.
                            startTime = System.currentTimeMillis();
                            // Removes the view held by FloatingViewManager before the player is
                            // attached to this page.
                            FloatingViewManager.getInstance().remove();

                            setTitleBarVisible(false);

                            InteractiveInfoVo interactiveInfo = resource.getData();
                            if (interactiveInfo != null) {
                                InteractiveInfoEntity item = interactiveInfo.getVo();
                                if (item != null) {
                                    interactiveGroupItem = item;
                                    TextView tv_num = (TextView) _$_findCachedViewById(R.id.tv_num);
                                    if (tv_num != null) {
                                        // The group number is formatted into the item_number_group
                                        // string resource.
                                        tv_num.setText(ResourceUtils.getString(R.string.item_number_group, item.getGroupNO()));
                                    }
                                    BoldTextView boldTextView = (BoldTextView) _$_findCachedViewById(R.id.boldTextView);
                                    if (boldTextView != null) {
                                        boldTextView.setText(item.getTitle());
                                    }
                                    AnchorInfo anchorVO = item.getAnchorVO();
                                    if (anchorVO != null) {
                                        // The default circular avatar is used as the placeholder
                                        // image.
                                        ImageDisplayUtils.displayCircleImage((ImageView) _$_findCachedViewById(R.id.iv_host), anchorVO.getAvatar(), R.drawable.img_avatar_default_circle);
                                        TextView tv_teacher_name = (TextView) _$_findCachedViewById(R.id.tv_teacher_name);
                                        if (tv_teacher_name != null) {
                                            tv_teacher_name.setText(anchorVO.getNickname());
                                        }
                                        TextView tv_teacher_desc = (TextView) _$_findCachedViewById(R.id.tv_teacher_desc);
                                        if (tv_teacher_desc != null) {
                                            tv_teacher_desc.setText(anchorVO.getTitle());
                                        }
                                    }

                                    // The player is set up first because its return value decides
                                    // which tile renderPlayItems selects. A nonzero value is the
                                    // reused player's current media ID.
                                    long defaultItemId = initVodPlayer(item);
                                    renderPlayItems(item, defaultItemId);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Adds one square tile per session to flexBoxLayout. Only sessions with a media URL get a
     * click handler and can be selected. With defaultPlayId above 0, the session whose ID matches
     * is selected. Otherwise the first session with a URL is selected, while currentPlayItem is
     * still null.
     */
    private void renderPlayItems(InteractiveInfoEntity itemInfo, final long defaultPlayId) {
        if (itemInfo == null)
            return;

        ArrayList<PlayBackItemVO> itemVOS = itemInfo.getItemVOs();
        if (itemVOS == null || itemVOS.isEmpty()) {
            return;
        }

        int itemSize = itemVOS.size();
        for (int i = 0; i < itemSize; i++) {
            // Holds this iteration's session so the click handler below selects that exact
            // session.
            final Ref.ObjectRef<PlayBackItemVO> playItem = new Ref.ObjectRef<>();
            playItem.element = itemVOS.get(i);

            int contentWidth = DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(126f);
            // Five tiles fit across the screen width less 126dp. For example, with a 1080px screen
            // at density 3: 1080 − 378 = 702, and 702 / 5 = 140.4, truncated to 140px square.
            int itemWidth = (int) (contentWidth * 1f / 5);

            TextView itemView = new TextView(this);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemWidth));
            itemView.setGravity(Gravity.CENTER);
            itemView.setTextSize(15f);
            itemView.setText(String.valueOf(playItem.element.getItemNO()));

            UniversalDrawable backgroundBuilder = UniversalDrawableFactory.createStateless().shape(1).fillMode(2)
                    .colorGradient(ResourceUtils.getColor(R.color.color_f9f9f9), ResourceUtils.getColor(R.color.color_f9f9f9))
                    .linearGradientOrientation(0)
                    .radius(DensityUtils.dp2px(4f));
            View backgroundItemView = itemView;
            // Every tile first gets the plain rounded background. A selected tile gets a stroked
            // one below, in its place.
            backgroundBuilder.asBackground(backgroundItemView);

            FlexBoxLayout flexBoxLayout = (FlexBoxLayout) _$_findCachedViewById(R.id.flexBoxLayout);
            if (flexBoxLayout != null) {
                flexBoxLayout.addView(backgroundItemView);
            }

            // A tile without a media URL stays gray, gets no click handler and is stored under the
            // null key.
            if (!TextUtils.isEmpty(playItem.element.getMediaURL())) {
                if (defaultPlayId > 0) {
                    // If no session matches the reused player's ID, no tile is selected here and
                    // currentPlayItem stays as it was.
                    if (playItem.element.getInteractiveGroupItemID() == defaultPlayId) {
                        playItem.element.setSelect(true);
                        currentPlayItem = playItem.element;
                        itemView.setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A));

                        if (playItemViews != null) {
                            TextView textView = playItemViews.put(playItem.element, itemView);
                        }

                        UniversalDrawableFactory.createStateless().shape(1).fillMode(2)
                                .strokeWidth(DensityUtils.dp2px(1f))
                                .colorStroke(ResourceUtils.getColor(R.color.color_FE4A3A))
                                .colorGradient(ResourceUtils.getColor(R.color.color_f9f9f9), ResourceUtils.getColor(R.color.color_f9f9f9))
                                .linearGradientOrientation(0)
                                .radius(DensityUtils.dp2px(4f))
                                .asBackground(backgroundItemView);
                    } else {
                        itemView.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                        if (playItemViews != null) {
                            TextView textView = playItemViews.put(playItem.element, itemView);
                        }
                    }
                } else {
                    // The first session with a URL wins, the same one whose URL initVodPlayer
                    // gives a newly created player.
                    if (currentPlayItem == null) {
                        playItem.element.setSelect(true);
                        currentPlayItem = playItem.element;
                        itemView.setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A));

                        if (playItemViews != null) {
                            TextView textView = playItemViews.put(playItem.element, itemView);
                        }

                        UniversalDrawableFactory.createStateless().shape(1).fillMode(2)
                                .strokeWidth(DensityUtils.dp2px(1f))
                                .colorStroke(ResourceUtils.getColor(R.color.color_FE4A3A))
                                .colorGradient(ResourceUtils.getColor(R.color.color_f9f9f9), ResourceUtils.getColor(R.color.color_f9f9f9))
                                .linearGradientOrientation(0)
                                .radius(DensityUtils.dp2px(4f))
                                .asBackground(backgroundItemView);
                    } else {
                        itemView.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                        if (playItemViews != null) {
                            TextView textView = playItemViews.put(playItem.element, itemView);
                        }
                    }
                }

                ViewClickKt.clickWithTrigger(backgroundItemView, new Function1<View, Unit>() {
                    @Override
                    public Unit invoke(View view) {
                        this.onPlayItemClick(view);
                        return Unit.INSTANCE;
                    }

                    // Clears the old selection flag before setting the new one, so
                    // applyPlayItemStyles finds one selected session. The player is released
                    // before the new URL is set and playback is restarted through the controller.
                    public final void onPlayItemClick(View it) {
                        if (currentPlayItem != null) {
                            currentPlayItem.setSelect(false);
                        }

                        currentPlayItem = playItem.element;
                        if (currentPlayItem != null) {
                            currentPlayItem.setSelect(true);
                        }

                        applyPlayItemStyles();

                        if (vodVideoView != null) {
                            vodVideoView.release();
                        }

                        if (vodVideoView != null) {
                            vodVideoView.setUrl(currentPlayItem != null ? currentPlayItem.getMediaURL() : null);
                        }

                        if (vodController != null) {
                            vodController.startPlay();
                        }
                    }
                });
            } else {
                itemView.setTextColor(ResourceUtils.getColor(R.color.color_999999));
                if (playItemViews != null) {
                    TextView textView = playItemViews.put(null, itemView);
                }
            }
        }
    }

    /**
     * Restyles every tile in playItemViews from the isSelect flag of its session. A selected tile
     * gets red text and a red 1dp stroke. An unselected one gets dark text and a stroke the same
     * colour as its fill. A null-key tile gets gray text and no stroke.
     */
    private void applyPlayItemStyles() {
        if (playItemViews != null && !playItemViews.isEmpty()) {
            for (Map.Entry<PlayBackItemVO, TextView> entry : playItemViews.entrySet()) {
                PlayBackItemVO playBackItemVO = entry.getKey();
                TextView textView = entry.getValue();
                if (playBackItemVO != null) {
                    if (textView != null) {
                        // Set for every session first; the unselected branch below overwrites it
                        // with the dark colour.
                        textView.setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A));
                    }

                    if (playBackItemVO.isSelect()) {
                        UniversalDrawableFactory.createStateless().shape(1).fillMode(2)
                                .strokeWidth(DensityUtils.dp2px(1f))
                                .colorStroke(ResourceUtils.getColor(R.color.color_FE4A3A))
                                .colorGradient(ResourceUtils.getColor(R.color.color_f9f9f9), ResourceUtils.getColor(R.color.color_f9f9f9))
                                .linearGradientOrientation(0)
                                .radius(DensityUtils.dp2px(4f))
                                .asBackground(textView);
                    } else {
                        if (textView != null) {
                            textView.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                        }

                        UniversalDrawableFactory.createStateless().shape(1)
                                .strokeWidth(DensityUtils.dp2px(1f))
                                .colorStroke(ResourceUtils.getColor(R.color.color_f9f9f9))
                                .fillMode(2)
                                .colorGradient(ResourceUtils.getColor(R.color.color_f9f9f9), ResourceUtils.getColor(R.color.color_f9f9f9))
                                .linearGradientOrientation(0)
                                .radius(DensityUtils.dp2px(4f))
                                .asBackground(textView);
                    }
                } else {
                    if (textView != null) {
                        textView.setTextColor(ResourceUtils.getColor(R.color.color_999999));
                    }

                    UniversalDrawableFactory.createStateless().shape(1).fillMode(2)
                            .colorGradient(ResourceUtils.getColor(R.color.color_f9f9f9), ResourceUtils.getColor(R.color.color_f9f9f9))
                            .linearGradientOrientation(0)
                            .radius(DensityUtils.dp2px(4f))
                            .asBackground(textView);
                }
            }
        }
    }

    // 复用已有播放器时返回其当前播放条目的ID，否则返回0
    private long initVodPlayer(InteractiveInfoEntity itemInfo) {
        long itemId = 0;
        if (itemInfo == null)
            return itemId;

        ArrayList<PlayBackItemVO> itemVOS = itemInfo.getItemVOs();
        if (itemVOS == null) {
            return itemId;
        }

        // The URL of the first session whose media URL is not empty, or "" if none has one. It is
        // only used when a new player is created.
        String url = "";
        if (!itemVOS.isEmpty()) {
            for (PlayBackItemVO item : itemVOS) {
                if (!TextUtils.isEmpty(item.getMediaURL())) {
                    url = item.getMediaURL();
                    break;
                }
            }
        }

        // A player VodPlayerManager already holds for this group is reused as is; its URL and
        // config are not set again here.
        vodVideoView = VodPlayerManager.getInstance().getVideoView(itemInfo.getInteractiveGroupID());
        if (vodVideoView == null) {
            vodVideoView = VodPlayerManager.getInstance().createVideoView(this, itemInfo.getInteractiveGroupID());
            VodPlayerManager.getInstance().setPlayerType(5);
            vodController = new VodController(this);
            if (vodController != null)
                vodController.setSource("xiaozulive");
            if (vodController != null)
                vodController.setVodControllerListener((VodPlayerManager) VodPlayerManager.getInstance());

            if (vodVideoView != null)
                vodVideoView.setVideoController((BaseVideoController) vodController);
            if (vodVideoView != null)
                vodVideoView.setUrl(url);
            // Logged-in users get a player config with caching; otherwise the same config is built
            // without it.
            if (UserPrefs.isLoggedIn()) {
                if (vodVideoView != null)
                    vodVideoView.setPlayerConfig(new PlayerOptions.Builder()
                            .withFullscreen()
                            .withPlayer(new TalrerenPlayer(getContext()))
                            .withCache()
                            .build());
            } else {
                if (vodVideoView != null)
                    vodVideoView.setPlayerConfig(new PlayerOptions.Builder()
                            .withFullscreen()
                            .withPlayer(new TalrerenPlayer(getContext()))
                            .build());
            }
            if (vodVideoView != null)
                vodVideoView.setVideoListener(vodController);
            if (vodVideoView != null)
                vodVideoView.start();
        } else {
            BaseVideoController it = vodVideoView != null ? vodVideoView.getBaseVideoController() : null;
            // The reused player's controller becomes vodController, so tile clicks drive that same
            // controller.
            vodController = (VodController) it;
            // Returned so renderPlayItems can select the tile of the session that is already
            // playing.
            itemId = MediaPlaybackManager.getInstance().getCurrentMediaId();
        }

        FrameLayout playContainer = (FrameLayout) _$_findCachedViewById(R.id.playContainer);
        if (playContainer != null) {
            if (vodVideoView != null) {
                // Detaches the player from any earlier parent first, since addView fails for a
                // view that already has a parent.
                ViewClickKt.removeSelf(vodVideoView);
            }

            // The player fills the container in both directions.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ((FrameLayout) _$_findCachedViewById(R.id.playContainer)).addView(vodVideoView, params);
        }

        return itemId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.interactive_playback_activity;
    }

    /**
     * Looks each ID up once and caches the view. A null result is stored too, but it reads back as
     * absent, so a missing view is searched for again on every call.
     */
    public View _$_findCachedViewById(int viewId) {
        if (_$_findViewCache == null)
            _$_findViewCache = new HashMap();

        View view = (View) _$_findViewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = this.findViewById(viewId);
            _$_findViewCache.put(viewId, view);
        }

        return view;
    }
}
