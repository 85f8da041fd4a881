/*
 * Shows one FM audio item: its poster, title, teacher, comment count and a single comment-list
 * page, plus a player view, a download button, a share action and a comment editor overlay.
 * requestFmDetail asks FmDataManager to load the item, and the entity comes back through
 * onCourseResult or onCourseChanged into bindFmInfo. bindFmInfo fills the header and attaches a
 * VodVideoView, either taken from VodViewCache or prepared by FmDataManager. Unsent comment text
 * is kept per reply key in a map while the CommentView is added to and removed from rootContainer.
 * Registrations made in initViewModel and bindListeners are undone in onDestroy.
 */
package com.za.consultation.fm

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.za.consultation.Navigator
import com.za.consultation.R
import com.za.consultation.base.ViewPageFragmentAdapter
import com.za.consultation.event.ConsultStatus
import com.za.consultation.event.FmCommentEvent
import com.za.consultation.event.FmCommentUpdateEvent
import com.za.consultation.event.FmItemWrapper
import com.za.consultation.fm.entity.FmDetailsEntity
import com.za.consultation.fm.entity.FmEntity
import com.za.consultation.fm.entity.FmSendCommentEntity
import com.za.consultation.fm.viewmodel.FmDetailsViewModel
import com.za.consultation.framework.agreement.ConfigLoader
import com.za.consultation.framework.agreement.UrlKeys
import com.za.consultation.framework.upgrade.install.ApkInstaller
import com.za.consultation.guard.LoginGuard
import com.za.consultation.live.listener.AudioFocusManager
import com.za.consultation.utils.ImageDisplayUtils
import com.za.consultation.utils.StatisticsReporter
import com.za.consultation.vodplayer.view.VodVideoView
import com.za.consultation.widget.CardShadowView
import com.za.consultation.widget.CommentView
import com.za.consultation.widget.WithoutOutlineAppBarLayout
import com.talreren.base.Resource
import com.talreren.base.frame.activity.BaseTitleActivity
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.LoadingUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.widget.floatingview.FloatingViewManager
import com.talreren.framework.bus.EventBusUtils
import com.talreren.framework.manager.stack.ActionChain
import com.talreren.framework.manager.Action
import com.talreren.log.Logger
import com.talreren.router.Router
import com.talreren.share.ShareContent
import com.talreren.share.ShareUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

/**
 * Acts as the listener for app bar scrolling, playback and course loading, download state and
 * comment editor actions, so all of these results update the same fields.
 */
