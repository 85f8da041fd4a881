/*
 * Shows a course's comments as a paged list and can lift one comment, given by courseCommentID in
 * the arguments, to the top of the list and scroll to it. initEvents starts two asynchronous
 * loads: the comment detail and the first list page. Each observer sets its own loaded flag, and
 * whichever finishes second runs locateSelectedComment, refreshes the adapter, scrolls and reports
 * the state through showEmptyState. Comments submitted elsewhere arrive over EventBus and are
 * placed by the same rule from findTopInsertPosition. Rows are edited in place through the
 * adapter's getDataList, and views are reached through findCachedView, whose cache onDestroyView
 * clears.
 */
package com.za.consultation.school.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.R;
import com.za.consultation.event.PositionFlag;
import com.za.consultation.school.adapter.SchoolCommentListAdapter;
import com.za.consultation.school.model.CourseComment;
import com.za.consultation.school.model.CourseCommentDetailResponse;
import com.za.consultation.school.model.CourseCommentPage;
import com.za.consultation.school.model.CourseCommentPostResponse;
import com.za.consultation.school.viewmodel.SchoolDetailViewModel;
import com.talreren.base.Resource;
import com.talreren.base.util.AppUtils;
import com.talreren.base.frame.fragment.BaseFragment;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.router.Router;

