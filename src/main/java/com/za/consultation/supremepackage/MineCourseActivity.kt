/*
 * Shows the user's purchased course orders in a paged list with pull-to-refresh. initView sets up
 * the XRecyclerView, its adapter and a header that holds the empty-state block and a "more" entry.
 * onRefresh, onLoadMore, onReload and loadData all go through fetchCourses, which observes the
 * view model's result for the current page. page and courseList are shared state: a successful
 * page-1 response clears the list, each non-empty page is appended and advances page, and the
 * whole accumulated list is pushed to the adapter. fetchCourses needs viewModel, which
 * initViewModel assigns.
 */
package com.za.consultation.supremepackage

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.za.consultation.R
import com.za.consultation.common.clickWithTrigger
import com.za.consultation.iprovider.IAppProvider
import com.za.consultation.supremepackage.adapter.MineCourseOrderAdapter
import com.za.consultation.supremepackage.course.MineCourseOrder
import com.za.consultation.supremepackage.viewmodel.EmotionCourseViewModel
import com.za.consultation.utils.StatisticsReporter
import com.talreren.base.frame.activity.BaseTitleActivity
import com.talreren.base.util.AppUtils
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.module.ModuleType
import com.talreren.router.Router
import kotlinx.android.synthetic.main.activity_mine_course.*
import me.yintaibing.universaldrawable.UniversalDrawableFactory

class MineCourseActivity : BaseTitleActivity(), XRecyclerView.LoadingListener {
    override fun getLayoutId() = R.layout.activity_mine_course
    override fun initParams() {
    }

    /**
     * Next page to request. It starts at 1, onRefresh resets it to 1, and it advances only after a
     * page returns items, so an empty page is requested again on the next load-more.
     */
    private var page: Int = 1
    private lateinit var adapter: MineCourseOrderAdapter
    /**
     * fetchCourses looks up ll_empty in this header to toggle the empty state; while it is null,
     * the safe calls skip that toggle.
     */
    private var headView: View? = null

    override fun initTitleBar() {
        titleBar.setTitleTextColor(R.color.color_333333)
        titleBar.setTitleText(ResourceUtils.getString(R.string.mine_course_title))
        titleBar.setViewLineVisible(View.GONE)
    }

    override fun onSkip() {

    }

    override fun initViewModel() {
        StatisticsReporter.reportMySpaceMyCourseEnter()
        // ViewModelProviders.of(this) scopes the view model to this activity, so it outlives
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(EmotionCourseViewModel::class.java)
    }

    override fun initView() {
        rv_course.setRefreshEnable(true)
        // Pull-to-refresh and load-more reach onRefresh and onLoadMore through the LoadingListener
        // this activity implements.
        rv_course.setOnLoadListener(this)
        rv_course.setLayoutManager(LinearLayoutManager(context))
        adapter = MineCourseOrderAdapter()
        rv_course.setAdapter(adapter)
        addHeadView()
    }

    private fun addHeadView() {
        // Passing rv_course with attachToRoot false lets the inflater resolve layout params
        // without attaching; they are then replaced with match-parent width.
        headView =
            LayoutInflater.from(context).inflate(R.layout.mine_course_head_item, rv_course, false)
        var params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        headView?.layoutParams = params

        var ll_empty = headView?.findViewById<LinearLayout>(R.id.ll_empty)
        var cl_header_root = headView?.findViewById<ConstraintLayout>(R.id.cl_header_root)
        // Tapping the empty-state block reloads the current page.
        ll_empty?.clickWithTrigger {
            loadData()
        }
        // Opens the course tab of the main screen through the routed app provider, then closes
        // this screen.
        cl_header_root?.clickWithTrigger {
            StatisticsReporter.reportMySpaceMyCourseMoreButton()
            val appProvider =
                Router.findService("/app/provider/AppProvider") as IAppProvider
            appProvider?.showMainTab(ModuleType.HOME_COURSE.ordinal, -1, "mycourse_more")
            finish()
        }
        setHeadBackground(cl_header_root, R.color.color_bff7e6)
        rv_course.addHeaderView(headView)
    }

    // Solid rounded-rectangle background in the given color
    private fun setHeadBackground(
        tvTag: ConstraintLayout?,
        evenColor: Int
    ) {
        UniversalDrawableFactory.createStateless()
            .shape(1)
            .fillMode(2)
            .colorGradient(ResourceUtils.getColor(evenColor), ResourceUtils.getColor(evenColor))
            .linearGradientOrientation(0)
            .radius(DensityUtils.dpToPx(8F))
            .asBackground(tvTag)
    }

    /**
     * The old items are cleared only when the page-1 response succeeds, so a failed refresh leaves
     * the current list visible.
     */
    override fun onRefresh() {
        page = 1
        loadData()
    }

    /**
     * No page change here: page was already advanced after the last non-empty response.
     */
    override fun onLoadMore() {
        loadData()
    }

    /**
     * Retrying from the error view shows loading and reloads the current page without resetting
     * it.
     */
    override fun onReload() {
        super.onReload()
        showLoading()
        loadData()
    }

    override fun loadData() {
        fetchCourses()
    }

    private fun fetchCourses() {
        // Registers an observer, tied to this activity's lifecycle, on the result the view model
        // returns for this page.
        viewModel.getMineCourseOrders(page).observe(this, Observer { resource ->
            hideLoading()
            // Both indicators are stopped whatever triggered the request and whether it succeeded.
            rv_course?.refreshComplete()
            rv_course?.loadMoreComplete()
            if (resource?.isSuccess == true) {
                // Replacing rather than appending on page 1: with pages 1 and 2 loaded (20 items),
                // a refresh returning 10 items leaves 10, not 30.
                if (page == 1) {
                    courseList.clear()
                    adapter.clearData()
                }
                //赋值
                var list = resource?.data?.list
                if (list?.isNotEmpty() == true) {
                    courseList.addAll(list)
                    // page advances only here, so an empty list leaves it unchanged.
                    page++
                }
                // The business type decides which item layout is used
                if (courseList.size > 0) {
                    for (item in courseList) {
                        // Copies businessType into requestCode for every accumulated item;
                        // MineCourseOrderAdapter.bindItem compares it against 22 and 24.
                        item.requestCode = item.businessType
                    }
                }
                // The empty state is shown only when a successful response leaves nothing
                // accumulated.
                if (AppUtils.isCollectionEmpty(courseList)){
                    headView?.findViewById<LinearLayout>(R.id.ll_empty)?.visibility = View.VISIBLE
                }else{
                    headView?.findViewById<LinearLayout>(R.id.ll_empty)?.visibility = View.GONE
                }
                // The adapter gets the whole accumulated list each time, followed by a full
                // redraw.
                adapter.setAllWithoutNotify(courseList, false)
                adapter.notifyDataSetChanged()
                // A missing hasNext turns load-more off.
                rv_course?.setMoreEnable(resource?.data?.hasNext ?: false)
            } else if (resource != null && courseList.size == 0) {
                showNetErrorView()
            }
        })
    }

    private val courseList = arrayListOf<MineCourseOrder>()
    private lateinit var viewModel: EmotionCourseViewModel
}
