/*
 * Shows the comments of one FM on its details page, loaded page by page through FmDetailsViewModel
 * and kept current through event-bus messages. onCreate reads fmId and an optional commentId from
 * the arguments. initData registers on the bus and creates the view model. initEvents then builds
 * the empty-state view, requests the first page and, when commentId is non-zero, fetches that
 * single comment. Each accepted page goes through handleCommentPage, which appends items, advances
 * pageIndex and calls relocateComment to move the target comment into its slot. Bus events insert
 * a new comment or restart loading from page 1.
 */
package com.za.consultation.fm;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.R;
import com.za.consultation.event.LoginSuccessEvent;
import com.za.consultation.event.FmCommentEvent;
import com.za.consultation.event.FmCommentUpdateEvent;
import com.za.consultation.event.FmItemWrapper;
import com.za.consultation.fm.adapter.FmCommentListAdapter;
import com.za.consultation.fm.entity.FmCommentEntity;
import com.za.consultation.fm.entity.FmCommentListEntity;
import com.za.consultation.fm.entity.FmEntity;
import com.za.consultation.fm.entity.FmSingleCommentEntity;
import com.za.consultation.fm.viewmodel.FmDetailsViewModel;
import com.za.consultation.guard.LoginGuard;
import com.talreren.UserManager;
import com.talreren.base.BaseListViewFragment;
import com.talreren.base.BaseRecyclerAdapter;
import com.talreren.base.Resource;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.thread.MainHandler;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.log.Logger;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * FM详情页评论列表
 */

