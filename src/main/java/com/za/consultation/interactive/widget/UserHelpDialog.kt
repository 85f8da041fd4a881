/*
 * Bottom dialog that lets the user pick one guest from a four-column grid and submit a vote for
 * that guest on a question. Guests come from the list passed in, or from the view model by typeId
 * when that list is null or empty. Both paths feed the same adapter. Tapping an item moves the
 * selected flag to it and turns the confirm button from gray to a gradient. Confirm runs the vote
 * submission through an action chain with a login precondition, and dismissing clears the selected
 * flag on the chosen guest.
 */
package com.za.consultation.interactive.widget

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.za.consultation.R
import com.za.consultation.common.clickWithTrigger
import com.za.consultation.guard.LoginGuard
import com.za.consultation.interactive.adapter.UserHelpInfoAdapter
import com.za.consultation.interactive.entity.GuestInfo
import com.za.consultation.interactive.viewmodel.InteractiveViewModel
import com.za.consultation.widget.BoldTextView
import com.talreren.base.ActivityManager
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.util.ToastUtils
import com.talreren.base.widget.BaseDialog
import com.talreren.framework.manager.Action
import com.talreren.framework.manager.stack.ActionChain
import me.yintaibing.universaldrawable.UniversalDrawableFactory

class UserHelpDialog(
    private val activity: FragmentActivity,
    private var title: String?,
    private val typeId: Long,
    private val questionId: Long,
    private var helpInfoList: ArrayList<GuestInfo>?
) :
    BaseDialog(activity), UserHelpInfoAdapter.ItemClickListener {

    /**
     * Taken from the activity's ViewModelProviders scope, so the dialog and its host activity get
     * the same InteractiveViewModel instance.
     */
    var viewModel: InteractiveViewModel? = null
        private set
    var adapter: UserHelpInfoAdapter? = null
        private set
    //选中的对象

    private var selectedInfo: GuestInfo? = null

    /**
     * Runs after the BaseDialog constructor, so the view model is set before loadHelpInfo reads
     * it.
     */
    init {
        viewModel = ViewModelProviders.of(activity).get(InteractiveViewModel::class.java)
        loadHelpInfo()
    }

    override fun getLayoutId(): Int {
        return R.layout.user_need_help_dialog
    }

    /**
     * Clears the flag on the chosen guest object so it does not show as selected if the same
     * object is listed again.
     */
    override fun dismiss() {
        super.dismiss()
        selectedInfo?.isSelected = false
    }

    /**
     * Keeps at most one item marked: every item in the adapter's list is reset, then the tapped
     * one is set, and the whole grid is redrawn.
     */
    override fun onItemClick(info: GuestInfo?) {
        selectedInfo = info
        adapter?.dataList?.let { dataList ->
            dataList.forEach { item -> item.isSelected = false }
            selectedInfo?.isSelected = true
            adapter?.notifyDataSetChanged()
        }

        // Replaces the gray fill set in initView with a rounded gradient once an item has been
        // tapped.
        UniversalDrawableFactory.createStateless()
            .shape(1)
            .fillMode(2)
            .colorGradient(ResourceUtils.getColor(R.color.color_ff9070),ResourceUtils.getColor(R.color.color_f94139) )
            .linearGradientOrientation(0)
            .radius(DensityUtils.dp2px(22F))
            .asBackground(findViewById<TextView>(R.id.tv_confirm))
    }

    override fun initView() {

        // radius takes four corner values; here the first two are 8dp and the last two are 0.
        UniversalDrawableFactory.createStateless()
            .shape(1)
            .colorFill(ResourceUtils.getColor(R.color.white))
            .radius(
                DensityUtils.dp2px(8F),
                DensityUtils.dp2px(8F),
                0,
                0
            )
            .asBackground(findViewById<ConstraintLayout>(R.id.root_view))

        UniversalDrawableFactory.createStateless()
            .shape(1)
            .colorFill(ResourceUtils.getColor(R.color.color_fafafa))
            .radius(
                DensityUtils.dp2px(8F),
                DensityUtils.dp2px(8F),
                0,
                0
            )
            .asBackground(findViewById<BoldTextView>(R.id.tv_title))

        // Initial gray look of the confirm button, shown until an item is tapped.
        UniversalDrawableFactory.createStateless()
            .shape(1)
            .colorFill(ResourceUtils.getColor(R.color.color_4C999999))
            .radius(DensityUtils.dp2px(22F))
            .asBackground(findViewById<TextView>(R.id.tv_confirm))

        adapter =
            UserHelpInfoAdapter(
                this
            )
        // Four guests per row.
        findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager =
            GridLayoutManager(
                findViewById<RecyclerView>(R.id.recyclerView)!!.context,
                4
            )
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        findViewById<TextView>(R.id.tv_confirm)?.clickWithTrigger {
            // The submit is not called directly: it is wrapped as an Action, given a LoginGuard
            // precondition on the top activity, and started with runNext.
            ActionChain.getInstance()
                .addAction(object : Action {
                    override fun call() {
                        selectedInfo?.let {
                            // Votes for the selected guest's userID under this dialog's typeId and
                            // questionId. On success it shows the server message and closes the
                            // dialog; on failure it shows the message and leaves the dialog open
                            // for another try.
                            viewModel?.submitVoteRecord(typeId, questionId, it.userID)?.observe(
                                activity,
                                Observer {
                                    it?.let {
                                        if (it.isSuccess) {
                                            ToastUtils.showText(activity, it.message)
                                            dismiss()
                                        } else {
                                            ToastUtils.showText(activity, it.message)
                                        }
                                    }
                                }
                            )
                        }
                    }
                })
                .addPrecondition(LoginGuard(ActivityManager.getInstance().getTopActivity(), "xiaozulive"))
                .runNext()
        }

    }

    private fun loadHelpInfo() {
        findViewById<BoldTextView>(R.id.tv_title)?.let {
            it.text = title
        }

        // A non-empty list from the caller is used as is and skips the network fetch.
        if (helpInfoList.isNullOrEmpty().not()) {
            helpInfoList?.let {
                adapter?.addItems(it)
                adapter?.notifyDataSetChanged()
                return
            }
        }

        // The fetched list is also stored in helpInfoList, so that field holds whatever the grid
        // was filled from.
        viewModel?.let { viewModel ->
            viewModel.fetchGuests(typeId)?.observe(activity, Observer { response ->
                response?.let {
                    response.data?.let {
                        it.list?.let { helpInfoList ->
                            this@UserHelpDialog.helpInfoList = helpInfoList
                            adapter?.addItems(helpInfoList)
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
            })
        }
    }

    companion object

}
