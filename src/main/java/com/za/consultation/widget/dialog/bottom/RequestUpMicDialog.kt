/*
 * Shows a bottom dialog listing audience members queued for the mic and offering single and double
 * mic request buttons. The constructor reads the seat list once to set the self-on-mic,
 * double-slot and anchor-seated flags, then starts loading the queue through the activity-scoped
 * VideoLiveViewModel. Each queue response redraws the count, the avatars and the button states
 * through renderButtons, using those flags. The queue observer is detached in onStop and
 * re-attached in onStart, and initView must run before responses can fill the adapter, because the
 * adapter is created there.
 */
package com.za.consultation.widget.dialog.bottom

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.za.consultation.R
import com.za.consultation.common.clickWithTrigger
import com.za.consultation.live.entity.ApplyOpenMicUser
import com.za.consultation.live.entity.ApplyOpenMicUsersVo
import com.za.consultation.live.entity.MicSeatResponse
import com.za.consultation.live.viewmodel.VideoLiveViewModel
import com.za.consultation.utils.ImageDisplayUtils
import com.talreren.MyBaseInfoCache
import com.talreren.base.BaseRecyclerAdapter
import com.talreren.base.Resource
import com.talreren.base.util.CollectionUtils
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.util.ToastUtils
import com.talreren.base.widget.BaseDialog
import com.talreren.framework.request.ApiResponse
import com.talreren.statistics.event.ExpReporter
import me.yintaibing.universaldrawable.UniversalDrawableFactory

/**
 * 观众申请连麦弹框
 */
