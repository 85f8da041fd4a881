/*
 * Lays out the home page as a vertical list of sections, each shown only while it has data. Every
 * setter stores its data, or hands it to a nested adapter, and then calls refreshSections, which
 * rebuilds the ordered list of section types and redraws everything. The view type of a row is its
 * section type. Introduction and live rows get their own views, and the three group lists each get
 * a nested vertical RecyclerView. The started and replay sections reuse one adapter instance each
 * for the life of this adapter, while the recommend section gets a fresh adapter on every bind.
 * Countdown calls pass straight through to the started adapter.
 */
package com.za.consultation.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.home.entity.HomeLiveEntity;
import com.za.consultation.interactive.adapter.HomeInteractiveRepayAdapter;
import com.za.consultation.interactive.adapter.InteractiveOnGoingAdapter;
import com.za.consultation.interactive.adapter.RecommendInteractiveAdapter;
import com.za.consultation.interactive.entity.InteractiveHomeInfo;
import com.za.consultation.interactive.entity.InteractiveInfoEntity;
import com.za.consultation.interactive.entity.InteractiveListEntity;
import com.za.consultation.interactive.entity.InteractiveRepayListEntity;
import com.za.consultation.interactive.entity.IntroductionIntroduceVO;
import com.za.consultation.widget.InteractiveIntroduceView;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 首页分区列表：互动介绍、推荐小组、未开始的小组（倒计时）、回放小组、首页直播。
 * A section shows only while it has data; the group lists are the interactive adapters, nested.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Section types, used both as entries of sections and as view types. Their display order comes
     * from the order of checks in refreshSections, not from these values.
     */
    private static final int TYPE_INTRODUCTION = 1;
    private static final int TYPE_RECOMMEND = 2;
    private static final int TYPE_STARTED = 3;
    private static final int TYPE_REPAY = 4;
    private static final int TYPE_LIVE = 5;

    /**
     * Created once and set on the nested list at every bind, so its data, countdowns and listener
     * stay in this one instance.
     */
    private final InteractiveOnGoingAdapter startedAdapter = new InteractiveOnGoingAdapter();
    private final HomeInteractiveRepayAdapter repayAdapter = new HomeInteractiveRepayAdapter();
    /**
     * View types of the visible sections in display order; its size is the item count.
     */
    private final List<Integer> sections = new ArrayList<>();
    private IntroductionIntroduceVO introduction;
    private InteractiveHomeInfo homeInfo;
    private HomeLiveEntity.LivePayBean homeLive;

    public HomeAdapter(Activity activity) {
    }

    /**
     * Told whether any countdown of the groups that have not started is still running.
     */
    public interface OnListEmptyListener {
        void onListEmptyChanged(boolean isListEmpty);
    }

    public void setListener(OnListEmptyListener listener) {
        // The method reference wraps the home listener as the started adapter's own listener type,
        // so the nested adapter reports to it directly.
        startedAdapter.setListener(listener::onListEmptyChanged);
    }

    public void setIntroduction(IntroductionIntroduceVO introduction) {
        this.introduction = introduction;
        refreshSections();
    }

    public void setHomeInfo(InteractiveHomeInfo homeInfo) {
        this.homeInfo = homeInfo;
        refreshSections();
    }

    public void setInteractiveList(InteractiveListEntity entity) {
        // Old countdown state is cleared before the new group list replaces the old one.
        startedAdapter.clearCountdowns();
        // A null entity or a null list becomes an empty list, which hides the started section.
        startedAdapter.setData(groupsOf(entity != null ? entity.getList() : null));
        refreshSections();
    }

    public void setRepayList(InteractiveRepayListEntity entity) {
        repayAdapter.setData(groupsOf(entity != null ? entity.getList() : null));
        refreshSections();
    }

    public void setHomeLive(HomeLiveEntity.LivePayBean homeLive) {
        this.homeLive = homeLive;
        refreshSections();
    }

    public void refreshCountdowns() {
        startedAdapter.refreshCountdowns();
    }

    /**
     * Returns the String values of the started adapter's map, not its keys.
     */
    public Collection<String> getCountdownItems() {
        return startedAdapter.getPositionById().values();
    }

    /**
     * A non-null list is returned as given; only null is replaced, by a new empty list.
     */
    private static List<InteractiveInfoEntity> groupsOf(List<InteractiveInfoEntity> list) {
        return list != null ? list : new ArrayList<>();
    }

    /**
     * Rebuilt from scratch on every call, so any setter can add or drop a section. Example:
     * introduction set, homeInfo with an empty list, 3 started groups, 0 replays and no live gives
     * [1, 3], so the count is 2 and position 1 is TYPE_STARTED.
     */
    private void refreshSections() {
        sections.clear();
        if (introduction != null) {
            sections.add(TYPE_INTRODUCTION);
        }
        // A null homeInfo or an empty recommend list hides the section.
        if (homeInfo != null && !AppUtils.isCollectionEmpty(homeInfo.getList())) {
            sections.add(TYPE_RECOMMEND);
        }
        // Reads the nested adapter's count, so setters must call setData before refreshSections.
        if (startedAdapter.getItemCount() > 0) {
            sections.add(TYPE_STARTED);
        }
        if (repayAdapter.getItemCount() > 0) {
            sections.add(TYPE_REPAY);
        }
        if (homeLive != null) {
            sections.add(TYPE_LIVE);
        }
        // A full refresh, because adding or dropping one section shifts the positions of all later
        // ones.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public int getItemViewType(int position) {
        return sections.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_INTRODUCTION) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.interactive_recruitment_introduce_item, parent, false);
        } else if (viewType == TYPE_LIVE) {
            // The live row is a plain TextView built in code, with 15dp padding on every side.
            TextView liveView = new TextView(parent.getContext());
            int padding = DensityUtils.dp2px(15f);
            liveView.setPadding(padding, padding, padding, padding);
            view = liveView;
        } else {
            // All three group sections share this shape; nested scrolling is off so the outer list
            // does the scrolling.
            RecyclerView listView = new RecyclerView(parent.getContext());
            listView.setLayoutManager(new LinearLayoutManager(parent.getContext()));
            listView.setNestedScrollingEnabled(false);
            view = listView;
        }
        // Full width and content height, so each section is as tall as its items.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_INTRODUCTION) {
            InteractiveIntroduceView introduceView = holder.itemView.findViewById(R.id.introduce_view);
            introduceView.bindData(introduction, "hudong");
        } else if (viewType == TYPE_RECOMMEND) {
            ((RecyclerView) holder.itemView).setAdapter(new RecommendInteractiveAdapter(homeInfo.getList()));
        } else if (viewType == TYPE_STARTED) {
            ((RecyclerView) holder.itemView).setAdapter(startedAdapter);
        } else if (viewType == TYPE_REPAY) {
            ((RecyclerView) holder.itemView).setAdapter(repayAdapter);
        } else if (viewType == TYPE_LIVE) {
            // Kept in a local so that the click opens the room bound here, even if homeLive is
            // replaced later.
            HomeLiveEntity.LivePayBean live = homeLive;
            ((TextView) holder.itemView).setText(live.teacherNickname + "  " + live.liveTopic);
            ViewUtils.setThrottledClickListener(holder.itemView, v -> Navigator.openLiveRoom(live.roomId, "shouye"));
        }
    }
}
