/*
 * Shows a paged list of courses for one live room, whose id comes from the "roomID" argument. A
 * refresh resets to page 1 and clears the list before adding results, while load-more appends to
 * it. Tapping buy first passes a login check, then reads the account balance and either queues a
 * pay dialog or opens recharge with the shortfall. The fragment listens on EventBus from initData
 * until onDestroyView. A redeem event marks matching courses as open in place, and an
 * online-payment success reloads from page 1.
 */
package com.za.consultation.live

import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.za.consultation.Navigator
import com.za.consultation.R
import com.za.consultation.event.PayOnLineSuccessEvent
import com.za.consultation.event.SupremeCourseIdEvent
import com.za.consultation.fm.widget.PayBottomDialog
import com.za.consultation.guard.LoginGuard
import com.za.consultation.live.adapter.VideoLiveRoomCoursesAdapter
import com.za.consultation.live.entity.LiveRoomCourse
import com.za.consultation.live.entity.RoomKey
import com.za.consultation.live.viewmodel.VideoLiveViewModel
import com.za.consultation.mine.viewmodel.MineAccountViewModel
import com.za.consultation.ui.overall_dialog.manager.DialogManager
import com.za.consultation.utils.StatisticsReporter
import com.talreren.base.BaseListViewFragment
import com.talreren.base.BaseRecyclerAdapter
import com.talreren.base.util.AppUtils
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.LoadingUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.framework.bus.EventBusUtils
import com.talreren.im.utils.JsonUtils
import com.talreren.statistics.event.ExpReporter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description: 视频直播间 - 课程列表
 */
class VideoLiveRoomCoursesFragment : BaseListViewFragment<LiveRoomCourse>(), VideoLiveRoomCoursesAdapter.OnClickBuyListener {

    private var courseAdapter: VideoLiveRoomCoursesAdapter? = null
    private var liveViewModel: VideoLiveViewModel? = null
    private var accountViewModel: MineAccountViewModel? = null
    private var payDialog: PayBottomDialog? = null
    private val TAG = VideoLiveRoomCoursesFragment::class.java.simpleName

    // 数据页面 RoomID
    private var roomId: Long = -1L
    /**
     * Next page to request; it starts at 1 and advances only after a non-empty page arrives.
     */
    private var page = 1
    /**
     * Tells finishRefreshOrLoad which indicator to stop: true for a refresh, false for load-more.
     */
    private var isRefreshing = true

    override fun initData() {
        EventBusUtils.register(this)
    }

    override fun createAdapter(): BaseRecyclerAdapter<LiveRoomCourse> {
        // The adapter gets the room id as text, so 1024L becomes "1024".
        courseAdapter = VideoLiveRoomCoursesAdapter(roomId.toString())
        return courseAdapter!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments, or a bundle without the key, give 0 rather than the initial -1.
        roomId = arguments?.getLong("roomID") ?: 0L
    }

