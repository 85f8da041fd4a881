/*
 * Screen for writing and publishing a question. A grid of picked images sits between a header
 * holding the text field and a footer holding the tag list, the topic chip, the anonymous switch
 * and the hints. Tags arrive through onTagsLoaded. The title's right text runs submitQuestion,
 * which checks length and tag and then either publishes at once through submit, or uploads images
 * first and publishes from handleUploadMediaEvent when the upload status comes over the event bus.
 * selectedTagPosition, selectedTopic, the adapter's dataList and the anonymous checkbox are read
 * along all of these paths. Back and cancel go through confirmExit.
 */
package com.za.consultation.interlocution.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.za.consultation.Navigator
import com.za.consultation.R
import com.za.consultation.common.clickWithTrigger
import com.za.consultation.framework.moments.MomentsMediaConfig
import com.za.consultation.framework.event.PushModels
import com.za.consultation.framework.upload.presenter.UploadController
import com.za.consultation.framework.upload.manager.MediaManager
import com.za.consultation.interlocution.adapter.ImageChooseAdapter
import com.za.consultation.interlocution.addlabel.AddLabelDialog
import com.za.consultation.interlocution.contract.ItemContract
import com.za.consultation.interlocution.contract.ReportContract
import com.za.consultation.interlocution.model.CheckableItem
import com.za.consultation.interlocution.model.InterlocutionPublishIssuesEntity
import com.za.consultation.interlocution.model.QuestionTopic
import com.za.consultation.interlocution.presenter.InterlocutionTagPresenter
import com.za.consultation.interlocution.presenter.QuestionPublishPresenter
import com.za.consultation.interlocution.widget.TagListView
import com.za.consultation.interlocution.widget.TagView
import com.za.consultation.media.FixOOBGridLayoutManager
import com.za.consultation.media.ItemTouchHelperCallback
import com.za.consultation.media.MediaPath
import com.za.consultation.media.MediaPickerHelper
import com.za.consultation.media.MediaPickerView
import com.za.consultation.media.photo.PhotoItem as MediaInfo
import com.za.consultation.utils.StatisticsReporter
import com.talreren.base.frame.activity.BaseTitleHideSoftInputActivity
import com.talreren.base.frame.view.BaseView
import com.talreren.base.util.AppUtils
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.KeyboardUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.util.ViewUtils
import com.talreren.base.widget.dialog.CommonDialog
import com.talreren.base.widget.dialog.CommonDialogInterface
import com.talreren.framework.bus.EventBusUtils
import com.talreren.router.Router
import com.talreren.statistics.event.ExpReporter
import kotlinx.android.synthetic.main.activity_publish_issues.*
import me.yintaibing.universaldrawable.UniversalDrawableFactory
import me.yintaibing.universaldrawable.view.UniversalDrawableTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.Serializable
import java.util.ArrayList

/**
 * Acts as the view for both presenters, as the click listener for the image adapter, and as host
 * and result receiver for the media picker.
 */
