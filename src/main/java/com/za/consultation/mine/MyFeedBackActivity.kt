/*
 * Feedback screen where the user writes up to 1000 characters and attaches images, then submits. A
 * RecyclerView grid holds the text box as its header item, the image items and a footer; images
 * can be dragged while a removal area slides into view. When valid images are present, submitting
 * first uploads them through UploadController; an EventBus status event then sends the text plus
 * the joined uploaded URLs through MyFeedBackViewModel. Without images, the text is sent at once.
 * Each path ends by showing a toast and closing the screen, and initImageRecyclerView depends on
 * mediaView having been created in initView.
 */
package com.za.consultation.mine

import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.gyf.immersionbar.ImmersionBar
import com.za.consultation.R
import com.za.consultation.Navigator
import com.za.consultation.framework.event.PushModels
import com.za.consultation.framework.moments.MomentsMediaConfig
import com.za.consultation.framework.upload.manager.MediaManager
import com.za.consultation.framework.upload.presenter.UploadController
import com.za.consultation.interlocution.adapter.ImageChooseAdapter
import com.za.consultation.media.FixOOBGridLayoutManager
import com.za.consultation.media.ItemTouchHelperCallback
import com.za.consultation.media.MediaPath
import com.za.consultation.media.MediaPickerHelper
import com.za.consultation.media.MediaPickerView
import com.za.consultation.media.photo.PhotoItem
import com.za.consultation.mine.model.FeedBackInfo
import com.za.consultation.mine.viewmodel.MyFeedBackViewModel
import com.za.consultation.utils.StatisticsReporter
import com.za.consultation.widget.SimpleTextWatcher
import com.talreren.base.frame.view.BaseView
import com.talreren.base.frame.activity.BaseTitleHideSoftInputActivity
import com.talreren.base.util.AppUtils
import com.talreren.base.util.KeyboardUtils
import com.talreren.base.util.LoadingUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.util.ViewUtils
import com.talreren.base.widget.dialog.CommonDialog
import com.talreren.base.widget.dialog.DialogButtons
import com.talreren.framework.bus.EventBusUtils
import kotlinx.android.synthetic.main.activity_mine_feedback.*
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyFeedBackActivity : BaseTitleHideSoftInputActivity(),
    ImageChooseAdapter.OnItemClickListener, MediaPickerView, MediaPickerHelper.ImagesPickedListener, BaseView {

    companion object

    private var mActionBar: ImmersionBar? = null
    private var feedbackEdit: EditText? = null
    private var countView: TextView? = null

    private lateinit var mediaView: MediaPickerHelper
    /**
     * Stored by setResultListener; onActivityResult passes every result to it after the base class
     * has handled the result.
     */
    private var mActivityResultListener: MediaPickerView.ActivityResultListener? = null

    /**
     * Read by the grid's layout manager to block vertical scrolling while an item is held.
     */
    private var isDragging = false// 是否在移动中
    private lateinit var mImageChooseAdapter: ImageChooseAdapter

    /**
     * Created on the first submit that has images, then reused for later uploads.
     */
    private var mUploadController: UploadController? = null

    private lateinit var mViewModel: MyFeedBackViewModel

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_feedback
    }

    override fun initTitleBar() {
        getTitleBar().setLeftButton(R.drawable.selector_btn_navi_back) {
            tryExit()
        }
        getTitleBar().setTitleText(getString(R.string.mine_feedback_title))
        // 埋点
        StatisticsReporter.reportMySpaceFeedbackEnter()
    }

    /**
     * Closes at once only when the trimmed text is blank and the adapter list has no valid images;
     * otherwise a dialog asks for confirmation, and only its positive button closes the screen.
     */
    private fun tryExit() {
        if (TextUtils.isEmpty(feedbackEdit?.text.toString().trim())) {
            if (AppUtils.isCollectionEmpty((mImageChooseAdapter.dataList as ArrayList<PhotoItem>).filterValidImages())) {
                finish()
                return
            }
        }
        CommonDialog.Builder(getActivity()).setMessage(getString(R.string.publish_issues_dialog_info))
            .setPositiveButton(DialogButtons.OnButtonClickListener { dialog, _ ->
                dialog.dismiss()
                finish()
            })
            .setNegativeButton(DismissClickListener)
            .build().show()
    }

    /**
     * Only the first key-down of Back is consumed and routed through tryExit; repeated events and
     * other keys go to the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK
            && event.action == KeyEvent.ACTION_DOWN
            && event.repeatCount == 0
        ) {
            tryExit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private object DismissClickListener : DialogButtons.OnButtonClickListener {
        override fun onClick(dialog: CommonDialog, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * 设置沉浸式状态栏
     */
    override fun initImmersionBar() {
        mActionBar = ImmersionBar.with(this)
        mActionBar?.statusBarColor(android.R.color.white)
        mActionBar?.statusBarDarkFont(true, 0.2f)?.fitsSystemWindows(false)?.init()
    }

    private fun createHeaderView(): View {
        val headerView = LayoutInflater.from(context).inflate(R.layout.feed_back_header, null)
        feedbackEdit = ViewUtils.findView(headerView, R.id.edit_feedback)
        countView = ViewUtils.findView(headerView, R.id.tv_count)
        feedbackEdit?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty field disables submit, greys the title bar's right text and resets the
                // counter before returning.
                if (TextUtils.isEmpty(s)) {
                    tv_submit.isEnabled = false
                    getTitleBar().setRightTextColor(resources.getColor(R.color.color_999999))
                    countView?.text = "0/1000"
                    return
                }
                // The counter shows the trimmed length, so "  ab " displays "2/1000". Text over
                // 1000 characters leaves the button's enabled state as it was.
                val text = s.toString().trim()
                if (TextUtils.isEmpty(text)) {
                    tv_submit.isEnabled = false
                } else if (text.length in 1..1000) {
                    tv_submit.isEnabled = true
                }
                countView?.text = "${text.length}/1000"
            }
        })
        return headerView
    }

    private fun createFooterView(): View {
        return LayoutInflater.from(context).inflate(R.layout.feed_back_footer, null)
    }

    /**
     * Runs on the posting thread and removes the first adapter item whose path equals the event's
     * path; null or empty paths are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handlePushClickEvent(mediaPath: MediaPath?) {
        if (mediaPath != null && !TextUtils.isEmpty(mediaPath.path)) {
            val index = mImageChooseAdapter.dataList.indexOfFirst { it.path == mediaPath.path }
            if (index != -1) {
                mImageChooseAdapter.removeImageAt(index)
            }
        }
    }

    /**
     * 上传图片返回完毕
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUploadMediaEvent(status : PushModels.Status?) {
        // Submission goes ahead only when the number of uploaded names in MediaManager equals the
        // number of valid images now in the adapter; any other count does nothing.
        if(status != null && status.isRejected()) {
            // 上传文件总数和结果总数相同才继续流程
            MediaManager.getInstance()?.cosNameList?.let {
                if (it.size == (mImageChooseAdapter.dataList as ArrayList<PhotoItem>).filterValidImages().size) {
                    // 拼接上传结果
                    submitFeedbackRequest(feedbackEdit?.text.toString(), getUploadedImageUrls().joinToString(","))
                }
            }
        }
    }

    /**
     * Each URL is MediaManager's directory, a separator and the uploaded name, so directory "d"
     * with names [a, b] gives "d/a" and "d/b".
     */
    private fun getUploadedImageUrls(): List<String> {
        val fileNames = MediaManager.getInstance().cosNameList
        val urlList = ArrayList<String>()
        for (name in fileNames) {
            val url = MediaManager.getInstance().directory + File.separator + name
            urlList.add(url)
        }
        return urlList
    }

    /**
     * Besides filtering, this renumbers photoID on every item to its index in the full list,
     * including non-image items. For a list [header, img, img], the items get IDs 0, 1 and 2, and
     * only the two images are returned. An empty list returns a new empty list.
     */
    private fun ArrayList<PhotoItem>.filterValidImages(): ArrayList<PhotoItem> {
        val filterImages = ArrayList<PhotoItem>()
        if (AppUtils.isCollectionEmpty(this)) {
            return filterImages
        }
        for (index in 0 until size) {
            this[index].photoID = index.toLong()
            if (MomentsMediaConfig.isImageFile(this[index].path)) {
                filterImages.add(this[index])
            }
        }
        return filterImages
    }

    private fun initImageRecyclerView() {
        mediaView.setResultListener(this)
        mImageChooseAdapter = ImageChooseAdapter()
        mImageChooseAdapter.setOnItemClickListener(this)
        // Registers the activity with the picker helper so picker results can reach it through
        // setResultListener and onActivityResult.
        mImageChooseAdapter.setMaxCount(3)

        val manager = object : FixOOBGridLayoutManager(this, 4) {
            override fun canScrollVertically(): Boolean {
                return if (isDragging) {
                    false
                } else super.canScrollVertically()
            }
        }
        // Positions 0 and the last one take all 4 columns; every other position takes 1. With 6
        // items, positions 0 and 5 span the full row, and 1 to 4 share one row.
        manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 0 || position == mImageChooseAdapter.dataList.size - 1) {
                    4
                } else {
                    1
                }
            }
        })

        rv_pic.layoutManager = manager
        val mHeaderView = createHeaderView()
        val mFooterView = createFooterView()
        // The header must be built before it is set on the adapter, because building it assigns
        // feedbackEdit and countView.
        mImageChooseAdapter.setHeaderAndFooter(mHeaderView, mFooterView)
        mImageChooseAdapter.addHeaderFooterAndAddItem()
        rv_pic.adapter = mImageChooseAdapter
        initDragHelper()
    }

    private fun initDragHelper() {
        val callback = ItemTouchHelperCallback(mImageChooseAdapter)
        // 拖曳状态变化时回调
        callback.setListener(object : ItemTouchHelperCallback.Listener {
            // Picking up an item hides the keyboard and slides in the removal area;
            // onAnimationStart clears the flag and hides the area again.
            override fun onSelected() {
                isDragging = true
                KeyboardUtils.hideKeyboardFromDecor(getActivity())
                animateRemoveArea(true)
            }

            override fun onAnimationStart() {
                isDragging = false
                animateRemoveArea(false)
            }

            override fun onClear() {

            }

        })

        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(rv_pic)
    }

    private fun animateRemoveArea(show: Boolean) {
        // The synthetic view reference can be null, so animation is skipped in that case. Showing
        // moves the area to translationY 0 after a 50 ms delay; hiding moves it down by
        // removeAreaHeight.
        if(tv_media_remove_area_tv == null) {
            return
        }
        if (show) {
            tv_media_remove_area_tv.animate().setStartDelay(50).setDuration(100).translationY(0f).start()
        } else {
            tv_media_remove_area_tv.animate().setDuration(100).translationY(MomentsMediaConfig.removeAreaHeight).start()
        }
    }


    override fun initView() {
        mediaView = MediaPickerHelper(this)
        // Starts the removal area shifted off by its height so it is hidden until a drag begins.
        tv_media_remove_area_tv.translationY = MomentsMediaConfig.removeAreaHeight
        // Clicks are throttled, and blank input is ignored. Images without a path are sent as "".
        // The upload result comes back through handleUploadMediaEvent rather than here.
        ViewUtils.setThrottledClickListener(tv_submit, View.OnClickListener {
            if(isInputEmptyCheck()) {
                return@OnClickListener
            }
            val copyImages = (mImageChooseAdapter.dataList as ArrayList<PhotoItem>).filterValidImages()
            if (!AppUtils.isCollectionEmpty(copyImages)) {
                // 拼接上传地址
                val imagePaths = arrayListOf<String>()
                for (position in copyImages.indices) {
                    imagePaths.add(copyImages[position].path ?: "")
                }
                if (!AppUtils.isCollectionEmpty(imagePaths)) {
                    if (mUploadController == null) {
                        mUploadController = UploadController(this)
                    }
                    mUploadController?.uploadFiles(false, imagePaths)
                }
            } else {
                submitFeedbackRequest(feedbackEdit?.text.toString(), "")
            }

        })
    }

    /**
     * Also reports empty when the header view has not yet created feedbackEdit.
     */
    private fun isInputEmptyCheck() : Boolean {
        feedbackEdit?.let {
            return TextUtils.isEmpty(it.text.toString().trim())
        }
        return true
    }

    /**
     * A loading dialog stays up until the LiveData emits. The statistic reported depends on
     * whether an image string was sent, and the activity finishes after any emission, whether it
     * succeeded, failed or was null.
     */
    private fun submitFeedbackRequest(editStr : String, picListStr : String) {
        LoadingUtils.show(this, ResourceUtils.getString(R.string.feedback_uploading))
        mViewModel.submitFeedback(editStr, picListStr).observe(this, Observer {
            LoadingUtils.dismiss(this)
            KeyboardUtils.hideKeyboardFromDecor(getActivity())
            it?.let { result ->
                if (result.isSuccess) {
                    if (TextUtils.isEmpty(picListStr)) {
                        // 埋点
                        StatisticsReporter.reportMySpaceFeedbackSuccess()
                    } else {
                        // 埋点
                        StatisticsReporter.reportMySpaceFeedbackPictureSuccess()
                    }
                    val data : FeedBackInfo? = result.data
                    showToast(data?.msg)
                } else {
                    showToast(result.message)
                }
            }
            getActivity()?.finish()
        })
    }

    override fun initViewModel() {
        mViewModel = ViewModelProviders.of(this).get(MyFeedBackViewModel::class.java)
        // Registration here is matched by unregistering in onDestroy; until then both @Subscribe
        // handlers receive events.
        EventBusUtils.register(this)
    }

    override fun initData() {
        // initImageRecyclerView uses mediaView, so initView must have set it first.
        initImageRecyclerView()
    }

    override fun setResultListener(onActivityResultListener: MediaPickerView.ActivityResultListener) {
        this.mActivityResultListener = onActivityResultListener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mActivityResultListener?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A null or empty list adds nothing.
     */
    override fun onImagesPicked(images: List<String>?) {
        if (AppUtils.isCollectionEmpty(images)) {
            return
        }
        val list = ArrayList<PhotoItem>()
        // Picked images go before the add item; blank paths are dropped.
        images?.filter { !TextUtils.isEmpty(it) }?.forEach {
            list.add(PhotoItem(it, 0))
        }
        mImageChooseAdapter.insertBeforeAddItem(list)
    }

    /**
     * The clicked position is passed unchanged, while the preview receives only the filtered valid
     * images.
     */
    override fun onItemClick(view: View, position: Int, imageList: ArrayList<PhotoItem>) {
        if (AppUtils.isCollectionEmpty(imageList)) {
            return
        }
        val copyImages = imageList.filterValidImages()
        if (!AppUtils.isCollectionEmpty(copyImages)) {
            Navigator.openPhotoPreview(position, copyImages.size, copyImages, 1, true)
        }
    }

    override fun onAddClick(view: View) {
        if (mImageChooseAdapter.dataList.isEmpty()) {
            mediaView.showPickerDialog(3)
        } else {
            // The request count depends on the adapter size: an empty list asks for 3, a size of 4
            // gives 3 - 4 + 3 = 2, and a size of 6 or more opens no picker.
            val maxImageCount = 3 - mImageChooseAdapter.dataList.size + 3
            if (maxImageCount > 0) {
                mediaView.showPickerDialog(maxImageCount)
            }
        }
    }

    /**
     * Clears MediaManager's upload task listener so the shared manager does not keep calling into
     * a destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
        MediaManager.getInstance().setIMediaUploadTaskListener(null)
    }
}
