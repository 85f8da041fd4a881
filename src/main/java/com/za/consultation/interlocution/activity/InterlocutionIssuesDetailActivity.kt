/*
 * Shows one question with its header, images, optional poll and a paged list of answers, and lets
 * a logged-in user answer, reply, like and vote; an answer named by answerId can also be pinned
 * into the list. The presenter reports back through showNotice for the detail, showEvaluation for
 * each answer page and showQuestion for the single answer, and these can arrive in any order. The
 * flags isQuestionDetailLoaded, isAnswerDetailLoaded and isEvaluationLoaded decide when the pinned
 * answer is inserted, which happens at most once, and when the list scrolls to it. Posting and
 * opening the input panel go through an ActionChain with a LoginGuard precondition. Unsent input
 * is kept per reply target in commentHeightMap.
 */
package com.za.consultation.interlocution.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.za.consultation.Navigator
import com.za.consultation.R
import com.za.consultation.common.clickWithTrigger
import com.za.consultation.event.LoginSuccessEvent
import com.za.consultation.event.InterlocutionCommentEvent
import com.za.consultation.event.PollVoteEvent
import com.za.consultation.event.UserIdEvent
import com.za.consultation.framework.moments.MomentsMediaConfig
import com.za.consultation.guard.LoginGuard
import com.za.consultation.interlocution.adapter.ImageChooseAdapter
import com.za.consultation.interlocution.adapter.InterlocutionCommentDetailAdapter
import com.za.consultation.interlocution.contract.Contract
import com.za.consultation.interlocution.model.AnswerPublishEntity
import com.za.consultation.interlocution.model.CommentEntity
import com.za.consultation.interlocution.model.InterlocutionCommentEntity
import com.za.consultation.interlocution.model.QuestionAnswer
import com.za.consultation.interlocution.model.QuestionDetailEntity
import com.za.consultation.interlocution.model.QuestionLikeEntity
import com.za.consultation.interlocution.presenter.QuestionDetailPresenter
import com.za.consultation.media.photo.PhotoItem
import com.za.consultation.message.session.MessageDispatcher as MessageManagerProxy
import com.za.consultation.poll.widget.PollResultItemView
import com.za.consultation.utils.FormatUtils
import com.za.consultation.utils.ImageDisplayUtils
import com.za.consultation.utils.StatisticsReporter
import com.za.consultation.widget.dialog.IntegralGetDialog
import com.talreren.MyBaseInfoCache
import com.talreren.base.frame.activity.BaseActivity
import com.talreren.base.util.AppUtils
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtil
import com.talreren.base.util.handler.MainHandler
import com.talreren.base.widget.floatingview.FloatingViewManager
import com.talreren.device.UserPrefs
import com.talreren.framework.manager.Action
import com.talreren.framework.manager.stack.ActionChain as SingleCall
import com.talreren.framework.bus.EventBusUtils
import com.talreren.log.Logger
import com.talreren.router.Router
import kotlinx.android.synthetic.main.activity_issues_detail.*
import kotlinx.android.synthetic.main.interlocution_issues_detail_head.*
import me.yintaibing.universaldrawable.UniversalDrawableFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is its own list-loading listener, presenter view, image and comment click listener
 * and unread-count listener, so the adapters and the presenter below all call back into this
 * class.
 */
