/*
 * Shows one course's introduction in one of three ways: as an image when the text is an http or
 * https address, as plain text otherwise, or as a no-course tip when it is empty. onCreate reads
 * the course id, introduction and entity from the fragment arguments. initEvents renders them and
 * adds bottom padding worked out from the entity. Sticky FmDataWrapper events, handled on the main
 * thread, replace the introduction when their course id matches. Views are found through a cache
 * that is cleared in onDestroyView.
 */
package com.za.consultation.fm

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.common.util.UriUtil
import com.za.consultation.R
import com.za.consultation.event.FmDataWrapper
import com.za.consultation.fm.entity.QualityCourseEntity
import com.za.consultation.media.longpic.BigPhotoView
import com.talreren.base.frame.fragment.BaseFragment
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.framework.bus.EventBusUtils
import com.talreren.log.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Class: [QualityCourseListDesFragment] 至尊课程列表的详细的fragment
 */
class QualityCourseListDesFragment : BaseFragment() {
    /**
     * 至尊课程的图片介绍
     */
    private var photoView: BigPhotoView? = null

    /**
     *空布局
     */
    private var emptyView: TextView? = null

    /**
     * Stays empty when no id argument is passed. In that case only events whose id is also empty
     * match.
     */
    private var supremeCourseID: String = ""

    private var introduction: String? = ""
    private var courseEntity: QualityCourseEntity? = null


    override fun getLayoutId(): Int {
        return R.layout.quality_courselist_des_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            supremeCourseID = getString("supremeCourseID") ?: ""
            // Falls back to an empty string when the key is missing or maps to null.
            introduction = getString("supreme_course_introduction", "")
            courseEntity = getSerializable("quality_course_entity") as QualityCourseEntity?
        }
        Logger.info(QualityCourseListFragment.TAG,
                "onCreate mSupremeCourseID =$supremeCourseID ,mIntroduction = $introduction")
    }

    override fun initListener() {
    }

    /**
     * Pairs with unregistering in onDestroy. Because the subscriber is sticky, the most recent
     * FmDataWrapper already posted is delivered as soon as registration happens.
     */
    override fun initData() {
        EventBusUtils.register(this)
    }


    override fun initView() {
        emptyView = findView(R.id.tv_empty)
        photoView = findView(R.id.tv_photoview)
    }

    override fun initEvents() {
        photoView?.hideDownload()
        refreshContent()
        courseEntity?.let {
            var bottomHeight = 0;
            // The bottom padding is 64dp only when isOpen() is 0 and getOpenType() is 1 or 2.
            // It gets 34dp more when the package id is positive, giving 98dp in total.
            if(it.isOpen() == 0 && (it.getOpenType() == 1 || it.getOpenType() == 2)){
                bottomHeight = DensityUtils.dp2px(64f)
            }

            if(it.getSupremePackageID() > 0 && bottomHeight > 0){
               bottomHeight += DensityUtils.dp2px(34f)
            }
            (findCachedView<ConstraintLayout>(R.id.des_root_view))?.let {
                it.setPadding(0,0,0,bottomHeight)
            }
        }


    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns null without caching anything when getView() is null. The as? cast yields null,
     * rather than throwing, for a view of a different type.
     */
    fun <V : View> findCachedView(id: Int): V? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view as? V
    }

    private fun parseUri(path: String): Uri {
        var result: Uri = Uri.parse(path)
        if (!UriUtil.isNetworkUri(result)) {
            // 此处对问号后面的参数进行编码
            var builder: Uri.Builder = Uri.Builder()
            builder.scheme(UriUtil.LOCAL_FILE_SCHEME)
            builder.path(path)
            result = builder.build()
        }
        return result
    }

    private fun refreshContent() {
        if (TextUtils.isEmpty(introduction)) {
            emptyView?.visibility = View.VISIBLE
            photoView?.visibility = View.GONE
            emptyView?.text = ResourceUtils.getString(R.string.no_course_tips)
            return
        }

        introduction?.let {
            val text = it.trim()
            if (text.startsWith("http://") || text.startsWith("https://")) {
                emptyView?.visibility = View.GONE
                photoView?.visibility = View.VISIBLE
                photoView?.setImage(null, parseUri(text))
            } else {
                emptyView?.visibility = View.VISIBLE
                photoView?.visibility = View.GONE
                emptyView?.text = it
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onGetCourseetailsSuccessEvent(event: FmDataWrapper?) {
        if (event == null) {
            return
        }

        event.data?.let {
            // TextUtils.equals handles null, so an event with a null id never matches the stored
            // id, which is never null.
            if (TextUtils.equals(it.supremeCourseID, supremeCourseID)) {
                introduction = it.introduction
                refreshContent()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache means a recreated view hierarchy is looked up afresh, instead of
        // reusing views from the destroyed one.
        viewCache?.clear()
    }

    companion object {
        private val logTag = QualityCourseListDesFragment::class.java.simpleName
    }
}