open class RequestUpMicDialog(
    curContext: FragmentActivity, protected val roomId :Long, private val liveRoom: MicSeatResponse?, private val callback: UpMicCallback?)
    : BaseDialog(curContext) {
    /**
     * Kept as a FragmentActivity so it can act as both the ViewModel scope and the LiveData
     * lifecycle owner.
     */
    protected val activity :FragmentActivity = curContext
    private var viewModel :VideoLiveViewModel? = null
    private var adapter : ApplyOpenMicUserAdapter? = null
    /**
     * Turns true only once the audience-list response carries data. Until then both buttons ignore
     * taps, even if they look clickable.
     */
    private var isListLoaded = false //申请列表是否已加载，加载完成前按钮点击无效
    /**
     * Cleared when any seat's userID equals the anchorId. renderButtons lights the buttons only
     * while this is false.
     */
    private var canApply = true
    /**
     * Set when the room reports more than one mic seat. It decides whether the double button
     * becomes clickable.
     */
    private var hasDoubleMicSlot = false //是否包含预留双人连麦坑位
    private var isSelfOnMic = false //自己是否处于连麦状态
    /**
     * Held together with its observer so onStop and onStart can detach and re-attach the same
     * pair.
     */
    private var audienceListData: LiveData<Resource<ApplyOpenMicUsersVo?>>? = null
    private var audienceListObserver: Observer<Resource<ApplyOpenMicUsersVo?>>? = null
    init {
        // With a null liveRoom or null seat list, all three flags keep their defaults, so canApply
        // stays true and both buttons stay grey.
        liveRoom?.micSeats?.let {
            // For example, two seats give size 2 > 1, so hasDoubleMicSlot becomes true. A single
            // seat leaves it false.
            if (CollectionUtils.isNotEmpty(it) && it.size > 1){
                hasDoubleMicSlot = true
            }
            if (CollectionUtils.isNotEmpty(it)) {
                for (seat in it) {
                    if (seat.userID == MyBaseInfoCache.getInstance().userId) {
                        isSelfOnMic = true
                    }
                    //主持人在麦位上时置为false
                    if (seat.userID == liveRoom?.anchorId){
                        canApply = false
                    }
                }
            }
        }

      // Called from the constructor, so the request is sent when the dialog is built, not when it
      // is shown.
      loadUserList()
    }

    @SuppressLint("FragmentLiveDataObserve")
    private fun loadUserList() {
        // Scoped to the activity, so the dialog shares the same VideoLiveViewModel instance as the
        // rest of the live screen.
        viewModel = ViewModelProviders.of(activity).get(VideoLiveViewModel::class.java)
        // The observer is bound to the activity's lifecycle, not the dialog's. Later list updates
        // reach this dialog's views while the dialog is shown.
        val observer = Observer<Resource<ApplyOpenMicUsersVo?>> { resource: Resource<ApplyOpenMicUsersVo?>? ->
            val userListLayout: RecyclerView? = findViewById(R.id.lin_user_container)
            // Runs on every emission, even one with null data.
            userListLayout?.removeAllViews()
            resource?.data?.run {
                //接口中的 isApplyOpenMic控制按钮的显示逻辑
                renderButtons(this.isApplyOpenMic)

                val tvCount :TextView? = findViewById(R.id.tv_count)
                // For example, a count of 3 shows "3人排队中".
                tvCount?.text = this.count.toString() + "人排队中"
                // An empty or null list leaves the adapter untouched, so previously shown avatars
                // stay.
                if (CollectionUtils.isNotEmpty(this.list)) {
                    adapter?.clearData()
                    adapter?.appendRange(this.list)
                }
                isListLoaded = true
            }
        }
        audienceListObserver = observer
        // Requested with the fixed arguments 1 and 20. Only the LiveData returned by this single
        // call is ever observed.
        val audienceList = viewModel?.loadOpenMicUsers(roomId, 1, 20)
        audienceListData = audienceList
        audienceList?.observe(activity, observer)
    }

    override fun onStart() {
        super.onStart()
        // Re-attaches the observer removed in onStop. Observing the same observer with the same
        // owner again has no extra effect.
        audienceListObserver?.let { audienceListData?.observe(activity, it) }
    }

    override fun onStop() {
        // Removed before super.onStop so no more responses update this dialog's views while it is
        // stopped.
        audienceListObserver?.let { audienceListData?.removeObserver(it) }
        super.onStop()
    }

    override fun initView() {
        // Title, root and content views get rounded backgrounds with 8dp on the first two radius
        // arguments and 0 on the last two.
        UniversalDrawableFactory.createStateless().shape(1).colorFill(ResourceUtils.getColor(R.color.color_fafafa))
                .radius(DensityUtils.dp2px(8.0f), DensityUtils.dp2px(8.0f), 0, 0).asBackground(findViewById<TextView?>(R.id.tv_title))
        UniversalDrawableFactory.createStateless().shape(1).colorFill(ResourceUtils.getColor(R.color.white))
                .radius(DensityUtils.dp2px(8.0f), DensityUtils.dp2px(8.0f), 0, 0).asBackground(findViewById<ConstraintLayout>(R.id.upmic_dialog_root_view))

        UniversalDrawableFactory.createStateless().shape(1).colorFill(ResourceUtils.getColor(R.color.white))
                .radius(DensityUtils.dp2px(8.0f), DensityUtils.dp2px(8.0f), 0, 0).asBackground(findViewById<ConstraintLayout>(R.id.upmic_dialog_content_view))
        // Both buttons start unclickable. renderButtons later decides their state from the queue
        // response.
        findViewById<TextView?>(R.id.tv_single_up_mic)?.setClickable(false)
        findViewById<TextView?>(R.id.tv_double_up_mic)?.setClickable(false)
        findViewById<TextView?>(R.id.tv_single_up_mic)?.let {
            it.clickWithTrigger {
                //单人连麦按钮
                if (!isListLoaded) {
                    return@clickWithTrigger
                }
                    // The observer is tied to the activity, so it keeps receiving this request's
                    // result after the dialog is dismissed.
                    viewModel?.applyOpenMic(roomId, 0)?.observe(activity, Observer<Resource<ApiResponse.BaseResponse>> { resource: Resource<ApiResponse.BaseResponse>? ->
                        if (resource != null && resource.isSuccess) {
                            callback?.onSuccess()
                        }
                        // For the single button, the dialog closes only after a response arrives,
                        // whether it succeeded or failed.
                        dismiss()

                        // The server message is shown for both success and failure, and every
                        // emission also sends one exposure report.
                        ToastUtils.showText(activity, resource?.message)
                        ExpReporter.create()
                                .setExpParams2("app_livevideo_detail_mono_btn")
                                .setExpParams4(roomId.toString())
                                .report()
                    })
            }
        }

        findViewById<TextView?>(R.id.tv_double_up_mic)?.let {
            it.clickWithTrigger {
                //双人连麦按钮
                if (!isListLoaded) {
                    return@clickWithTrigger
                }
                // For the double button, the dialog closes before the request is sent, so the
                // result arrives through the activity-bound observer.
                dismiss()
                //双人连麦按钮
                    viewModel?.applyOpenMic(roomId, 1)?.observe(activity, Observer<Resource<ApiResponse.BaseResponse>> { resource: Resource<ApiResponse.BaseResponse>? ->
                        if (resource != null && resource.isSuccess) {
                            callback?.onSuccess()
                        }

                        // As with the single button, the message toast and report fire on every
                        // response, whatever its outcome.
                        ToastUtils.showText(activity, resource?.message)
                        ExpReporter.create()
                                .setExpParams2("app_livevideo_detail_multi_btn")
                                .setExpParams4(roomId.toString())
                                .report()
                    })
            }
        }

        // Horizontal layout, so the queued avatars appear in one scrolling row.
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        findViewById<RecyclerView?>(R.id.lin_user_container)?.layoutManager = linearLayoutManager
        // The queue observer fills this adapter, so a response that arrives before this line finds
        // no adapter to fill.
        adapter = ApplyOpenMicUserAdapter()
        findViewById<RecyclerView?>(R.id.lin_user_container)?.adapter = adapter
    }

    //需要渲染连麦申请按钮的各个状态
    private fun renderButtons(isApplyOpenMic: Boolean) {
        //按钮只有在以下几种情况下才会亮起
        // 没有申请过连麦。 自己不在麦位上。 主持人在麦位上。
        if (!isApplyOpenMic && !(isSelfOnMic  || canApply)) {
            //左按钮亮起的时候，双人预留的判断
            UniversalDrawableFactory.createStateless().shape(1).colorFill(ResourceUtils.getColor(R.color.color_ff706a)).radius(DensityUtils.dp2px(4.0f)).asBackground(findViewById<TextView?>(R.id.tv_single_up_mic))
            // Worked case: isApplyOpenMic false, isSelfOnMic false, canApply false and two seats
            // give a filled single button and an outlined, clickable double button. With one seat,
            // the double button stays dimmed and unclickable.
            if (hasDoubleMicSlot) {
                UniversalDrawableFactory.createStateless().shape(1).strokeWidth(DensityUtils.dp2px(1.0f)).colorStroke(ResourceUtils.getColor(R.color.color_ff706a)).radius(DensityUtils.dp2px(4.0f)).asBackground(findViewById<TextView?>(R.id.tv_double_up_mic))
                findViewById<TextView>(R.id.tv_double_up_mic).setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A))
                findViewById<TextView?>(R.id.tv_double_up_mic)?.setClickable(true)
            } else {
                // The dimmed stroke and text colours mark the double button as unavailable, even
                // though the single button is lit.
                UniversalDrawableFactory.createStateless().shape(1).strokeWidth(DensityUtils.dp2px(1.0f)).colorStroke(ResourceUtils.getColor(R.color.color_7fff706a)).radius(DensityUtils.dp2px(4.0f)).asBackground(findViewById<TextView?>(R.id.tv_double_up_mic))
                findViewById<TextView>(R.id.tv_double_up_mic).setTextColor(ResourceUtils.getColor(R.color.color_7FFE4A3A))
                findViewById<TextView?>(R.id.tv_double_up_mic)?.setClickable(false)
            }
            findViewById<TextView?>(R.id.tv_single_up_mic)?.setClickable(true)
        } else {
            //这里代表置灰
            UniversalDrawableFactory.createStateless().shape(1).colorFill(ResourceUtils.getColor(R.color.color_7fff706a)).radius(DensityUtils.dp2px(4.0f)).asBackground(findViewById<TextView?>(R.id.tv_single_up_mic))
            // Reached when the user has already applied, is seated, or canApply is still true. All
            // three cases dim both buttons.
            UniversalDrawableFactory.createStateless().shape(1).strokeWidth(DensityUtils.dp2px(1.0f)).colorStroke(ResourceUtils.getColor(R.color.color_7fff706a)).radius(DensityUtils.dp2px(4.0f)).asBackground(findViewById<TextView?>(R.id.tv_double_up_mic))
            findViewById<TextView>(R.id.tv_double_up_mic).setTextColor(ResourceUtils.getColor(R.color.color_7FFE4A3A))
            findViewById<TextView?>(R.id.tv_single_up_mic)?.setClickable(false)
            findViewById<TextView?>(R.id.tv_double_up_mic)?.setClickable(false)
        }
    }

    /**
     * Supplies the layout for BaseDialog, which initView then reads by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.request_upmic_dialog
    }

    /**
     * Binds queued users to fixed-size avatar views. Spacing is applied per position.
     */
    class ApplyOpenMicUserAdapter: BaseRecyclerAdapter<ApplyOpenMicUser>(){
        override fun bindItem(holder: RecyclerView.ViewHolder?, item: ApplyOpenMicUser?, position: Int) {
            val layoutParams  = holder?.itemView?.layoutParams as RecyclerView.LayoutParams
            // For example, with 3 items, positions 0 and 1 get a 10dp right margin and position 2
            // gets 0, so the row has no trailing gap.
            if (position == dataSize -1){
                layoutParams.rightMargin = 0
            }else{
                layoutParams.rightMargin = DensityUtils.dp2px(10f)
            }
            // Assigning the params back makes the margin change apply to the reused view.
            holder?.itemView?.layoutParams = layoutParams
            // Only holders created by createItemViewHolder are bound. Any other holder type is
            // left blank.
            if (holder is ApplyOpenMicUserHolder){
                holder.bind(item)
            }
        }

        override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            // The whole item is just an ImageView, which ApplyOpenMicUserHolder casts back from
            // itemView.
            val imageView = ImageView(parent?.context)
            // Each avatar is 40dp square.
            val layoutParams = RecyclerView.LayoutParams(DensityUtils.dp2px(40f), DensityUtils.dp2px(40f))
            imageView.layoutParams = layoutParams
            return ApplyOpenMicUserHolder(imageView)
        }

        inner class ApplyOpenMicUserHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val avatarView = itemView as ImageView
            fun bind(user: ApplyOpenMicUser?) {
                // A null user leaves the recycled ImageView showing whatever avatar it had before.
                user?.let {
                    ImageDisplayUtils.displayAvatar(avatarView, it.avatar)
                }
            }
        }
    }

    /**
     * Called only after an applyOpenMic response that is non-null and successful.
     */
    interface UpMicCallback{
        fun onSuccess()
    }
}