class InterlocutionIssuesDetailActivity : BaseActivity(), XRecyclerView.LoadingListener, Contract.View2, ImageChooseAdapter.OnItemClickListener, InterlocutionCommentDetailAdapter.CommentClickListener,
    InterlocutionCommentDetailAdapter.LikeClickListener, MessageManagerProxy.UnreadCountListener {

    /**
     * Created by initImageAdapter the first time a question has images and rv_pic exists; until
     * then it stays null and the safe calls skip it.
     */
    private var mRecyclerImageAdapter: ImageChooseAdapter? = null

    /**
     * Filled from the "questionID" intent extra when Router.injectServices runs in initView; the
     * default -1 stays when no extra is passed, and the value goes into every detail, answer and
     * vote-event call.
     */
    @JvmField
    var questionId: Long = -1L

    /**
     * Filled from the "type_question" extra and used only as an argument to the statistics
     * reports.
     */
    @JvmField
    var questionType: String? = ""

    /**
     * Answer to pin, from the "answerID" extra. With -1 the single-answer request is skipped;
     * otherwise that answer is removed from loaded pages so it appears only once.
     */
    @JvmField
    var answerId: Long = -1L

    /**
     * Question type sort name, taken on the first detail load. While it is empty, every statistics
     * report that needs it is skipped.
     */
    private var mQuestionFile = ""

    // true 为回复评论，false 为回答提问
    private var isReplyContent = false

    /**
     * Reply target sent with sendAnswer and used as the draft key. It is an empty string when
     * answering the question itself, otherwise the answer id as text.
     */
    var parentId = ""
    // 按回复对象缓存的输入内容
    private val commentHeightMap = HashMap<String, String>()

    companion object {
        // Kept in the companion object, so it is shared by all instances; initView resets it to 0
        // each time.
        var selectedIndex = 0
    }

    /**
     * Counts onRefresh calls. filterOwnComment and scrollToLastPosition act only while it is at
     * most 1, so both work only around the first load.
     */
    private var refreshNum = 0

    /**
     * Flipped by ll_check and mirrored into cb_anonymous. Submission reads the checkbox, not this
     * field.
     */
    private var isAnonymity = false
    /**
     * Last non-null detail. A later null result keeps it, so the net-error view appears only if no
     * detail was ever loaded.
     */
    private var mQuestionDetailEntity: QuestionDetailEntity? = null
    /**
     * Set to 1 when the current user asked the question; openInputMethod uses it with isAnswerer
     * to pre-check anonymity.
     */
    private var isQuestionLogin = 0
    /**
     * Copied from the question's isAnonymous value in showNotice.
     */
    private var isAnswerer = 0
    /**
     * Next answer page to request. onRefresh sets it to 1, and each non-empty page advances it, so
     * page 1 replaces the list and later pages append.
     */
    private var pageNumber = 0
    private var isRefresh = false
    /**
     * Like and answer counts are seeded from each detail load and then changed locally; onPause
     * posts both when either is non-zero.
     */
    private var likeCount: Long = 0
    private var answerCount: Long = 0
    private val mCommentDetailAdapter = InterlocutionCommentDetailAdapter(this)
    /**
     * The presenter is given this activity as its view, so its results come back through the
     * Contract.View2 overrides.
     */
    private val presenter = QuestionDetailPresenter(this)
    /**
     * Badge limit: counts above 99 show as "99+".
     */
    private val maxMessageCount = 99
    /**
     * Trimmed text of the last successful post. A submission with the same trimmed text is refused
     * with a toast.
     */
    private var lastAnswerContent = ""
    // 是否加载单条回答完毕
    private var isAnswerDetailLoaded = false
    // 是否加载评论完毕
    private var isEvaluationLoaded = false
    // 是否已插入单条回答
    private var startAdded = false
    // 是否加载详情完毕
    private var isQuestionDetailLoaded = false
    // 定位
    private var position = -1
    // 单条回答实体类
    private var mCommonEntity: QuestionAnswer? = null

    /**
     * Registers for unread-count callbacks; onDestroy removes this listener and the EventBus
     * registration made in initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册未读消息监听
        MessageManagerProxy.getInstance().addUnreadListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
        MessageManagerProxy.getInstance().removeUnreadListener(this)
    }

    /**
     * Route injection must run before loadSingleAnswer, because answerId only holds the extra
     * after injection.
     */
    override fun initView() {
        selectedIndex = 0
        //绑定参数到类
        Router.injectServices(this)

        // Registration lets onLoginSuccessEvent receive events until onDestroy unregisters it.
        EventBusUtils.register(this)

        //返回键
        iv_avigation_back.setOnClickListener {
            finish()
        }

        //空白页面
        v_blank.setOnClickListener {
            //隐藏软键盘
            this.hideKeyboard()
            //关闭评论弹窗
            ll_comment.visibility = View.GONE
        }

        //选择匿名
        ll_check.setOnClickListener {
            isAnonymity = !isAnonymity
            cb_anonymous.isChecked = isAnonymity
        }

        setupStatusView()
        loadSingleAnswer()
    }

    /**
     * Requests the pinned answer only when an answerId was passed; the result arrives in
     * showQuestion.
     */
    private fun loadSingleAnswer() {
        val id = answerId
        if (id != -1L) {
            getAnswerDetail(id)
        }
    }

    /**
     * Public entry that reloads both the detail and the current answer page.
     */
    fun onReload() {
        reloadData()
    }

    /**
     * Sets a transparent status bar with dark icons and fitted system windows; it is applied again
     * each time the input panel opens.
     */
    private fun setupStatusView() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.transparent)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init()
    }

    /**
     * Adds the question header to the list as a header view; this header holds views that
     * showNotice fills, such as tv_username and pollResultView.
     */
    private fun addHeader() {
        val headerView = LayoutInflater.from(context).inflate(R.layout.interlocution_issues_detail_head, recycleView, false)

        headerView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        recycleView.addHeaderView(headerView)
    }

    private fun showContentHeader() {
        if (cl_content_header != null) {
            cl_content_header.visibility = View.VISIBLE
        }
    }

    /**
     * Presenter callback that ends the list's refresh or load-more indicator, depending on which
     * load finished.
     */
    override fun setLoading(refresh: Boolean) {
        if (refresh) {
            //刷新
            recycleView?.refreshComplete()
        } else {
            //加载更多
            recycleView?.loadMoreComplete()
        }
    }

    /**
     * The message entry runs LoginCallback, which opens the message center, only after the
     * LoginGuard precondition passes.
     */
    override fun initData() {
        //消息入口
        message_lay?.clickWithTrigger {
            SingleCall.getInstance()
                    .addAction(LoginCallback())
                    .addPrecondition(LoginGuard(this, "ask_detail"))
                    .runNext()
        }
        addHeader()
        // Passes the question id and both click listeners to the adapter so its like and reply
        // taps reach onLikeChanged and onCommentClick.
        mCommentDetailAdapter.run {
            this.setCommentId(this@InterlocutionIssuesDetailActivity.questionId)
            this.setLikeClickListener(this@InterlocutionIssuesDetailActivity)
            this.setClickListener(this@InterlocutionIssuesDetailActivity)
        }
        //初始化评论
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recycleView.setLayoutManager(linearLayoutManager)
        recycleView.setAdapter(mCommentDetailAdapter)
        //刷新与加载更多监听
        recycleView.setOnLoadListener(this)

        //回答提问
        ll_add_comment.setOnClickListener {
            // Answering is blocked while the question's audit status is 0. Otherwise it switches
            // to answer mode with the empty parentId key and restores that key's draft.
            SingleCall.getInstance().addAction(object : Action {
                override fun call() {
                    if (isAuditing(mQuestionDetailEntity?.question?.auditStatus ?: -1)) {
                        return
                    }
                    isReplyContent = false
                    if (!TextUtils.isEmpty(mQuestionFile)) {
                        StatisticsReporter.reportAskDiscussButton(mQuestionFile)
                    }
                    parentId = ""
                    // With no stored draft this clears the field; the cursor moves to the end only
                    // when a draft exists.
                    edit_content.setText(commentHeightMap[parentId])
                    commentHeightMap[parentId]?.run {
                        edit_content.setSelection(this.length)
                    }
                    ll_comment.visibility = View.VISIBLE
                    edit_content.hint = ResourceUtil.getString(R.string.inter_locution_add_answer)
                    tv_dialog_title.text = ResourceUtil.getString(R.string.inter_locution_add_answer)
                    tv_comment_replay_username.visibility = View.GONE
                    openInputMethod()
                    setupStatusView()
                }
            }).addPrecondition(LoginGuard(this, "ask_detail")).runNext()
        }

        //评论提交
        tv_save.setOnClickListener {
            SingleCall.getInstance().addAction(object : Action {
                override fun call() {
                    //提交评论
                    submitCommentData()
                }
            }).addPrecondition(LoginGuard(this, "ask_detail")).runNext()
        }
    }

    /**
     * 按下位置在悬浮窗内时调用 hideSoftInput()
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // On each press down inside the floating view the keyboard is hidden, and the event is
        // always passed on.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            if (isTouchInside(FloatingViewManager.getInstance().floatingView, ev)) {
                hideKeyboard()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Compares the event x and y with the view's bounds on screen, and edges count as outside. For
     * example, with left 100 and width 50, x values 100 and 150 are outside and 120 is inside.
     */
    private fun isTouchInside(floatingView: View?, ev: MotionEvent): Boolean {
        var inside = false
        if (floatingView != null) {
            val viewLoc = intArrayOf(0, 0)
            floatingView.getLocationOnScreen(viewLoc)
            val left = viewLoc[0]
            val top = viewLoc[1]
            if (!(ev.x <= left || ev.x >= left + floatingView.width ||
                    ev.y <= top || ev.y >= top + floatingView.height)) {
                inside = true
            }
        }
        return inside
    }

    /**
     * Tapping the user's own answer does nothing. Otherwise the panel opens in reply mode keyed by
     * that answer's id. An id of 0 maps to the empty question key, and null data gives the key
     * "null".
     */
    override fun onCommentClick(data: CommentEntity?) {
        val loginGuard = LoginGuard(this, "ask_detail")
        if (loginGuard.check()) {
            val userId = MyBaseInfoCache.getInstance().getUserId()
            if (data != null && userId == data.answerUserID) {
                return
            }
            isReplyContent = true
            if (!TextUtils.isEmpty(mQuestionFile)) {
                StatisticsReporter.reportAskAnswerButton(mQuestionFile)
            }
            ll_comment.visibility = View.VISIBLE
            parentId = if (data?.questionAnswerID == 0L) "" else data?.questionAnswerID?.toString()
                    ?: "null"
            edit_content.setText(commentHeightMap[parentId])
            commentHeightMap[parentId]?.run {
                edit_content.setSelection(this.length)
            }
            tv_dialog_title.text = ResourceUtil.getString(R.string.mine_comment_tips)
            tv_comment_replay_username.visibility = View.VISIBLE
            tv_comment_replay_username.text = data?.answerNickName
            edit_content.hint = ResourceUtil.getString(R.string.inter_locution_add_comment)
            openInputMethod()
            setupStatusView()
        } else {
            loginGuard.run()
        }
    }


    /**
     * The local count changes before the request and is clamped at 0: at 0 an unlike stays 0, and
     * at 3 a like gives 4.
     */
    override fun onLikeChanged(answerId: Long, isLike: Boolean) {
        likeCount = when (isLike) {
            true -> likeCount + 1
            false -> likeCount - 1
        }
        if (likeCount < 0) {
            likeCount = 0;
        }
        setLikeCount(likeCount)
        //点赞问题回答
        likeQuestion(answerId)
    }

    /**
     * Only a successful vote marks the option in pollResultView and posts PollVoteEvent with the
     * question and option ids.
     */
    override fun onVoteResult(voteOptionID: Long, isSuccess: Boolean) {
        if (isSuccess) {
            pollResultView?.vote(voteOptionID)
            EventBusUtils.post(PollVoteEvent(questionId, voteOptionID))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_issues_detail
    }

    /**
     * Receives the detail or an error message. The asker and anonymity flags and
     * isQuestionDetailLoaded are set before the error checks, so they change even when the load
     * fails.
     */
    override fun showNotice(detailEntity: QuestionDetailEntity?, errorMessage: String) {
        //首次加载详情时上报进入提问详情页
        if (!isQuestionDetailLoaded) {
            val s = detailEntity?.question?.questionTypeSortName ?: ""
            mQuestionFile = s
            if (!TextUtils.isEmpty(mQuestionFile)) {
                StatisticsReporter.reportAskDetailEnter(mQuestionFile, questionType)
            }
        }

        //当前用户是否为提问者
        val currentUserId = UserPrefs.getUserId()
        isQuestionLogin = if (currentUserId == detailEntity?.question?.questionUserID) 1 else 0

        isAnswerer = detailEntity?.question?.isAnonymous ?: 0
        isQuestionDetailLoaded = true

        // A non-empty error message wins over any detail and replaces the list with the message.
        if (!TextUtils.isEmpty(errorMessage)) {
            showErrorMessage(errorMessage)
            return
        }

        // A null detail shows the net-error view only if nothing was loaded before; otherwise the
        // old content stays.
        if (detailEntity == null) {
            if (mQuestionDetailEntity == null) {
                showNetError(true)
            }
            return
        }
        mQuestionDetailEntity = detailEntity
        //错误提示
        if (isLockDetail(mQuestionDetailEntity?.question?.auditStatus ?: -1)) {
            val s = mQuestionDetailEntity?.msg ?: ""
            showErrorMessage(s)
            return
        }
        // While the status is 0, the audit tag shows and the answer button gets the gray icon and
        // lighter text; the add-answer click also checks this status.
        if (isAuditing(mQuestionDetailEntity?.question?.auditStatus ?: -1)) {
            tv_status?.visibility = View.VISIBLE
            // 不可回答
            setAnswerButtonIcon(R.drawable.ic_add_comment_gray)
            tv_add_answer?.setTextColor(ResourceUtil.getColor(R.color.color_ffa59d))
        } else {
            // 可回答
            tv_add_answer?.setTextColor(ResourceUtil.getColor(R.color.color_FE4A3A))
            setAnswerButtonIcon(R.drawable.ic_add_comment)
            tv_status?.visibility = View.GONE
        }

        //关闭网络布局
        showNetError(false)
        //显示内容头部
        showContentHeader()

        // Precondition: a detail that gets this far must carry a question, or this line throws.
        val questionProfileEntity = detailEntity.question!!
        //头像
        ImageDisplayUtils.displayAvatar(iv_user_avathor, questionProfileEntity.questionAvatar)

        //用户名
        tv_username?.text = questionProfileEntity.questionNickName

        //标签图标
        ImageDisplayUtils.displayImage(iv_type_icon, questionProfileEntity.questionTypeIconURL, R.drawable.icon_inter_tag)
        //标签文字
        tv_tag?.text = questionProfileEntity.questionTypeName

        //内容
        tv_issues_content?.text = questionProfileEntity.content

        // 图片
        if (!AppUtils.isCollectionEmpty(questionProfileEntity.imageURLs)) {
            rv_pic?.visibility = View.VISIBLE
            updateImages(questionProfileEntity.imageURLs)
        } else {
            rv_pic?.visibility = View.INVISIBLE
        }
        //点赞量
        likeCount = questionProfileEntity.applaudNum
        // Both counts are reset from the server on every detail load, which drops earlier local
        // changes.
        answerCount = questionProfileEntity.answerNum
        //回答量
        setAnswerCount(questionProfileEntity.answerNum)
        setLikeCount(questionProfileEntity.applaudNum)

        // 定位
        if (isDetailReady()) {
            // When the detail is the last of the three results to arrive, this performs the
            // pending scroll to the pinned answer.
            scrollToLastPosition()
        }

        //投票背景
        UniversalDrawableFactory
                .createStateless()
                .shape(1)
                .fillMode(2)
                .colorGradient(
                        ResourceUtil.getColor(R.color.color_f5f5f5), ResourceUtil.getColor(R.color.color_f5f5f5)
                ).linearGradientOrientation(0)
                .radius(DensityUtils.dp2px(12f))
                .asBackground(tv_poll)

        // Question type 1 shows the poll; any other type hides both poll views.
        if (questionProfileEntity.questionType == 1) {
            //提问者本人不能投票
            if (questionProfileEntity.questionUserID != MyBaseInfoCache.getInstance().getUserId()) {
                // The vote listener is set only when the viewer is not the asker. Each tap checks
                // login first and sends the vote through the presenter, whose result comes back in
                // onVoteResult.
                pollResultView?.setClickListener(object : PollResultItemView.ClickListener {
                    override fun onItemClick(voteOptionID: Long) {
                        //校验登录
                        val loginGuard = LoginGuard(getActivity(), "ask_detail")
                        if (loginGuard.check()) {
                            Logger.info("voteOptionID =$voteOptionID")
                            //埋点
                            StatisticsReporter.reportWendaVoteOptionButton(voteOptionID.toString())
                            //请求接口投票
                            presenter.voteQuestion(voteOptionID)
                        } else {
                            loginGuard.run()
                        }
                    }

                })
            }
            //显示
            tv_poll?.visibility = View.VISIBLE
            pollResultView?.visibility = View.VISIBLE
            // The options, voted state, total and asker id are passed so the view can draw
            // results.
            pollResultView?.bindData(questionProfileEntity.voteOptions, questionProfileEntity.isVoted, questionProfileEntity.voteTotalNum, questionProfileEntity.questionUserID)
        } else {
            //关闭
            pollResultView?.visibility = View.GONE
            tv_poll?.visibility = View.GONE
        }
    }

    //回答按钮图标
    private fun setAnswerButtonIcon(status: Int) {
        // Bounds must be set from the drawable's minimum size, because setCompoundDrawables does
        // not size drawables itself.
        val drawable = ResourceUtil.getDrawable(status)
        drawable.run {
            this.setBounds(0, 0, this.getMinimumWidth(), this.getMinimumHeight())
        }
        tv_add_answer?.setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * 更新带图片信息
     */
    private fun updateImages(images: ArrayList<String>) {
        // Builds the adapter if needed, then replaces its items with PhotoItems made from the
        // URLs.
        initImageAdapter()
        val imageList = mRecyclerImageAdapter?.toPhotoItems(images)
        mRecyclerImageAdapter?.replaceAll(imageList, true)
    }

    /**
     * 初始化带图列表
     */
    private fun initImageAdapter() {
        // Builds the adapter once: a grid of 3 columns with at most 3 items, using the moments
        // grid item width.
        if (mRecyclerImageAdapter == null && rv_pic != null) {
            mRecyclerImageAdapter = ImageChooseAdapter()
            mRecyclerImageAdapter?.setOnItemClickListener(this)
            mRecyclerImageAdapter?.setMaxCount(3)
            mRecyclerImageAdapter?.setItemWidth(MomentsMediaConfig.gridItemWidth)
            val gridLayoutManager = GridLayoutManager(rv_pic.context, 3)
            rv_pic.layoutManager = gridLayoutManager
            rv_pic.adapter = mRecyclerImageAdapter
        }
    }


    /**
     * Previews only items that have a path and opens nothing when none are left; the tapped index
     * is passed through unchanged.
     */
    override fun onItemClick(view: View, index: Int, imageList: ArrayList<PhotoItem>) {
        val images = filterValidImages(imageList)
        if (AppUtils.isCollectionEmpty(images)) {
            return
        }
        Navigator.openPhotoPreview(index, images.size, images, 1, false)
    }

    /**
     * 过滤出有效图片
     */
    private fun filterValidImages(list: ArrayList<PhotoItem>): ArrayList<PhotoItem> {
        // Keeps the items whose path is non-empty, in order; an empty input gives an empty list.
        val validList = ArrayList<PhotoItem>()
        if (AppUtils.isCollectionEmpty(list)) {
            return validList
        }
        for (i in 0 until list.size) {
            if (!TextUtils.isEmpty(list[i].path)) {
                validList.add(list[i])
            }
        }
        return validList
    }

    /*
    * 提示信息
    * */
    private fun showConfirmDialog(resultScore: Int, type: Int, sendSuccess: String) {
        // Each call builds a new dialog, and its listener closes that same dialog.
        val confirmDialog = IntegralGetDialog(this)
        confirmDialog.setScore(resultScore, type)
        confirmDialog.setTitle(sendSuccess)
        confirmDialog.setListener(ConfirmDialogDismissListener(confirmDialog))
        confirmDialog.show()
    }

    /**
     * Result of sendAnswer. A null entity or answer only clears lastAnswerContent, so the panel
     * and draft stay as they are.
     */
    override fun showInfo(publishEntity: AnswerPublishEntity?) {
        val questionAnswer = publishEntity?.questionAnswer
        if (publishEntity != null && questionAnswer != null) {
            // topType 为 2 时插入到顶部
            if (questionAnswer.topType == 2) {
                // Pinned answers (topType 2) go to index 0, and the author id is posted as a
                // UserIdEvent.
                insertAnswer(0, questionAnswer)
                EventBusUtils.post(UserIdEvent(questionAnswer.answerUserID))
            } else {
                // Other answers go before the first entry whose topType is 0, or at the end when
                // there is none.
                insertAnswer(findUnreadIndex(), questionAnswer)
            }

            // Success reports and the answer count change only for audit status 1. The report is
            // chosen by isReplyContent: answer success or discuss success.
            if (isAuditPass(questionAnswer.auditStatus)) {
                if (!TextUtils.isEmpty(mQuestionFile)) {
                    if (!isReplyContent) StatisticsReporter.reportAskAnswerSuccess(mQuestionFile, questionType)
                    else StatisticsReporter.reportAskDiscussSuccess(mQuestionFile)
                }
                answerCountChanged()
            }

            // 是否弹出积分弹窗
            if (questionAnswer.integral == 1) {
                // Runs 400 ms later, after the panel-closing steps below have run.
                MainHandler.get().postDelayed({
                    // 分数
                    val resultScore: Int = publishEntity.questionAnswer?.integralScore!!
                    // 提示文本
                    val sendSuccess = ResourceUtil.getString(R.string.publish_successful)
                    showConfirmDialog(resultScore, 0, sendSuccess)
                }, 400)
            }

            // Read before the field is cleared at the end of this branch; otherwise the duplicate
            // check would compare against an empty string.
            lastAnswerContent = edit_content?.text?.toString()?.trim() ?: ""
            // Drops the sent draft for this target only; drafts for other targets stay.
            commentHeightMap.remove(parentId)
            // 显示空白界面
            updateEmptyView()
            ll_comment?.visibility = View.GONE
            edit_content?.setText("")
            cb_anonymous?.isChecked = false
            isAnonymity = false
            this.hideKeyboard()
        } else {
            lastAnswerContent = ""
        }
    }

    private fun answerCountChanged() {
        // 当前回答数
        answerCount++
        // 设置回答数
        setAnswerCount(answerCount)
    }

    /**
     * True once both the single answer and an answer page have returned. loadSingleAnswer only
     * requests the single answer when answerId is set.
     */
    private fun isDataReady(): Boolean {
        return isAnswerDetailLoaded && isEvaluationLoaded
    }

    private fun isDetailReady(): Boolean {
        return isDataReady() && isQuestionDetailLoaded
    }

    // 是否可以插入单条回答
    private fun isStartAdded(): Boolean {
        // Allows the pinned answer to be inserted only once, and only after both lists are in.
        return isDataReady() && !startAdded
    }

    /**
     * Whichever of showQuestion and showEvaluation returns second inserts the pinned answer. A
     * missing answer or one with status 2 is not stored; once the data is ready, only the empty
     * view is updated.
     */
    override fun showQuestion(commonEntity: QuestionAnswer) {
        isAnswerDetailLoaded = true
        if (commonEntity.questionAnswer?.let { !isLockDetail(it.auditStatus) } == true) {
            mCommonEntity = commonEntity
            if (isStartAdded()) {
                startAdded = true
                insertComment()
                // 显示空白界面
                updateEmptyView()
            }
            return
        }
        if (isDataReady()) {
            // 显示空白界面
            updateEmptyView()
        }
    }

    // 插入单条回答
    private fun insertComment() {
        // Removes any copy of the pinned answer already in the list, then inserts it. Pinned
        // answers (topType 2) go to index 0; others go before the first entry with topType 0.
        if (mCommonEntity == null) {
            return
        }
        // 移除列表中已有的同一条回答
        val data = mCommentDetailAdapter.dataList
        val index = data.indices.firstOrNull { mCommentDetailAdapter.dataList[it].questionAnswerID == answerId } ?: -1
        if (index != -1) {
            mCommentDetailAdapter.dataList.removeAt(index)
        }
        val insertPosition: Int
        if (mCommonEntity?.questionAnswer?.topType == 2) {
            insertAnswer(0, mCommonEntity?.questionAnswer)
            insertPosition = 2
        } else {
            insertPosition = findUnreadIndex()
            insertAnswer(insertPosition, mCommonEntity?.questionAnswer)
        }
        // 设置定位
        position = if (insertPosition < 2) 2 else insertPosition

        if (isDetailReady()) {
            scrollToLastPosition()
        }
    }

    /**
     * 首次加载时过滤掉单独加载的那条回答
     */
    private fun filterOwnComment(list: MutableList<CommentEntity>): MutableList<CommentEntity> {
        // Changes and returns the same list, and removes only the first match. It acts only while
        // refreshNum is at most 1.
        if (!AppUtils.isCollectionEmpty(list) && refreshNum <= 1) {
            val index = list.indices.firstOrNull { list[it].questionAnswerID == answerId } ?: -1
            if (index != -1) {
                list.removeAt(index)
            }
            return list
        }
        return list
    }

    // 插入回答
    private fun insertAnswer(position: Int, commentEntity: CommentEntity?) {
        // Any topType other than 2 becomes 1 (0 becomes 1), then the item is added and the list
        // scrolls to at least position 2.
        commentEntity?.run {
            // 更改数据状态
            topType = if (topType == 2) 2 else 1
            mCommentDetailAdapter.addItem(position, this)
            // 定位到插入位置
            scrollStickTop(if (position < 2) 2 else position)
        }
    }

    // 定位当前回答位置
    private fun scrollStickTop(position: Int) {
        // The scroll is delayed 200 ms so it happens after the item has been added.
        MainHandler.get().postDelayed({ recycleView?.moveToPosition(position) }, 200)
    }

    /**
     * An empty page leaves the list alone; showEvaluation clears page 1 itself. The adapter is
     * filled without a notify, so the caller must refresh the view.
     */
    private fun appendData(inputList: List<CommentEntity>, refresh: Boolean) {
        if (inputList.isEmpty()) {
            return
        }
        // 更改数据状态
        for (commentEntity in inputList) {
            commentEntity.topType = if (commentEntity.topType == 2) 2 else 1
        }
        mCommentDetailAdapter.setAllWithoutNotify(inputList, refresh)
    }

    /**
     * Scrolls only when a pinned position was set and no more than one refresh has run.
     */
    private fun scrollToLastPosition() {
        if (position != -1 && refreshNum <= 1) {
            scrollStickTop(position)
        }
    }

    /*
    * 获取第一条 topType 为 0 的位置
    * */
    private fun findUnreadIndex(): Int {
        // Returns 0 for an empty list, dataSize when no entry has topType 0, otherwise the first
        // such index. For example, types [2, 1, 0, 0] give 2.
        if (mCommentDetailAdapter.dataList.isEmpty()) {
            return 0
        }
        val data = mCommentDetailAdapter.dataList
        val curIndex = data.indices.firstOrNull { mCommentDetailAdapter.dataList[it].topType == 0 } ?: -1
        Logger.info("curIndex = $curIndex")
        if (curIndex == -1) {
            return if (mCommentDetailAdapter.isDataEmpty) 0 else mCommentDetailAdapter.dataSize
        }
        return curIndex
    }

    /**
     * A null page only marks the answers as loaded. A non-empty page is filtered, appended
     * (replacing the list on page 1) and advances pageNumber; an empty first page clears the list.
     */
    override fun showEvaluation(commentEntity: InterlocutionCommentEntity?) {
        isEvaluationLoaded = true
        if (commentEntity == null) {
            if (isDataReady()) {
                updateEmptyView()
            }
            return
        }
        if (!AppUtils.isCollectionEmpty(commentEntity.list)) {
            appendData(filterOwnComment(commentEntity.list), pageNumber == 1)
            pageNumber++
        } else if (pageNumber == 1) {
            mCommentDetailAdapter.dataList.clear()
        }
        // The first time both lists are in, the pinned answer is inserted; otherwise the whole
        // list is redrawn with notifyDataSetChanged.
        if (isStartAdded()) {
            startAdded = true
            insertComment()
        } else {
            mCommentDetailAdapter.notifyDataSetChanged()
        }
        // 显示空白界面
        updateEmptyView()
        //刷新更多状态
        recycleView?.setMoreEnable(commentEntity.hasNext)
    }

    /**
     * Shows the empty hint only when the adapter has no items.
     */
    private fun updateEmptyView() {
        // 判断评论是否为空
        if (!AppUtils.isCollectionEmpty(mCommentDetailAdapter.dataList)) {
            tv_comment_list_empty?.visibility = View.GONE
        } else {
            tv_comment_list_empty?.visibility = View.VISIBLE
        }
    }

    /**
     * Clears the retry click, then hides the list and the answer button behind the message; an
     * empty message only hides the error layout.
     */
    private fun showErrorMessage(errorMessage: String?) {
        ll_net_error?.setOnClickListener(null)
        if (!TextUtils.isEmpty(errorMessage)) {
            recycleView?.visibility = View.GONE
            load_fail_img_view?.setBackgroundResource(R.drawable.content_empty_icon)
            load_fail_tips_view?.text = errorMessage
            ll_net_error?.visibility = View.VISIBLE
            ll_add_comment?.visibility = View.GONE
        } else {
            ll_net_error?.visibility = View.GONE
        }
    }

    /**
     * Back first closes an open input panel; only a second press finishes the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ll_comment.visibility == View.VISIBLE) {
                ll_comment.visibility = View.GONE
            } else {
                finish()
            }
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * 显示无网络布局
     */
    private fun showNetError(isShowNetError: Boolean) {
        // The error layout always reloads on tap, for the network error layout and for the hidden
        // state alike.
        ll_net_error?.setOnClickListener { reloadData() }
        if (isShowNetError) {
            load_fail_img_view?.setBackgroundResource(R.drawable.ic_net_error)
            load_fail_tips_view?.text = getString(R.string.net_word_error)
            ll_net_error?.visibility = View.VISIBLE
        } else {
            ll_net_error?.visibility = View.GONE
        }
    }

    //显示回答总数
    private fun setAnswerCount(count: Long) {
        // Answer count label, formatted by FormatUtils.formatCount.
        tv_answer?.text = "回答（" + FormatUtils.formatCount(count) + "）"
    }

    //点赞量
    private fun setLikeCount(count: Long) {
        tv_like_number?.text = "有用" + FormatUtils.formatCount(count)
    }

    override fun onPause() {
        super.onPause()
        // Posted on every pause while either count is non-zero, so other screens get the latest
        // answer and like numbers; with both at 0 nothing is sent.
        if (answerCount != 0L || likeCount != 0L) {
            EventBusUtils.post(InterlocutionCommentEvent(questionId, answerCount, likeCount))
        }
    }

    /**
     * 打开输入法
     */
    private fun openInputMethod() {
        // Shows the panel, toggles the soft keyboard and focuses the input field; cancel hides the
        // keyboard and closes the panel.
        ll_comment.visibility = View.VISIBLE
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        edit_content.requestFocus()

        //关闭输入法
        tv_cancel.setOnClickListener {
            imm.hideSoftInputFromWindow(cl_comment.windowToken, 0)
            ll_comment.visibility = View.GONE
        }

        // An asker whose question is anonymous gets the anonymity box pre-checked; an already
        // checked box stays checked.
        if (isQuestionLogin == 1 && isAnswerer == 1 && !cb_anonymous.isChecked) {
            cb_anonymous.isChecked = true
        }

        edit_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text restores the default counter and gray save text without touching the
                // stored draft.
                if (TextUtils.isEmpty(s)) {
                    tv_num.text = getString(R.string.publish_issues_comment_default)
                    tv_save.setTextColor(ResourceUtil.getColor(R.color.color_999999))
                    return
                }
                val editable = s.toString()
                if (TextUtils.isEmpty(editable)) {
                    edit_content.setText("")
                    tv_save.setTextColor(ResourceUtil.getColor(R.color.color_999999))
                    return
                }
                val num = editable.length
                // Lengths outside 1..500 return early, so the counter, color and draft keep their
                // last values.
                if (num !in 1..500) return
                tv_num.text = (editable.length).toString() + "/500"
                tv_save.setTextColor(ResourceUtil.getColor(R.color.color_333333))
                // Each change stores the full text as the draft for the current parentId.
                commentHeightMap[parentId] = editable
            }
        })
    }

    /*
    * 隐藏软键盘
    * */
    private fun hideKeyboard() {
        // Hides the keyboard using the input panel's window token.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(cl_comment.windowToken, 0)
    }

    /*
    * 显示未读消息数并刷新列表
    * */
    override fun refreshMessageBadge() {
        // Updates the badge from the current unread count, restyles it and then starts a list
        // refresh.
        val unreadCount = MessageManagerProxy.getInstance().unreadCount
        onUnreadCountChanged(unreadCount)

        //小红点背景
        UniversalDrawableFactory
                .createStateless()
                .shape(1)
                .fillMode(2)
                .colorGradient(
                        ResourceUtil.getColor(R.color.color_FF706A), ResourceUtil.getColor(R.color.color_FE4A3A)
                ).linearGradientOrientation(0)
                .radius(DensityUtils.dp2px(8f))
                .asBackground(tv_message_num)

        recycleView.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent?) {
        // A login success reloads the page so login-dependent data is fetched again.
        if (event == null) {
            return
        }
        onRefresh()
    }

    /**
     * 重新加载数据
     */
    private fun reloadData() {
        loadIssueDetail()
        loadComments()
    }

    private fun loadComments() {
        presenter.loadAnswers(questionId, pageNumber, isRefresh)
    }

    private fun loadIssueDetail() {
        presenter.loadQuestionDetail(questionId, isRefresh)
    }

    //点赞回答
    private fun likeQuestion(answerId: Long) {
        presenter.likeQuestion(answerId)
    }

    // 加载单条问题回答
    private fun getAnswerDetail(answerId: Long) {
        presenter.loadSingleAnswer(answerId)
    }

    //提交评论
    private fun submitCommentData() {

        //获取评论内容
        val editable = edit_content.text.toString()
        val trim = editable.trim()

        // A field with no characters returns silently, while whitespace-only text gets the
        // empty-content toast below.
        if (edit_content.text.isEmpty()) {
            return
        }

        //校验是否为空评论
        if (TextUtils.isEmpty(trim)) {
            showToast(getString(R.string.input_content_empty))
            return
        }
        //屏蔽重复内容
        if (!TextUtils.isEmpty(lastAnswerContent) && lastAnswerContent == trim) {
            showToast(getString(R.string.repeat_empty_tips))
            return
        }
        // Anonymity is read from the checkbox, and the trimmed text is sent with the current
        // parentId.
        val anonymityInt = if (cb_anonymous.isChecked) 1 else 0
        //评论提问
        presenter.sendAnswer(questionId, trim, anonymityInt, parentId)
    }

    /**
     * These interface callbacks do nothing in this activity.
     */
    override fun showLikeResult(entity: QuestionLikeEntity?) {
    }

    override fun showEmpty(imgRes: Int, strTips: String?) {
    }

    override fun onAddClick(clickView: View) {
    }

    fun onCancel() {
    }

    override fun onSkip() {
    }

    /**
     * 下拉刷新：重新加载详情与评论
     */
    override fun onRefresh() {
        // Counts the refresh, resets to page 1 and marks the load as a refresh before reloading
        // both the detail and the answers.
        refreshNum += 1
        pageNumber = 1
        isRefresh = true
        reloadData()
    }

    /**
     * 上拉加载更多
     */
    override fun onLoadMore() {
        // Requests the page in pageNumber without resetting it; showEvaluation advances it when
        // rows arrive.
        isRefresh = false
        loadComments()
    }

    /**
     * The audit status values as used here: 1 passes, 2 locks the detail and 0 is under review.
     */
    private fun isAuditPass(status: Int): Boolean {
        return status == 1
    }

    private fun isLockDetail(status: Int): Boolean {
        return status == 2
    }

    private fun isAuditing(status: Int): Boolean {
        return status == 0
    }

    /**
     * 未读消息数变化
     */
    override fun onUnreadCountChanged(count: Int) {
        // For example, 0 hides the badge, 42 shows "42" and 150 shows "99+".
        if (count <= 0) {
            tv_message_num?.visibility = View.GONE
        } else {
            tv_message_num?.visibility = View.VISIBLE
            if (count <= maxMessageCount) {
                tv_message_num?.text = count.toString()
            } else {
                tv_message_num?.text = "99+"
            }
        }
    }
}
