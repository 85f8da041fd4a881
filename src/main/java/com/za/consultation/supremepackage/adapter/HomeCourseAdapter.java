/*
 * Builds the single mixed-type list shown on the home course page and turns each entry into a row.
 * Each setter stores one block of data and calls refreshItems, which clears the list and rebuilds
 * it in a fixed section order, adding lazily created marker objects as section titles.
 * getItemViewType maps each entry's class to an int, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder sends the entry to a bind method. Upcoming live cards register a
 * countdown view per room in three shared maps; updateLiveCountdowns refreshes those views and
 * prunes rooms whose start has passed, reporting emptiness through EmptyStateListener. Clicks go
 * to host-supplied listeners or straight to navigation and statistics calls.
 */
package com.za.consultation.supremepackage.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.fm.entity.InfoFlowEntity;
import com.za.consultation.fm.entity.InfoFlowListEntity;
import com.za.consultation.common.options.OptionEntity;
import com.za.consultation.common.options.OptionsVo;
import com.za.consultation.gift.widget.WrapContentHeightViewPager;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.home.MediaPlaybackManager;
import com.za.consultation.home.adapter.CourseItemAdapter;
import com.za.consultation.home.adapter.HomeTeacherListAdapter;
import com.za.consultation.home.entity.EmptyEntity;
import com.za.consultation.home.entity.HomeRecommendItemEntity;
import com.za.consultation.home.entity.HomeVoiceResponse;
import com.za.consultation.home.entity.ItemListEntity;
import com.za.consultation.home.entity.LiveInfo;
import com.za.consultation.home.entity.TestPaperEntity;
import com.za.consultation.iprovider.IAppProvider;
import com.za.consultation.live.entity.NoParamsRequest;
import com.za.consultation.supremepackage.course.CourseEmptyTips;
import com.za.consultation.supremepackage.course.SupremePackagesRecommendsList;
import com.za.consultation.supremepackage.course.CourseVideoList;
import com.za.consultation.supremepackage.course.CourseVideoResponse;
import com.za.consultation.supremepackage.course.EmotionCourseFM;
import com.za.consultation.supremepackage.course.EmotionCourseResponse;
import com.za.consultation.supremepackage.course.MineCourseOrderResponse;
import com.za.consultation.supremepackage.course.SupremeCourseResponse;
import com.za.consultation.supremepackage.course.SupremePackagesResponse;
import com.za.consultation.supremepackage.course.TeacherRecommends;
import com.za.consultation.supremepackage.course.TeacherRecommendsResponse;
import com.za.consultation.testpaper.TestPaperAdapter;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.ImageUrlUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.utils.TimeUtils;
import com.za.consultation.utils.TransitionTimeConfig;
import com.za.consultation.widget.AutoVerticalScrollView;
import com.za.consultation.widget.ScaleTransformer;
import com.talreren.base.ActivityStackManager;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.module.ModuleType;
import com.talreren.framework.manager.stack.ActionChain;
import com.talreren.log.Logger;
import com.talreren.router.Router;
import com.talreren.statistics.event.ExpReporter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yintaibing.universaldrawable.view.UniversalDrawableTextView;

/**
 * 首页课程适配器
 */
