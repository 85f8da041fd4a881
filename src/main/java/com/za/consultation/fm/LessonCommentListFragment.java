/*
 * Shows the paged comment list for one lesson and can move one chosen comment to a set position.
 * onCreate reads the lesson id and an optional comment id from the arguments. initEvents then asks
 * for page one and, separately, for that single comment. Each page that loads either replaces
 * (page one) or extends the adapter list, advances pageIndex and calls relocateComment.
 * relocateComment pulls the target comment out of the list and inserts it at the top if its top
 * type is 2, or before the first top-type-0 item otherwise. EventBus events add new comments,
 * reload after login or switch to another lesson, and registration lasts from initData to
 * onDestroy.
 */
package com.za.consultation.fm;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.za.consultation.R;
import com.za.consultation.event.FmConfigWrapper;
import com.za.consultation.event.LoginSuccessEvent;
import com.za.consultation.event.FmEntityEvent;
import com.za.consultation.event.FmEntityUpdateEvent;
import com.za.consultation.guard.LoginGuard;
import com.za.consultation.fm.entity.LessonCommentEntity;
import com.za.consultation.fm.entity.LessonCommentVo;
import com.za.consultation.fm.entity.LessonCommentsVo;
import com.za.consultation.fm.entity.LessonEntity;
import com.za.consultation.fm.adapter.LessonCommentListAdapter;
import com.za.consultation.fm.viewmodel.FmDetailsViewModel;
import com.talreren.UserManager;
import com.talreren.base.BaseListViewFragment;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.Resource;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.handler.MainHandler;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.log.Logger;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:评论列表
 */
public final class LessonCommentListFragment extends BaseListViewFragment<LessonCommentEntity> implements LessonCommentListAdapter.OnItemClickListener {

    /**
     * initListener and insertComment use this field, so createAdapter must already have set it
     * when they run.
     */
    private LessonCommentListAdapter mLessonCommentAdapter;

    /**
     * Lesson whose comments are listed. It stays 0 when there are no arguments, and
     * onGetFmDetailsSuccessEvent replaces it when a different lesson arrives.
     */
    private Long supremeLessonId = 0L;

    /**
     * 评论id
     */
    private Long commentId = 0L;

    /**
     * 当前评论实体
     */
    private LessonCommentEntity currentComment;

    /**
     * Next page to request, counted from 1. It is reset to 1 before a fresh load, and
     * showCommentPage clears the list when it is 1 and increments it after every page that loads.
     */
    private int pageIndex = 1;

    private FmDetailsViewModel mViewModel;

    private TextView mEmptyView;

    private HashMap cachedViews;

