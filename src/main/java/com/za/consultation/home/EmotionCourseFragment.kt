/*
 * Shows the emotion course screen: a paged course list with a recommended-package header, plus a
 * tag filter popup opened from a title in the list. initEvent creates the two view models and
 * starts loading, and initListener wires the list, its refresh and load-more callbacks and the
 * adapter's title listener. Every course page goes through requestCourses, which reads the shared
 * pageIndex and selectedTagId and accumulates results in courses; refresh, load-more and picking a
 * filter tag all go through that path. The popup is built from filterItems, fetched by
 * observeFilterList, with a leading "all" entry whose id 0 means no tag.
 */
package com.za.consultation.home

import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.popup.menu.base.model.entity.AudioType
import com.za.consultation.R
import com.za.consultation.alizm.viewmodel.CommonViewModel
import com.za.consultation.base.BaseHomeFragment
import com.za.consultation.common.options.OptionsEntity
import com.za.consultation.common.options.OptionsListEntity
import com.za.consultation.home.adapter.EmotionCourseAdapter
import com.za.consultation.main.MainActivity
import com.za.consultation.supremepackage.course.EmotionCourseFM
import com.za.consultation.supremepackage.course.EmotionCourseFMList
import com.za.consultation.supremepackage.course.SupremePackagesRecommendsList
import com.za.consultation.supremepackage.viewmodel.EmotionCourseViewModel
import com.za.consultation.widget.popup.AudioTypePopupMenu
import com.talreren.base.Resource
import com.talreren.base.util.AppUtils
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.binder.ViewBinder
import com.talreren.framework.bus.EventBusUtils
import com.talreren.statistics.event.ExpReporter
import kotlinx.android.synthetic.main.emotion_course_fragment.*

