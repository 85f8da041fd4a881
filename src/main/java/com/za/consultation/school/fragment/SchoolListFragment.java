/*
 * Shows the courses of one course type, taken from the course_type_id argument, as a paged list.
 * Requests go through CourseListPresenter, which calls back into showDetail with a page,
 * finishLoading to stop the refresh or load-more indicator, and refresh to redraw or show the
 * network error view. Rows accumulate in courses, which a page 1 result clears. page holds the
 * next page to request and advances only after a non-empty result. Tapping a course posts an
 * InteractiveEvent on the default EventBus.
 */
package com.za.consultation.school.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.hull.DragRecyclerView;
import com.za.consultation.R;
import com.za.consultation.event.SchoolListState;
import com.za.consultation.school.contract.CourseDetailContract;
import com.za.consultation.school.adapter.SchoolAdapter;
import com.za.consultation.school.model.Course;
import com.za.consultation.school.model.CourseList;
import com.za.consultation.school.presenter.CourseListPresenter;
import com.talreren.base.util.AppUtils;
import com.talreren.base.frame.fragment.BaseFragment;
import com.talreren.event.InteractiveEvent;
import com.talreren.log.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SchoolListFragment extends BaseFragment implements XRecyclerView.LoadingListener, CourseDetailContract.CourseDetailView, SchoolAdapter.OnItemClickListener {
    /**
     * 课程类别id
     */
    private int courseTypeId;
    private DragRecyclerView recyclerView;
    private SchoolAdapter adapter;
    /**
     * Starts at 0, and onRefresh sets it to 1. After a refresh that returns rows it becomes 2, so
     * onLoadMore then asks for page 2.
     */
    private int page;
    /**
     * Taken from hasNext of the last non-null result; it switches load-more on or off.
     */
    private boolean hasMore = false;
    private CourseListPresenter presenter;
    /**
     * Every row loaded since the last page 1 result; the whole list is handed to the adapter each
     * time.
     */
    private ArrayList<Course> courses = new ArrayList<>();

    @Override
    public void initData() {
        presenter = new CourseListPresenter(this);
    }

    @Override
    public void initView() {
        recyclerView = (DragRecyclerView) findView(R.id.rv_school_list);
    }

    @Override
    public void initListener() {
        // Relies on initView having found recyclerView first.
        recyclerView.setOnLoadListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.info("SchoolListFragment onViewCreated（）" + "courseTypeId = " + courseTypeId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        //获取课程类别id;
        if (bundle != null) {
            courseTypeId = bundle.getInt("course_type_id");
        }
        Logger.info("SchoolListFragment onCreate（）courseTypeId = " + courseTypeId);
    }

    @Override
    public void initEvents() {
        adapter = new SchoolAdapter();
        adapter.setOnItemClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The first request is left to the list view's refresh; no presenter call is made here.
        recyclerView.refresh();
    }

    @Override
    public void retry() {
        super.retry();
        //重新加载课程列表
        showLoading();
        // Requests the current page as a refresh, so finishLoading stops the refresh indicator.
        requestCourses(courseTypeId, page, true);
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestCourses(courseTypeId, page, true);
    }

    @Override
    public void onLoadMore() {
        requestCourses(courseTypeId, page, false);
    }

    /**
     * isRefresh goes to the presenter and comes back in finishLoading to choose which indicator to
     * stop.
     */
    private void requestCourses(int typeId, int page, boolean isRefresh) {
        presenter.loadCourseList(typeId, page, isRefresh);
    }

    @Override
    public void finishLoading(boolean isRefresh) {
        if (recyclerView != null) {
            //刷新成功
            if (isRefresh) {
                recyclerView.refreshComplete();
            }
            //加载成功
            else {
                recyclerView.loadMoreComplete();
            }
        } else {
            return;
        }
    }

    @Override
    public void showDetail(CourseList courseList) {
        handleCourseList(courseList);
    }

    @Override
    public void refresh() {
        //没数据,显示网络错误界面
        if (AppUtils.isCollectionEmpty(courses)) {
            showNetError();
        } else {
            if (adapter != null) {
                adapter.setCourses(courses);
            }
        }
        Logger.info("netErrorView（）" + courseTypeId);
    }

    //校验课程列表数据
    private void handleCourseList(CourseList courseList) {
        // getString below needs an attached fragment, so results arriving after detach are
        // dropped.
        if (!isAdded()) return;
        //没数据
        if (courseList == null || AppUtils.isCollectionEmpty(courseList.list) && AppUtils.isCollectionEmpty(courses)) {
            showEmpty(R.drawable.ic_video_empty, getString(R.string.school_type_voide_empty));
            Logger.info("课程类别ID buildCourseList 空");
            return;
        }
        Logger.info("课程类别ID buildCourseList 不为空");
        hideEmpty();
        if (courseList != null) {
            hasMore = courseList.hasNext;
        }
        if (recyclerView != null) {
            recyclerView.setLoadMoreEnable(hasMore);
        }

        adapter.setShowCourseType(false);
        SchoolListState state = new SchoolListState();
        // page is still 1 for a refresh result because the increment comes below, so a refresh
        // replaces the rows instead of appending to them.
        if (page == 1) {
            courses.clear();
            state.isLoading = false;
        }

        if (courseList != null && !AppUtils.isCollectionEmpty(courseList.list)) {
            // Advances only for a non-empty page, so an empty page is requested again on the next
            // load-more.
            page++;
            courses.addAll(courseList.list);
            state.isLoading = true;
        }
        state.pageIndex = courseTypeId;
        state.total = page;
        state.hasMore = hasMore;
        state.schoolList = courseList.list;

        adapter.setCourses(courses);
    }

    @Override
    public void onItemClick(int position, Course course) {
        // Null items are ignored, so no event is posted for them.
        if (course != null) {
            InteractiveEvent event = new InteractiveEvent();
            event.type = 1001;
            event.courseId = course.courseID;
            event.source = "videolist";
            // The home screen's course tab opens the course (as for its own video cards).
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_school;
    }

    @Override
    public void onSkip() {

    }
}
