/*
 * Plays a replay video and shows its title, detail and teacher profile, all taken from replayInfo.
 * initData puts a custom subtitle view in the title bar. When replayInfo is present, it connects
 * one lazily created VodController to the VodVideoView as both controller and listener, then fills
 * the text and image views. onResume and onDestroy pass resume and release on to the video view.
 * Views are looked up through findCachedViewById, which stores each lookup in a map. The network
 * is checked in three places and shows an error page when it is unavailable.
 */
package com.za.consultation.replay;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.home.entity.HomeReplayInfoEntity;
import com.za.consultation.home.entity.HomeTeacherEntity;
import com.za.consultation.utils.ImageDisplayUtils;
import com.za.consultation.vodplayer.config.PlayerOptions;
import com.za.consultation.vodplayer.controller.VodController;
import com.za.consultation.vodplayer.view.VodVideoView;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.NetworkUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.router.Router;
import com.talreren.statistics.event.ExpReporter;

import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import java.util.HashMap;

/**
 * 回播视频播放Activity
 */
public final class ReplayVideoActivity extends BaseTitleActivity {
    /**
     * Filled from the intent by the generated injector; when it is null, initData skips the whole
     * player and detail setup.
     */
    public HomeReplayInfoEntity replayInfo;

    /**
     * Maps view IDs to views for findCachedViewById; the map is created on the first lookup.
     */
    private HashMap _$_findViewCache;

    /**
     * Inflated in initData; the participant count is written into its tvSubTitle.
     */
    public View subView;
    // 播放控制器，首次使用时创建
    private final Lazy vodControllerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0() {

        @Override
        public Object invoke() {
            return new VodController(ReplayVideoActivity.this);
        }
    });

    public final void setSubView(View subView) {
        this.subView = subView;
    }

    private final VodController getVodController() {
        return (VodController) this.vodControllerLazy.getValue();
    }


    @Override
    public void initListeners() {
        ((LinearLayout) findCachedViewById(R.id.llTeacherRetrieve)).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public final void onClick(View it) {
                VdsAgent.onClick(this, it);
                // The click is reported before leaving for the booking URL read from ConfigLoader.
                ExpReporter.create().setExpParams2("replay_bottom_order")
                        .report();
                Navigator.navigate(ReplayVideoActivity.this, ConfigLoader.getUrl(UrlKeys.UrlKeyType.BOOK), true);
            }
        });

        if (!NetworkUtils.isNetworkAvailable(ZAApplication.getInstance())) {
            showNetworkError();
        }

        ExpReporter.create().setExpParams2("replay_enter")
                .report();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        // Called before replayInfo is read further down in this method.
        Router.injectServices(this);

        subView = LayoutInflater.from(getContext()).inflate(R.layout.view_replay_sub_title, null);

        titleBar.setCenterView(subView);
        titleBar.setLeftIcon(R.drawable.selector_btn_navi_back, null);

        final String message = "hello," + replayInfo;
        System.out.println(message);
        final HomeReplayInfoEntity info = replayInfo;
        if (info != null) {
            // The same controller is set as the video controller and, below, as the video
            // listener, so both roles share one instance.
            getVodController().setSource("videolive");
            ((VodVideoView) findCachedViewById(R.id.mReplayAudioView)).setVideoController(getVodController());
            ((VodVideoView) findCachedViewById(R.id.mReplayAudioView)).setUrl(info.getMediaURL());

            PlayerOptions playerOptions = new PlayerOptions.Builder()
                    .withFullscreen()
                    .build();
            ((VodVideoView) findCachedViewById(R.id.mReplayAudioView)).setPlayerConfig(playerOptions);
            ((VodVideoView) findCachedViewById(R.id.mReplayAudioView)).setVideoListener(getVodController());
            TextView introView = (TextView) findCachedViewById(R.id.tvIntro);
            introView.setText(info.getTitle());
            introView = (TextView) findCachedViewById(R.id.tvDetail);
            introView.setText(info.getDetail());

            // INVISIBLE keeps the scroll view's space in the layout while hiding an empty detail.
            if (TextUtils.isEmpty(info.getDetail())) {
                ((NestedScrollView) findCachedViewById(R.id.detailScrollView)).setVisibility(View.INVISIBLE);
            }

            // Each teacher field falls back to an empty string when the teacher or that field is
            // null.
            TextView textView = (TextView) findCachedViewById(R.id.tvTeacherName);
            HomeTeacherEntity teacher = info.getTeacher();
            textView.setText(teacher != null && teacher.getNickName() != null ? teacher.getNickName() : "");
            textView = (TextView) findCachedViewById(R.id.tvTeacherLevel);
            teacher = info.getTeacher();
            String level = teacher != null ? teacher.getAbstracts() : null;
            textView.setText(level != null ? level : "");
            ImageView ivThumbnail = (ImageView) findCachedViewById(R.id.ivThumbnail);
            teacher = info.getTeacher();
            String avatar = teacher != null ? teacher.getAvatar() : null;
            ImageDisplayUtils.displayImage(ivThumbnail, avatar != null ? avatar : "", R.drawable.img_avatar_default_circle);
            StringBuilder builder = new StringBuilder();
            teacher = info.getTeacher();
            // For example, a work life of "5 years" and a service time of "200h" give "5 years |
            // 200h"; with no teacher the text is " | ".
            builder = builder.append(teacher != null ? teacher.getWorkLife() : "").append(" | ");
            teacher = info.getTeacher();
            String experience = builder.append(teacher != null ? teacher.getServiceHour() : "").toString();
            TextView tvExper = (TextView) findCachedViewById(R.id.tvExper);
            tvExper.setText(experience);

            TextView tvSubTitle = subView.findViewById(R.id.tvSubTitle);
            // The participant count is formatted into the count_personal_partake string resource.
            tvSubTitle.setText(ResourceUtils.getString(R.string.count_personal_partake, info.getListenPersonCount()));
        }

        // Checked again after setup, so an offline start shows the error page over the filled
        // views.
        if (!NetworkUtils.isNetworkAvailable(ZAApplication.getInstance())) {
            showNetworkError();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((VodVideoView) findCachedViewById(R.id.mReplayAudioView)).resume();
    }

    @Override
    protected void onDestroy() {
        // The player is released after the base teardown, once the activity is closing.
        super.onDestroy();
        ((VodVideoView) findCachedViewById(R.id.mReplayAudioView)).release();
    }

    @Override
    public void loadData() {
        // Without a network the base load is skipped entirely and only the error page is shown.
        if (!NetworkUtils.isNetworkAvailable(ZAApplication.getInstance())) {
            showNetworkError();
        } else {
            super.loadData();
        }
    }


    @Override
    public void initTitleBar() {
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.aty_replay_video;
    }

    /**
     * The first call for an ID finds the view and caches it; later calls return it from the map. A
     * missing view is searched for again on every call, because a cached null reads the same as no
     * entry.
     */
    public View findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

}