public class HomeCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = HomeCourseAdapter.class.getSimpleName();
    /**
     * Static, so every instance of this adapter shares it. setCarouselData sets it, and the first
     * carousel page change after that reports one exposure and clears it. Later swipes report
     * nothing until new carousel data arrives.
     */
    private static boolean carouselTrackOnce = false;


    private TitleMoreListener titleMoreListener;
    private CourseClickListener courseClickListener;
    private EmptyStateListener emptyStateListener;
    /**
     * Time in ms of the last notice switch in bindLiveCard. -1 means no notice has been shown yet,
     * which forces the first bind to switch.
     */
    private long lastNoticeTime = -1;

    /**
     * 空集合文案
     */
    private String emptyMessage = "";
    /**
     * 当前播放的notice 下标
     */
    private int currentNoticeIndex = -1;
    /**
     * 是否展开 推荐列表
     */
    private boolean expanded = true;

    /**
     * The flattened row model. refreshItems replaces its whole contents, and getItems returns this
     * same list, so edits made through it bypass refreshItems and need their own notify call.
     */
    private List<Serializable> items = new ArrayList<>();

    /**
     * Each data field holds the latest value passed to its setter. The title fields (fmTitleItem,
     * videoTitleItem, testPaperTitle, expertTitleItem, teacherTitleItem, recommendTitleItem) and
     * emptyItem are empty marker objects created once in refreshItems; their only job is to carry
     * a class that getItemViewType maps to a title or tip row.
     */
    private TestPaperEntity testPaperData;
    private CourseEmptyTips emptyItem;
    private CourseVideoList videoListData;
    private SupremePackagesRecommendsList packageListData;
    private MineCourseOrderResponse fmTitleItem;
    private CourseVideoResponse videoTitleItem;
    private EmptyEntity testPaperTitle;
    private SupremePackagesResponse expertTitleItem;
    private TeacherRecommendsResponse teacherTitleItem;
    private ArrayList<EmotionCourseFM> voiceCourses = new ArrayList<>();
    private SupremeCourseResponse recommendTitleItem;
    private InfoFlowListEntity fmListData;
    private ItemListEntity carouselData;
    private HomeVoiceResponse teacherListData;
    private OptionsVo headerData;
    private LiveInfo.LiveDetail liveData;
    private LiveInfo.LiveDetail liveReplayData;
    /**
     * Marker for the more row above the live cards. Only setLiveData creates it, so the row cannot
     * appear before live data has been set.
     */
    private NoParamsRequest voiceLiveMoreItem;

    /**
     * The three maps are keyed by live roomId and are filled together in bindUpcomingLive for
     * lives that have not started yet: the start time in ms, the TextView showing the countdown,
     * and the adapter position as a string. updateLiveCountdowns removes a room from all three at
     * once.
     */
    private Map<Long, Long> liveStartTimes = new HashMap<>();
    private Map<Long, TextView> liveCountdownViews = new HashMap<>();
    private Map<Long, String> liveIndexByRoomId = new HashMap<>();
    private LiveActionListener liveActionListener;

    /**
     * Arms the one-shot carousel exposure report before rebuilding, so the first page change of
     * the new carousel gets reported.
     */
    public void setCarouselData(ItemListEntity data) {
        carouselTrackOnce = true;
        carouselData = data;
        refreshItems();
    }

    public List<Serializable> getItems() {
        return items;
    }

    /**
     * Returns the raw counter, which only grows. Readers take it modulo the notice list size, as
     * bindLiveCard does.
     */
    public int getCurrentNoticeIndex() {
        return currentNoticeIndex;
    }

    public void setTestPaperData(TestPaperEntity testPaperData) {
        this.testPaperData = testPaperData;
        refreshItems();
    }

    public void setTeacherListData(HomeVoiceResponse teacherListData) {
        this.teacherListData = teacherListData;
        refreshItems();
    }

    public void setHeaderData(OptionsVo headerData) {
        this.headerData = headerData;
        refreshItems();
    }

    public void setFmListData(InfoFlowListEntity fmListData) {
        this.fmListData = fmListData;
        refreshItems();
    }

    public void setPackageListData(SupremePackagesRecommendsList packageListData) {
        this.packageListData = packageListData;
        refreshItems();
    }

    /**
     * The live on air or coming next, the latest replay, and the "更多" row above them.
     */
    public void setLiveData(LiveInfo liveInfo) {
        // liveInfo must not be null because both fields are read from it directly. Either inner
        // value may be null; refreshItems then adds the more row plus whichever cards are present.
        this.liveData = liveInfo.live;
        this.liveReplayData = liveInfo.livePlayback;
        this.voiceLiveMoreItem = new NoParamsRequest();
        refreshItems();
    }

    public void setVideoListData(CourseVideoList videoListData) {
        this.videoListData = videoListData;
        refreshItems();
    }

    /**
     * With an empty or null course list and a non-empty message, refreshItems shows the title with
     * a tip row. When both are empty, the whole section is left out.
     */
    public void setVoiceCourses(ArrayList<EmotionCourseFM> courses, String emptyMessage) {
        this.voiceCourses = courses;
        this.emptyMessage = emptyMessage;
        refreshItems();
    }

    /**
     * Runs from scratch on every setter call, so the section order written here is the on-screen
     * order no matter which data arrives first. A section whose list is null or empty is skipped
     * entirely, its title included. Title markers are reused across rebuilds instead of being
     * recreated.
     */
    private void refreshItems() {
        items.clear();

        // 头部选项
        if (headerData != null && !CollectionUtils.isEmpty(headerData.getList())) {
            items.add(headerData);
        }

        // 推荐课程轮播
        if (carouselData != null) {
            items.add(carouselData);
        }

        //直播间卡片
        if ((liveData != null || liveReplayData != null)
                && voiceLiveMoreItem != null) {
            items.add(voiceLiveMoreItem);
        }

        // The live card comes before the replay. When both are present they are adjacent rows of
        // view type 15, which is what lets onBindViewHolder show the divider under the first one.
        if (liveData != null) {
            items.add(liveData);

            if (liveReplayData != null) {
                items.add(liveReplayData);
            }
        } else if (liveReplayData != null) {
            items.add(liveReplayData);
        }

        //FM列表
        if (fmListData != null && !CollectionUtils.isEmpty(fmListData.getList())) {
            // FM entries, like the package recommendations and voice courses below, become one row
            // per element through addAll. The teacher, test paper and video sections instead add
            // their whole container object as one row that hosts a nested RecyclerView.
            if (fmTitleItem == null) {
                fmTitleItem = new MineCourseOrderResponse();
            }
            items.add(fmTitleItem);
            items.addAll(fmListData.getList());
        }

        //明星专家
        if (teacherListData != null && !CollectionUtils.isEmpty(teacherListData.getList())) {
            if (expertTitleItem == null) {
                expertTitleItem = new SupremePackagesResponse();
            }
            items.add(expertTitleItem);
            items.add(teacherListData);
        }

        //导师课程推荐
        if (packageListData != null && !CollectionUtils.isEmpty(packageListData.getList())) {
            if (teacherTitleItem == null) {
                teacherTitleItem = new TeacherRecommendsResponse();
            }
            items.add(teacherTitleItem);
            items.addAll(packageListData.getList());
        }

        //测试题
        if (testPaperData != null && !CollectionUtils.isEmpty(testPaperData.getList())) {
            if (testPaperTitle == null) {
                testPaperTitle = new EmptyEntity();
            }
            items.add(testPaperTitle);
            items.add(testPaperData);
        }

        //视频课程
        if (videoListData != null && !CollectionUtils.isEmpty(videoListData.getList())) {
            if (videoTitleItem == null) {
                videoTitleItem = new CourseVideoResponse();
            }
            items.add(videoTitleItem);
            items.add(videoListData);
        }

        //语音课程全部列表
        if (!CollectionUtils.isEmpty(voiceCourses)) {
            if (recommendTitleItem == null) {
                recommendTitleItem = new SupremeCourseResponse();
            }
            items.add(recommendTitleItem);
            items.addAll(voiceCourses);
        } else if (!TextUtils.isEmpty(emptyMessage)) {
            if (recommendTitleItem == null) {
                recommendTitleItem = new SupremeCourseResponse();
            }
            if (emptyItem == null) {
                emptyItem = new CourseEmptyTips();
            }
            items.add(recommendTitleItem);
            items.add(emptyItem);
        }

        // A full notifyDataSetChanged is used because the list is rebuilt without tracking which
        // rows moved.
        notifyDataSetChanged();
    }

    public Map<Long, String> getLiveIndexByRoomId() {
        return liveIndexByRoomId;
    }

    /**
     * Rewrites every registered countdown text from its stored start time and the current clock. A
     * room whose start has passed triggers a full rebind, where bindUpcomingLive takes its
     * diffLiveTime <= 0 branch and shows the on-air layout, and the room is collected for removal.
     * Example: a start 90 s ahead gives a 90000 ms duration for TimeUtils to format, while a start
     * 1 ms in the past is dropped.
     */
    public void updateLiveCountdowns() {
        if (AppUtils.isMapEmpty(liveCountdownViews)) {
            return;
        }
        // Expired rooms are gathered first and removed after the loop, because removing from
        // liveCountdownViews while iterating its entrySet would throw
        // ConcurrentModificationException.
        List<Long> empty = new ArrayList<>();

        for (Map.Entry<Long, TextView> entry : liveCountdownViews.entrySet()) {
            Long rid = entry.getKey();
            // Unboxes the stored start time. The three maps are written and pruned together, so
            // every countdown key also has a start time.
            long liveTime = liveStartTimes.get(rid);
            long diffLiveTime = liveTime - System.currentTimeMillis();
            if (diffLiveTime <= 0) {
                notifyDataSetChanged();
                empty.add(rid);
            } else {
                liveCountdownViews.get(rid).setText(AppUtils.highlightText(
                        R.string.live_list_left_time,
                        TimeUtils.formatDurationDays(diffLiveTime), 4, ResourceUtils.getColor(R.color.color_FE4A3A)));
            }
        }

        // The listener is told only when something was removed. It receives true once no room with
        // a pending countdown remains.
        if (!AppUtils.isCollectionEmpty(empty)) {
            for (int i = 0; i < empty.size(); i++) {
                liveIndexByRoomId.remove(empty.get(i));
                liveCountdownViews.remove(empty.get(i));
                liveStartTimes.remove(empty.get(i));
            }
            notifyCountdownChanged();
        }
    }

    /**
     * Passes whether liveIndexByRoomId is empty, meaning no upcoming live is still counting down.
     * It is called both when a room is registered and when rooms are pruned.
     */
    private void notifyCountdownChanged() {
        if (emptyStateListener != null) {
            emptyStateListener.onEmptyState(AppUtils.isMapEmpty(liveIndexByRoomId));
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the entry's runtime class to a fixed int. The checks run in order and the first
        // match wins, so a class that matches more than one check gets the earlier type. Anything
        // unmatched returns -1, which onCreateViewHolder turns into a recommend title holder and
        // onBindViewHolder ignores.
        Serializable baseModel = items.get(position);

        if (baseModel instanceof NoParamsRequest) {
            return 14;
        } else if (baseModel instanceof LiveInfo.LiveDetail) {
            return 15;
        } else if (baseModel instanceof OptionsVo) {
            return 13;
        } else if (baseModel instanceof ItemListEntity) {
            return 16;
        } else if (baseModel instanceof InfoFlowEntity) {
            return 4;
        } else if (baseModel instanceof MineCourseOrderResponse) {
            return 5;
        } else if (baseModel instanceof TeacherRecommends) {
            return 6;
        } else if (baseModel instanceof TeacherRecommendsResponse) {
            return 7;
        } else if (baseModel instanceof CourseVideoList) {
            return 8;
        } else if (baseModel instanceof CourseVideoResponse) {
            return 9;
        } else if (baseModel instanceof EmotionCourseFM) {
            return 10;
        } else if (baseModel instanceof SupremeCourseResponse) {
            return 11;
        } else if (baseModel instanceof CourseEmptyTips) {
            return 12;
        } else if (baseModel instanceof TestPaperEntity) {
            return 18;
        } else if (baseModel instanceof EmptyEntity) {
            return 17;
        } else if (baseModel instanceof SupremePackagesResponse) {
            return 19;
        } else if (baseModel instanceof HomeVoiceResponse) {
            return 20;
        }

        return -1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 11 and every unlisted type, -1 included, fall through to the final
        // RecommendTitleHolder. Types 9 and 17 share the same title layout but get different
        // holders.
        Logger.debug(TAG, "viewType=" + viewType);
        if (viewType == 13) {
            return new HeaderHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_interlocution_header, parent, false));
        }

        if (viewType == 16) {
            return new CourseCarouselHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_course_recommend_list_item, parent, false));
        }

        if (viewType == 15) {
            return new LiveHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_replay_video_item, parent, false));
        }
        if (viewType == 14) {
            return new VoiceLiveMoreHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_voice_live_more_item, parent, false));
        }

        if (viewType == 4) {
            return new FmItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.emotion_course_fm_item, parent, false));
        } else if (viewType == 5) {
            return new DailyTitleHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.emotion_course_day_fm_item_title, parent, false));
        } else if (viewType == 6) {
            return new ExpertCardHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.emotion_course_recommend_item, parent, false));
        } else if (viewType == 7) {
            return new TeacherTitleHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.emotion_course_teacher_recommends_item_title, parent, false));
        } else if (viewType == 8) {
            return new VideoListHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.emotion_course_video, parent, false));
        } else if (viewType == 9) {
            return new VideoTitleHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.emotion_course_recommend_video_item_title, parent, false));
        } else if (viewType == 10) {
            return new VoiceCourseHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.emotion_course_voice, parent, false));
        } else if (viewType == 12) {
            return new EmptyItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.emotion_course_empty_item, parent, false));
        } else if (viewType == 17) {
            return new TestPaperTitleHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.emotion_course_recommend_video_item_title, parent, false));
        } else if (viewType == 18) {
            return new TestPaperListHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_course_test_paper, parent, false));
        } else if (viewType == 19) {
            return new ExpertTitleHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_teacher_head_item_title, parent, false));
        } else if (viewType == 20) {
            return new TeacherListHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_teacher_item, parent, false));
        }

        return new RecommendTitleHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.emotion_course_recommends_voice_item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Serializable baseModel = items.get(position);

        int viewType = getItemViewType(position);

        // True when the next row has the same view type. Example: with the live card at position 2
        // and the replay at 3, both are type 15, so position 2 gets true and shows its bottom
        // line. Position 3 is followed by the FM title of type 5, so it gets false. The last row
        // always gets false, which also keeps position + 1 in range.
        boolean hasMoreItem = position != items.size() - 1 && viewType == getItemViewType(position + 1);

        // Types 5, 7, 9, 12, 17 and 19 have no case. Their holders set any fixed text and clicks
        // in their constructors, so nothing is read from the bound item.
        switch (viewType) {
            case 13:
                bindHeader((HeaderHolder) holder, (OptionsVo) baseModel);
                break;
            case 4:
                bindFmItem((FmItemHolder) holder, (InfoFlowEntity) baseModel);
                break;
            case 11:
                bindRecommendTitle((RecommendTitleHolder) holder);
                break;
            case 6:
                bindExpertCard((ExpertCardHolder) holder, (TeacherRecommends) baseModel);
                break;
            case 10:
                bindVoiceCourse((VoiceCourseHolder) holder, (EmotionCourseFM) baseModel);
                break;
            case 20:
                bindTeacherList((TeacherListHolder) holder, (HomeVoiceResponse) baseModel);
                break;

            case 18:
                bindTestPaper((TestPaperListHolder) holder, (TestPaperEntity) baseModel);
                break;

            case 8:
                bindVideoList((VideoListHolder) holder, (CourseVideoList) baseModel);
                break;


            case 15:
                bindLiveCard((LiveHolder) holder, position, (LiveInfo.LiveDetail) baseModel, hasMoreItem);
                break;
            case 14:
                bindVoiceLiveMore((VoiceLiveMoreHolder) holder);
                break;

            case 16:
                bindCarousel((CourseCarouselHolder) holder, position, (ItemListEntity) baseModel);
                break;
            default:
                break;
        }
    }

    /**
     * Fills a live or replay card, and model.liveStatus picks the layout. Status 0 goes to
     * bindUpcomingLive; 1 and 2 show the online count with the on-air layout; 3 shows the
     * participation count with the replay entrance. Any other value only clears the participant
     * text and leaves the other views as the recycled holder last had them.
     */
    private void bindLiveCard(LiveHolder holder, int position, LiveInfo.LiveDetail model, boolean isShowBottomLine) {
        // The avatar is requested as a 190 by 190 center crop with 8 dp corners, falling back to
        // bg_live_default.
        ImageDisplayUtils.displayImageWithFallback(holder.headerView,
                ImageUrlUtils.centerCropUrl(model.teacherAvatar, 95 * 2, 95 * 2), DensityUtils.dpToPx(8), R.drawable.bg_live_default);

        holder.titleView.setText(model.liveTopic);
        holder.nicknameView.setText(ResourceUtils.getFormatString(R.string.live_list_teacher_nick_name, model.teacherNickname));

        if (model.liveStatus == 0) {
            bindUpcomingLive(holder, position, model);
        } else if (model.liveStatus == 1 || model.liveStatus == 2) {//直播中，直播中暂停
            holder.payLeftTimeView.setVisibility(View.GONE);
            holder.replayView.setVisibility(View.GONE);
            holder.payingLayout.setVisibility(View.VISIBLE);

            holder.participantView.setText(ResourceUtils.getFormatString(R.string.live_list_live_line_num, model.onlineNum));
            holder.statusView.setText(ResourceUtils.getString(R.string.home_live_paying));
            holder.reserveView.setVisibility(View.INVISIBLE);
        } else if (model.liveStatus == 3) {
            holder.reserveView.setVisibility(View.INVISIBLE);
            holder.statusView.setText(ResourceUtils.getString(R.string.home_replay));
            holder.replayView.setVisibility(View.VISIBLE);
            holder.payLeftTimeView.setVisibility(View.GONE);
            holder.payingLayout.setVisibility(View.GONE);
            holder.participantView.setText(ResourceUtils.getFormatString(R.string.live_list_live_participation_num, model.liveParticipationNum));
        } else {
            holder.participantView.setText("");
        }

        holder.bottomLine.setVisibility(isShowBottomLine ? View.VISIBLE : View.INVISIBLE);

        Logger.info("onReceiveNotification dealLivePayInfoBindView111");
        // 距上次切换提示文案超过2秒才再次切换
        if (!AppUtils.isCollectionEmpty(model.contentList)) {
            holder.tipsLayout.setVisibility(View.VISIBLE);

            // Rate limit shared by all live cards. The elapsed time is cut to whole seconds before
            // the comparison, so it must reach 3000 ms: 2999 ms gives 2 and keeps the current
            // notice. Math.abs also lets a backwards clock change trigger a switch.
            if ((Math.abs(System.currentTimeMillis() - lastNoticeTime) / 1000) > 2 || lastNoticeTime == -1) { // -1 表示尚未展示过
                lastNoticeTime = System.currentTimeMillis();
                try {
                    // The shared index advances by one per switch, starting from -1 so the first
                    // switch shows notice 0, and % keeps it inside the notice list.
                    currentNoticeIndex++;
                    int index = getCurrentNoticeIndex() % model.contentList.size();
                    // With three notices, successive switches pick 0, 1, 2, 0. The counter is
                    // shared by every card, so consecutive switches may come from different cards.
                    LiveInfo.LiveDetail.MessageContent content = model.contentList.get(index);
                    Logger.info("onReceiveNotification 提示的文案= " + content.content);
                    if (content != null) {
                        holder.noticeView.setText(content.content);
                    }
                } catch (IndexOutOfBoundsException exception) {
                    exception.printStackTrace();
                }
            }
        } else {
            holder.tipsLayout.setVisibility(View.GONE);
        }

        // Tapping anywhere on the card enters the live through LiveActionListener. If no listener
        // is set, the tap does nothing.
        ViewUtils.setThrottledClickListener(holder.itemView, v -> onLiveCardClick(model, v));
    }

    /**
     * 直播间卡片点击事件
     */
    private void onLiveCardClick(LiveInfo.LiveDetail model, View v) {
        if (liveActionListener != null) {
            liveActionListener.onLiveEnter(model);
        }
    }

    /**
     * Configures a card for a live that has not started. reserveType 0 shows a gradient reserve
     * button that reports and calls onLiveReserve; any other value shows a grey already-reserved
     * button whose click enters the live. If the start time has already passed, the card switches
     * to the on-air layout; otherwise the room is registered for countdown updates.
     */
    private void bindUpcomingLive(LiveHolder viewHolder, int position, LiveInfo.LiveDetail live) {
        viewHolder.statusView.setText(ResourceUtils.getString(R.string.home_upcoming_live));
        viewHolder.payLeftTimeView.setVisibility(View.VISIBLE);
        viewHolder.replayView.setVisibility(View.GONE);
        viewHolder.payingLayout.setVisibility(View.GONE);
        viewHolder.participantView.setText(ResourceUtils.getFormatString(R.string.live_list_live_reserve_num, live.liveReserveNum));
        long liveTime = live.liveTime;
        if (live.reserveType == 0) {
            viewHolder.reserveView.setText(R.string.reservation_live);
            applyDrawableStyle(R.color.color_ff9070, R.color.color_f94139, viewHolder.reserveView, 12);
            ViewUtils.setThrottledClickListener(viewHolder.reserveView, v -> onLiveReserveClick(live, v));
        } else {
            ViewUtils.setThrottledClickListener(viewHolder.reserveView, v -> onLiveEnterClick(live, v));
            applyDrawableStyle(R.color.color_dddddd, R.color.color_dddddd, viewHolder.reserveView, 12);
            viewHolder.reserveView.setText(R.string.reservation_live_already);
        }

        long diffLiveTime = liveTime - System.currentTimeMillis();
        if (diffLiveTime <= 0) {
            viewHolder.reserveView.setVisibility(View.INVISIBLE);
            viewHolder.replayView.setVisibility(View.GONE);
            viewHolder.payingLayout.setVisibility(View.VISIBLE);
            viewHolder.payLeftTimeView.setVisibility(View.GONE);
            viewHolder.participantView.setText(ResourceUtils.getFormatString(R.string.live_list_live_line_num, live.liveReserveNum));
        } else {
            viewHolder.reserveView.setVisibility(View.VISIBLE);
            // Registering inside bind is what lets updateLiveCountdowns reach the visible
            // TextView. Rebinding the same room overwrites its entries because roomId is the key
            // in every map.
            liveIndexByRoomId.put(live.roomId, (position) + "");
            liveCountdownViews.put(live.roomId, viewHolder.payLeftTimeView);
            liveStartTimes.put(live.roomId, liveTime);
            notifyCountdownChanged();
            viewHolder.payLeftTimeView.setText(AppUtils.highlightText(
                    R.string.live_list_left_time,
                    TimeUtils.formatDurationDays(diffLiveTime), 4, ResourceUtils.getColor(R.color.color_FE4A3A)));
        }
    }

    /**
     * 直播间预约按钮点击
     */
    private void onLiveReserveClick(LiveInfo.LiveDetail live, View v) {
        // The tap is reported with the room id before the hand-off, so it is counted even when no
        // listener is set.
        StatisticsReporter.reportHomepageLiveOrderButton(String.valueOf(live.roomId));
        if (liveActionListener != null) {
            liveActionListener.onLiveReserve(live);
        }
    }


    /**
     * 直播间预约进入按钮点击
     */
    private void onLiveEnterClick(LiveInfo.LiveDetail live, View v) {
        if (liveActionListener != null) {
            liveActionListener.onLiveEnter(live);
        }
    }

    /**
     * businessType 16 selects the ic_day_audio background and any other value ic_day_essay. The
     * same id and type are passed on to CourseClickListener when tapped.
     */
    private void bindFmItem(FmItemHolder holder, InfoFlowEntity model) {

        ImageDisplayUtils.displayImageWithFallback(holder.pictureView,
                ImageUrlUtils.centerCropUrl(model.getThumbnailURL(), 19 * 2, 19 * 2), DensityUtils.dpToPx(8), R.drawable.teacher_img_default);

        holder.titleView.setText(model.getTitle());

        holder.newTagView.setVisibility(model.isNewest() ? View.VISIBLE : View.GONE);

        if (16 == model.getBusinessType()) {
            holder.typeView.setBackgroundResource(R.drawable.ic_day_audio);
        } else {
            holder.typeView.setBackgroundResource(R.drawable.ic_day_essay);
        }

        ViewUtils.setThrottledClickListener(holder.itemView, v -> onFmItemClick(model, v));
    }

    private void onFmItemClick(InfoFlowEntity model, View v) {
        if (courseClickListener != null) {
            courseClickListener.onCourseClick(model.getBusinessID(), model.getBusinessType());
        }
    }

    /**
     * The price text has three cases. A purchased course shows the already-bought string in grey.
     * Otherwise a non-empty label wins over the formatted current price, and both use
     * color_f5a623. Every branch sets the color, which matters because holders are recycled
     * between purchased and unpurchased courses.
     */
    private void bindVoiceCourse(VoiceCourseHolder holder, EmotionCourseFM model) {
        ImageDisplayUtils.displayImageWithFallback(holder.pictureView,
                ImageUrlUtils.centerCropUrl(model.getThumbnailURL(), 48 * 2, 48 * 2), DensityUtils.dpToPx(8), R.drawable.teacher_img_default);

        holder.titleView.setText(model.getCourseName());
        holder.descView.setText(model.getDescription());
        if (model.isPurchase()) {
            holder.priceView.setText(ResourceUtils.getString(R.string.already_buy));
            holder.priceView.setTextColor(ResourceUtils.getColor(R.color.color_999990));
        } else {
            if (!TextUtils.isEmpty(model.getLabel())) {
                holder.priceView.setText(model.getLabel());
            } else {
                holder.priceView.setText(ResourceUtils.getFormatString(R.string.zq_coin, model.getCurrentPrice()));
            }
            holder.priceView.setTextColor(ResourceUtils.getColor(R.color.color_f5a623));
        }

        if (!TextUtils.isEmpty(model.getLabelTypeName())) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(model.getLabelTypeName());
        } else {
            // INVISIBLE keeps the tag's layout space, unlike the GONE used for the hot and new
            // icons below.
            holder.tagView.setVisibility(View.INVISIBLE);
        }

        holder.hotIcon.setVisibility(model.isHotCourse() ? View.VISIBLE : View.GONE);
        holder.newIcon.setVisibility(model.isNewCourse() ? View.VISIBLE : View.GONE);

        holder.buyNumView.setText(ResourceUtils.getFormatString(R.string.supreme_package_buy_num, model.getPayNum()));

        ViewUtils.setThrottledClickListener(holder.itemView, v -> onVoiceCourseClick(model, v));
    }

    /**
     * 全部音品课程推荐点击
     */
    private static void onVoiceCourseClick(EmotionCourseFM model, View v) {
        Navigator.openCourseDetail(model.getSupremeCourseID(), "xuetang_quanbuyinpin");
        StatisticsReporter.reportXuetangAllButton(model.getSupremeCourseID());
    }

    /**
     * 绑定推荐标题
     */
    private void bindRecommendTitle(RecommendTitleHolder holder) {
        // The arrow is re-applied on every bind so it matches the current expanded flag.
        applyRecommendArrow(holder);
        ViewUtils.setThrottledClickListener(holder.typeView, v -> onRecommendTitleClick(holder, v));
    }

    /**
     * 推荐 点击 收起展开
     */
    private void onRecommendTitleClick(RecommendTitleHolder holder, View v) {
        if (titleMoreListener != null) {
            // The listener receives the title TextView itself, so the host can act on it directly.
            titleMoreListener.onTitleMore(holder.typeView);
        }
    }

    /**
     * 设置推荐标题右侧箭头
     */
    private void applyRecommendArrow(RecommendTitleHolder holder) {
        // The left, top and bottom drawables are 0, so only the right-hand arrow shows:
        // ic_emotion_course_down when expanded, ic_emotion_course_up otherwise.
        holder.typeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, expanded ? R.drawable.ic_emotion_course_down : R.drawable.ic_emotion_course_up, 0);
    }


    private static class HeaderHolder extends RecyclerView.ViewHolder {

        WrapContentHeightViewPager bannerPager;

        private HeaderHolder(View view) {
            super(view);
            this.bannerPager = ViewUtils.findView(view, com.talreren.third_lib.R.id.view_pager);
        }

        public void bindBanners(List<OptionEntity> bannerList) {
            // Each bind replaces the pager adapter, so a recycled header always shows the latest
            // option list.
            bannerPager.setAdapter(new OptionPagerAdapter(bannerList, 2, 5));
        }

    }

    private static class CourseCarouselHolder extends RecyclerView.ViewHolder {

        private DiscreteScrollView carouselView;
        private DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> itemChangedListener;

        private CourseCarouselHolder(View view) {
            super(view);
            this.carouselView = ViewUtils.findView(view, R.id.ds_content);
        }

        public void bindCarouselData(ItemListEntity model) {
            carouselView.setOrientation(com.yarolegovich.discretescrollview.DSVOrientation.HORIZONTAL);

            // InfiniteScrollAdapter wraps the list so the carousel scrolls without end. Its
            // positions are virtual and must be mapped back with getRealPosition before indexing
            // the list.
            InfiniteScrollAdapter infiniteScrollAdapter = InfiniteScrollAdapter.wrap(new CourseItemAdapter(model.getList()));

            carouselView.setAdapter(infiniteScrollAdapter);
            // 切换动画时长配置
            carouselView.setItemTransitionTimeMillis(TransitionTimeConfig.getTransitionTime());
            // The holder keeps the listener it added so that rebinding a recycled holder removes
            // it first. Without this, each bind would stack another listener, and one page change
            // would run the report logic several times.
            if (itemChangedListener != null) {
                carouselView.removeItemChangedListener(itemChangedListener);
            }
            itemChangedListener = (viewHolder, position) ->  onCarouselPageChanged(model, infiniteScrollAdapter, viewHolder, position);
            carouselView.addOnItemChangedListener(itemChangedListener);
            carouselView.setItemTransformer(new ScaleTransformer.ScaleTransformerBuilder().setBaseAlpha(0.6f).setMinScale(0.8f).build());
        }


        /**
         * Maps the virtual position to a list index and reports that item's recommend id only if
         * the one-shot flag is set. The flag is cleared on any page change over a non-empty list,
         * even when the bounds check skips the report. Items are cast to HomeRecommendItemEntity.
         */
        private static void onCarouselPageChanged(ItemListEntity model, InfiniteScrollAdapter infiniteScrollAdapter, RecyclerView.ViewHolder viewHolder, int position) {

            if (!AppUtils.isCollectionEmpty(model.getList())) {
                position = infiniteScrollAdapter.getRealPosition(position);

                //播放卡片数据上报
                if (model.getList().size() > position && carouselTrackOnce) {
                    StatisticsReporter.reportHomepageTuijianKechengAd(((HomeRecommendItemEntity) model.getList().get(position)).getBusinessRecommendID());
                }

                carouselTrackOnce = false;
            }
        }


    }

    private static class LiveHolder extends RecyclerView.ViewHolder {
        private ImageView headerView;
        private TextView titleView;
        private TextView nicknameView;
        private TextView participantView;
        private AutoVerticalScrollView noticeView;
        private View bottomLine;
        private TextView replayView;
        private TextView payLeftTimeView;
        private LinearLayout payingLayout;
        private LinearLayout tipsLayout;
        private TextView statusView;
        private TextView reserveView;
        private LottieAnimationView animationView;

        private LiveHolder(View view) {
            super(view);
            headerView = ViewUtils.findView(view, R.id.ivHeader);
            titleView = ViewUtils.findView(view, R.id.tvTitle);
            nicknameView = ViewUtils.findView(view, R.id.tvNickname);
            participantView = ViewUtils.findView(view, R.id.tvJoinPeopleCount);
            noticeView = ViewUtils.findView(view, R.id.auto_sv_notice_tips);
            bottomLine = ViewUtils.findView(view, R.id.v_bottom_line);
            replayView = ViewUtils.findView(view, R.id.tv_replay_entrance);
            payLeftTimeView = ViewUtils.findView(view, R.id.tv_pay_left_time);
            payingLayout = ViewUtils.findView(view, R.id.ll_paying);
            tipsLayout = ViewUtils.findView(view, R.id.ll_tips);
            statusView = ViewUtils.findView(view, R.id.tv_live_status_tips);
            reserveView = ViewUtils.findView(view, R.id.tvReserve);

            animationView = ViewUtils.findView(view, R.id.animation_view);
            // The Lottie animation plays at 1.5 times normal speed. It is set once here because it
            // does not depend on the bound item.
            animationView.setSpeed(1.5f);

            // These backgrounds do not depend on the item, so they are built once per holder
            // instead of on every bind.
            HomeCourseAdapter.applyDrawableStyle(R.color.color_f2f2f2, R.color.color_f2f2f2, replayView, 6);
            HomeCourseAdapter.applyDrawableStyle(R.color.color_f2f2f2, R.color.color_f2f2f2, payLeftTimeView, 6);
            HomeCourseAdapter.applyDrawableStyle(R.color.color_ffe4e2, R.color.color_ffe4e2, payingLayout, 6);
        }
    }

    private static class VoiceLiveMoreHolder extends RecyclerView.ViewHolder {
        private TextView moreView;

        private VoiceLiveMoreHolder(View view) {
            super(view);
            moreView = ViewUtils.findView(view, R.id.tv_more);
        }
    }


    private void bindTeacherList(TeacherListHolder holder, final HomeVoiceResponse model) {
        holder.bindTeacherData(model);
    }

    private void bindVideoList(VideoListHolder holder, final CourseVideoList videoList) {
        holder.bindVideoData(videoList);
    }


    private void bindTestPaper(TestPaperListHolder holder, final TestPaperEntity model) {
        holder.bindPaperData(model);
    }

    private void bindExpertCard(ExpertCardHolder holder, TeacherRecommends model) {
        ImageDisplayUtils.displayImageWithFallback(holder.pictureView,
                ImageUrlUtils.centerCropUrl(model.getThumbnailURL(), 36 * 2, 36 * 2), DensityUtils.dpToPx(4), R.drawable.teacher_img_default);

        holder.titleView.setText(model.getPackageName());
        holder.setDescriptions(model.getCourseNameList());

        holder.lookOtherView.setText(ResourceUtils.getFormatString(R.string.emotion_course_look_all_course, model.getCourseNum()));
        holder.eCoinView.setText(ResourceUtils.getFormatString(R.string.zq_coin, model.getCurrentPrice()));

        holder.leanNumView.setText(ResourceUtils.getFormatString(R.string.supreme_package_buy_num, model.getPayNum()));

        ImageDisplayUtils.displayBlurImage(holder.coverImage, model.getThumbnailURL(), 8, 2, 40, R.drawable.bg_live_default);

        ViewUtils.setThrottledClickListener(holder.itemView, v -> onExpertCardClick(model, v));
    }

    /**
     * 导师课程推荐点击
     */
    private static void onExpertCardClick(TeacherRecommends model, View v) {
        Navigator.toSupremePackageDetails(model.getSupremePackageID(), "xuetang_zhuanjialijian");
        StatisticsReporter.reportXuetangZhuanjiaLijianButton(String.valueOf(model.getSupremePackageID()));
    }

    private void bindHeader(HeaderHolder holder, OptionsVo optionsVo) {
        holder.bindBanners(optionsVo.getList());
    }

    private void bindCarousel(CourseCarouselHolder holder, int position, ItemListEntity model) {
        holder.bindCarouselData(model);
    }

    //查看更多直播间点击
    private void bindVoiceLiveMore(VoiceLiveMoreHolder holder) {
        // A plain setOnClickListener, unlike the throttled listeners elsewhere, so each rapid tap
        // reports and calls onMoreClick.
        holder.moreView.setOnClickListener(v -> onVoiceLiveMoreClick(v));
    }

    /**
     * 查看更多直播间点击
     */
    private static void onVoiceLiveMoreClick(View v) {
        StatisticsReporter.reportHomepageZhiboMore();
        MediaPlaybackManager.getInstance().onMoreClick();
    }

    //推荐
    private static class RecommendTitleHolder extends RecyclerView.ViewHolder {

        TextView typeView;

        private RecommendTitleHolder(View view) {
            super(view);
            this.typeView = ViewUtils.findView(view, R.id.tv_type);
        }
    }

    //推荐课程
    private static class VoiceCourseHolder extends RecyclerView.ViewHolder {

        ImageView pictureView;
        TextView titleView, timeView, descView, priceView;
        UniversalDrawableTextView tagView;
        TextView buyNumView;
        ImageView hotIcon, newIcon;

        private VoiceCourseHolder(View view) {
            super(view);

            this.pictureView = ViewUtils.findView(view, R.id.iv_picture);
            this.timeView = ViewUtils.findView(view, R.id.tv_time);
            this.titleView = ViewUtils.findView(view, com.talreren.third_lib.R.id.tv_title);
            this.descView = ViewUtils.findView(view, R.id.tv_desc);
            this.tagView = ViewUtils.findView(view, R.id.tv_tag);
            this.priceView = ViewUtils.findView(view, R.id.tv_e_coin);
            this.buyNumView = ViewUtils.findView(view, R.id.tv_lean_num);

            this.hotIcon = ViewUtils.findView(view, R.id.iv_hot);
            this.newIcon = ViewUtils.findView(view, R.id.iv_new);

        }
    }

    //专家推荐
    private static class ExpertCardHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView coverImage;
        ImageView pictureView;
        TextView titleView, eCoinView, leanNumView;
        LinearLayout descContainer;

        TextView lookOtherView;

        private ExpertCardHolder(View view) {
            super(view);
            this.coverImage = ViewUtils.findView(view, R.id.sdv_bg);
            this.pictureView = ViewUtils.findView(view, R.id.iv_picture);
            this.titleView = ViewUtils.findView(view, com.talreren.third_lib.R.id.tv_title);
            this.descContainer = ViewUtils.findView(view, R.id.ll_desc);
            this.eCoinView = ViewUtils.findView(view, R.id.tv_e_coin);
            this.leanNumView = ViewUtils.findView(view, R.id.tv_lean_num);
            this.lookOtherView = ViewUtils.findView(view, R.id.tv_look_other);

        }

        public void setDescriptions(List<String> list) {

            // Old rows are cleared first because holders are recycled. An empty or null list
            // leaves the container empty.
            descContainer.removeAllViews();

            if (AppUtils.isCollectionEmpty(list)) {
                return;
            }

            for (String s :
                    list) {
                // Inflated with a null parent, so the root's own layout params are dropped and
                // addView supplies default ones.
                View view = LayoutInflater.from(descContainer.getContext()).inflate(R.layout.emotion_course_recommend_desc_item, null, false);

                ((TextView) view.findViewById(R.id.tv_desc)).setText(s);

                descContainer.addView(view);
            }

        }
    }

    //每日新课
    private static class FmItemHolder extends RecyclerView.ViewHolder {

        ImageView pictureView;
        TextView titleView;
        UniversalDrawableTextView newTagView;
        ImageView typeView;

        private FmItemHolder(View view) {
            super(view);
            this.pictureView = ViewUtils.findView(view, R.id.iv_picture);
            this.titleView = ViewUtils.findView(view, com.talreren.third_lib.R.id.tv_title);
            this.newTagView = ViewUtils.findView(view, R.id.tv_new_tag);
            this.typeView = ViewUtils.findView(view, R.id.iv_type);
        }
    }

    //视频课程
    private static class VideoTitleHolder extends RecyclerView.ViewHolder {

        TextView moreView;

        private VideoTitleHolder(View view) {
            super(view);
            this.moreView = ViewUtils.findView(view, R.id.tv_more);

            // The click does not use item data, so it is wired once in the constructor.
            ViewUtils.setThrottledClickListener(moreView, v -> onMoreClick(v));
        }

        /**
         * 视频课程推荐更多按钮点击
         */
        private static void onMoreClick(View v) {
            Navigator.toVideoCourseList("xuetang_tuijianshipin_more");
            StatisticsReporter.reportXuetangTuijianShipinMoreButton();
        }
    }

    //明星专家
    private static class ExpertTitleHolder extends RecyclerView.ViewHolder {

        TextView moreView;

        private ExpertTitleHolder(View view) {
            super(view);

            this.moreView = ViewUtils.findView(view, R.id.tv_more);

            ViewUtils.setThrottledClickListener(moreView, v -> onMoreClick(v));
        }

        private static void onMoreClick(View v) {
            ExpReporter.create()
                    .setExpParams2("app_index_expert_more")
                    .report();

            // Looks up the app provider by route path. If the router returns null, nothing happens
            // after the exposure report. Otherwise the main tab switches to the CONSULT module by
            // its enum ordinal, with -1L and an empty string as the remaining arguments.
            IAppProvider appProvider = (IAppProvider) Router.findService("/app/provider/AppProvider");
            if (appProvider != null) {
                appProvider.showMainTab(ModuleType.CONSULT.ordinal(), -1L, "");
            }
        }


    }

    //测试题
    private static class TestPaperTitleHolder extends RecyclerView.ViewHolder {

        TextView moreView, titleView;

        private TestPaperTitleHolder(View view) {
            super(view);

            this.moreView = ViewUtils.findView(view, R.id.tv_more);

            this.titleView = ViewUtils.findView(view, R.id.tv_item_title);

            // The title text is set once in the constructor because this holder is used only for
            // the test paper title; its layout is shared with the video title.
            this.titleView.setText(ResourceUtils.getString(R.string.test_paper));

            ViewUtils.setThrottledClickListener(moreView, v -> onTitleClick(v));
        }

        private void onTitleClick(View v) {
            // Registers openTestPaper as the chain's action behind a LoginGuard precondition built
            // from the top activity, then starts the chain with runNext, so opening the test paper
            // goes through that precondition first.
            ActionChain.Companion.getInterceptorChainHolder()
                    .addAction(this::openTestPaper)

                    .addPrecondition(new LoginGuard(ActivityStackManager.getInstance().getTopActivity(), "shouye_tab"))

                    .runNext();
        }

        /**
         * Runs only when the chain reaches its action. It reports the exposure first, then opens
         * the URL that ConfigLoader holds under APP_TEST_PAPER, using the more button's context.
         */
        private void openTestPaper() {
            //曝光上报
            ExpReporter.create()
                    .setExpParams2("app_test_homepage")
                    .report();

            String url = ConfigLoader.getUrl(UrlKeys.UrlKeyType.APP_TEST_PAPER);

            Navigator.navigateWithUrl(moreView.getContext(), url, true);
        }
    }

    //新课
    private static class DailyTitleHolder extends RecyclerView.ViewHolder {

        TextView moreView;

        private DailyTitleHolder(View view) {
            super(view);

            this.moreView = ViewUtils.findView(view, R.id.tv_more);

            ViewUtils.setThrottledClickListener(moreView, v -> onMoreClick(v));
        }

        /**
         * 每日更新更多按钮点击
         */
        private static void onMoreClick(View v) {
            Navigator.openMoreList("daily_update");
            StatisticsReporter.reportXuetangFmMore();
        }
    }

    //情感导师
    private static class TeacherTitleHolder extends RecyclerView.ViewHolder {

        /**
         * Holds no views of its own, and view type 7 has no bind case, so the row shows whatever
         * its layout contains.
         */
        private TeacherTitleHolder(View view) {
            super(view);
        }
    }

    //全部课程，空
    private static class EmptyItemHolder extends RecyclerView.ViewHolder {

        TextView typeView;

        private EmptyItemHolder(View view) {
            super(view);

            this.typeView = ViewUtils.findView(view, R.id.tv_type);
        }
    }

    //专业导师列表
    private static class TeacherListHolder extends RecyclerView.ViewHolder {
        HomeTeacherListAdapter teacherAdapter;
        RecyclerView listView;

        private TeacherListHolder(View view) {
            super(view);

            this.listView = ViewUtils.findView(view, R.id.rv_teacher);

            listView.setFocusableInTouchMode(false);
            listView.requestFocus();

        }

        /**
         * Skips binding when the list is null or empty, or when the top activity is missing,
         * finishing or destroyed, because HomeTeacherListAdapter is built with that activity. In
         * those cases the nested list keeps its previous adapter. Each successful bind creates a
         * new adapter and layout manager.
         */
        public void bindTeacherData(HomeVoiceResponse data){
            if (data == null || AppUtils.isCollectionEmpty(data.getList())){
                return;
            }

            Activity activity = ActivityStackManager.getInstance().getTopActivity();
            if (activity == null
                    || activity.isFinishing()
                    || activity.isDestroyed()){
                return;
            }

            teacherAdapter = new HomeTeacherListAdapter(activity);

            listView.setLayoutManager(new LinearLayoutManager(listView.getContext()));
            listView.setAdapter(teacherAdapter);

            teacherAdapter.setData(data.getList());
        }

    }

    //测试题列表
    private static class TestPaperListHolder extends RecyclerView.ViewHolder {
        TestPaperAdapter paperAdapter;
        RecyclerView listView;

        private TestPaperListHolder(View view) {
            super(view);

            this.listView = ViewUtils.findView(view, R.id.rv_test_paper);

            listView.setFocusableInTouchMode(false);
            listView.requestFocus();
        }

        public void bindPaperData(TestPaperEntity data){
            // !isNotEmpty acts as the same guard the other nested-list holders use: a null or
            // empty paper list returns early and keeps the previous adapter.
            if (data == null || !CollectionUtils.isNotEmpty(data.getList())){
                return;
            }


            paperAdapter = new TestPaperAdapter(data.getList());

            // Two-column grid. A fresh adapter and layout manager are set on every bind, so a
            // recycled holder never shows stale papers.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(listView.getContext(), 2);
            listView.setLayoutManager(gridLayoutManager);
            listView.setAdapter(paperAdapter);
        }

    }

    //视频列表
    private static class VideoListHolder extends RecyclerView.ViewHolder {

        CourseVideoAdapter videoAdapter;
        RecyclerView listView;

        private VideoListHolder(View view) {
            super(view);

            this.listView = ViewUtils.findView(view, R.id.rc_video);

            listView.setFocusableInTouchMode(false);
            listView.requestFocus();
        }

        public void bindVideoData(CourseVideoList data){
            if (data == null || AppUtils.isCollectionEmpty(data.getList())){
                return;
            }


            // Same pattern as the test paper list: a new CourseVideoAdapter in a two-column grid
            // on each bind with non-empty data.
            videoAdapter = new CourseVideoAdapter(data.getList());

            GridLayoutManager gridLayoutManager = new GridLayoutManager(listView.getContext(), 2);
            listView.setLayoutManager(gridLayoutManager);
            listView.setAdapter(videoAdapter);
        }

    }

    /**
     * Listeners are optional. Every use in this class checks for null first, so an unset listener
     * turns its event into a no-op.
     */
    public void setTitleMoreListener(TitleMoreListener listener) {
        this.titleMoreListener = listener;
    }

    public void setEmptyStateListener(EmptyStateListener listener) {
        this.emptyStateListener = listener;
    }

    public void setCourseClickListener(CourseClickListener courseClickListener) {
        this.courseClickListener = courseClickListener;
    }

    public void setLiveActionListener(LiveActionListener listener) {
        this.liveActionListener = listener;
    }

    /**
     * onLiveEnter comes from a card tap or from the already-reserved button. onLiveReserve comes
     * only from the reserve button of a live whose reserveType is 0.
     */
    public interface LiveActionListener {
        void onLiveEnter(LiveInfo.LiveDetail live);

        void onLiveReserve(LiveInfo.LiveDetail live);
    }

    public interface TitleMoreListener {
        void onTitleMore(TextView view);
    }

    /**
     * Receives true when no upcoming live is counting down and false otherwise. It fires on each
     * registration in bindUpcomingLive and after expired rooms are pruned.
     */
    public interface EmptyStateListener {
        void onEmptyState(boolean isEmpty);
    }

    /**
     * Receives the FM entry's business id and type exactly as stored on the InfoFlowEntity.
     */
    public interface CourseClickListener {
        /**
         * 点击事件
         */
        void onCourseClick(long businessID, int businessType);
    }


    /**
     * Builds a stateless linear-gradient background from two color resource ids, with a corner
     * radius given in dp and converted to px, and sets it on bindView. Passing the same color
     * twice gives a flat fill.
     */
    private static void applyDrawableStyle(int startColor, int endColor, View bindView, float radius) {
        me.yintaibing.universaldrawable.UniversalDrawableFactory.createStateless()
                .shape(1)
                .fillMode(2)
                .colorGradient(ResourceUtils.getColor(startColor), ResourceUtils.getColor(endColor))
                .linearGradientOrientation(0)
                .radius(DensityUtils.dpToPx(radius))
                .asBackground(bindView);
    }
}
