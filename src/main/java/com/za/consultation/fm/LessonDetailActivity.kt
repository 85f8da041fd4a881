/*
 * Shows one lesson's detail screen. It asks LessonDataManager to load the lesson, binds the
 * returned LessonEntity to the header views, and places a pooled or newly built player view in
 * playContainer. Lesson results arrive through the LessonListener callbacks, where the fetching
 * and requested flags decide between loading, error view and toast. Comment entry is a CommentView
 * attached to rootContainer on demand; drafts are kept per reply target and published through
 * FmDetailsViewModel. App bar scrolling shrinks and fades the cover card, and EventBus delivers
 * login and reply events between initViewModel and onDestroy.
 */
package com.za.consultation.fm

import android.app.Activity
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
import com.za.consultation.R
import com.za.consultation.Navigator
import com.za.consultation.ZAApplication
import com.za.consultation.event.ConsultStatus
import com.za.consultation.event.LoginSuccessEvent
import com.za.consultation.event.FmConfigWrapper
import com.za.consultation.event.FmEntityEvent
import com.za.consultation.event.FmEntityUpdateEvent
import com.za.consultation.guard.LoginGuard
import com.za.consultation.base.ViewPageFragmentAdapter
import com.za.consultation.fm.entity.LessonCommentPublishVo
import com.za.consultation.fm.entity.LessonEntity
import com.za.consultation.fm.entity.LessonVo
import com.za.consultation.fm.viewmodel.FmDetailsViewModel
import com.za.consultation.framework.agreement.ConfigLoader
import com.za.consultation.framework.agreement.UrlKeys
import com.za.consultation.framework.upgrade.install.ApkInstaller
import com.za.consultation.live.listener.AudioFocusManager
import com.za.consultation.ui.overall_dialog.manager.DialogManager
import com.za.consultation.utils.ImageDisplayUtils
import com.za.consultation.utils.StatisticsReporter
import com.za.consultation.vodplayer.view.VodVideoView
import com.za.consultation.widget.CardShadowView
import com.za.consultation.widget.CommentView
import com.za.consultation.widget.WithoutOutlineAppBarLayout
import com.za.consultation.widget.dialog.AuditionEndDialog
import com.za.consultation.widget.dialog.CourseRedeemDialog
import com.za.consultation.widget.dialog.RedeemCodeDialog
import com.za.consultation.widget.dialog.VerificationCodeDialog
import com.talreren.base.Resource
import com.talreren.base.ActivityManager
import com.talreren.base.frame.activity.BaseTitleActivity
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.LoadingUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.util.ToastUtils
import com.talreren.base.widget.floatingview.FloatingViewManager
import com.talreren.device.UserPrefs
import com.talreren.framework.bus.EventBusUtils
import com.talreren.framework.manager.stack.ActionChain
import com.talreren.framework.manager.Action
import com.talreren.log.Logger
import com.talreren.router.Router
import com.talreren.share.ShareContent
import com.talreren.share.ShareUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

/**
 * Handles app bar scrolling, download state, lesson loading and comment dialog actions in one
 * place; the download and lesson listeners are registered with shared managers and removed again
 * in onDestroy.
 */