import kotlin.collections.CollectionsKt;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SchoolCommentListFragment extends BaseFragment implements XRecyclerView.LoadingListener, SchoolCommentListAdapter.OnCommentClickListener {
    /**
     * Total reported by the server with the last page, or 0 when the response had no page;
     * showEmptyState and scrollToPosition post it in PositionFlag.
     */
    private int totalCount;
    private final SchoolCommentListAdapter commentAdapter = new SchoolCommentListAdapter();
    private long courseCommentId;
    private SchoolDetailViewModel mViewModel;
    private long courseId;
    /**
     * Next page to request. It advances only when a page with a list arrives, and onRefresh resets
     * it to 1, which also makes the next result clear the adapter rows.
     */
    private int pageIndex = 1; // 页码
    /**
     * Counts onLoadMore calls; it is read only by removeSelectedComment, which stops filtering
     * once the count exceeds 1.
     */
    private int pageIndexForLoadMore;
    private boolean isRefresh;
    /**
     * Set on any detail result, successful or not, so a failed detail load still lets isDataReady
     * pass.
     */
    private boolean commentLoaded; // 评论详情数据加载完成
    private boolean listLoaded; // 列表数据加载完成
    private boolean scrollDone; // 是否已处理滚动和选中
    /**
     * Stays null when no comment id was given or the detail request failed; locateSelectedComment
     * then changes nothing.
     */
    private CourseComment selectedComment; // 当前选中的评论

    @Override
    public int getLayoutId() {
        return R.layout.fragment_school_detail_comment;
    }

    @Override
    public void initView() {

    }

    /**
     * Runs on the main thread because it edits the adapter rows and moves the list view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void commentSubmitEntity(CourseCommentPostResponse commentResponse) {
        if (commentResponse == null) {
            return;
        }
        insertSubmittedComment(commentResponse);
    }
    private void insertSubmittedComment(@Nullable CourseCommentPostResponse commentResponse) {
        if (commentResponse == null) {
            return;
        }

        int scrollPosition;
        // Pinned comments (topType 2) go to index 0, and others go before the first ordinary row.
        // For example, with topTypes [2,0] a topType 1 comment lands at 1.
        if (commentResponse.courseComment != null && commentResponse.courseComment.topType == 2) {
            scrollPosition = 0;
            insertComment(scrollPosition, commentResponse.courseComment);
        } else {
            scrollPosition = findTopInsertPosition();
            insertComment(scrollPosition, commentResponse.courseComment);
        }
        commentAdapter.notifyDataSetChanged();
        if (scrollPosition != -1) {
            scrollToPosition(scrollPosition);
        }
        // Reports one more than the stored total to account for the new comment, while totalCount
        // itself is left unchanged.
        showEmptyState(totalCount + 1, false);
    }

    @Override
    public void onCommentClick(CourseComment comment) {
        // Hands the tapped comment to other EventBus subscribers; this class does not handle it
        // itself.
        EventBusUtils.post(comment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both ids stay 0, and Bundle.getLong also gives 0 for an absent key. A
        // comment id of 0 makes loadCourseComment skip the detail request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseId = bundle.getLong("courseID");
            courseCommentId = bundle.getLong("courseCommentID");
        }
    }

    @Override
    public void initData() {
        Router.injectServices(this);
        // Matched by the unregister in onDestroyView; commentSubmitEntity receives nothing before
        // this call.
        EventBusUtils.register(this);
    }

    @Override
    public void initListener() {
        // mViewModel must be set here before initEvents runs, because both loads started there
        // call it.
        mViewModel = ViewModelProviders.of(this).get(SchoolDetailViewModel.class);
        commentAdapter.setClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        ((DragRecyclerView) findCachedView(R.id.recycleView)).setLayoutManager(manager);
        ((DragRecyclerView) findCachedView(R.id.recycleView)).setAdapter(commentAdapter);
    }

    @Override
    public void initEvents() {
        ((DragRecyclerView) findCachedView(R.id.recycleView)).setRefreshEnable(false);
        ((DragRecyclerView) findCachedView(R.id.recycleView)).setMoreEnable(true);
        ((DragRecyclerView) findCachedView(R.id.recycleView)).setOnLoadListener(this);
        // The two loads may finish in either order, since the placement step waits for both flags.
        loadCourseComment();
        loadComments();
        commentAdapter.setCourseId(courseId);
    }

    private boolean isReadyToScroll() {
        return isDataReady() && !scrollDone;
    }

    private boolean isDataReady() {
        return commentLoaded && listLoaded;
    }

    private void loadCourseComment() {
        // With no comment id there is nothing to fetch, so the flag is set at once. If the list
        // has already arrived, its observer skipped the final step, so the empty state is reported
        // here.
        if (courseCommentId <= 0) {
            commentLoaded = true;
            if (isDataReady()) {
                showEmptyState(totalCount, true);
            }
            return;
        }
        mViewModel.loadCommentDetail(courseCommentId).observe(this, new Observer<Resource<? extends CourseCommentDetailResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<? extends CourseCommentDetailResponse> data) {
                // Set even on failure, so the list observer is not left waiting.
                commentLoaded = true;
                if (data != null && data.isSuccess()) {
                    CourseCommentDetailResponse detail = data.getData();
                    selectedComment = detail != null ? detail.courseComment : null;
                    if (isReadyToScroll()) {
                        scrollDone = true;
                    }
                }
                // This is the same final step as in the list observer; it runs in whichever
                // observer completes second.
                if (isDataReady()) {
                    boolean hasEmptyState = true;
                    int scrollPosition = locateSelectedComment();
                    commentAdapter.notifyDataSetChanged();
                    if (scrollPosition != -1) {
                        scrollToPosition(scrollPosition);
                        hasEmptyState = false;
                    }
                    showEmptyState(totalCount, hasEmptyState);
                }
            }
        });
    }

    /**
     * Moves the selected comment to its top slot. It removes any existing copy from the adapter
     * rows by courseCommentID, then inserts the comment at 0 if pinned or at findTopInsertPosition
     * otherwise, and returns that index. It returns -1 with no change when nothing is selected or
     * the rows are empty. Example: ids [5,7,9] with topTypes [2,0,0] and a selected id 9 of
     * topType 1. Removing 9 leaves [5,7], the first topType 0 row is at 1, and the result is
     * [5,9,7].
     */
    private int locateSelectedComment() {
        if (selectedComment == null || AppUtils.isCollectionEmpty(commentAdapter.getDataList())) {
            return -1;
        }

        Long targetCommentId = selectedComment != null ? selectedComment.courseCommentID : null;
        Integer hitIndex = null;
        for (int i : CollectionsKt.getIndices(commentAdapter.getDataList())) {
            long currentId = commentAdapter.getDataList().get(i).courseCommentID;
            boolean sameId = false;
            if (targetCommentId != null && currentId == targetCommentId) {
                sameId = true;
            }
            if (sameId) {
                hitIndex = i;
                break;
            }
        }
        int duplicateIndex = hitIndex != null ? hitIndex : -1;
        if (duplicateIndex != -1) {
            commentAdapter.getDataList().remove(duplicateIndex);
        }
        int scrollPosition;
        if (selectedComment != null && selectedComment.topType == 2) {
            scrollPosition = 0;
            insertComment(scrollPosition, selectedComment);
        } else {
            scrollPosition = findTopInsertPosition();
            insertComment(scrollPosition, selectedComment);
        }
        return scrollPosition;
    }

    /**
     * Gives the index of the first ordinary row (topType 0), so new comments land after every row
     * of another type. TopTypes [2,1,0,0] give 2, [2,1] give the adapter's data size, which is the
     * end, and an empty list gives 0.
     */
    private int findTopInsertPosition() {
        int insertIndex = 0;
        if (!commentAdapter.getDataList().isEmpty()) {
            Integer topNormalIndex = null;
            for (int i : CollectionsKt.getIndices(commentAdapter.getDataList())) {
                if (commentAdapter.getDataList().get(i).topType == 0) {
                    topNormalIndex = i;
                    break;
                }
            }
            int normalIndex = topNormalIndex != null ? topNormalIndex : -1;
            insertIndex = normalIndex == -1 ? (commentAdapter.isDataEmpty() ? 0 : commentAdapter.getDataSize()) : normalIndex;
        }
        return insertIndex;
    }

    private void insertComment(int index, CourseComment comment) {
        if (comment == null) {
            return;
        }
        // 置顶评论(topType == 2)使用单独的条目类型
        comment.requestCode = (comment.topType == 2 ? 2 : 1);
        commentAdapter.getDataList().add(index, comment);
    }

    /**
     * Tags each incoming row's requestCode the same way insertComment does, before appending, so
     * page rows and single inserts share item types. An empty page leaves the adapter untouched.
     */
    private void addComments(List<? extends CourseComment> comments) {
        if (comments.isEmpty()) {
            return;
        }

        Iterator<? extends CourseComment> iterator = comments.iterator();
        while (iterator.hasNext()) {
            CourseComment comment = (CourseComment) iterator.next();
            comment.requestCode = (comment.topType == 2 ? 2 : 1);
        }
        commentAdapter.getDataList().addAll(comments);
    }

    private void scrollToPosition(int position) {
        DragRecyclerView recyclerView = (DragRecyclerView) findCachedView(R.id.recycleView);
        if (recyclerView != null) {
            // The move is posted with a 200 ms delay, and callers issue notifyDataSetChanged
            // before calling this method.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clamps and shifts the index: -1 becomes 0, a value above the data size
                    // becomes the data size, and any other index is moved by one, so index 3 in
                    // ten rows scrolls to 4.
                    int targetPosition = position < 0 ? 0 : position > commentAdapter.getDataSize() ? commentAdapter.getDataSize() : position + 1;
                    DragRecyclerView dragRecyclerView = (DragRecyclerView) findCachedView(R.id.recycleView);
                    if (dragRecyclerView != null) {
                        dragRecyclerView.moveToPosition(targetPosition);
                    }
                }
            }, 200L);
        }
        // Posted at once rather than after the delayed move; callers then post another
        // PositionFlag through showEmptyState.
        EventBusUtils.post(new PositionFlag(totalCount, false));
    }

    /**
     * Drops the selected comment from an incoming page, so it is not listed twice beside the copy
     * locateSelectedComment puts at the top. It does nothing without a selection or once
     * pageIndexForLoadMore exceeds 1. The given list is modified in place and returned.
     */
    private List<CourseComment> removeSelectedComment(List<CourseComment> list) {
        if (AppUtils.isCollectionEmpty(list) || pageIndexForLoadMore > 1 || selectedComment == null) {
            return list;
        }

        Integer hitIndex = null;
        for (int i : CollectionsKt.getIndices(list)) {
            long commentId = list.get(i).courseCommentID;
            boolean sameId = false;
            if (selectedComment != null && commentId == selectedComment.courseCommentID) {
                sameId = true;
            }
            if (sameId) {
                hitIndex = i;
                break;
            }
        }
        int duplicateIndex = hitIndex != null ? hitIndex : -1;
        if (duplicateIndex != -1) {
            list.remove(duplicateIndex);
        }
        return list;
    }

    private void showEmptyState(int totalCount, boolean showEmpty) {
        // The empty layout follows only the adapter rows; the two arguments are just forwarded in
        // PositionFlag.
        if (AppUtils.isCollectionEmpty(commentAdapter.getDataList())) {
            View emptyLayout = findCachedView(R.id.empty_layout);
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            View emptyLayout = findCachedView(R.id.empty_layout);
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
        EventBusUtils.post(new PositionFlag(totalCount, showEmpty));
    }

    private void loadComments() {
        // Each call observes a new result from loadCommentList for the current pageIndex.
        mViewModel.loadCommentList(courseId, pageIndex).observe(this, new Observer<Resource<? extends CourseCommentPage>>() {
            @Override
            public void onChanged(@Nullable Resource<? extends CourseCommentPage> data) {
                listLoaded = true;
                // Must be read before handleCommentPage advances pageIndex; read afterwards, the
                // first page would never count as first.
                boolean firstPage = pageIndex == 1;
                DragRecyclerView recyclerView = (DragRecyclerView) findCachedView(R.id.recycleView);
                if (recyclerView != null) {
                    // Stops the load-more indicator whatever the outcome.
                    recyclerView.loadMoreComplete();
                }
                if (data != null) {
                    if (data.isSuccess()) {
                        handleCommentPage(data);
                    } else {
                        handleLoadError(data);
                    }
                }
                if (isDataReady()) {
                    boolean hasEmptyState = true;
                    // Only the first page repositions the selected comment; later pages are
                    // appended without scrolling.
                    int scrollPosition = firstPage ? locateSelectedComment() : -1;
                    commentAdapter.notifyDataSetChanged();
                    if (scrollPosition != -1) {
                        scrollToPosition(scrollPosition);
                        hasEmptyState = false;
                    }
                    showEmptyState(totalCount, hasEmptyState);
                }
            }
        });
    }

    private void handleLoadError(Resource<? extends CourseCommentPage> data) {
        // Network errors show no toast here; other failures show the server message.
        if (!data.isNetworkError()) {
            showToast(data.getMessage());
        }
    }

    private void handleCommentPage(Resource<? extends CourseCommentPage> data) {
        CourseCommentPage page = data != null ? data.getData() : null;
        // Page 1 replaces the rows, and later pages append to them.
        if (pageIndex == 1) {
            commentAdapter.getDataList().clear();
        }
        if (page != null && page.list != null) {
            addComments(removeSelectedComment(page.list));
            // Advances only when the page had a list, so a response without one leads to the same
            // page being requested again.
            pageIndex += 1;
        }
        if (isReadyToScroll()) {
            scrollDone = true;
        }
        totalCount = page != null ? page.count : 0;
        DragRecyclerView recyclerView = (DragRecyclerView) findCachedView(R.id.recycleView);
        if (recyclerView != null) {
            recyclerView.setMoreEnable(page != null ? page.hasNext : false);
        }
    }

    @Override
    public void retry() {
        super.retry();
        // Reloads whatever page pageIndex currently points to.
        refreshData();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // Resetting to 1 makes the next result replace the rows instead of appending to them.
        pageIndex = 1;
        refreshData();
    }

    @Override
    public void onLoadMore() {
        // The request still uses pageIndex, which handleCommentPage already advanced; this counter
        // only limits removeSelectedComment.
        pageIndexForLoadMore += 1;
        refreshData();
    }

    private void refreshData() {
        loadComments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
        // Cleared so that views from the destroyed hierarchy are not handed out again.
        clearViewCache();
    }

    @Override
    public void onSkip() {

    }

    private HashMap viewCache;

    /**
     * Finds each view once per id and keeps it in viewCache. It returns null, without caching,
     * while the fragment has no view. A null stored from findViewById counts as a miss and is
     * looked up again.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View v = getView();
            if (v == null) {
                return null;
            }
            view = v.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

}