    override fun initView() {
        super.initView()
        rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.color_fafafa))
        // Both view models are scoped to this fragment rather than to its activity.
        liveViewModel = ViewModelProviders.of(this)[VideoLiveViewModel::class.java]
        accountViewModel = ViewModelProviders.of(this)[MineAccountViewModel::class.java]
    }

    override fun initListener() {
        courseAdapter?.setClickBuyListener(this)
        emptyLayout.setOnClickListener { onRefresh() } // 空页面点击事件
    }

    override fun onRefresh() {
        isRefreshing = true
        page = 1
        loadCourses(true)
    }

    /**
     * 购买课程成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onCourseRedeemEvent(event: SupremeCourseIdEvent?) {
        if (event == null) {
            return
        }
        StatisticsReporter.reportLiveVideoDetailCourseTabBuySuccess(
            roomId.toString(),
            event.supremeCourseId
        )
        // apply changes the existing course objects, so newList holds the same instances as
        // dataList. Every course with the matching id is marked open and has payNum raised by one.
        val itemList = dataList as ArrayList<LiveRoomCourse>
        var isHasUpdate = false
        val newList = itemList.mapTo(ArrayList()) {
            it.apply {
                if (event.supremeCourseId == it.supremeCourseID) {
                    this.isOpen = 1
                    this.payNum += 1
                    isHasUpdate = true
                }
            }
        }
        // Skips redrawing when no course in the list matches the event.
        if (isHasUpdate) {
            courseAdapter?.replaceAll(newList, true)
            refreshAdapter()
        }
    }

    /**  在线支付成功回调事件   */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onPayOnLineSuccessEvent(event: PayOnLineSuccessEvent?) { // 购买成功
        if (event == null) {
            return
        } else {
            // Reloads from page 1 and clears the list, so paid state comes from the server.
            page = 1
            loadCourses(true)
        }
    }

    /**
     * 课程购买
     */
    private fun payForCourse(currentPrice: String, supremeCourseId: String) {
        LoadingUtils.showLoading(activity) //开启 Loading
        // Each call observes a new LiveData. Loading is hidden before the isAdded check, so it
        // closes even if the fragment has left.
        accountViewModel?.loadAccount()?.observe(this, Observer { // 获取用户账户余额信息
            LoadingUtils.hideLoading(activity)
            if (!this@VideoLiveRoomCoursesFragment.isAdded) {
                return@Observer
            }
            if (it == null) {
                return@Observer
            }
            if (!it.isSuccess) {  // 获取用户账户余额失败
                showToast(it.message)
                return@Observer
            }

            // 需支付的钱
            val vPrice = if (!TextUtils.isEmpty(currentPrice)) currentPrice.toFloat() else 0F

            // 账户余额
            val accountBalance = if (!TextUtils.isEmpty(it.data?.accountBalance)) {
                it.data?.accountBalance?.toFloat()
            } else {
                0F
            }

            // Equal amounts are enough to buy. With price "30" and balance "12.5", 30 > 12.5, so
            // the user goes to recharge.
            if (vPrice <= (accountBalance ?: 0F)) { // 可支付 - 进行课程支付
                // The room id travels to the pay dialog as JSON built from RoomKey.
                val param = JsonUtils.toJson(RoomKey(roomId))
                payDialog = PayBottomDialog(context, supremeCourseId, currentPrice, accountBalance.toString(), null, param)
                payDialog?.let { DialogManager.getInstance().enqueue(it) }
            } else { // 余额不足 - 跳转充值页面
                // Shortfall passed to recharge; in the example above it is 30 - 12.5 = 17.5.
                val lack = AppUtils.subtractFloat(vPrice, accountBalance ?: 0F) // 需支付 - 账户余额
                Navigator.toRecharge(lack.toString(), "payfailed")
            }
        })
    }

    /**
     * 购买事件
     */
    override fun onClickBuy(currentPrice: String, supremeCourseID: String) {
        activity?.let {
            val loginGuard = LoginGuard(it, "taoke")
            // Only a logged-in user is counted by ExpReporter and reaches the balance check;
            // otherwise the guard's run step takes over.
            if (loginGuard.check()) {
                ExpReporter.create().setExpParams2("app_livevideo_detail_coursetab_buy_btn").setExpParams4(roomId.toString()).report()
                payForCourse(currentPrice, supremeCourseID)
            } else {
                loginGuard.run()
            }
        }
    }

    // 加载课程信息
    private fun loadCourses(isClearData: Boolean) {
        // Each call observes a fresh LiveData for the current roomId and page.
        liveViewModel?.loadCourses(roomId, page)?.observe(this, Observer {
            if (!this@VideoLiveRoomCoursesFragment.isAdded) {
                return@Observer
            }

            // Runs before the success check, so the indicator stops on failure too.
            finishRefreshOrLoad(isRefreshing)
            if (it?.isSuccess == true) {
                val giftRank = it.data
                if (isClearData) {
                    adapter.dataList.clear()
                }

                // 数据为空页面
                if (AppUtils.isCollectionEmpty(giftRank?.list) && AppUtils.isCollectionEmpty(adapter.dataList)) {
                    val headRootView = emptyLayout.findViewById<LinearLayout>(R.id.empty_layout)
                    headRootView?.setPadding(0, DensityUtils.dp2px(20F), 0, 0)
                    showEmpty(R.drawable.ic_list_empty_small, getString(R.string.room_no_courses))
                    return@Observer
                } else {
                    hideEmpty()
                }

                // 数据不为空页面
                giftRank?.list?.let {
                    adapter.dataList.addAll(it)
                }

                // 刷新页面
                adapter.notifyDataSetChanged()

                // 计算下一页数据请求 page
                if (!AppUtils.isCollectionEmpty(giftRank?.list)) {
                    // If page 1 returns items, the next request asks for page 2. An empty response
                    // leaves page unchanged.
                    page++
                }

                // 判断是否要显示有更多条数据
                recyclerView?.setMoreEnable(giftRank?.isHasNext == true)
            } else {  // 页面请求错误
                // On failure, items already shown stay, and the network error appears only when
                // the list is empty.
                if (adapter.dataList.isEmpty()) {
                    showNetError()
                }
            }
        })
    }

    /**
     * Retrying always starts again from page 1.
     */
    override fun retry() {
        super.retry()
        onRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initData, so events stop once the view is gone.
        EventBusUtils.unregister(this)
    }


    override fun initEvents() {
        recyclerView.refresh()
    }

    override fun onLoadMore() {
        // Keeps the current list and requests the stored page number.
        isRefreshing = false
        loadCourses(false)
    }
}