class LessonDetailActivity : BaseTitleActivity(), AppBarLayout.OnOffsetChangedListener, FmDownloadManager.DownloadStateListener,
    LessonDataManager.LessonListener, CommentView.CommentActionListener {
  
  companion object {
    private val TAG: String = LessonDetailActivity::class.java.simpleName

    fun  getTag(): String {
      return TAG
    }
  }

  lateinit var playContainer: FrameLayout

  private var player: VodVideoView? = null

  lateinit var appBar: WithoutOutlineAppBarLayout

  lateinit var poster: ImageView

  lateinit var linOperation: ConstraintLayout

  lateinit var downloadIv: ImageView

  lateinit var commentIv: ImageView

  lateinit var tvFmTitle: TextView

  lateinit var ivAvathor: ImageView

  lateinit var tvAvathorName: TextView

  /**
   * Last vertical offset handled by onOffsetChanged; a repeat of the same value skips the resize
   * work.
   */
  private var lastOffset: Int = 0

  lateinit var ivBack: ImageView

  lateinit var ivShare: ImageView

  lateinit var viewPager: ViewPager

  lateinit var tvComment: TextView

  lateinit var tvTopComment: TextView

  lateinit var cardView: CardShadowView

  /**
   * Id of the lesson on screen. It starts as the intent extra and is replaced in bindLessonDetails
   * when the loaded lesson has a different id, which also rebuilds the player.
   */
  var supremeLessonId: Long = 0

  /**
   * Comment to focus on; a value above 0 collapses the app bar at start, and the value is handed
   * to the comment fragment.
   */
  var commentId: Long = 0
  private lateinit var viewModel: FmDetailsViewModel

  /**
   * Last bound lesson. While it is null, share does nothing, download does nothing and the teacher
   * clicks navigate with id 0.
   */
  private var fmDetails: LessonEntity? = null

  private var pageIndex: Int = 1

  lateinit var commentDialog: CommentView

  lateinit var btnAddContent: TextView

  /**
   * Audio URL of the lesson; overwritten with the loaded lesson's URL (empty string when it has
   * none) and used for downloads and player rebuilds.
   */
  var lessonUrl: String? = ""

  /**
   * Reply target for the comment dialog; empty means a top-level comment. It keys commentDrafts
   * and is sent with the publish request.
   */
  private var parentCommentId: String = ""

  /**
   * Unsent text per parentCommentId, updated on each edit and removed after a successful publish,
   * so reopening the dialog for the same target restores its text.
   */
  private val commentDrafts: HashMap<String, String> = HashMap()
  var source: String? = ""

  override fun getLayoutId(): Int = R.layout.lesson_details_activity

  override fun onLessonChanged(lesson: LessonEntity?) {
    showLessonDialog(lesson, true)
  }

  /**
   * Only a stop with an empty VideoViewPool triggers this; audio focus and cached views are
   * released before the new player is built for supremeLessonId and lessonUrl.
   */
  override fun onPlayStateChanged(playing: Boolean) {
    if (!playing) {
      //回到界面的时候所有播放器都释放了，创建一个新的
      if (!VideoViewPool.getInstance().hasPlayers()) {
        AudioFocusManager.getInstance().releaseAll()
        VodViewCache.getInstance().releaseAll()
        initPlayer(supremeLessonId, lessonUrl)
      }
    }
  }

  /**
   * @param autoShow 判断当前弹窗需要自动弹出还是手动主动弹出
   */
  private fun showDialogIfNeeded(lesson: LessonEntity?, autoShow: Boolean) {
    if (lesson == null) {
      return
    }
    // A dialog is considered only when isCanPlay is not 1, and only for a logged-in user; a guest
    // gets none.
    if (lesson.isCanPlay != 1) {
      if (!UserPrefs.isLoggedIn()) {
        return
      }
      showLessonDialog(lesson, autoShow)
    }
  }

  private fun showLessonDialog(lesson: LessonEntity?, autoShow: Boolean) {
    // The dialogs are built on this activity, so nothing is queued unless the top activity is a
    // LessonDetailActivity.
    val activity: Activity? = ActivityManager.getInstance().topActivity
    if (activity == null || activity !is LessonDetailActivity) {
      return
    }

    lesson?.let {
      // openType 1 or 2 leads to the purchase dialogs and 3 to the redeem dialogs. The auto-shown
      // variants are queued only if hasVerificationCodeDialog() is false; the manual ones are always queued.
      if (lesson.openType == 1 || lesson.openType == 2) {
        if (autoShow) {
          val audition = AuditionEndDialog(this, lesson.supremeCourseID, lesson.supremeLessonID,
              lesson.currentPrice, lesson.accountBalance, lesson)
          if (!DialogManager.getInstance().hasVerificationCodeDialog()) {
            DialogManager.getInstance().enqueue(audition)
          }
        } else {
          val verificationCodeDialog = VerificationCodeDialog(this, lesson.supremeCourseID, lesson.supremeLessonID,
              lesson.currentPrice, lesson.accountBalance, lesson)
          DialogManager.getInstance().enqueue(verificationCodeDialog)
        }
      }
      if (lesson.openType == 3) {
        if (autoShow) {
          val redeemCodeDialog = RedeemCodeDialog(this, lesson.supremeCourseID, lesson.supremeLessonID)
          if (!DialogManager.getInstance().hasVerificationCodeDialog()) {
            DialogManager.getInstance().enqueue(redeemCodeDialog)
          }
        } else {
          val courseRedeemDialog = CourseRedeemDialog(this, lesson.supremeCourseID, lesson.supremeLessonID)
          DialogManager.getInstance().enqueue(courseRedeemDialog)
        }
      }
    }
  }

  override fun onCommentChanged(s: String?) {
    // A null change is ignored, so it never clears a saved draft.
    if (s != null) {
      commentDrafts[parentCommentId] = s
    }
  }

  override fun initViewModel() {

    // The EventBus and LessonDataManager registrations made here are undone in onDestroy.
    Router.injectServices(this)

    EventBusUtils.register(this)

    viewModel = ViewModelProviders.of(this).get(FmDetailsViewModel::class.java)

    LessonDataManager.getInstance().addLessonListener(this)
    FloatingViewManager.getInstance().remove()
  }

  override fun findViews() {
    playContainer = find(R.id.playContainer)
    appBar = find(R.id.layout_appbar)
    poster = find(R.id.iv_poster)
    linOperation = find(R.id.lin_operation)
    downloadIv = find(R.id.iv_download)
    commentIv = find(R.id.iv_comment)
    tvFmTitle = find(R.id.tv_fm_title)
    ivAvathor = find(R.id.iv_user_avathor)
    tvAvathorName = find(R.id.tv_avathor_name)
    ivBack = find(R.id.btn_back)
    ivShare = find(R.id.iv_share)
    viewPager = find(R.id.viewPager)
    btnAddContent = find(R.id.tv_add_comment)
    tvComment = find(R.id.tv_comment)
    tvTopComment = find(R.id.tv_top_comment)
    cardView = find(R.id.cardView)
  }

  override fun initViewData() {
    setupStatusBar()
    Logger.info(TAG, "initViewData mSupremeLessonID =" + supremeLessonId + ",mLessonUrl =" + lessonUrl + ",mCommentId =" + commentId)
    getBaseTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, View.OnClickListener {
      finish()
    })
    // One dialog instance is reused for every comment and reply; it is only attached to the window
    // later by attachCommentDialog.
    commentDialog = CommentView(this)
    commentDialog.setAnonymousVisible(false)
    commentDialog.setCommentListener(this)
    val fragmentList = ArrayList<Fragment>()
    val lessonCommentListFragment = LessonCommentListFragment()
    // The pager holds a single fragment, the comment list for this lesson and focused comment.
    lessonCommentListFragment.arguments = buildArguments(supremeLessonId, commentId)
    fragmentList.add(lessonCommentListFragment)
    val viewPagerFragmentAdapter = ViewPageFragmentAdapter(supportFragmentManager, fragmentList)
    viewPager.adapter = viewPagerFragmentAdapter
    showLoadingView()
    // The first load goes through requestLesson, so requested is set and the result drives the
    // loading and error views.
    requestLesson(supremeLessonId)

    if (commentId > 0) {
      appBar.setExpanded(false)
    }

    // The poster starts at 246dp, the same maximum that onOffsetChanged scales down from.
    val params = poster.layoutParams as FrameLayout.LayoutParams
    params.width = DensityUtils.dpToPx(246f)
    params.height = DensityUtils.dpToPx(246f)
    poster.layoutParams = params
  }

  private fun setupStatusBar() {
    val immersionBar = ImmersionBar.with(this)
    immersionBar.statusBarColor(R.color.transparent).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init()
  }

  override fun onReload() {
    super.onReload()
    showLoadingView()
    // Dropped by requestLesson if a load is still pending.
    requestLesson(supremeLessonId)
  }

  protected fun buildArguments(supremeLessonId: Long, commentId: Long): Bundle {
    val bundle = Bundle()
    // Keys match the extra names read from the launch intent.
    bundle.putLong("supremeLessonID", supremeLessonId)
    bundle.putLong("commentID", commentId)
    return bundle
  }

  override fun bindListeners() {
    appBar.addOnOffsetChangedListener(this)

    // Collapsing the app bar brings the comment list into view.
    commentIv.setOnClickListener {
      StatisticsReporter.reportFmDetailDiscussIconButton(supremeLessonId)
      appBar.setExpanded(false)
    }

    ivBack.setOnClickListener {
      onBackPressed()
    }

    ivAvathor.setOnClickListener {
      Navigator.toTeacherDetailById(fmDetails?.teacherID ?: 0L)
    }

    tvAvathorName.setOnClickListener {
      Navigator.toTeacherDetailById(fmDetails?.teacherID ?: 0L)
    }

    ivShare.setOnClickListener {
      StatisticsReporter.reportFmDetailShareButton(supremeLessonId)
      share()
    }

    btnAddContent.setOnClickListener {
      // The action runs through an action chain with LoginGuard added as a precondition. It resets
      // parentCommentId to empty for a top-level comment, restores that draft and puts the cursor
      // at its end.
      val chain = ActionChain.InterceptorChainHolder.getInstance().addAction(object : Action {
        override fun call() {
          StatisticsReporter.reportFmDetailDiscussButton(supremeLessonId)
          setupStatusBar()
          parentCommentId = ""
          commentDialog.setDialogTitle(ResourceUtils.getString(R.string.inter_locution_add_comment))
          commentDialog.hideUserNameView()
          commentDialog.setEditTextContent(commentDrafts[parentCommentId])
          commentDrafts[parentCommentId]?.length?.let { commentDialog.setSelection(it) }
          attachCommentDialog()
        }
      })
      val topActivity = ActivityManager.getInstance().topActivity
      chain.addPrecondition(LoginGuard(topActivity, "fm_ec")).runNext()
    }

    downloadIv.setOnClickListener {
      // Also guarded by LoginGuard. Downloads only when the bound lesson is playable, otherwise a
      // toast; with no bound lesson nothing happens.
      val chain = ActionChain.InterceptorChainHolder.getInstance().addAction(object : Action {
        override fun call() {
          val lessonEntity = this@LessonDetailActivity.fmDetails
          lessonEntity?.let {
            if (it.isPlayable()) {
              StatisticsReporter.reportFmDetailDownloadButton(supremeLessonId)
              FmDownloadManager.getInstance().startDownload(supremeLessonId, lessonUrl)
            } else {
              ToastUtils.showResId(ZAApplication.getContext(), R.string.lesson_download_fail_tips)
            }
          }
        }
      })
      val topActivity = ActivityManager.getInstance().topActivity
      chain.addPrecondition(LoginGuard(topActivity, "fm_ec")).runNext()
    }

    // The download manager is shared, so this listener is removed in onDestroy.
    FmDownloadManager.getInstance().addListener(this)
  }

  override fun onStateChanged(downloaded: Boolean, lessonId: Long) {
    // Events for other lessons are ignored, since the listener receives every download.
    if (lessonId != supremeLessonId) {
      return
    }
    if (downloaded) {
      StatisticsReporter.reportFmDetailDownloadSuccess(supremeLessonId)
      downloadIv.setImageResource(R.drawable.fm_voice_download_success)
    } else {
      downloadIv.setImageResource(R.drawable.fm_voice_download)
    }
  }

  private fun attachCommentDialog() {
    if (rootContainer != null) {
      val parent = commentDialog.parent
      // A view may have only one parent and addView throws if it already has one, so the dialog is
      // detached first; listeners are set up again on each attach.
      if (parent != null && parent is ViewGroup) {
        parent.removeView(commentDialog)
      }
      rootContainer?.addView(commentDialog)
      commentDialog.setupListeners()
    }
  }

  private fun detachCommentDialog() {
    if (rootContainer != null) {
      rootContainer?.removeView(commentDialog)
      // Hiding the keyboard after removal keeps it from staying open over the screen.
      hideKeyboard()
    }
  }

  override fun onCancel() {
    detachCommentDialog()
  }

  override fun onPublish() {
    sendComment()
  }

  override fun onPageResume() {
    Logger.info("doResume --------------------")
  }

  private fun sendComment() {
    StatisticsReporter.reportFmDetailDiscussPublishButton(supremeLessonId)
    val content = commentDialog.contentText.trim()
    // Text that is blank after trimming returns without a request or a message.
    if (content.isEmpty()) {
      return
    }
    if (TextUtils.isEmpty(content)) {
      showToast(getString(R.string.input_content_empty))
      return
    }
    LoadingUtils.showLoading(getContext(), ResourceUtils.getString(R.string.common_loading_tips))
    // Loading stays until the observer fires. Success goes to handleCommentResult, a business
    // error shows the server message, and any other failure shows the no-network tip; a null
    // resource only hides the loading.
    viewModel.publishLessonComment(supremeLessonId, content, 0, parentCommentId).observe(this, Observer { addCommentResource ->
      LoadingUtils.hideLoading(getContext())

      if (addCommentResource != null) {
        if (addCommentResource.isSuccess()) {
          handleCommentResult(addCommentResource)
        } else {
          if (addCommentResource.isBusinessError()) {
            showToast(addCommentResource.message)
          } else {
            showToastRes(R.string.common_no_network_tips)
          }
        }
      }
    })
  }

  private fun handleCommentResult(addCommentResource: Resource<LessonCommentPublishVo>?) {
    // The draft is dropped as soon as the request succeeds, even if the response carries no
    // comment.
    commentDrafts.remove(parentCommentId)

    val lessonResponse = addCommentResource?.data
    if (lessonResponse == null || lessonResponse.lessonComment == null) {
      return
    }

    val lessonComment = lessonResponse.lessonComment
    // The count and labels change only when auditStatus is 1. Example: lessonCommentNum 99 becomes
    // 100, tvComment shows 100 and tvTopComment shows 99+.
    if (lessonComment?.auditStatus?.let { isSuccess(it) }!!) {
      StatisticsReporter.reportFmDetailDiscussSuccess(supremeLessonId, lessonComment.lessonCommentID)
      if (fmDetails != null) {
        val num = fmDetails?.lessonCommentNum ?: 0L
        fmDetails?.lessonCommentNum = (fmDetails?.lessonCommentNum ?: 0L) + 1
        tvComment.text = ResourceUtils.getString(R.string.fm_details_comment, fmDetails?.lessonCommentNum)
        if (num + 1 > 99) {
          tvTopComment.text = "99+"
        } else {
          tvTopComment.text = (fmDetails?.lessonCommentNum).toString()
        }
      }
    }
    // The dialog is closed and reset, and the new comment is posted on EventBus whatever its audit
    // status.
    detachCommentDialog()
    commentDialog.setEditTextContent("")
    commentDialog.setAnonymous(false)
    hideKeyboard()

    EventBusUtils.post(FmEntityEvent(lessonComment))
  }

  private fun hideKeyboard() {
    val inputManager = getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.hideSoftInputFromWindow(commentDialog.windowToken, 0)
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    return when (keyCode) {
      // Back closes the comment dialog when it is attached to rootContainer instead of leaving the
      // screen; the key is consumed in both cases.
      KeyEvent.KEYCODE_BACK -> {
        if (commentDialog.parent != null && commentDialog.parent == rootContainer) {
          detachCommentDialog()
        } else {
          onBackPressed()
        }
        true
      }
      else -> super.onKeyDown(keyCode, event)
    }
  }

  private fun share() {
    // Nothing is shared before a lesson is bound; the link is the configured FM share URL with the
    // lesson id and fixed query values.
    if (fmDetails != null) {
      val shareUtils = ShareUtils(this)
      val url = ConfigLoader.getUrl(UrlKeys.UrlKeyType.FM_SHARE) + "?from=android&fmID=" + fmDetails?.supremeLessonID + "&page=" + 16
      val shareContent = ShareContent.Builder().setShareTitle(ResourceUtils.getString(R.string.share_fm_title, fmDetails?.lessonName))
          .setShareContent(fmDetails?.introduction)
          .setSharePicUrl(fmDetails?.thumbnailURL)
          .setShareLink(url)
          .setMiniProgramUrl(null)
          .build()
      shareUtils.shareWithClickListener(shareContent, NoOpShareCallback)
    }
  }

  /**
   * Click callback that ignores which share target was chosen.
   */
  private object NoOpShareCallback : ShareUtils.OnShareClickListener {
    override fun click(index: Int) {}
  }


  override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
    Logger.info(TAG, "onOffsetChanged verticalOffset =" + verticalOffset)
    // The operation row shows only when the app bar is fully expanded.
    if (verticalOffset == 0) {
      linOperation.visibility = View.VISIBLE
    } else {
      linOperation.visibility = View.INVISIBLE
    }

    if (appBarLayout == null) {
      return
    }

    // Same offset as last time means the sizes are already right.
    if (lastOffset == verticalOffset) {
      return
    } else {
      lastOffset = verticalOffset
    }

    // proportion runs from 0 when expanded to 1 when fully collapsed. Example: offset -150 with
    // totalScrollRange 300 gives 0.5, so the card becomes 143dp, the poster 123dp, alpha 0.5 and
    // shadow 10dp (in pixels).
    val proportion = abs(verticalOffset) * 1f / appBarLayout.totalScrollRange
    val stopProportionH = 1 - proportion

    val cardMaxH = DensityUtils.dpToPx(286f)
    val cardSize = (cardMaxH * stopProportionH).toInt()

    val imgMaxH = DensityUtils.dpToPx(246f)
    val imgSize = (imgMaxH * stopProportionH).toInt()

    var params = cardView.layoutParams as FrameLayout.LayoutParams
    params.width = cardSize
    params.height = cardSize
    cardView.layoutParams = params
    cardView.alpha = 1 - proportion
    cardView.setShadowSize((DensityUtils.dpToPx(20f) * stopProportionH).toInt())

    params = poster.layoutParams as FrameLayout.LayoutParams
    params.width = imgSize
    params.height = imgSize
    poster.layoutParams = params
  }

  /**
   * True from requestLesson until the next resource update; decides whether that update drives the
   * loading and error views or only a toast.
   */
  private var requested = false

  /**
   * Set while a preload is pending so repeated requests from reload or login are dropped; cleared
   * by either lesson callback.
   */
  private var fetching = false

  private fun requestLesson(supremeLessonId: Long) {
    if (fetching) {
      return
    }

    requested = true
    fetching = true
    LessonDataManager.getInstance().preloadLesson(supremeLessonId)
  }

  override fun onLessonChangedWithAutoPlay(lesson: LessonEntity?, autoPlay: Boolean) {
    // autoPlay is passed on as autoShow, so a lesson delivered with autoplay shows the audition or
    // redeem dialog on its own.
    fetching = false
    bindLessonDetails(lesson)
    showDialogIfNeeded(lesson, autoPlay)
  }

  override fun onResourceUpdated(resource: Resource<LessonVo>?) {
    fetching = false
    // Updates this screen did not request leave the loading view alone.
    if (requested) {
      hideLoadingView()
    }

    when {
      resource != null -> {
        if (resource.isSuccess()) {
          hideErrorView()
          handleLessonResult(resource)
        } else {
          // A failed request from requestLesson shows the full error view; a failed update this
          // screen did not request only shows a toast.
          if (requested) {
            showNetErrorView()
          } else {
            showToast(resource.message)
          }
        }
      }
    }

    // Reset so later updates from other loads are treated as unrequested.
    requested = false
  }

  private fun handleLessonResult(lessonResource: Resource<LessonVo>?) {
    val lessonResponse = lessonResource?.data ?: return
    if (lessonResponse.supremeLesson == null) {
      return
    }

    bindLessonDetails(lessonResponse.supremeLesson)
  }

  private fun bindLessonDetails(lessonEntity: LessonEntity?) {
    if (lessonEntity == null) {
      return
    }

    // Kept for share, download and teacher navigation, and updated in place when a comment is
    // published.
    fmDetails = lessonEntity

    // Other screens receive the new lesson through this EventBus post.
    EventBusUtils.post(FmConfigWrapper(lessonEntity))

    StatisticsReporter.reportFmEcDetailEnter(
        lessonEntity.supremeCourseID,
        source,
        lessonEntity.supremeCourseID
    )
    ImageDisplayUtils.displayImageWithFallback(poster, lessonEntity.thumbnailURL, DensityUtils.dpToPx(4f), R.drawable.comment_img_default)
    ImageDisplayUtils.displayCircleImage(ivAvathor, lessonEntity.teacherAvatar, R.drawable.img_avatar_default_circle)
    tvFmTitle.text = lessonEntity.lessonName
    tvAvathorName.text = lessonEntity.teacherNickName
    val num = lessonEntity.lessonCommentNum
    // Counts above 99 show as 99+ in the top badge; tvComment always shows the full number.
    if (num > 99) {
      tvTopComment.text = "99+"
    } else {
      tvTopComment.text = num.toString()
    }
    tvComment.text = ResourceUtils.getString(R.string.fm_details_comment, num)
    val mayNewSupremeLessonId = lessonEntity.supremeLessonID
    val mayNewLessonUrl = lessonEntity.lessonURL ?: ""
    lessonUrl = mayNewLessonUrl

    // The icon shows downloaded when a local file exists for the lesson URL.
    val lessonFile = ApkInstaller.getFilePathByUrl(mayNewLessonUrl)
    if (lessonFile == null) {
      downloadIv.setImageResource(R.drawable.fm_voice_download)
    } else {
      downloadIv.setImageResource(R.drawable.fm_voice_download_success)
    }

    // Same id reuses the pooled player for this lesson. A different id removes the old pooled
    // player, builds one for the new lesson and only then adopts the new id, so removePlayer still
    // sees the old one.
    if (this@LessonDetailActivity.supremeLessonId == mayNewSupremeLessonId) {
      player = VideoViewPool.getInstance().getPlayer(supremeLessonId)
      attachPlayer()
    } else {
      //没达到复用播放器的时候，需要重建
      val existPlayer = VideoViewPool.getInstance().removePlayer(this@LessonDetailActivity.supremeLessonId)
      if (existPlayer != null) {
        playContainer.removeView(existPlayer)
      }
      initPlayer(mayNewSupremeLessonId, mayNewLessonUrl)
      this@LessonDetailActivity.supremeLessonId = mayNewSupremeLessonId
    }
  }

  override fun onResume() {
    super.onResume()
    // The floating player is detached from this activity whenever the screen returns to the
    // foreground.
    FloatingViewManager.getInstance().detachFromActivity(this)
  }

  override fun onBackPressed() {
    super.onBackPressed()
    // Exit status is reported after the base back handling has run.
    reportPlayExit()
  }

  private fun reportPlayExit() {
    // A playing lesson is reported as still playing and its view stays cached; a stopped one is
    // reported as stopped and its cached view is released.
    if (player != null) {
      if (player!!.isPlaying) {
        EventBusUtils.post(ConsultStatus.Builder(4, supremeLessonId, true).setCode(1).setLabel(fmDetails?.thumbnailURL).build())
      } else {
        EventBusUtils.post(ConsultStatus.Builder(4, supremeLessonId, false).setLabel(fmDetails?.thumbnailURL).build())
        VodViewCache.getInstance().releaseView(supremeLessonId)
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Undoes the registrations from initViewModel and bindListeners and takes the player out of
    // this screen's container.
    EventBusUtils.unregister(this)
    FmDownloadManager.getInstance().removeListener(this)
    LessonDataManager.getInstance().removeLessonListener(this)
    if (player != null) {
      playContainer.removeView(player)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onLessonSendCommentEvent(entityEvent: FmEntityUpdateEvent?) {

    if (entityEvent == null || entityEvent.entity == null) {
      return
    }
    setupStatusBar()
    // A lessonCommentID of 0 maps to the top-level key; any other id, as text, keys both the draft
    // and the publish target.
    parentCommentId = if (entityEvent.entity != null && entityEvent.entity!!.lessonCommentID == 0L) "" else entityEvent.entity?.lessonCommentID.toString()
    commentDialog.setEditTextContent(commentDrafts[parentCommentId])
    commentDrafts[parentCommentId]?.length?.let { commentDialog.setSelection(it) }
    commentDialog.setDialogTitle(ResourceUtils.getString(R.string.mine_comment_tips))
    commentDialog.setDialogUserName(entityEvent.entity?.commentNickName)
    commentDialog.setEditTextHint(ResourceUtils.getString(R.string.inter_locution_add_comment))
    attachCommentDialog()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onLoginSuccessEvent(event: LoginSuccessEvent?) {
    if (event == null) {
      return;
    }
    // Reloads the current lesson after login; if a load is already pending, fetching drops this
    // call.
    requestLesson(supremeLessonId)
  }

  private fun initPlayer(supremeLessonId: Long, lessonUrl: String?) {
    val path = ApkInstaller.getFilePathByUrl(lessonUrl)
    if (path != null) {
      Logger.info(TAG, "initPlayer by localPath =" + path)
      player = LessonDataManager.getInstance().playWithPath(supremeLessonId, lessonUrl)
    } else {
      player = LessonDataManager.getInstance().playWithPath(supremeLessonId, lessonUrl)
    }
    // The player from LessonDataManager is stored in player and placed into playContainer.
    attachPlayer()
  }

  private fun attachPlayer() {
    if (player != null) {
      // The container is cleared and the player detached from any earlier parent before it is
      // added full width and centered.
      playContainer.removeAllViews()
      val parent = player!!.parent
      if (parent != null && parent is ViewGroup) {
        parent.removeView(player)
      }
      val param = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
      param.gravity = Gravity.CENTER
      playContainer.addView(player, param)
    }
  }

  private fun isSuccess(code: Int): Boolean {
    // Audit status 1 counts as passed.
    return code == 1
  }
}