class EmotionCourseFragment : BaseHomeFragment(), XRecyclerView.LoadingListener,
        EmotionCourseAdapter.OnTitleClickListener {
    private lateinit var viewModel: EmotionCourseViewModel
    private lateinit var commonViewModel: CommonViewModel
    private lateinit var layoutManager: LinearLayoutManager

    // This stays 0 in this class and is passed unchanged with every course request.
    private var categoryId = 0
    // A value of 0 means no tag filter: requestCourses then sends null, and the popup's "all"
    // entry sets it back to 0.
    private var selectedTagId = 0
    // This holds the list from the last successful options response. onClick checks it first and
    // returns early while it is empty.
    private var filterItems: ArrayList<OptionsEntity>? = null
    // The adapter is created once, on first access, with no thread synchronization.
    private val adapterDelegate: EmotionCourseAdapter by lazy(LazyThreadSafetyMode.NONE) {
        EmotionCourseAdapter()
    }
    // Flipped when the popup opens and again when it is dismissed, so the arrow points down again
    // after each open-and-close cycle.
    private var arrowDown = true
    // Next page to request, starting at 1. It is reset to 1 on refresh or a tag change and
    // advances only when a page returns items.
    private var pageIndex = 1
    // Accumulates courses across pages. It is cleared when a page-1 response arrives and handed
    // whole to the adapter after each successful response.
    private val courses = ArrayList<EmotionCourseFM>()

    override fun getLayoutResId(): Int {
        return R.layout.emotion_course_fragment
    }

    override fun initView() {
        titleBar.setTitleTextColor(R.color.color_333333)
        titleBar.setTitleText(ResourceUtils.getString(R.string.emotion_course_title))
        titleBar.setViewLineVisible(View.GONE)
        titleBar.setTitleTextSize(22f)
        titleBar.centerTitle()
    }

    override fun initEvent() {
        createMessageHeaderView("xuetang")
        viewModel = ViewModelProviders.of(this).get(EmotionCourseViewModel::class.java)
        commonViewModel = ViewModelProviders.of(this).get(CommonViewModel::class.java)

        loadInitialData()
    }

    override fun initListener() {
        layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        rv_emotion_course.layoutManager = layoutManager
        rv_emotion_course.setRefreshEnable(true)
        // Pull-to-refresh calls onRefresh and scrolling to the end calls onLoadMore on this
        // fragment.
        rv_emotion_course.setOnLoadListener(this@EmotionCourseFragment)
        rv_emotion_course.adapter = courseAdapter()
        // Title clicks from the adapter arrive in onClick, which opens the filter popup.
        courseAdapter().setListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusUtils.unregister(this@EmotionCourseFragment)
        rv_emotion_course?.destroy()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onClick(view: TextView?) {
        if (AppUtils.isCollectionEmpty(filterItems)) {
            return
        }

        ExpReporter.create()
                .setExpParams2("app_course_all_enter")
                .report()
        arrowDown = !arrowDown
        updateArrowIcon(view)

        // The popup items are an "all" entry with id 0 first, then one AudioType per filter
        // option, using its key as id and its value as name. For example, two options give three
        // items.
        val audioTypeList = ArrayList<AudioType>(filterItems?.size ?: 0)
        val allTips = ResourceUtils.getString(R.string.all_tips)
        audioTypeList.add(AudioType(0, allTips))
        for (index in filterItems!!.indices) {
            audioTypeList.add(AudioType(filterItems!![index].key, filterItems!![index].value))
        }
        view?.run {
            val popupMenu = AudioTypePopupMenu.Builder(activity as MainActivity)
                    .setData(audioTypeList)
                    .setItemClickListener(object : ViewBinder<AudioType> {
                        // Picking an item shows its name on the clicked title, stores its id as
                        // the filter and reloads from page 1. The old courses are cleared only
                        // when that response arrives.
                        override fun bind(v: View, item: AudioType) {
                            view?.text = item.getName()
                            selectedTagId = item.getId()
                            pageIndex = 1
                            requestCourses()
                        }
                    })
                    .build()
            // The four-argument showAsDropDown with gravity 0 is used from KitKat on; older
            // versions lift the popup by 12dp. Each show is also passed to VdsAgent with the same
            // arguments.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val xOffset = DensityUtils.dp2px(-0f)
                val yOffset = DensityUtils.dp2px(-0f)
                popupMenu.showAsDropDown(this, xOffset, yOffset, 0)
                VdsAgent.showAsDropDown(popupMenu, this, xOffset, yOffset, 0)
            } else {
                val xOffset = DensityUtils.dp2px(0f)
                val yOffset = DensityUtils.dp2px(-12f)
                popupMenu.showAsDropDown(this, xOffset, yOffset)
                VdsAgent.showAsDropDown(popupMenu, this, xOffset, yOffset)
            }
            // This restores the arrow however the popup closes, including after an item is picked.
            popupMenu.setOnDismissListener {
                arrowDown = !arrowDown
                updateArrowIcon(view)
            }
        }
    }

    private fun updateArrowIcon(view: TextView?) {
        view?.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                if (arrowDown) R.drawable.ic_emotion_course_down else R.drawable.ic_emotion_course_up, 0)
    }

    override fun onSkip() {
    }

    fun onPosterClick() {
        ExpReporter.create()
                .setExpParams2("app_course_enter")
                .report()
    }

    // A refresh restarts at page 1 and also requests the filter options and header again.
    override fun onRefresh() {
        pageIndex = 1
        loadInitialData()
    }

    // Uses the current pageIndex, which only a non-empty page advances.
    override fun onLoadMore() {
        requestCourses()
    }

    private fun loadInitialData() {
        observeFilterList()
        requestCourses()
        observeHeader()
    }

    private fun observeFilterList() {
        commonViewModel.loadCommonData(112).observe(this, Observer { resource: Resource<OptionsListEntity>? ->
            if (resource != null && resource.isSuccess()) {
                filterItems = resource.data?.list
            }
        })
    }

    private fun requestCourses() {
        // The tag is sent only when one is selected; 0 becomes null.
        val tagId = if (selectedTagId == 0) null else selectedTagId
        viewModel.getFmCourseList(categoryId, tagId, pageIndex).observe(this, Observer { resource: Resource<EmotionCourseFMList>? ->
            rv_emotion_course.refreshComplete()
            rv_emotion_course.loadMoreComplete()
            if (resource != null && resource.isSuccess()) {
                // A page-1 response replaces the list. For example, after a tag change resets
                // pageIndex to 1, the old courses are cleared before the new page is added.
                if (pageIndex == 1) {
                    courses.clear()
                }

                val list = resource.data?.list
                // pageIndex advances only on a non-empty page. After an empty page it stays the
                // same, so the next load-more asks for that page again.
                if (list != null && list.size > 0) {
                    courses.addAll(list)
                    pageIndex += 1
                }

                // The adapter receives the whole accumulated list and the tag id as a string, or
                // null when no filter is set.
                courseAdapter().setCourses(courses, tagId?.toString())
                rv_emotion_course?.run {
                    // Load-more stays enabled only while the response reports hasNext; a missing
                    // flag or missing data disables it.
                    setMoreEnable(resource.data?.hasNext ?: false)
                }
            }
        })
    }

    private fun observeHeader() {
        viewModel.getSupremePackagesRecommends().observe(this, Observer { resource: Resource<SupremePackagesRecommendsList>? ->
            if (resource != null && resource.isSuccess()) {
                courseAdapter().setSupremePackage(resource.data)
            }
        })
    }

    override fun initData() {
    }

    // Every use of the adapter goes through here, so all callers share the single lazily created
    // instance.
    private fun courseAdapter(): EmotionCourseAdapter = adapterDelegate
}
