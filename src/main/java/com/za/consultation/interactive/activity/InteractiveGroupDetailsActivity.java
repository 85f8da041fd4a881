/*
 * Shows the detail page of one interactive group, with its poster, host, description, schedule,
 * entry conditions, guest slots, an optional introduction video and a join button. After setup,
 * onInitComplete calls loadGroupDetail, which observes both the group LiveData and the
 * introduction LiveData. A successful group result goes through bindGroupInfo and then starts
 * observeGuests, whose result fills the avatar slots that inflateGuestViews built from the recruit
 * count. The refresh flag separates the first load from reloads started by login or payment
 * events: reloads show no error view and keep the existing guest slots. groupInfo and videoInfo
 * hold the latest data that the join and video click handlers read, and every view lookup goes
 * through findCachedViewById.
 */
package com.za.consultation.interactive.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.gyf.immersionbar.ImmersionBar;
import com.za.consultation.Navigator;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.event.LoginSuccessEvent;
import com.za.consultation.event.PaySuccessClickCloseEvent;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.interactive.dialog.InteractiveGroupDialog;
import com.za.consultation.interactive.entity.AnchorInfo;
import com.za.consultation.interactive.entity.EnrollStatus;
import com.za.consultation.interactive.entity.GuestInfo;
import com.za.consultation.interactive.entity.GuestsResult;
import com.za.consultation.interactive.entity.InteractiveInfoEntity;
import com.za.consultation.interactive.entity.InteractiveInfoVo;
import com.za.consultation.interactive.entity.InteractiveIntroduceEntity;
import com.za.consultation.interactive.entity.IntroductionIntroduceVO;
import com.za.consultation.interactive.entity.JoinTipsInfo;
import com.za.consultation.interactive.viewmodel.InteractiveIntroduceViewModel;
import com.za.consultation.interactive.viewmodel.InteractiveViewModel;
import com.za.consultation.interactive.widget.InteractivceScrollView;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.widget.BoldTextView;
import com.za.consultation.widget.StatusBarHeightView;
import com.talreren.base.Resource;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ViewUtils;
import com.talreren.base.util.thread.MainHandler;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.log.Logger;
import com.talreren.router.Router;
import com.talreren.widget.FlexBoxLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import me.yintaibing.universaldrawable.UniversalDrawableFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class InteractiveGroupDetailsActivity extends BaseTitleActivity {

    /**
     * Group to show, read from the launch intent by Router.inject in initData; every fetch, report
     * and navigation on this page uses it.
     */
    public long interactiveGroupId;

    /**
     * Entry tag passed on to statistics and to the live-room navigation; the intent can replace
     * the "" default with null.
     */
    public String source = "";

    /**
     * Lazily created map from view id to looked-up View, used only by findCachedViewById.
     */
    private HashMap viewCache;

    /**
     * One avatar ImageView per recruit slot, in display order; inflateGuestViews rebuilds it and
     * renderGuestAvatars fills it.
     */
    private List<ImageView> guestAvatarViews = new ArrayList<>();
    private InteractiveViewModel viewModel;
    private InteractiveIntroduceViewModel introduceViewModel;

    /**
     * Last successfully bound group; stays null until the first successful load, so the join
     * button does nothing before then.
     */
    private InteractiveInfoEntity groupInfo;
    /**
     * Introduction video data; set only when the introduce result carries a video object, and read
     * by the video click handler.
     */
    private IntroductionIntroduceVO videoInfo;

    /**
     * Gives the scroll listener static access to SPACE.
     */
    public static final Companion Companion = new Companion(null);
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getSpace() {
            return InteractiveGroupDetailsActivity.SPACE;
        }

    }

    // Scroll offset after which the title bar becomes opaque
    private static final int SPACE = DensityUtils.getDp2px(10.0F);

    @Override
    public void initData() {
        // Must run first so that interactiveGroupId and source are filled in before any load or
        // report reads them.
        Router.inject(this);
        // Registers for the login and payment events handled by the @Subscribe methods below.
        EventBusUtils.register(this);
        viewModel = ViewModelProviders.of(this).get(InteractiveViewModel.class);
        introduceViewModel = ViewModelProviders.of(this).get(InteractiveIntroduceViewModel.class);
        immersionBar = ImmersionBar.with((Activity)this);
        immersionBar.statusBarDarkFont(true, 0.2F).keyboardMode(50).init();
    }

    @Override
    public void bindListeners() {
        BoldTextView joinView = (BoldTextView)this.findCachedViewById(com.za.consultation.R.id.tv_join_group);
        if (joinView != null) {
            // Join flow: requires loaded group data, then a login, then picks between the
            // full-group dialog and the live room.
            ViewClickKt.clickWithTrigger((View)joinView, new Function1() {
                @Override
                public Object invoke(Object view) {
                    return this.onJoinClick((View)view);
                }

                public final Object onJoinClick(View it) {
                    InteractiveInfoEntity entity = InteractiveGroupDetailsActivity.this.groupInfo;
                    if (entity != null) {
                        InteractiveInfoEntity info = entity;
                        // The join entry is reported before the login check, so taps that end in
                        // the login flow are counted too.
                        StatisticsReporter.reportGroupDetailJoinEnter(InteractiveGroupDetailsActivity.this.source, InteractiveGroupDetailsActivity.this.interactiveGroupId);
                        // The second argument is a fixed tag for this entry point and is passed
                        // through unchanged.
                        LoginGuard loginGuard = new LoginGuard((Activity)InteractiveGroupDetailsActivity.this, "xiaozulive");
                        // When not logged in, run() starts the guard's own flow; a later
                        // LoginSuccessEvent reloads this page with refresh set.
                        if (loginGuard.check()) {
                            // Recruitment is full: offer the group dialog instead of joining directly
                            if (info.getActualRecruitNum() >= info.getRecruitNum()) {
                                // The dialog receives the group id both as a long and as a string
                                // entry in this parameter map.
                                Map params = (Map)(new HashMap());
                                params.put("interactiveGroupID", String.valueOf(InteractiveGroupDetailsActivity.this.interactiveGroupId));
                                InteractiveGroupDialog dialog = new InteractiveGroupDialog(InteractiveGroupDetailsActivity.this, InteractiveGroupDetailsActivity.this.interactiveGroupId, params);
                                dialog.show();
                                // The dialog is passed to the analytics agent right after show()
                                // so the display is recorded.
                                VdsAgent.showDialog((Dialog)dialog);
                                StatisticsReporter.reportGroupDetailJoinEnough(InteractiveGroupDetailsActivity.this.interactiveGroupId);
                            } else {
                                Navigator.joinGroupLive(InteractiveGroupDetailsActivity.this.interactiveGroupId, InteractiveGroupDetailsActivity.this.source);
                            }
                        } else {
                            loginGuard.run();
                        }
                    }

                    // Function1 needs a return value, so every path returns Unit.
                    return Unit.INSTANCE;
                }
            });
        }

        ImageView backImageView = (ImageView)this.findCachedViewById(com.za.consultation.R.id.iv_interactive_back);
        if (backImageView != null) {
            ViewClickKt.clickWithTrigger((View)backImageView, new Function1() {
                @Override
                public Object invoke(Object view) {
                    return this.onBackClick((View)view);
                }

                public final Object onBackClick(View it) {
                    // Back only closes this activity; no result is set.
                    InteractiveGroupDetailsActivity.this.finish();
                    return Unit.INSTANCE;
                }
            });
        }

        ConstraintLayout videoLayout = (ConstraintLayout)this.findCachedViewById(com.za.consultation.R.id.constraintlayout_video);
        if (videoLayout != null) {
            ViewClickKt.clickWithTrigger((View)videoLayout, new Function1() {
                @Override
                public Object invoke(Object view) {
                    return this.onVideoClick((View)view);
                }

                public final Object onVideoClick(View it) {
                    // videoInfo is null until the introduce result carries a video, so taps before
                    // that do nothing.
                    IntroductionIntroduceVO video = InteractiveGroupDetailsActivity.this.videoInfo;
                    if (video != null) {
                        IntroductionIntroduceVO introductionVO = video;
                        Navigator.playVideo(introductionVO.getVideoURL(), "xiaozu_detail");
                    }

                    return Unit.INSTANCE;
                }
            });
        }

        InteractivceScrollView scrollView = (InteractivceScrollView)this.findCachedViewById(com.za.consultation.R.id.scrollView);
        if (scrollView != null) {
            // Switches the title bar between a transparent, title-less state and a white, titled
            // one as the content scrolls.
            scrollView.setOnScrollListener((InteractivceScrollView.OnScrollListener)(new InteractivceScrollView.OnScrollListener() {
                @Override
                public final void onScrolled(int scrollY) {
                    Logger.info("scrollY =" + scrollY);
                    // Strictly greater than: if SPACE were 30, scrollY 30 stays transparent and 31
                    // turns the bar white with the title shown.
                    if (scrollY > InteractiveGroupDetailsActivity.Companion.getSpace()) {
                        StatusBarHeightView titleBar = (StatusBarHeightView)InteractiveGroupDetailsActivity.this.findCachedViewById(com.za.consultation.R.id.fra_title_bar);
                        if (titleBar != null) {
                            titleBar.setBackgroundColor(ResourceUtils.getColor(com.za.consultation.R.color.white));
                        }

                        TextView titleView = (TextView)InteractiveGroupDetailsActivity.this.findCachedViewById(com.za.consultation.R.id.tv_interactive_title);
                        if (titleView != null) {
                            titleView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        StatusBarHeightView titleBar = (StatusBarHeightView)InteractiveGroupDetailsActivity.this.findCachedViewById(com.za.consultation.R.id.fra_title_bar);
                        if (titleBar != null) {
                            // Back within SPACE of the top, the bar is transparent again and the
                            // title is removed from layout.
                            titleBar.setBackgroundColor(ResourceUtils.getColor(com.za.consultation.R.color.transparent));
                        }

                        TextView titleView = (TextView)InteractiveGroupDetailsActivity.this.findCachedViewById(com.za.consultation.R.id.tv_interactive_title);
                        if (titleView != null) {
                            titleView.setVisibility(View.GONE);
                        }
                    }

                }
            }));
        }

    }

    @Override
    public void onInitComplete() {
        // The same FlexBoxLayout gets 8dp between slots in a row and 10dp between rows.
        FlexBoxLayout flexBoxLayout = (FlexBoxLayout)this.findCachedViewById(com.za.consultation.R.id.flexBoxLayout);
        if (flexBoxLayout != null) {
            flexBoxLayout.setHorizontalSpace(DensityUtils.getDp2px(8.0F));
        }

        FlexBoxLayout flexLayout = (FlexBoxLayout)this.findCachedViewById(com.za.consultation.R.id.flexBoxLayout);
        if (flexLayout != null) {
            flexLayout.setVerticalSpace(DensityUtils.getDp2px(10.0F));
        }

        // Each of these builders paints a rounded background onto one view; the join button's
        // gradient here is its default until bindGroupInfo sets it from the enroll status.
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(com.za.consultation.R.color.color_3DACFF), ResourceUtils.getColor(com.za.consultation.R.color.color_2D80FF)).linearGradientOrientation(0).radius(DensityUtils.getDp2px(7.0F)).asBackground((TextView)this.findCachedViewById(com.za.consultation.R.id.tv_host));
        UniversalDrawableFactory.createStateless().shape(1).colorFill(ResourceUtils.getColor(com.za.consultation.R.color.color_fafafa)).radius(DensityUtils.getDp2px(8.0F)).strokeWidth(DensityUtils.getDp2px(1.0F)).colorStroke(ResourceUtils.getColor(com.za.consultation.R.color.color_F4F4F4)).asBackground((ConstraintLayout)this.findCachedViewById(com.za.consultation.R.id.constraintlayout_video));
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(com.za.consultation.R.color.color_ffb84d), ResourceUtils.getColor(com.za.consultation.R.color.color_ff9742)).linearGradientOrientation(0).radius(DensityUtils.getDp2px(4.0F)).asBackground((TextView)this.findCachedViewById(com.za.consultation.R.id.tv_video_tag));
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(com.za.consultation.R.color.color_ff9070), ResourceUtils.getColor(com.za.consultation.R.color.color_f94139)).linearGradientOrientation(0).radius(DensityUtils.getDp2px(22.0F)).asBackground((BoldTextView)this.findCachedViewById(com.za.consultation.R.id.tv_join_group));
        // The spinner is shown before the first load; handleResult dismisses it on every outcome.
        this.showLoading();
        // refresh false makes this the first load, so a failure shows the error view and success
        // inflates the guest slots.
        this.loadGroupDetail(false);
    }

    @Override
    public void onReload() {
        // The error view's retry takes the same first-load path as onInitComplete.
        super.onReload();
        this.showLoading();
        this.loadGroupDetail(false);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onLoginSuccessEvent(LoginSuccessEvent event) {
        // Reload as a refresh so the join button state and data reflect the new login without
        // rebuilding the guest slots.
        if (event != null) {
            this.loadGroupDetail(true);
        }

    }

    /**
     * Starts the group fetch and the introduction fetch side by side; neither waits for the other,
     * and refresh is captured for the group callback.
     */
    private final void loadGroupDetail(final boolean refresh) {
        InteractiveViewModel model = this.viewModel;
        // A null view model or null LiveData skips the group fetch entirely, leaving the loading
        // state untouched.
        MutableLiveData liveData = model != null ? model.fetchInteractiveGroup(this.interactiveGroupId) : null;
        if (liveData != null) {
            liveData.observe((LifecycleOwner)this, (Observer)(new Observer() {
                @Override
                public void onChanged(Object value) {
                    this.handleResult((Resource)value);
                }

                public final void handleResult(Resource resource) {
                    // Loading is dismissed for success, failure and null results alike.
                    InteractiveGroupDetailsActivity.this.dismissLoading();
                    if (resource != null && resource.isSuccess()) {
                        InteractiveGroupDetailsActivity.this.hideErrorView();
                        InteractiveInfoVo infoVo = (InteractiveInfoVo) resource.getData();
                        // bindGroupInfo runs before observeGuests so that, on a first load, the
                        // avatar slots exist before guest avatars arrive.
                        InteractiveGroupDetailsActivity.this.bindGroupInfo(infoVo != null ? infoVo.getVo() : null, refresh);
                        InteractiveGroupDetailsActivity.this.observeGuests();
                    } else if (!refresh) {
                        InteractiveGroupDetailsActivity.this.showErrorView();
                    }
                }
            }));
        }

        InteractiveIntroduceViewModel introduceModel = this.introduceViewModel;
        // This fetch takes no group id; its result only decides whether the video block is shown
        // and what it contains.
        MutableLiveData introduceData = introduceModel != null ? introduceModel.fetchIntroduce() : null;
        if (introduceData != null) {
            introduceData.observe((LifecycleOwner)this, (Observer)(new Observer() {
                @Override
                public void onChanged(Object value) {
                    this.handleResult((Resource)value);
                }

                public final void handleResult(Resource resource) {
                    // Any missing level (resource, data or video object) leaves the video block
                    // and videoInfo as they were.
                    if (resource != null) {
                        InteractiveIntroduceEntity entity = (InteractiveIntroduceEntity) resource.getData();
                        if (entity != null) {
                            InteractiveIntroduceEntity it = entity;
                            IntroductionIntroduceVO vo = it.getIntroductionVO();
                            if (vo != null) {
                                IntroductionIntroduceVO introductionVO = vo;
                                ConstraintLayout videoLayout = (ConstraintLayout) InteractiveGroupDetailsActivity.this.findCachedViewById(com.za.consultation.R.id.constraintlayout_video);
                                if (videoLayout != null) {
                                    videoLayout.setVisibility(View.VISIBLE);
                                }

                                // Stored so that the video click handler can play this entry's
                                // URL.
                                InteractiveGroupDetailsActivity.this.videoInfo = introductionVO;
                                BoldTextView titleView = (BoldTextView) InteractiveGroupDetailsActivity.this.findCachedViewById(com.za.consultation.R.id.tv_what_group);
                                if (titleView != null) {
                                    titleView.setText(introductionVO.getTitle());
                                }

                                TextView desView = (TextView) InteractiveGroupDetailsActivity.this.findCachedViewById(com.za.consultation.R.id.tv_video_des);
                                if (desView != null) {
                                    // Fills the tv_video_des format string with the video's
                                    // nickname and its play count.
                                    desView.setText(ResourceUtils.getString(com.za.consultation.R.string.tv_video_des, new Object[]{introductionVO.getNickName(), Integer.valueOf(introductionVO.getPlayNum())}));
                                }

                                // The poster uses a 5dp corner and falls back to the default
                                // circle avatar drawable.
                                ImageDisplayUtils.displayImageWithFallback((ImageView) InteractiveGroupDetailsActivity.this.findCachedViewById(com.za.consultation.R.id.iv_video_poster), introductionVO.getThumbnailURL(), DensityUtils.getDp2px((float) 5.0F), com.za.consultation.R.drawable.img_avatar_default_circle);
                            }
                        }
                    }
                }
            }));
        }
    }

    private final void observeGuests() {
        InteractiveViewModel model = this.viewModel;
        // Called after each successful group load, so each reload fetches the guests again.
        MutableLiveData liveData = model != null ? model.fetchGuests(this.interactiveGroupId) : null;
        if (liveData != null) {
            liveData.observe((LifecycleOwner)this, (Observer)(new Observer() {
                @Override
                public void onChanged(Object value) {
                    this.handleResult((Resource)value);
                }

                public final void handleResult(Resource resource) {
                    if (resource != null) {
                        GuestsResult result = (GuestsResult) resource.getData();
                        if (result != null) {
                            GuestsResult guests = result;
                            ArrayList guestList = guests.getList();
                            // A missing result or list leaves the avatar slots as they are.
                            if (guestList != null) {
                                ArrayList list = guestList;
                                InteractiveGroupDetailsActivity.this.renderGuestAvatars(list);
                            }
                        }
                    }
                }
            }));
        }
    }

    /**
     * Fills every group field on the page from info and sets the join button state; a null info
     * changes nothing, and groupInfo keeps its earlier value.
     */
    private final void bindGroupInfo(InteractiveInfoEntity info, boolean refresh) {
        if (info != null) {
            // Assigned before inflateGuestViews, which reads the slot count from this field.
            this.groupInfo = info;
            // Slots are built only on the first load; refreshes reuse them, so a changed recruit
            // count is not reflected until a full reload.
            if (!refresh) {
                this.inflateGuestViews();
            }

            // Sent on every successful bind, refreshes included.
            StatisticsReporter.reportGroupDetailEnter(this.source, Long.valueOf(info.getInteractiveGroupID()));
            ImageDisplayUtils.displayImageWithFallback((ImageView)this.findCachedViewById(com.za.consultation.R.id.iv_poster), info.getThumbnailURL(), DensityUtils.getDp2px(8.0F), com.za.consultation.R.drawable.img_avatar_default_circle);
            // The same thumbnail is drawn a second time, blurred, as the page background.
            ImageDisplayUtils.displayBlurImageWithPlaceholder((SimpleDraweeView)this.findCachedViewById(com.za.consultation.R.id.iv_blur_bg), info.getThumbnailURL(), 2, 50, com.za.consultation.R.drawable.comment_img_default);
            ImageView avatarView = (ImageView)this.findCachedViewById(com.za.consultation.R.id.iv_avatar);
            AnchorInfo anchor = info.getAnchorVO();
            ImageDisplayUtils.displayAvatar(avatarView, anchor != null ? anchor.getAvatar() : null);

            BoldTextView hostNameView = (BoldTextView)this.findCachedViewById(com.za.consultation.R.id.tv_host_name);
            if (hostNameView != null) {
                AnchorInfo host = info.getAnchorVO();
                // A missing anchor sets null text, which clears the name.
                hostNameView.setText((host != null ? host.getNickname() : null));
            }

            BoldTextView groupTitleView = (BoldTextView)this.findCachedViewById(com.za.consultation.R.id.boldTextView);
            if (groupTitleView != null) {
                groupTitleView.setText(info.getTitle());
            }

            TextView barTitleView = (TextView)this.findCachedViewById(com.za.consultation.R.id.tv_interactive_title);
            if (barTitleView != null) {
                barTitleView.setText(info.getTitle());
            }

            TextView numberView = (TextView)this.findCachedViewById(com.za.consultation.R.id.tv_group_number);
            if (numberView != null) {
                // The group number is inserted into the item_number_group format string.
                numberView.setText(ResourceUtils.getString(com.za.consultation.R.string.item_number_group, new Object[]{Long.valueOf(info.getGroupNO())}));
            }

            TextView contentView = (TextView)this.findCachedViewById(com.za.consultation.R.id.tv_group_content);
            if (contentView != null) {
                contentView.setText(info.getIntroduction());
            }

            TextView timeView = (TextView)this.findCachedViewById(com.za.consultation.R.id.tv_group_time);
            if (timeView != null) {
                timeView.setText(info.getActivityTime());
            }

            TextView formView = (TextView)this.findCachedViewById(com.za.consultation.R.id.tv_group_form);
            if (formView != null) {
                formView.setText(info.getActivityForm());
            }

            TextView conditionView = (TextView)this.findCachedViewById(com.za.consultation.R.id.tv_group_condition);
            if (conditionView != null) {
                conditionView.setText(info.getEnterCondition());
            }

            TextView joinTipsView = (TextView)this.findCachedViewById(com.za.consultation.R.id.tv_join_tips);
            if (joinTipsView != null) {
                JoinTipsInfo tipsInfo = info.getJoinTipsInfo();
                // A missing tips object puts null into the tv_join_tips format.
                Object[] args = new Object[]{tipsInfo != null ? tipsInfo.getContent() : null};
                joinTipsView.setText(ResourceUtils.getString(com.za.consultation.R.string.tv_join_tips, args));
            }

            // A null enroll status leaves the join button as it was, which on a first load is the
            // default look from onInitComplete.
            EnrollStatus enrollStatus = info.getEnrollStatus();
            if (enrollStatus != null) {
                // Enrollable: the button is clickable, shows enter_for and gets the orange-red
                // gradient again, undoing a disabled state left by an earlier bind.
                if (enrollStatus.isEnrollable()) {
                    BoldTextView joinView = (BoldTextView)this.findCachedViewById(com.za.consultation.R.id.tv_join_group);
                    if (joinView != null) {
                        joinView.setClickable(true);
                    }

                    BoldTextView joinTextView = (BoldTextView)this.findCachedViewById(com.za.consultation.R.id.tv_join_group);
                    if (joinTextView != null) {
                        joinTextView.setText(ResourceUtils.getResString(com.za.consultation.R.string.enter_for));
                    }

                    UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(com.za.consultation.R.color.color_ff9070), ResourceUtils.getColor(com.za.consultation.R.color.color_f94139)).linearGradientOrientation(0).radius(DensityUtils.getDp2px(22.0F)).asBackground((BoldTextView)this.findCachedViewById(com.za.consultation.R.id.tv_join_group));
                } else {
                    // Not enrollable: clicks are turned off, the text becomes enrolment and a flat
                    // gray background marks it disabled.
                    BoldTextView joinView = (BoldTextView)this.findCachedViewById(com.za.consultation.R.id.tv_join_group);
                    if (joinView != null) {
                        joinView.setClickable(false);
                    }

                    BoldTextView joinTextView = (BoldTextView)this.findCachedViewById(com.za.consultation.R.id.tv_join_group);
                    if (joinTextView != null) {
                        joinTextView.setText(ResourceUtils.getResString(com.za.consultation.R.string.enrolment));
                    }

                    UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(com.za.consultation.R.color.color_4C999999), ResourceUtils.getColor(com.za.consultation.R.color.color_4C999999)).linearGradientOrientation(0).radius(DensityUtils.getDp2px(22.0F)).asBackground((BoldTextView)this.findCachedViewById(com.za.consultation.R.id.tv_join_group));
                }
            }
        }
    }

    /**
     * Draws guest avatars into the slots in order; guests beyond the number of slots are ignored,
     * and slots beyond the number of guests keep their current image.
     */
    private final void renderGuestAvatars(ArrayList list) {
        if (list != null && (!list.isEmpty())) {
            List avatarViews = this.guestAvatarViews;
            if (avatarViews != null) {
                // "^ true" negates isEmpty, so this keeps the list only when slots exist.
                List nonEmptyViews = avatarViews.isEmpty() ^ true ? avatarViews : null;
                if (nonEmptyViews != null) {
                    List imageViews = nonEmptyViews;
                    int index = 0;

                    for(int size = list.size(); index < size; ++index) {
                        // For example with 8 guests and 6 slots, indices 0–5 are drawn and 6–7 are
                        // skipped.
                        if (index < imageViews.size()) {
                            ImageDisplayUtils.displayCircleImage((ImageView)imageViews.get(index), ((GuestInfo)list.get(index)).getAvatar(), com.za.consultation.R.drawable.img_avatar_default_circle);
                        }
                    }

                }
            }
        }
    }

    /**
     * Rebuilds the guest grid with one inflated slot per recruit place, for example recruitNum 4
     * gives four slots and four avatar views.
     */
    private final void inflateGuestViews() {
        InteractiveInfoEntity current = this.groupInfo;
        if (current != null) {
            InteractiveInfoEntity groupInfo = current;
            FlexBoxLayout flexBoxLayout = (FlexBoxLayout)this.findCachedViewById(com.za.consultation.R.id.flexBoxLayout);
            if (flexBoxLayout != null) {
                // The grid and the list are cleared together so that slot i in the layout always
                // matches guestAvatarViews index i.
                flexBoxLayout.removeAllViews();
            }

            List avatarViews = this.guestAvatarViews;
            if (avatarViews != null) {
                avatarViews.clear();
            }

            // A recruitNum of zero or less builds no slots, and renderGuestAvatars then draws
            // nothing.
            int recruitNum = groupInfo.getRecruitNum();
            int index = 0;

            for(int count = recruitNum; index < count; ++index) {
                // Inflated with a null parent, so the FlexBoxLayout supplies the layout parameters
                // when the view is added.
                View itemView = LayoutInflater.from(this.getContext()).inflate(com.za.consultation.R.layout.layout_voice_guest_userinfo_view, null);
                View view = itemView;
                List views = this.guestAvatarViews;
                // The avatar id comes from the live module's R class and must match the id inside
                // the inflated slot layout.
                Object avatarView = ViewUtils.findView(view, com.za.consultation.live.R.id.iv_avatar);
                views.add(avatarView);
                ((FlexBoxLayout)this.findCachedViewById(com.za.consultation.R.id.flexBoxLayout)).addView(view);
            }

        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onPaySuccessClickCloseEvent(PaySuccessClickCloseEvent event) {
        if (event != null) {
            // Reloads as a refresh 200 ms after the event, on the main handler.
            MainHandler.postDelayed((Runnable)(new Runnable() {
                @Override
                public final void run() {
                    InteractiveGroupDetailsActivity.this.loadGroupDetail(true);
                }
            }), 200L);
        }

    }

    /**
     * No work is done on page pause or resume; both overrides are empty.
     */
    @Override
    public void onPagePause() {
    }

    @Override
    public void onPageResume() {
    }

    @Override
    public int getLayoutId() {
        // Layout that supplies every view id looked up on this page.
        return com.za.consultation.R.layout.interactive_group_details_activity;
    }

    /**
     * Returns the view with this id, calling findViewById at most once per id while the result is
     * non-null.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cache;
        View view = (View)this.viewCache.get(i);
        // A null lookup is stored too, but since the stored value reads back as null, the next
        // call searches again.
        if (view == null) {
            cache = this.findViewById(i);
            this.viewCache.put(i, cache);
            view = cache;
        }

        return view;
    }
}