@SuppressWarnings("unchecked")
public final class FmCommentListFragment extends BaseListViewFragment<FmCommentEntity>
        implements FmCommentListAdapter.OnItemClickListener {

    /**
     * The FM whose comments are shown. Page responses and bus events for any other id are dropped
     * by comparing against this value.
     */
    private Long fmId = 0L;
    private FmCommentListAdapter mFmCommentAdapter;
    private FmDetailsViewModel viewModel;
    /**
     * Target comment to bring into view. 0 means none, so observeComment fetches nothing; -1 makes
     * relocateComment do nothing.
     */
    private Long commentId = 0L;
    /**
     * Next page to request. It starts at 1 and is incremented after every handled page. It is
     * reset to 1 on login or an FM switch, so the next handled page clears the list first.
     */
    private int pageIndex = 1;
    private TextView emptyView;
    /**
     * Comment that relocateComment places into the list, set by the single-comment fetch or taken
     * from the loaded page.
     */
    private FmCommentEntity currentComment;
    private HashMap cachedViews;

    /**
     * These static bridges let the anonymous observers and runnables below reach private members
     * of this fragment.
     */
    public static final void relocateComment(FmCommentListFragment fragment) {
        fragment.relocateComment();
    }

    public static final void loadCommentsCallback(FmCommentListFragment fragment, long id, Resource resource) {
        fragment.handleCommentPage(id, (Resource<FmCommentListEntity>) resource);
    }

    public static final void finishLoading(FmCommentListFragment fragment) {
        fragment.onDataReady();
    }

    public static final DragRecyclerView getDragRecyclerView(FmCommentListFragment fragment) {
        return fragment.recyclerView;
    }

    @Override
    public void onItemClick(FmCommentEntity item) {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            LoginGuard loginGuard = new LoginGuard((Activity) activity, "xuetang_fm");
            // When the login check passes, an update event is posted unless the current user wrote
            // the comment. A null item also posts, carrying null. When the check fails, the
            // guard's run is invoked instead.
            if (loginGuard.check()) {
                UserManager userManager = UserManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(userManager, "MyBaseInfoCache.getInstance()");
                long userId = userManager.getUserId();
                if (item == null || userId != item.getCommentUserID()) {
                    EventBusUtils.post(new FmCommentUpdateEvent(item));
                }
            } else {
                loginGuard.run();
            }
        }

    }

    public final Long getFmId() {
        return fmId;
    }

    /**
     * The comment stored here is the one relocateComment puts back into the list.
     */
    public final void setCurrentComment(FmCommentEntity comment) {
        currentComment = comment;
    }

    @Override
    protected BaseRecyclerAdapter<FmCommentEntity> createAdapter() {
        // The same instance is handed to the base class, so mFmCommentAdapter and the inherited adapter
        // always refer to one object.
        this.mFmCommentAdapter = new FmCommentListAdapter();
        FmCommentListAdapter commentAdapter = this.mFmCommentAdapter;
        // The field was assigned just above, so this branch is not taken.
        if (commentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFmCommentAdapter");
        }

        return (BaseRecyclerAdapter) commentAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getLong yields 0 for a missing key, so absent arguments leave both ids at 0.
            fmId = bundle.getLong("fm_id");
            commentId = bundle.getLong("commentID");
        }
    }

    @Override
    public void initData() {
        // Registration is undone in onDestroy. The @Subscribe handlers below run on the main
        // thread.
        EventBusUtils.register(this);
        FmDetailsViewModel model = ViewModelProviders.of(this).get(FmDetailsViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th…ilsViewModel::class.java)");
        this.viewModel = model;
    }

    @Override
    public void initListener() {
        FmCommentListAdapter commentAdapter = this.mFmCommentAdapter;
        if (commentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFmCommentAdapter");
        }

        commentAdapter.setItemClickListener((FmCommentListAdapter.OnItemClickListener) this);
    }

    @Override
    public void initEvents() {
        // The empty tip is built once here: full width, wrap height, centered, 41dp below the top.
        // It is attached to the root layout only by onPageShown.
        this.emptyView = new TextView(getContext());
        TextView textView = this.emptyView;
        if (textView != null) {
            textView.setText((CharSequence) ResourceUtils.getString(R.string
                    .school_comment_empty_tip));
        }

        textView = this.emptyView;
        if (textView != null) {
            textView.setGravity(Gravity.CENTER);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils.dp2px(41.0F);
        textView = this.emptyView;
        if (textView != null) {
            textView.setLayoutParams((ViewGroup.LayoutParams) params);
        }

        // Pull-to-refresh is disabled, so the first page and load-more are the only ways data
        // arrives.
        this.recyclerView.setRefreshEnable(false);
        DragRecyclerView dragRecyclerView = this.recyclerView;
        Intrinsics.checkExpressionValueIsNotNull(dragRecyclerView, "mRecyclerView");
        XRecyclerView xRecyclerView = dragRecyclerView.getRecyclerView();
        Intrinsics.checkExpressionValueIsNotNull(xRecyclerView, "mRecyclerView.recyclerView");
        // Disables the overscroll glow and bounce on the inner list.
        xRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        Long id = this.fmId;
        // Requests page 1 before observeComment starts the single-comment fetch.
        this.loadComments(id != null ? id.longValue() : 0L);
        this.observeComment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onLoadMore() {
        // Requests the page at the current pageIndex for the shown FM; pageIndex was already
        // advanced by the previous handled page.
        super.onLoadMore();
        Long id = this.fmId;
        this.loadComments(id != null ? id.longValue() : 0L);
    }

    private final void observeComment() {
        Long id = this.commentId;
        if (id != null) {
            long commentIdValue = id.longValue();
            // A commentId of 0 means no target comment, so no single-comment request is made.
            if (commentIdValue != 0L) {
                FmDetailsViewModel model = this.viewModel;
                if (model == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                }

                // The observer is tied to this fragment's lifecycle. A successful result with a
                // non-null comment triggers relocateComment.
                model.loadFmSingleComment(commentIdValue).observe((LifecycleOwner) this,
                        (Observer) (new Observer() {
                            @Override
                            public void onChanged(Object value) {
                                this.handleSingleComment((Resource) value);
                            }

                            public final void handleSingleComment(Resource<FmSingleCommentEntity>
                                                                                        resource) {
                                // On success, the fetched comment becomes currentComment and is
                                // moved into position by relocateComment.
                                if (resource != null && resource.isSuccess()) {
                                    FmSingleCommentEntity entity = resource.getData();
                                    if (entity != null) {
                                        FmCommentEntity comment = entity.getFmComment();
                                        if (comment != null) {
                                            FmCommentListFragment.this.setCurrentComment(comment);
                                            FmCommentListFragment.relocateComment(FmCommentListFragment.this);
                                        }
                                    }
                                }

                            }
                        }));
            }
        }

    }

    /**
     * Moves the target comment to its slot. If it is in the loaded list, it is removed and that
     * copy becomes currentComment. It is then reinserted at 0 when its topType is 2, or else at
     * findCurrentIndex. Example: with commentId 55 and topTypes [2, 1, 0(id 55), 0], index 2 is
     * removed, leaving [2, 1, 0]. findCurrentIndex returns 2, so the comment goes back at 2.
     */
    private final void relocateComment() {
        Long id = this.commentId;
        // A commentId of -1 skips relocation entirely.
        if (id == null || id.longValue() != -1L) {
            BaseRecyclerAdapter<FmCommentEntity> recyclerAdapter = this.adapter;
            Intrinsics.checkExpressionValueIsNotNull(recyclerAdapter, "mRecyclerViewAdapter");
            List<FmCommentEntity> dataList = recyclerAdapter.getDataList();
            Intrinsics.checkExpressionValueIsNotNull(dataList, "mRecyclerViewAdapter.data");
            // Linear scan for the first index whose FmCommentID equals commentId. found stays null
            // when there is no match.
            Iterator iterator = ((Iterable) CollectionsKt.getIndices((Collection) dataList)).iterator();

            Object found;
            while (true) {
                if (!iterator.hasNext()) {
                    found = null;
                    break;
                }
                found = iterator.next();
                int index = ((Number) found).intValue();
                BaseRecyclerAdapter<FmCommentEntity> itemAdapter = this.adapter;
                Intrinsics.checkExpressionValueIsNotNull(itemAdapter, "mRecyclerViewAdapter");
                long fmCommentId = itemAdapter.getDataList().get(index).getFmCommentID();
                Long targetId = this.commentId;
                if (targetId != null && fmCommentId == targetId.longValue()) {
                    break;
                }
            }

            Integer foundIndex = (Integer) found;
            int removeIndex = -1;
            if (foundIndex != null) {
                removeIndex = foundIndex;
            }

            // Removing the list copy keeps the comment from appearing twice once it is inserted
            // again below.
            if (removeIndex != -1) {
                recyclerAdapter = this.adapter;
                Intrinsics.checkExpressionValueIsNotNull(recyclerAdapter, "mRecyclerViewAdapter");
                this.currentComment = recyclerAdapter
                        .getDataList().remove(removeIndex);
            }

            FmCommentEntity comment = this.currentComment;
            if (comment == null) {
                return;
            }

            // A comment that belongs to a different FM is never inserted into this list.
            if (!Intrinsics.areEqual(Long.valueOf(comment.getFmID()), this.fmId)) {
                return;
            }

            comment = this.currentComment;
            if (comment != null && comment.getTopType() == 2) {
                this.insertComment(0, this.currentComment);
            } else {
                this.insertComment(this.findCurrentIndex(), this.currentComment);
            }
        }
    }

    /**
     * Each call observes a new request for this id and the current pageIndex. The final id is
     * captured, so the response is checked against the FM it was requested for.
     */
    public final void loadComments(final long id) {
        FmDetailsViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }

        model.loadFmComments(id, this.pageIndex).observe((LifecycleOwner)
                this, (Observer) (new Observer() {
            @Override
            public void onChanged(Object value) {
                this.handleResource((Resource) value);
            }

            public final void handleResource(Resource<FmCommentListEntity> resource) {
                if (resource != null) {
                    if (resource.isSuccess()) {
                        Long currentFmId = FmCommentListFragment.this.getFmId();
                        // The page is used only when it succeeded and fmId still equals the
                        // requested id at delivery. Failures and responses for a previous FM go to
                        // finishLoading, which does nothing.
                        if (currentFmId != null && id == currentFmId.longValue()) {
                            FmCommentListFragment.loadCommentsCallback(FmCommentListFragment.this,
                                    id, (Resource) resource);
                            return;
                        }
                    }
                    FmCommentListFragment.finishLoading(FmCommentListFragment.this);
                }

            }
        }));
    }

    private final void handleCommentPage(long id, Resource<FmCommentListEntity> resource) {
        // Checked again here so a stale page cannot touch the adapter.
        if (this.fmId != null && id == this.fmId) {
            FmCommentListEntity entity = resource != null ? resource.getData() : null;
            BaseRecyclerAdapter<FmCommentEntity> recyclerAdapter;
            // Page 1 replaces the list instead of adding to it; this is how a reset of pageIndex
            // to 1 clears old comments.
            if (this.pageIndex == 1) {
                recyclerAdapter = this.adapter;
                Intrinsics.checkExpressionValueIsNotNull(recyclerAdapter, "mRecyclerViewAdapter");
                recyclerAdapter.getDataList().clear();
            }

            if (entity != null && entity.getList() != null) {
                for (FmCommentEntity comment : entity.getList()) {
                    // requestCode is 2 for topType 2 and 1 for any other value, e.g. topType 0
                    // gives 1. insertComment uses the same rule.
                    int itemType = 2;
                    if (comment.getTopType() != 2) {
                        itemType = 1;
                    }

                    comment.requestCode = itemType;
                }

                recyclerAdapter = this.adapter;
                Intrinsics.checkExpressionValueIsNotNull(recyclerAdapter, "mRecyclerViewAdapter");
                recyclerAdapter.getDataList().addAll((Collection) entity.getList());
            }

            this.adapter.notifyDataSetChanged();
            ++this.pageIndex;
            // Runs after every page, so a target comment that only arrives on a later page is
            // still moved once it appears.
            this.relocateComment();
            DragRecyclerView dragRecyclerView = this.recyclerView;
            if (dragRecyclerView != null) {
                // Load-more stays enabled only while the server reports a next page; a null body
                // disables it.
                dragRecyclerView.setMoreEnable(entity != null && entity.isHasNext());
            }

            recyclerAdapter = this.adapter;
            Intrinsics.checkExpressionValueIsNotNull(recyclerAdapter, "mRecyclerViewAdapter");
            // An empty list shows the empty tip; any data removes it.
            if (recyclerAdapter.isDataEmpty()) {
                this.onPageShown();
            } else {
                this.onPageHidden();
            }
        }

    }

    @Override
    protected void onPageShown() {
        FrameLayout layout = this.rootLayout;
        if (layout != null) {
            TextView textView = this.emptyView;
            ViewParent parent;
            if (textView != null) {
                parent = textView.getParent();
            } else {
                parent = null;
            }

            // A view can have only one parent, and adding a view that still has one throws. The
            // tip is therefore detached before it is added again.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView((View) this.emptyView);
            }

            layout.addView((View) this.emptyView);
        }

    }

    @Override
    protected void onPageHidden() {
        FrameLayout layout = this.rootLayout;
        if (layout != null) {
            layout.removeView((View) emptyView);
        }

    }

    /**
     * Hides the empty tip, sets the item's requestCode, adds the item at index through the comment
     * adapter, then scrolls there. A null item changes nothing.
     */
    private final void insertComment(int index, FmCommentEntity item) {
        if (item != null) {
            this.onPageHidden();
            item.requestCode = item.getTopType() != 2 ? 1 : 2;
            FmCommentListAdapter commentAdapter = this.mFmCommentAdapter;
            if (commentAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mFmCommentAdapter");
            }

            if (commentAdapter != null) {
                commentAdapter.addItem(index, item);
            }
            // The scroll waits 200 ms, so it runs after the insertion has been posted to the list.
            this.scrollToPositionLater(index);
        }

    }

    private final void scrollToPositionLater(final int position) {
        MainHandler.postDelayed((Runnable) (new Runnable() {
            @Override
            public final void run() {
                DragRecyclerView view = FmCommentListFragment.getDragRecyclerView(FmCommentListFragment.this);
                if (view != null) {
                    view.moveToPosition(position);
                }

            }
        }), 200L);
    }

    /**
     * Returns the first index whose topType is 0, or the list size when there is none, or 0 for an
     * empty list. Example: topTypes [2, 1, 0, 0] give 2, and [2, 2] give 2, which appends at the
     * end.
     */
    private final int findCurrentIndex() {
        BaseRecyclerAdapter<FmCommentEntity> recyclerAdapter = this.adapter;
        Intrinsics.checkExpressionValueIsNotNull(recyclerAdapter, "mRecyclerViewAdapter");
        boolean empty = recyclerAdapter.getDataList().isEmpty();
        int result = 0;
        if (!empty) {
            recyclerAdapter = this.adapter;
            Intrinsics.checkExpressionValueIsNotNull(recyclerAdapter, "mRecyclerViewAdapter");
            List<FmCommentEntity> dataList = recyclerAdapter.getDataList();
            Intrinsics.checkExpressionValueIsNotNull(dataList, "mRecyclerViewAdapter.data");
            Iterator iterator = ((Iterable) CollectionsKt.getIndices((Collection) dataList)).iterator();

            Object found;
            while (true) {
                if (!iterator.hasNext()) {
                    found = null;
                    break;
                }
                found = iterator.next();
                int index = ((Number) found).intValue();
                BaseRecyclerAdapter<FmCommentEntity> itemAdapter = this.adapter;
                Intrinsics.checkExpressionValueIsNotNull(itemAdapter, "mRecyclerViewAdapter");
                if (itemAdapter.getDataList().get(index).getTopType() == 0) {
                    break;
                }
            }

            Integer foundIndex = (Integer) found;
            int currentIndex = -1;
            if (foundIndex != null) {
                currentIndex = foundIndex;
            }

            Logger.info("curIndex = " + currentIndex);
            // No topType-0 entry, so the insertion point becomes the end of the list.
            if (currentIndex == -1) {
                BaseRecyclerAdapter<FmCommentEntity> sizeAdapter = this.adapter;
                Intrinsics.checkExpressionValueIsNotNull(sizeAdapter, "mRecyclerViewAdapter");
                if (!sizeAdapter.isDataEmpty()) {
                    result = this.adapter.getDataSize();
                }
            } else {
                result = currentIndex;
            }
        }

        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLoginSuccessEvent(LoginSuccessEvent event) {
        if (event != null) {
            // Restarting at page 1 reloads the list from scratch; that page clears the old items
            // when it arrives.
            this.pageIndex = 1;
            Long id = this.fmId;
            this.loadComments(id != null ? id.longValue() : 0L);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onAddFmCommentEvent(FmCommentEvent event) {
        if (event != null) {
            FmCommentEntity comment = event.getFmCommentEntity();
            if (comment != null) {
                long commentFmId = comment.getFmID();
                // Ignores comments for another FM. Otherwise the same placement rule as
                // relocateComment applies: index 0 for topType 2, else findCurrentIndex.
                if (this.fmId == null || commentFmId != this.fmId) {
                    return;
                }

                if (event.getFmCommentEntity().getTopType() == 2) {
                    this.insertComment(0, event.getFmCommentEntity());
                } else {
                    this.insertComment(this.findCurrentIndex(), event.getFmCommentEntity());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onGetFmDetailsSuccessEvent(FmItemWrapper fm) {
        if (fm != null) {
            FmEntity item = fm.getItem();
            if (item != null) {
                long itemFmId = item.getFmID();
                // Acts only when the details are for a different FM. The list is cleared and
                // paging restarts at 1 for the new id.
                if (this.fmId == null || itemFmId != this.fmId) {
                    if (this.adapter != null) {
                        this.adapter.clearData();
                    }

                    this.pageIndex = 1;
                    // The request is made before fmId is updated. Because the response is accepted
                    // only if fmId matches at delivery, fmId must hold the new id by the time the
                    // response arrives.
                    this.loadComments(item.getFmID());
                    this.fmId = item.getFmID();
                }
            }
        }
    }

    /**
     * Called for failed or discarded page responses; it performs no action.
     */
    private final void onDataReady() {
    }

    /**
     * Empties the view cache; called from onDestroyView.
     */
    public void clearCachedViews() {
        HashMap views = this.cachedViews;
        if (views != null) {
            views.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCachedViews();
    }

}