class FMDetailActivity : BaseTitleActivity(), AppBarLayout.OnOffsetChangedListener,
    FmDataManager.PlayStateListener, FmDownloadManager.DownloadStateListener,
    CommentView.CommentActionListener {
    companion object {
        private val TAG = FMDetailActivity::class.java.simpleName
    }

    /**
     * Player view currently placed in mPlayContainer, either reused from VodViewCache or prepared
     * by FmDataManager; reportPlayStatus and onDestroy read it.
     */
    private var mVideoView: VodVideoView? = null
    /**
     * Last app bar offset handled by onOffsetChanged, so a repeated offset skips the resize work.
     */
    private var mLastOffset = 0
    private lateinit var mViewModel: FmDetailsViewModel
    private var mFmInfo: FmEntity? = null
    private var mPageIndex = 1
    /**
     * Key of the draft being edited: empty for a new top-level comment, otherwise the replied
     * comment's id as text; it is also passed to sendFmComment.
     */
    private var mCommentKey = ""
    /**
     * Unsent text per comment key, so reopening the editor for the same target restores what was
     * typed; the entry is removed once a send succeeds.
     */
    private val mCommentDrafts = HashMap<String, String>()
    /**
     * True while a load started by requestFmDetail is pending; in onCourseResult it chooses the
     * full-page loading and error views over a toast.
     */
    private var mNeedRefresh = false
    /**
     * Stops a second load from starting while one is in flight; either course callback clears it.
     */
    private var mRequesting = false
    lateinit var mPlayContainer: FrameLayout
    lateinit var mAppBar: WithoutOutlineAppBarLayout
    lateinit var mPoster: ImageView
    lateinit var mLinOperation: ConstraintLayout
    lateinit var mDownLoadIv: ImageView
    lateinit var mCommentIv: ImageView
    lateinit var mTvFmTitle: TextView
    lateinit var mIvAvathor: ImageView
    lateinit var mTvAvathorName: TextView
    lateinit var mIvBack: ImageView
    lateinit var mIvShare: ImageView
    lateinit var mViewPager: ViewPager
    lateinit var mTvComment: TextView
    lateinit var mTvTopComment: TextView
    lateinit var mCardView: CardShadowView
    /**
     * Filled from the fm_id extra; bindFmInfo replaces it with the loaded item's id when the two
     * differ.
     */
    @JvmField
    var mFmId: Long = 0
    @JvmField
    var mFmUrl: String? = ""
    @JvmField
    var mCommentId: Long = 0
    @JvmField
    var mSource: String? = ""
    lateinit var mCommentDialog: CommentView
    lateinit var mBtnAddContent: TextView
    /**
     * When playback stops and VodViewCache holds no views, this releases audio focus and all
     * pooled players, then prepares a new player for the current id and url so the page still has
     * a view to show.
     */
    override fun onPlayingChanged(isPlaying: Boolean) {
        if (!isPlaying && !VodViewCache.getInstance().hasViews()) {
            AudioFocusManager.getInstance().releaseAll()
            VideoViewPool.getInstance().releaseAll()
            initPlayer(mFmId, mFmUrl)
        }
    }

    /**
     * Stores the editor text under the current key as it changes; null text leaves the stored
     * draft as it is.
     */
    override fun onCommentChanged(commentContent: String?) {
        if (null != commentContent) mCommentDrafts.put(mCommentKey, commentContent)
    }

    /**
     * Removes any floating view, injects router services, subscribes to the event bus and
     * registers for play state callbacks; the bus and play state registrations are undone in
     * onDestroy.
     */
    override fun initViewModel() {
        FloatingViewManager.getInstance().remove()
        Router.injectServices(this)
        EventBusUtils.register(this)
        mViewModel = ViewModelProviders.of(this).get(FmDetailsViewModel::class.java)
        FmDataManager.getInstance().addPlayStateListener(this)
    }

    override fun findViews() {
        mPlayContainer = find(R.id.playContainer)
        mAppBar = find(R.id.layout_appbar)
        mPoster = find(R.id.iv_poster)
        mLinOperation = find(R.id.lin_operation)
        mDownLoadIv = find(R.id.iv_download)
        mCommentIv = find(R.id.iv_comment)
        mTvFmTitle = find(R.id.tv_fm_title)
        mIvAvathor = find(R.id.iv_user_avathor)
        mTvAvathorName = find(R.id.tv_avathor_name)
        mIvBack = find(R.id.btn_back)
        mIvShare = find(R.id.iv_share)
        mViewPager = find(R.id.viewPager)
        mBtnAddContent = find(R.id.tv_add_comment)
        mTvComment = find(R.id.tv_comment)
        mTvTopComment = find(R.id.tv_top_comment)
        mCardView = find(R.id.cardView)
    }

    /**
     * Builds a one-page pager holding an FmCommentListFragment that gets the id and comment id,
     * shows the loading view and starts the detail load. A positive comment id collapses the app
     * bar so the comment list is in view at once. The poster starts at 246dp, the same size that
     * onOffsetChanged scales down from.
     */
    override fun initViewData() {
        setupImmersionBar()
        StatisticsReporter.reportFmDetailEnter(mFmId, mSource)
        Logger.info(
            TAG,
            "initViewData mFmId =" + mFmId + ",mFmUrl =" + mFmUrl + ",mCommentId =" + mCommentId
        )
        getTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, View.OnClickListener { finish() })
        mCommentDialog = CommentView(this)
        mCommentDialog.setAnonymousVisible(false)
        mCommentDialog.setCommentListener(this)
        val fragmentList = ArrayList<Fragment>()
        val commentListFragment = FmCommentListFragment()
        commentListFragment.arguments = buildArguments(mFmId, mCommentId)
        fragmentList.add(commentListFragment)
        val pageFragmentAdapter = ViewPageFragmentAdapter(supportFragmentManager, fragmentList)
        mViewPager.adapter = pageFragmentAdapter
        showLoadingView()
        requestFmDetail(mFmId)
        if (mCommentId > 0) {
            mAppBar.setExpanded(false)
        }
        val layoutParams = mPoster.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = DensityUtils.dp2px(246f)
        layoutParams.height = DensityUtils.dp2px(246f)
        mPoster.layoutParams = layoutParams
    }

    override fun onReload() {
        super.onReload()
        showLoadingView()
        requestFmDetail(mFmId)
    }

    /**
     * Uses the keys fm_id and commentID, the same names the syringe reads from the intent.
     */
    protected fun buildArguments(fmId: Long, commentId: Long): Bundle {
        val bundle = Bundle()
        bundle.putLong("fm_id", fmId)
        bundle.putLong("commentID", commentId)
        return bundle
    }

    override fun getLayoutId(): Int {
        return R.layout.fm_details_activity
    }

    override fun bindListeners() {
        mAppBar.addOnOffsetChangedListener(this)
        // The comment icon only collapses the app bar, which brings the comment list into view.
        mCommentIv.setOnClickListener {
            StatisticsReporter.reportFmDetailDiscussIconButton(mFmId)
            mAppBar.setExpanded(false)
        }
        mIvBack.setOnClickListener { onBackPressed() }
        mIvAvathor.setOnClickListener { Navigator.toTeacherDetailById(mFmInfo?.teacherID ?: 0) }
        mTvAvathorName.setOnClickListener { Navigator.toTeacherDetailById(mFmInfo?.teacherID ?: 0) }
        mIvShare.setOnClickListener {
            StatisticsReporter.reportFmDetailShareButton(mFmId)
            shareFmInternal()
        }
        // Adding a comment runs behind LoginGuard through ActionChain. The action opens the editor
        // for a new top-level comment under the empty key, restores that draft and puts the cursor
        // at its end.
        mBtnAddContent.setOnClickListener(View.OnClickListener {
            ActionChain.DEFAULT
                .addAction(object : Action {
                    override fun call() {
                        StatisticsReporter.reportFmDetailDiscussButton(mFmId)
                        setupImmersionBar()
                        mCommentKey = ""
                        mCommentDialog.setDialogTitle(ResourceUtils.getString(R.string.inter_locution_add_comment))
                        mCommentDialog.hideUserNameView()
                        mCommentDialog.setEditTextContent(mCommentDrafts[mCommentKey])
                        if (null != mCommentDrafts[mCommentKey]) mCommentDialog.setSelection(
                            mCommentDrafts[mCommentKey]!!.length
                        )
                        showCommentDialog()
                    }
                })
                .addPrecondition(LoginGuard(this@FMDetailActivity, "xuetang_fm"))
                .runNext()
        })
        // Downloading also needs login. It is skipped while no url is known, and completion comes
        // back through onStateChanged.
        mDownLoadIv.setOnClickListener(View.OnClickListener {
            ActionChain.DEFAULT
                .addAction(object : Action {
                    override fun call() {
                        if (mFmUrl == null) return
                        StatisticsReporter.reportFmDetailDownloadButton(mFmId)
                        FmDownloadManager.getInstance().startDownload(mFmId, mFmUrl)
                    }
                })
                .addPrecondition(LoginGuard(this@FMDetailActivity, "xuetang_fm"))
                .runNext()
        })
        // Paired with removeListener in onDestroy.
        FmDownloadManager.getInstance().addListener(this)
    }

    private fun setupImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.transparent)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .init()
    }

    /**
     * Events for other items are ignored. True shows the downloaded icon and reports success;
     * false resets the icon.
     */
    override fun onStateChanged(isDownload: Boolean, fmId: Long) {
        if (fmId != mFmId) return
        if (isDownload) {
            StatisticsReporter.reportFmDetailDownloadSuccess(mFmId)
            mDownLoadIv.setImageResource(R.drawable.fm_voice_download_success)
        } else {
            mDownLoadIv.setImageResource(R.drawable.fm_voice_download)
        }
    }

    /**
     * The editor is detached from any current parent first, because a view can have only one
     * parent. It is then added to rootContainer and its listeners are wired; onKeyDown treats its
     * presence in rootContainer as the open state.
     */
    private fun showCommentDialog() {
        if (rootContainer == null) return
        val parent = mCommentDialog.parent
        if (parent is ViewGroup) {
            parent.removeView(mCommentDialog)
        }
        rootContainer.addView(mCommentDialog)
        mCommentDialog.setupListeners()
    }

    private fun hideCommentDialog() {
        if (rootContainer == null) return
        rootContainer.removeView(mCommentDialog)
        hideKeyboard()
    }

    override fun onCancel() {
        hideCommentDialog()
    }

    override fun onPublish() {
        sendComment()
    }

    /**
     * Text that is empty after trimming returns without a message. Otherwise a loading dialog
     * stays up until the LiveData from sendFmComment delivers: success goes to
     * handleCommentResult, a business error shows the server message, and any other failure shows
     * the no-network tip.
     */
    private fun sendComment() {
        StatisticsReporter.reportFmDetailDiscussPublishButton(mFmId)
        val content = mCommentDialog.contentText.trim().length
        if (content == 0) return
        val sendContent = mCommentDialog.contentText.trim()
        if (TextUtils.isEmpty(sendContent)) {
            showToast(getString(R.string.input_content_empty))
            return
        }
        LoadingUtils.showLoading(context, ResourceUtils.getString(R.string.common_loading_tips))
        mViewModel.sendFmComment(mFmId, sendContent, 0, mCommentKey)
            .observe(this,
                object : Observer<Resource<FmSendCommentEntity>> {
                    override fun onChanged(result: Resource<FmSendCommentEntity>?) {
                        LoadingUtils.dismissLoading(context)
                        result?.let {
                            if (it.isSuccess) {
                                handleCommentResult(it)
                            } else {
                                if (it.isBusinessError) {
                                    showToast(it.message)
                                } else {
                                    showToastRes(R.string.common_no_network_tips)
                                }
                            }
                        }
                    }

                })
    }

    /**
     * Drops the draft for the key just sent. The comment is counted only when its auditStatus is
     * 1: the local count goes up by one and both labels are redrawn, with the top label capped, so
     * 99 becomes 100 and shows as 99+. In every case the editor is closed and cleared, and an
     * FmCommentEvent carries the new comment to subscribers.
     */
    private fun handleCommentResult(result: Resource<FmSendCommentEntity>?) {
        mCommentDrafts.remove(mCommentKey)
        result?.let {
            it.data?.let { sendCommentResult ->
                sendCommentResult.fmComment?.let { fmCommentEntity ->
                    if (isStatusPlaying(fmCommentEntity.auditStatus)) {
                        StatisticsReporter.reportFmDetailDiscussSuccess(
                            mFmId,
                            fmCommentEntity.fmCommentID
                        )
                        mFmInfo?.let { info ->
                            val count = info.fmCommentNum
                            info.fmCommentNum = count + 1
                            mTvComment.text = ResourceUtils.formatString(R.string.fm_details_comment, mFmInfo?.fmCommentNum)
                            if (info.fmCommentNum > 99) {
                                mTvTopComment.text = "99+"
                            }else{
                                mTvTopComment.text = info.fmCommentNum.toString()
                            }
                        }
                    }
                    hideCommentDialog()
                    mCommentDialog.setEditTextContent("")
                    mCommentDialog.setAnonymous(false)
                    hideKeyboard()
                    EventBusUtils.post(FmCommentEvent(fmCommentEntity))
                }
            }
        }
    }

    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mCommentDialog.windowToken, 0)
    }

    /**
     * Back first closes an open editor and consumes the key. Otherwise it goes through
     * onBackPressed, so reportPlayStatus still runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCommentDialog.parent != null && mCommentDialog.parent == rootContainer) {
                hideCommentDialog()
                return true
            }
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Needs loaded info. The link is the configured FM share URL with from, fmID and page query
     * parameters appended, and clicks on share targets go to NoOpShareCallback.
     */
    private fun shareFmInternal() {
        if (null == mFmInfo) return
        val shareUtils = ShareUtils(this)
        val shareContent = ShareContent.Builder()
            .setShareTitle(ResourceUtils.formatString(R.string.share_fm_title, mFmInfo?.fmName))
            .setShareContent(mFmInfo?.fmIntroduction)
            .setSharePicUrl(mFmInfo?.fmThumbnailURL)
            .setShareLink(
                ConfigLoader.getUrl(UrlKeys.UrlKeyType.FM_SHARE) +
                        "?from=android&fmID=" + mFmInfo?.fmID + "&page=" + 16
            )
            .setMiniProgramUrl(null)
            .build()
        shareUtils.shareWithClickListener(shareContent, NoOpShareCallback)
    }

    /**
     * The operation row is visible only when the app bar is fully expanded.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        Logger.info(
            LessonDetailActivity.getTag(),
            "onOffsetChanged verticalOffset =$verticalOffset"
        )
        if (verticalOffset == 0) {
            mLinOperation.setVisibility(View.VISIBLE)
        } else {
            mLinOperation.setVisibility(View.INVISIBLE)
        }
        if (appBarLayout == null) return
        if (mLastOffset == verticalOffset) return
        mLastOffset = verticalOffset
        val totalRange = appBarLayout.totalScrollRange
        val scroll = Math.abs(verticalOffset)
        // The scale factor is the share of the range scrolled. For example, an offset of -100 with
        // a range of 400 gives 0.25, so the card becomes 75% of 286dp, the poster 75% of 246dp,
        // alpha 0.75 and the shadow 75% of 20dp.
        val percent = scroll * 1.0f / totalRange

        val cardOriginSize = DensityUtils.dp2px(286f)
        val currentCardSize = ((1 - percent) * cardOriginSize).toInt()
        val sImageOriginSize = DensityUtils.dp2px(246f)
        val currentSImageSize = (sImageOriginSize * (1 - percent)).toInt()
        var layoutParams = mCardView.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = currentCardSize
        layoutParams.height = currentCardSize
        mCardView.layoutParams = layoutParams
        mCardView.setAlpha(1 - percent)
        mCardView.setShadowSize((DensityUtils.dp2px(20.0f) * (1 - percent)).toInt())
        layoutParams = mPoster.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = currentSImageSize
        layoutParams.height = currentSImageSize
        mPoster.layoutParams = layoutParams
    }

    override fun onPageResume() {
        Logger.info("doResume --------------------")
    }

    /**
     * Calls made while a load is pending are dropped. Marking the load as a refresh makes
     * onCourseResult use the full-page loading and error state.
     */
    private fun requestFmDetail(fmId: Long) {
        if (mRequesting) {
            return
        }
        mNeedRefresh = true
        mRequesting = true
        FmDataManager.getInstance().loadCourse(fmId)
    }

    /**
     * A course change from FmDataManager rebinds the page without touching the loading or error
     * views.
     */
    override fun onCourseChanged(fmEntity: FmEntity?) {
        mRequesting = false
        bindFmInfo(fmEntity)
    }

    /**
     * On failure, a refresh shows the network error view and any other result shows a toast. A
     * null result only hides loading. mNeedRefresh is reset last, so later results take the toast
     * path.
     */
    override fun onCourseResult(result: Resource<FmDetailsEntity>?) {
        mRequesting = false
        if (mNeedRefresh) {
            hideLoadingView()
        }
        result?.let {
            if (it.isSuccess) {
                hideErrorView()
                handleFmDetailResult(it)
            } else {
                if (mNeedRefresh) {
                    showNetErrorView()
                } else {
                    showToast(it.message)
                }
            }
        }
        mNeedRefresh = false
    }

    private fun handleFmDetailResult(result: Resource<FmDetailsEntity>?) {
        val fmDetailsEntity = result?.data ?: return
        fmDetailsEntity.fm?.let {
            bindFmInfo(fmDetailsEntity.fm)
        }
    }

    /**
     * Stores the entity, posts an FmItemWrapper, fills the header and the comment labels with the
     * 99+ cap, and picks the download icon by whether ApkInstaller maps the url to a local file.
     * If the loaded id equals mFmId, the cached view for that id is reattached. Otherwise the old
     * id's cached view is released and removed, a player is prepared for the new item, and mFmId
     * switches to the new id.
     */
    private fun bindFmInfo(fmEntity: FmEntity?) {
        if (fmEntity == null) return
        mFmInfo = fmEntity
        val wrapper = FmItemWrapper(fmEntity)
        EventBusUtils.post(wrapper)
        ImageDisplayUtils.displayRoundImage(mPoster, mFmInfo?.fmThumbnailURL, DensityUtils.dp2px(4f), R.drawable.comment_img_default)
        ImageDisplayUtils.displayCircleImage(mIvAvathor, mFmInfo?.teacherAvatar, R.drawable.img_avatar_default_circle)
        mTvFmTitle.text = mFmInfo?.fmName
        mTvAvathorName.text = mFmInfo?.teacherNickName
        mFmInfo?.let {
            val commentCount = it.fmCommentNum
            if (commentCount > 99){
                mTvTopComment.text = "99+"
            }else{
                mTvTopComment.text = commentCount.toString()
            }
            mTvComment.text = ResourceUtils.formatString(R.string.fm_details_comment, commentCount)
        }
        val fmId = mFmInfo?.fmID ?: 0
        val fmUrl = mFmInfo?.fmURL ?: ""
        mFmUrl = fmUrl
        val filePath = ApkInstaller.getFilePathByUrl(fmUrl)
        if (null == filePath)
            mDownLoadIv.setImageResource(R.drawable.fm_voice_download)
        else
            mDownLoadIv.setImageResource(R.drawable.fm_voice_download_success)
        if (mFmId == fmId) {
            mVideoView = VodViewCache.getInstance().getView(mFmId)
            attachPlayer()
        } else {
            val vodVideoView = VodViewCache.getInstance().releaseView(mFmId)
            if (null != vodVideoView) {
                mPlayContainer.removeView(vodVideoView)
            }
            initPlayer(fmId, fmUrl)
            mFmId = fmId
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        reportPlayStatus()
    }

    /**
     * Posts a ConsultStatus for this id with the thumbnail as label: the flag is true with code 1
     * while playing, false otherwise. When not playing, the cached view for the id is also
     * released.
     */
    private fun reportPlayStatus() {
        if (null == mVideoView) return
        if (mVideoView!!.isPlaying()) {
            val builder = ConsultStatus.Builder(3, mFmId, true)
                .setCode(1)
            EventBusUtils.post(builder.setLabel(mFmInfo?.fmThumbnailURL).build())
        } else {
            val builder = ConsultStatus.Builder(3, mFmId, false)
            EventBusUtils.post(builder.setLabel(mFmInfo?.fmThumbnailURL).build())
            VodViewCache.getInstance().releaseView(mFmId)
        }
    }

    /**
     * Undoes the bus, download and play state registrations and takes the player view out of the
     * container.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
        FmDownloadManager.getInstance().removeListener(this)
        FmDataManager.getInstance().removePlayStateListener(this)
        mVideoView?.let { mPlayContainer.removeView(it) }
    }

    /**
     * Opens the editor as a reply to the comment in the event. The key is that comment's id as
     * text, or empty when the id is 0, so a zero id shares the new-comment draft. The draft is
     * restored with the cursor at its end, and the title, nickname and hint are set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFmSendCommentEvent(event: FmCommentUpdateEvent?) {
        if (event == null || event.fmCommentEntity == null) return
        setupImmersionBar()
        val fmCommentEntity = event.fmCommentEntity
        mCommentKey =
            if(fmCommentEntity != null && (fmCommentEntity.fmCommentID == 0L)){
                ""
            }else{
                fmCommentEntity?.fmCommentID.toString()
            }
        mCommentDialog.setEditTextContent(mCommentDrafts[mCommentKey])
        if (null != mCommentDrafts[mCommentKey]) mCommentDialog.setSelection(
            mCommentDrafts[mCommentKey]!!.length
        )
        mCommentDialog.setDialogTitle(ResourceUtils.getString(R.string.mine_comment_tips))
        mCommentDialog.setDialogUserName(fmCommentEntity?.commentNickName)
        mCommentDialog.setEditTextHint(ResourceUtils.getString(R.string.inter_locution_add_comment))
        showCommentDialog()
    }

    /**
     * A url that maps to a local file is only logged; in both cases FmDataManager.preparePlayer
     * supplies the view, which attachPlayer then places.
     */
    private fun initPlayer(fmId: Long, fmUrl: String?) {
        val localPath = ApkInstaller.getFilePathByUrl(fmUrl)
        if (null != localPath) {
            Logger.info(TAG, "initPlayer by localPath =$localPath")
            mVideoView = FmDataManager.getInstance().preparePlayer(fmId, fmUrl)
        } else {
            mVideoView = FmDataManager.getInstance().preparePlayer(fmId, fmUrl)
        }
        attachPlayer()
    }

    /**
     * Does nothing without a view. Otherwise it clears the container and detaches the view from
     * any other parent before adding it at full width, centred.
     */
    private fun attachPlayer() {
        if (null != mVideoView) {
            mPlayContainer.removeAllViews()
            val parent = mVideoView?.parent
            if (parent is ViewGroup) {
                parent.removeView(mVideoView)
            }
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.CENTER
            mPlayContainer.addView(mVideoView, layoutParams)
        }
    }

    /**
     * Applied to a comment's auditStatus; only 1 passes.
     */
    private fun isStatusPlaying(status: Int): Boolean {
        return status == 1
    }
}