class InterlocutionPublishIssuesActivity : BaseTitleHideSoftInputActivity(),
    ReportContract.ReportView,
    ItemContract.ItemView,
    ImageChooseAdapter.OnItemClickListener,
    MediaPickerView,
    MediaPickerHelper.ImagesPickedListener, BaseView {

    companion object {
        /**
         * Number of columns in the image grid; the header and footer rows span all of them, as set
         * in getSpanSize.
         */
        private const val FIX_SPAN_COUNT = 4
    }

    /**
     * Passed unchanged to loadTags in requestTopicTags.
     */
    private val dynamicId = 109
    private val publishPresenter = InterlocutionTagPresenter(this)
    private val topicPresenter = QuestionPublishPresenter(this)
    private lateinit var imageAdapter: ImageChooseAdapter
    private lateinit var mediaView: MediaPickerHelper
    private var uploadManager: UploadController? = null
    /**
     * Toggled by the anonymous row, which also sets the checkbox; submit reads the checkbox rather
     * than this field.
     */
    private var isAnonymous = false
    @JvmField
    var questionType = -1L
    @JvmField
    var sortName: String = ""
    @JvmField
    var typeQuestion: String = ""
    /**
     * Stored by setResultListener; onActivityResult forwards every result to it.
     */
    private var activityResultListener: MediaPickerView.ActivityResultListener? = null

    //拖拽相关
    private var isDragging = false
    private var anonymousCheckBox: CheckBox? = null
    private var tagListView: TagListView? = null
    private var contentEditText: EditText? = null
    private var publishHintText: TextView? = null
    private var addPicText: TextView? = null
    private var addPicButton: UniversalDrawableTextView? = null
    private var topicLayout: ConstraintLayout? = null
    private var topicNameText: TextView? = null
    private var clearTopicText: TextView? = null
    private var anonymousLayout: LinearLayout? = null
    /**
     * Rebuilt on each non-empty onTagsLoaded; every item starts unchecked.
     */
    private var tagList: ArrayList<CheckableItem> = ArrayList()
    /**
     * Holds a CheckableItem id rather than an index into tagList. The value -1 means no tag is
     * checked, which blocks submission.
     */
    private var selectedTagPosition = -1
    /**
     * Optional topic chosen in AddLabelDialog. Its id goes out through getSelectedTopicId, and
     * when it is set the topic experiment events are reported.
     */
    private var selectedTopic: QuestionTopic? = null
    private var defaultText: String = ""
    override fun initTitleBar() {
        Router.inject(this)
        baseTitleBar.setCenterImage(8)
        baseTitleBar.setTitleText(getString(R.string.publish_issues_title))
        // Cancel runs the same unsaved-content check as the back key.
        baseTitleBar.setLeftTextWithListener(
            getString(R.string.publish_issues_cancel),
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    confirmExit()
                }
            })
        baseTitleBar.setLeftTextSize(15.0f)
        baseTitleBar.setLeftTextColor(ResourceUtils.getColor(R.color.black))
        // The right text acts as the publish button; its click handler and initial grey color are
        // set in initListeners.
        baseTitleBar.setRightText(getString(R.string.publish_issues_sure))
    }

    /**
     * Inflates the header row with the question field and attaches a watcher that drives the
     * counter in the footer hint and the color of the publish text. The watcher writes
     * publishHintText, which createFooterView sets; initImageList builds both rows before the
     * adapter is attached.
     */
    private fun createHeaderView(): View {
        val headerView =
            LayoutInflater.from(context).inflate(R.layout.publish_issues_header, null)
        contentEditText = ViewUtils.findView(headerView, R.id.et_content) as EditText?
        contentEditText?.let {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // When the text is cleared, the publish text turns grey and the default hint
                    // replaces the count.
                    if (TextUtils.isEmpty(charSequence)) {
                        baseTitleBar.setRightTextColor(resources.getColor((R.color.color_999999)))
                        publishHintText?.text =
                            getString(R.string.publish_issues_publish_default)
                        return
                    }
                    val content = charSequence.toString()
                    if (TextUtils.isEmpty(content)) {
                        contentEditText?.setText("")
                        baseTitleBar.setRightTextColor(resources.getColor((R.color.color_999999)))
                    } else {
                        //最大可输入1000个字
                        val contentLength = content.length
                        // Lengths above 1000 leave both the hint and the color as they were. For
                        // example, 12 characters show 12/1000 with the 12 tinted and grey publish
                        // text, while 45 characters show a plain 45/1000 and dark publish text.
                        if (contentLength in 1..1000) {

                            //将输入的数字在提示文字中标色
                            val info = "${content.length}/1000"
                            if (content.length < 30) {
                                val spannableHint = createCountSpannable(info, content)
                                publishHintText?.text = spannableHint
                            } else {
                                publishHintText?.text = "${content.length}/1000"
                            }

                            // This 30-character threshold matches the minimum that submitQuestion
                            // and submit enforce. Those methods measure the trimmed text, while
                            // this one counts raw characters.
                            if (content.length >= 30) {
                                baseTitleBar.setRightTextColor(ResourceUtils.getColor(R.color.color_333333))
                            } else {
                                baseTitleBar.setRightTextColor(ResourceUtils.getColor(R.color.color_999999))
                            }
                        }
                    }
                }

                override fun afterTextChanged(editable: Editable) {

                }
            })
        }

        return headerView
    }

    /**
     * Returns null when no topic is chosen, and that null is passed on to publishQuestion.
     */
    private fun getSelectedTopicId(): Int? {
        return selectedTopic?.questionTopicID
    }

    /**
     * Inflates the footer row and binds its views into fields. It then wires the add-picture text,
     * the topic chooser, topic removal, the anonymous toggle and tag clicks.
     */
    private fun createFooterView(): View {
        val footerView =
            LayoutInflater.from(context).inflate(R.layout.publish_issues_footer, null)
        publishHintText = ViewUtils.findView(footerView, R.id.tv_publish_hint) as TextView?
        addPicText = ViewUtils.findView(footerView, R.id.tv_add_pic) as TextView?
        addPicButton = ViewUtils.findView(footerView, R.id.tv_add_topic) as UniversalDrawableTextView?
        clearTopicText = ViewUtils.findView(footerView, R.id.tv_topic_out) as TextView?
        topicNameText = ViewUtils.findView(footerView, R.id.tv_topic) as TextView?
        topicLayout = ViewUtils.findView(footerView, R.id.csl_topic_bg) as ConstraintLayout?
        anonymousLayout = ViewUtils.findView(footerView, R.id.csl_anonymous) as LinearLayout?
        anonymousCheckBox = ViewUtils.findView(footerView, R.id.cb_share_anonymous) as CheckBox?
        tagListView = ViewUtils.findView(footerView, R.id.ctv_tag) as TagListView?
        addPicText?.setOnClickListener {
            // Opens the picker with a limit of three, the same cap passed to setMaxCount.
            mediaView.showPickerDialog(3)
        }
        // Gives the topic chip a rounded background, using the same light grey at both ends of the
        // gradient.
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(
            ResourceUtils.getColor(R.color.color_f5f5f5),
            ResourceUtils.getColor(R.color.color_f5f5f5)
        ).linearGradientOrientation(0)
            .radius(DensityUtils.dp2px(12.0f)).asBackground(topicLayout)

        addPicButton?.clickWithTrigger {
            // Both the report and the dialog receive sortName, or home_publish_source when
            // sortName is empty.
            StatisticsReporter.reportWendaEditTagButton(
                if (TextUtils.isEmpty(sortName)) ResourceUtils.getString(R.string.home_publish_source) else sortName,
                "question"
            )
            AddLabelDialog(
                context,
                if (TextUtils.isEmpty(sortName)) ResourceUtils.getString(R.string.home_publish_source) else sortName,
                "question",
                this@InterlocutionPublishIssuesActivity,
                object : AddLabelDialog.OnLabelChosenListener {
                    // Choosing a label replaces the add-topic button with the topic chip showing
                    // the label's name.
                    override fun onLabelChosen(tag: QuestionTopic) {
                        selectedTopic = tag
                        addPicButton?.visibility = View.GONE
                        topicLayout?.visibility = View.VISIBLE
                        topicNameText?.text = tag.questionTopicName
                    }
                }).show()
        }
        // Removing the topic brings the button back; topicNameText keeps its old text but is
        // hidden.
        clearTopicText?.clickWithTrigger {
            selectedTopic = null
            addPicButton?.visibility = View.VISIBLE
            topicLayout?.visibility = View.GONE
        }
        // The whole row toggles the field and mirrors the new value onto the checkbox.
        anonymousLayout?.setOnClickListener {
            isAnonymous = !isAnonymous
            if (anonymousCheckBox != null) {
                anonymousCheckBox!!.isChecked = isAnonymous
            }
        }
        tagListView?.setOnTagClickListener(object : TagListView.OnTagClickListener {
            // Tag clicks go through selectTag, which handles a first selection, reselecting to
            // clear, and switching to another tag.
            override fun onTagClick(tagView: TagView, tag: CheckableItem) {
                selectTag(tag.id)
            }
        })
        return footerView
    }

    /**
     * While the footer's add-picture text is visible, this adds the adapter's add cell and hides
     * the text, so later picks go through the grid's add cell. Once the text is hidden, further
     * calls do nothing.
     */
    private fun resetImageSelection() {
        if (addPicText != null && addPicText!!.visibility == View.VISIBLE) {
            imageAdapter.addAddItem()
            imageAdapter.notifyDataSetChanged()
            addPicText!!.visibility = View.GONE
        }
    }

    /**
     * Asks for confirmation when the trimmed text is non-empty or the adapter holds at least one
     * image file; otherwise it closes at once.
     */
    private fun confirmExit() {
        val content = contentEditText?.text?.toString()?.trim()
        if (!TextUtils.isEmpty(content)) {
            confirmExitDialog()
            return
        }
        val imageList = imageAdapter.dataList
        val images = filterValidImages(imageList as ArrayList<MediaInfo>)
        if (!AppUtils.isCollectionEmpty(images)) {
            confirmExitDialog()
            return
        }
        finish()
    }

    /**
     * The positive button dismisses the dialog and finishes the screen; the negative button only
     * dismisses.
     */
    private fun confirmExitDialog() {
        CommonDialog.Builder(activity)
            .setMessage(getString(R.string.publish_issues_dialog_info))
            .setPositiveListener(object : CommonDialogInterface.OnDialogClickListener {
                override fun onClick(dialog: CommonDialog, which: Int) {
                    dialog.dismissDialog()
                    finish()
                }
            })
            .setNegativeListener(DismissDialogListener)
            .build()
            .showDialog()
    }

    /**
     * Holds no state, so one shared instance serves as the negative listener for every exit
     * dialog.
     */
    private object DismissDialogListener : CommonDialogInterface.OnDialogClickListener {
        override fun onClick(dialog: CommonDialog, which: Int) {
            dialog.dismissDialog()
        }
    }

    /**
     * Creates the picker helper and moves the drag remove area down by removeAreaHeight, keeping
     * it out of view until a drag starts.
     */
    private fun initMediaView() {
        mediaView = MediaPickerHelper(this)
        val mediaRemoveView = findViewById<TextView>(R.id.tv_media_remove_area_tv)!!
        mediaRemoveView.translationY = MomentsMediaConfig.removeAreaHeight
    }

    /**
     * The order matters. mediaView is lateinit and must exist before setResultListener. The header
     * and footer must also be handed to the adapter before it is attached and addHeaderAndFooter
     * inserts them.
     */
    private fun initImageList() {
        initMediaView()
        mediaView.setResultListener(this)
        imageAdapter = ImageChooseAdapter()
        imageAdapter.setShowDelete(true)
        imageAdapter.setOnItemClickListener(this)
        imageAdapter.setMaxCount(3)
        // Vertical scrolling is refused while isDragging is true, which covers the time between
        // the drag callback's onSelected and onClear.
        val gridLayoutManager = object : FixOOBGridLayoutManager(this, FIX_SPAN_COUNT) {
            override fun canScrollVertically(): Boolean {
                if (isDragging) {
                    return false
                }
                return super.canScrollVertically()
            }
        }
        val spanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The first and last adapter positions take the whole row of four cells; all
                // others take one. For example, with itemCount 5, positions 0 and 4 span four
                // cells and positions 1 to 3 sit side by side.
                return if (position == 0 || position == imageAdapter.itemCount - 1) FIX_SPAN_COUNT else 1
            }
        }
        gridLayoutManager.spanSizeLookup = spanSizeLookup
        rv_pic.setLayoutManager(gridLayoutManager)
        imageAdapter.setHeaderAndFooter(createHeaderView(), createFooterView())
        rv_pic.setAdapter(imageAdapter)
        imageAdapter.addHeaderAndFooter()
        initDragSort()
    }

    /**
     * The keyboard is hidden on every finish path, including the confirmed exit dialog and a
     * successful publish.
     */
    override fun finish() {
        super.finish()
        hideKeyboard()
    }

    private fun hideKeyboard() {
        val inputMethodManager = context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(contentEditText?.windowToken, 0)
    }

    /**
     * Builds the grid first, so tagListView already exists when onTagsLoaded adds the tags.
     */
    override fun initData() {
        initImageList()
        requestTopicTags()
    }

    override fun initListeners() {
        ViewUtils.setThrottledClickListener(
            baseTitleBar.rightView,
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    submitQuestion()
                }
            })
        // The publish text starts grey until the header watcher sees at least 30 characters.
        baseTitleBar.setRightTextColor(resources.getColor(R.color.color_999999))
        // The unregister call in onDestroy balances this registration; both @Subscribe handlers
        // depend on it.
        EventBusUtils.register(this)
    }

    /**
     * Checks the input, then chooses between publishing immediately and uploading images first.
     */
    private fun submitQuestion() {
        val contentText = contentEditText?.text?.toString() ?: ""
        // Trimming removes every character at or below a space, so control characters count as
        // blank.
        val content = contentText.trim { it <= ' ' }
        val contentLength = contentEditText?.text?.length ?: 0
        // For example, 40 spaces give a raw length of 40 and empty trimmed text, so the
        // empty-content toast appears. Thirty-five characters that include 10 padding spaces trim
        // to 25 and show the need-30 toast. Raw text under 30 characters returns silently.
        if (contentLength >= 30 && TextUtils.isEmpty(content)) {
            showToast(getString(R.string.input_content_empty))
            return
        }
        if (TextUtils.isEmpty(content) || content.length < 30) {
            val editTextCount = contentEditText?.text?.toString()?.length ?: 0
            if (editTextCount >= 30 && content.length < 30) {
                showToast(getString(R.string.input_content_need_30))
            }
            return
        }
        if (selectedTagPosition == -1) {
            showToast(getString(R.string.publish_issues_choose_topic))
            return
        }
        if (AppUtils.isCollectionEmpty(imageAdapter.dataList)) {
            submit("")
            return
        }
        // An upload starts only when the adapter has more than two entries; otherwise the question
        // is sent with an empty image string.
        if (imageAdapter.dataList.size > 2) {
            val imagePath = ArrayList<String>()
            // Entries that fail the same isImageFile check used by filterValidImages are skipped,
            // and a null path becomes an empty string.
            val imagePathIndex = imageAdapter.dataList.indices.filter { index ->
                val photoItem = imageAdapter.dataList[index]
                MomentsMediaConfig.isImageFile(photoItem.path)
            }
            for (pathIndex in imagePathIndex) {
                imagePath.add(imageAdapter.dataList[pathIndex].path ?: "")
            }
            if (!AppUtils.isCollectionEmpty(imagePath)) {
                // The controller is created on first use and reused for later submissions.
                if (uploadManager == null) {
                    uploadManager = UploadController(this)
                }
                if (uploadManager != null) {
                    // Publishing continues in handleUploadMediaEvent once the upload status is
                    // posted.
                    uploadManager!!.uploadFiles(false, imagePath)
                }
            }
        } else {
            submit("")
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first down event of a back press is taken over; held-key repeats fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
            confirmExit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Removes the image whose path matches a posted MediaPath. The handler runs on whichever
     * thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handlePushClickEvent(mediaPath: MediaPath?) {
        if (mediaPath == null || TextUtils.isEmpty(mediaPath.path)) {
            return
        }
        val position = imageAdapter.indexOfUrl(mediaPath.path)
        // A path the adapter does not hold gives -1 and is ignored.
        if (position != -1) {
            imageAdapter.removeImageAt(position)
        }
    }

    /**
     * Runs on the main thread. It publishes only when isRejected is true and cosNameList holds as
     * many names as the adapter holds image files; otherwise it does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUploadMediaEvent(status: PushModels.Status?) {
        if (status == null) {
            return
        }
        if (status.isRejected()) {
            val fileNamesUploadFail = imageAdapter.dataList
            val imageList = MediaManager.getInstance()?.cosNameList
            if (imageList != null
                && imageList.size == filterValidImages(fileNamesUploadFail as ArrayList<MediaInfo>).size
            ) {
                // Joins the full paths with commas and no trailing comma. For example, names a.jpg
                // and b.jpg in directory d give d/a.jpg,d/b.jpg.
                val sb = StringBuilder()
                val uploadImages = getUploadedImageNames()
                for (index in uploadImages.indices) {
                    sb.append(uploadImages[index])
                    if (index < uploadImages.size - 1) {
                        sb.append(",")
                    }
                }
                submit(sb.toString())
            }
        }
    }

    /**
     * Prefixes each uploaded name with the manager's directory and a file separator. A missing or
     * empty name list gives an empty result.
     */
    private fun getUploadedImageNames(): List<String> {
        if (AppUtils.isCollectionEmpty(MediaManager.getInstance()?.cosNameList)) {
            return emptyList()
        }
        val fileNames = MediaManager.getInstance().cosNameList
        val imageList: MutableList<String> = ArrayList()
        for (fileName in fileNames) {
            val path =
                "${MediaManager.getInstance().getDirectory()}${File.separator}${fileName}"
            imageList.add(path)
        }
        return imageList
    }

    /**
     * Slides the remove area into view after 50 ms over 100 ms, or back down by removeAreaHeight
     * over 100 ms. It does nothing if the view is absent.
     */
    private fun animateRemoveArea(show: Boolean) {
        val mediaRemoveView = findViewById<TextView>(R.id.tv_media_remove_area_tv) ?: return
        if (show) {
            mediaRemoveView
                .animate()
                .setStartDelay(50)
                .setDuration(100)
                .translationY(0f)
                .start()
        } else {
            mediaRemoveView
                .animate()
                .setDuration(100)
                .translationY(MomentsMediaConfig.removeAreaHeight)
                .start()
        }
    }

    /**
     * Picker results reach the media helper only through this forward.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultListener?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Starting a drag hides the keyboard, stops scrolling and reveals the remove area; ending it
     * restores scrolling and hides the area.
     */
    private fun initDragSort() {
        val dragCallback = ItemTouchHelperCallback(imageAdapter)
        dragCallback.setListener(object : ItemTouchHelperCallback.Listener {
            override fun onSelected() {
                isDragging = true
                KeyboardUtils.hideKeyboard(activity)
                animateRemoveArea(true)
            }

            override fun onClear() {
                isDragging = false
                animateRemoveArea(false)
            }

            override fun onAnimationStart() {}
        })
        val itemTouchHelper = ItemTouchHelper(dragCallback)
        itemTouchHelper.attachToRecyclerView(rv_pic)
    }

    override fun onAddClick(view: View) {
        openImagePicker()
    }

    private fun openImagePicker() {
        if ((imageAdapter.dataList.isEmpty())) {
            mediaView.showPickerDialog(3)
        } else {
            // Asks for 6 minus the current entry count, so 4 entries give 2, and 6 or more entries
            // open nothing. An empty list asks for 3.
            if (3 - imageAdapter.dataList.size + 3 > 0) {
                mediaView.showPickerDialog(3 - imageAdapter.dataList.size + 3)
            }
        }
    }

    /**
     * Opens the preview over the image files only, starting at the clicked position.
     */
    override fun onItemClick(v: View, position: Int, imageList: ArrayList<MediaInfo>) {
        if (AppUtils.isCollectionEmpty(imageList)) {
            return
        }
        val images = filterValidImages(imageList)
        if (!AppUtils.isCollectionEmpty(images)) {
            Navigator.openPhotoPreview(
                position,
                images.size, images, 1, true
            )
        }
    }

    /**
     * Keeps the image files of the list.
     */
    private fun filterValidImages(imageList: ArrayList<MediaInfo>): ArrayList<MediaInfo> {
        val images = ArrayList<MediaInfo>()
        // Always returns a new list, which is empty for empty input.
        if (AppUtils.isCollectionEmpty((imageList)) ) {
            return images
        }
        for (i in imageList.indices) {
            if (MomentsMediaConfig.isImageFile(imageList[i].path)) {
                images.add(imageList[i])
            }
        }
        return images
    }

    /**
     * Drops empty paths, wraps each remaining path as a MediaInfo, and places the new items before
     * the add cell.
     */
    override fun onImagesPicked(picturePaths: List<String>?) {
        if (AppUtils.isCollectionEmpty((picturePaths))) {
            return
        }
        // Must run before the insert, so that the add cell exists on the first pick.
        resetImageSelection()
        val photoInfoList = ArrayList<MediaInfo>()
        picturePaths
            ?.filter {
                !TextUtils.isEmpty(it)
            }
            ?.forEach {
                photoInfoList.add(MediaInfo(it, 1))
            }
        imageAdapter.insertBeforeAddItem(photoInfoList)
    }

    /**
     * Stores the listener used by onActivityResult; a later call replaces an earlier one.
     */
    override fun setResultListener(listener: MediaPickerView.ActivityResultListener) {
        activityResultListener = listener
    }

    /**
     * The super<...> qualifier selects the activity's implementation among the inherited ones.
     */
    override fun showNetError() {
        super<BaseTitleHideSoftInputActivity>.showNetError()
    }

    override fun showContent() {
        super<BaseTitleHideSoftInputActivity>.showContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_publish_issues
    }

    /**
     * 发布问题成功
     *
     * @param reportEntity 返回信息
     */
    override fun showPublishResult(reportEntity: InterlocutionPublishIssuesEntity?) {
        val question = reportEntity?.question
        showToast(reportEntity?.msg)
        // sortName is taken from the returned question only when no source came with the intent.
        if (TextUtils.isEmpty(sortName)) {
            sortName = question?.questionTypeSortName ?: ""
        }
        // The success statistic depends on whether any image file was attached.
        if (AppUtils.isCollectionEmpty(filterValidImages(imageAdapter.dataList as ArrayList<MediaInfo>))) {
            StatisticsReporter.reportAskQuestionSuccess(sortName, typeQuestion)
        } else {
            //带图发表
            StatisticsReporter.reportAskQuestionPictureSuccess(sortName)
        }

        if (selectedTopic != null) {
            ExpReporter.create().setExpParams1("question")
                .setExpParams2("app_wenda_tag_success")
                .setExpParams4(sortName).report()
        }
        // The caller receives the question under question_info, and the success screen receives
        // the tag id.
        val resultIntent = Intent()
        resultIntent.putExtra("question_info", question as Serializable?)
        setResult(Activity.RESULT_OK, resultIntent)
        Navigator.toPublishSuccess(selectedTagPosition.toLong(), "question")
        finish()
    }

    /**
     * 加载底部标签
     */
    override fun onTagsLoaded() {
        // An empty tag result leaves the previously shown tags in place.
        if (AppUtils.isCollectionEmpty(publishPresenter.tags)) {
            return
        }
        tagList.clear()
        for (tag in publishPresenter.tags) {
            tagList.add(CheckableItem(tag.key, tag.value, false))
        }
        tagListView?.addTags(tagList)
        // Preselects the tag passed in question_type, narrowing the Long to an Int tag id.
        if (questionType != -1L) {
            selectTag(questionType.toInt())
        }
    }

    private fun createCountSpannable(
        countText: String,
        contentText: String
    ): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(countText)
        // The span covers as many characters as the content length has digits. For example, 12
        // characters give the text 12/1000, so characters 0 to 2 are tinted.
        val countTextLength = contentText.length.toString().length
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(
                ResourceUtils.getColor(
                    (R.color.color_FE4A3A)
                )
            ),
            0, countTextLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spannableStringBuilder
    }

    /**
     * The branches differ in which ids go to updateTagChecked and in what is stored. A first
     * selection stores the new id, selecting the stored id again stores -1, and a different id
     * replaces the stored one. For example, with 5 stored, selecting 5 leaves -1 and selecting 7
     * leaves 7.
     */
    private fun selectTag(position: Int) {
        var newTagChecked = position
        if (selectedTagPosition == -1) {
            //上次没选中标签，新选中标签不用处理
            tagListView?.updateTagChecked(newTagChecked, true)
        } else if (selectedTagPosition == newTagChecked) {
            //上次和新选中的都是同一个标签，新选中标签是已选中，需要将选中取消
            tagListView?.updateTagChecked(selectedTagPosition, true)
            newTagChecked = -1
        } else {
            //上次选中的是旧标签，本次选中的是新标签，需要将旧标签取消，选中新标签
            tagListView?.updateTagChecked(selectedTagPosition, true)
            tagListView?.updateTagChecked(newTagChecked, true)
        }
        selectedTagPosition = newTagChecked
    }

    /**
     * Repeats the checks in submitQuestion, because it also runs later from the upload callback,
     * when the text or the tag may have changed.
     */
    private fun submit(imageUrl: String) {
        val content = contentEditText?.text?.toString() ?: ""
        val mTrimContent = content.trim { it <= ' ' }
        val contentLength = contentEditText?.text?.length ?: 0

        if (contentLength >= 30 && TextUtils.isEmpty(mTrimContent)) {
            showToast(getString(R.string.input_content_empty))
            return
        }
        if (TextUtils.isEmpty(mTrimContent) || mTrimContent.length < 30) {
            val editTextCount = contentEditText?.text?.toString()?.length ?: 0
            if (editTextCount >= 30 && mTrimContent.length < 30) {
                showToast(getString(R.string.input_content_need_30))
            }
            return
        }

        if (selectedTagPosition == -1) {
            showToast(getString(R.string.publish_issues_choose_topic))
            return
        }

        if (!TextUtils.isEmpty(sortName)) {
            StatisticsReporter.reportAskQuestionButton(
                typeQuestion, sortName
            )
        } else {
            StatisticsReporter.reportAskQuestionButton(
                typeQuestion, ResourceUtils.getString(
                    R.string.home_publish_source
                )
            )
        }

        // This local value hides the field. The flag sent is the checkbox state as 1 or 0, or 0
        // when there is no checkbox.
        val isAnonymous = if (anonymousCheckBox != null)
            (if (anonymousCheckBox!!.isChecked) 1 else 0)
        else
            0

        if (selectedTopic != null) {
            ExpReporter.create().setExpParams1("question")
                .setExpParams2("app_wenda_tag_submit")
                .setExpParams4(sortName).report()
        }
        // The checked tag id goes out as the question type, together with the trimmed text and the
        // optional topic id.
        topicPresenter.publishQuestion(
            selectedTagPosition.toLong(),
            mTrimContent,
            isAnonymous,
            imageUrl,
            emptyList(),
            0,
            getSelectedTopicId()
        )

    }

    /**
     * 请求话题标签，在界面展示标签
     */
    private fun requestTopicTags() {
        // dynamicId is passed unchanged.
        publishPresenter.loadTags(dynamicId)
    }
}