    /**
     * Login comes first: if the guard check fails, guard.run() takes over instead. Once logged in,
     * an FmEntityUpdateEvent is posted for the tapped comment unless the current user wrote it; a
     * null entity is still posted.
     */
    @Override
    public void onItemClick(LessonCommentEntity entity) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LoginGuard guard = new LoginGuard(activity, "fm_ec");
            if (guard.check()) {
                long userId = UserManager.getInstance().getUserId();
                if (entity == null || userId != entity.getCommentUserID()) {
                    //当评论的是别人的时候,才能评论
                    EventBusUtils.post(new FmEntityUpdateEvent(entity));
                }
            } else {
                guard.run();
            }
        }
    }

    public Long getSupremeLessonId() {
        return supremeLessonId;
    }

    public void setCurrentComment(LessonCommentEntity currentComment) {
        this.currentComment = currentComment;
    }

    @Override
    protected BaseRecyclerAdapter<LessonCommentEntity> createAdapter() {
        // The adapter gets the lesson id held at this moment, with 0 for null, so a later lesson
        // switch does not reach it.
        mLessonCommentAdapter = new LessonCommentListAdapter();
        mLessonCommentAdapter.setCommentId(supremeLessonId != null ? supremeLessonId : 0L);
        return mLessonCommentAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getLong returns 0 for a missing key, so a missing "commentID" makes
        // loadCommentById skip its request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            supremeLessonId = bundle.getLong("supremeLessonID");
            commentId = bundle.getLong("commentID");
        }
    }

    @Override
    public void initData() {
        // The three @Subscribe handlers receive events only between this registration and the
        // unregister in onDestroy.
        EventBusUtils.register(this);
        mViewModel = ViewModelProviders.of(this).get(FmDetailsViewModel.class);
    }

    @Override
    public void initListener() {
        mLessonCommentAdapter.setItemClickListener(this);
    }

    @Override
    public void initEvents() {
        // The empty-state tip is built once, with a 41dp top margin. onPageShown attaches it to
        // rootLayout and onPageHidden detaches it.
        mEmptyView = new TextView(getContext());
        mEmptyView.setText(ResourceUtils.getString(R.string.school_comment_empty_tip));
        mEmptyView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dp2px(41.0F);
        mEmptyView.setLayoutParams(layoutParams);

        //禁用下拉刷新
        recyclerView.setRefreshEnable(false);
        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The page request and the single-comment request finish independently, and each calls
        // relocateComment when it succeeds.
        loadComments(supremeLessonId != null ? supremeLessonId : 0);
        loadCommentById();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageIndex was already advanced by the last page that loaded, so this asks for the next
        // page.
        loadComments(supremeLessonId != null ? supremeLessonId : 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        if (event == null) {
            return;
        }
        // Reloads from page one; when that page arrives, showCommentPage clears the current list.
        pageIndex = 1;
        loadComments(supremeLessonId != null ? supremeLessonId : 0);
    }

    private void loadCommentById() {
        // The request is made only for a nonzero comment id. A returned comment becomes
        // currentComment and is placed by relocateComment; failures and empty data are ignored.
        if (commentId != null && commentId != 0) {
            mViewModel.loadLessonComment(commentId).observe(this, (Resource<LessonCommentVo> resource) -> {
                if (resource != null && resource.isSuccess()) {
                    LessonCommentVo data = resource.getData();
                    if (data != null) {
                        LessonCommentEntity comment = data.getLessonComment();
                        if (comment != null) {
                            this.setCurrentComment(comment);
                            relocateComment();
                        }
                    }
                }
            });
        }
    }

    /**
     * 重新定位评论
     */
    private void relocateComment() {
        // A comment id of -1 turns relocation off.
        if (commentId != null && commentId == -1) {
            return;
        }
        BaseRecyclerAdapter<LessonCommentEntity> adapter = LessonCommentListFragment.this.adapter;

        List<LessonCommentEntity> dataList = adapter.getDataList();
        // Linear search for the target id; the index stays -1 when the comment is not among the
        // loaded pages.
        int curIndex = -1;
        for (int index = 0; index < dataList.size(); index++) {
            long lessonCommentId = adapter.getDataList().get(index).getLessonCommentID();
            if (commentId != null && lessonCommentId == commentId) {
                curIndex = index;
                break;
            }
        }

        // Removing the item from the raw list lets it be inserted again at its set position, and
        // the removed entity replaces currentComment. When no item matches, the earlier
        // currentComment, for example one set by loadCommentById, is used instead.
        if (curIndex != -1) {
            currentComment = adapter.getDataList().remove(curIndex);
        }
        if (currentComment == null) {
            return;
        }
        // Only a comment of the lesson now shown is inserted.
        if (currentComment == null || supremeLessonId == null || currentComment.getLessonID() != supremeLessonId) {
            return;
        }
        // Example: with top type 2 the comment goes to index 0. Otherwise, with remaining top
        // types [2, 1, 0, 0], it lands at index 2, ahead of the first top-type-0 item.
        if (currentComment != null && currentComment.getTopType() == 2) {
            //插入第一条
            insertComment(0, currentComment);
        } else {
            //插入另一条
            insertComment(findInsertPosition(), currentComment);
        }

    }

    private void loadComments(long supremeId) {
        // Asks for 20 comments at pageIndex. The result is applied only if the requested lesson is
        // still the one shown, so a late response for an earlier lesson is dropped; failed
        // requests are ignored.
        mViewModel.loadLessonComments(supremeId, pageIndex, 20).observe(this, (Resource<LessonCommentsVo> resource) -> {
            if (resource != null && resource.isSuccess()) {
                if (getSupremeLessonId() != null && supremeId == getSupremeLessonId()) {
                    showCommentPage(supremeId, resource);
                }
            }
        });
    }

    private void showCommentPage(long lessonId, Resource<LessonCommentsVo> resource) {
        if (supremeLessonId == null || lessonId != supremeLessonId) {
            return;
        }
        LessonCommentsVo lessonCommentsVo = resource != null ? resource.getData() : null;
        // Page one replaces the list instead of appending to it.
        if (pageIndex == 1) {
            //清空
            adapter.getDataList().clear();
        }
        if (lessonCommentsVo != null && lessonCommentsVo.getList() != null) {
            for (LessonCommentEntity entity : lessonCommentsVo.getList()) {
                // Each item's requestCode becomes 2 for top type 2 and 1 otherwise; insertComment
                // uses the same rule.
                entity.requestCode = entity.getTopType() == 2 ? 2 : 1;
            }
            adapter.getDataList().addAll(lessonCommentsVo.getList());
        }
        adapter.notifyDataSetChanged();

        // Advanced even when the page held no items.
        pageIndex++;

        // Runs after every page, so a target comment that first appears on a later page is moved
        // as well.
        relocateComment();

        if (recyclerView != null) {
            // Loading more stays on only while the response reports a next page; a null body turns
            // it off.
            recyclerView.setMoreEnable(lessonCommentsVo != null && lessonCommentsVo.isHasNext());
        }
        // An empty list shows the tip through onPageShown(); otherwise the tip is removed.
        if (adapter.isDataEmpty()) {
            onPageShown();
        } else {
            onPageHidden();
        }
    }

    /**
     * 显示空提示
     */
    @Override
    protected void onPageShown() {
        if (rootLayout != null) {
            // The tip is detached from any current parent before it is added, because a View can
            // have only one parent; without rootLayout nothing is shown.
            ViewParent viewParent = mEmptyView != null ? mEmptyView.getParent() : null;
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mEmptyView);
            }
            rootLayout.addView(mEmptyView);
        }
    }

    /**
     * 隐藏
     */
    @Override
    protected void onPageHidden() {
        // Called both for non-empty pages and before each insert.
        if (rootLayout != null) {
            rootLayout.removeView(mEmptyView);
        }
    }

    private void insertComment(int insertPosition, LessonCommentEntity entity) {
        // Null entities are ignored. Otherwise the empty tip is hidden, requestCode is set by top
        // type, the item is inserted and the list scrolls to it.
        if (entity != null) {
            onPageHidden();
            entity.requestCode = entity.getTopType() != 2 ? 1 : 2;
            if (mLessonCommentAdapter != null) {
                mLessonCommentAdapter.insertItem(insertPosition, entity);
            }
            scrollToPositionLater(insertPosition);
        }
    }

    private void scrollToPositionLater(int index) {
        // Runs 200 ms later on the main handler; the recyclerView check is made at that time.
        MainHandler.postDelayed(() -> {
            if (recyclerView != null) {
                recyclerView.moveToPosition(index);
            }

        }, 200L);
    }

    private int findInsertPosition() {
        BaseRecyclerAdapter<LessonCommentEntity> adapter = LessonCommentListFragment.this.adapter;


        // Returns the index of the first top-type-0 item, so non-top comments go ahead of those
        // items. If there is none it returns the list size, and 0 for an empty list. Example: top
        // types [2, 1, 1] give 3.
        if (!adapter.getDataList().isEmpty()) {
            List<LessonCommentEntity> dataList = adapter.getDataList();
            int curIndex = -1;
            for (int index = 0; index < dataList.size(); index++) {
                if (adapter.getDataList().get(index).getTopType() == 0) {
                    curIndex = index;
                    break;
                }
            }
            Logger.info("curIndex = " + curIndex);
            if (curIndex == -1) {
                //假如没有找到
                return !adapter.isDataEmpty() ? adapter.getDataSize() : 0;
            }
            return curIndex;
        } else {
            return 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddFmCommentEvent(FmEntityEvent event) {
        // Adds a comment that was posted elsewhere, only when it belongs to the lesson shown,
        // using the same placement rule as relocateComment.
        if (event != null) {
            LessonCommentEntity lessonCommentEntity = event.getEntity();
            if (lessonCommentEntity == null) {
                return;
            }
            if (supremeLessonId == null || lessonCommentEntity.getLessonID() != supremeLessonId) {
                return;
            }
            //确定插入位置
            if (lessonCommentEntity.getTopType() == 2) {
                //插入第一条
                insertComment(0, lessonCommentEntity);
            } else {
                //插入另一条
                insertComment(findInsertPosition(), lessonCommentEntity);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetFmDetailsSuccessEvent(FmConfigWrapper event) {
        // A different lesson clears the list, resets paging and loads that lesson's comments; an
        // event for the lesson already shown is ignored. supremeLessonId is updated right after
        // the request is made.
        if (event != null) {
            LessonEntity lessonEntity = event.getConfig();
            if (lessonEntity == null) {
                return;
            }
            if (supremeLessonId != null && lessonEntity.getSupremeLessonID() == supremeLessonId) {
                return;
            }
            if (adapter != null) {
                adapter.clearData();
            }
            pageIndex = 1;
            loadComments(lessonEntity.getSupremeLessonID());
            supremeLessonId = lessonEntity.getSupremeLessonID();
        }
    }

    public void clearCachedViews() {
        // Empties the view map; onDestroyView calls it.
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }
}
