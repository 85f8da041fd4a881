/*
 * Shows consulting orders as a two-level tree for a TreeView, with one header per order group and
 * one row per order under it. The caller passes data through setGroups and listeners through
 * setOnOrderClickListener. getGroupView and getChildView inflate a layout or reuse the
 * convertView, then fill it from the group or order entity. Each inflated view keeps a holder of
 * looked-up subviews in its tag, so later binds skip findViewById. Child rows choose one of three
 * layouts by the order's orderStatus. Throttled clicks on a header or row root go to the listener,
 * if one is set.
 */
package com.za.consultation.order

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.za.consultation.R
import com.za.consultation.order.entity.ConsultingOrderEntity
import com.za.consultation.order.entity.ConsultingOrderGroup
import com.za.consultation.utils.ImageDisplayUtils
import com.za.consultation.utils.ImageUrlUtils
import com.za.consultation.widget.treeview.BaseTreeAdapter
import com.za.consultation.widget.treeview.TreeView
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.util.ViewUtils

internal class ConsultingOrderListAdapter : BaseTreeAdapter {

    /**
     * Only the (Context, TreeView) constructor assigns this. Build the adapter through it before
     * any view is requested, since reading a lateinit property before assignment throws.
     */
    private lateinit var mInflater: LayoutInflater
    /**
     * Null means no data: getGroupCount returns 0 and the item getters return null.
     */
    private var groups: ArrayList<ConsultingOrderGroup>? = null
    var listener: OnOrderClickListener? = null
        private set

    constructor(view: TreeView?) : super(view)

    constructor(context: Context, treeView: TreeView) : this(treeView) {
        mInflater = LayoutInflater.from(context)
    }

    /**
     * Only stores the list reference and does not call notifyDataSetChanged, so the caller must
     * refresh the tree itself. Later changes to the same list show up on the next bind.
     */
    fun setGroups(groups: ArrayList<ConsultingOrderGroup>) {
        this.groups = groups
    }

    fun setOnOrderClickListener(l: OnOrderClickListener) {
        listener = l
    }

    /**
     * Unlike setGroups, this notifies right away, so the tree shows no groups at once.
     */
    fun clearGroups() {
        groups = null
        notifyDataSetChanged()
    }

    /**
     * The ?. chain guards only null values. A groupPosition outside the groups list still throws
     * from ArrayList.get instead of returning null.
     */
    fun getChildItem(groupPosition: Int, childPosition: Int): ConsultingOrderEntity? {
        return groups?.get(groupPosition)?.orderItems?.get(childPosition)
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return getChildItem(groupPosition, childPosition)
    }

    override fun getGroup(groupPosition: Int): Any? {
        return groups?.get(groupPosition)
    }

    override fun bindView(view: View?, groupPosition: Int, childPosition: Int, level: Int) {
    }

    /**
     * Ids are positions inside a group, so every group reuses ids 0, 1, 2 and so on.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    /**
     * The view type is the raw orderStatus, and a missing entity maps to 0. For example, an order
     * with status -100 reports type -100, which getChildView turns into the empty placeholder.
     */
    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        return getChildItem(groupPosition, childPosition)?.orderStatus ?: 0
    }

    override fun getChildTypeCount(): Int {
        return 10
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupCount(): Int {
        return groups?.size ?: 0
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        // Inflates with a null parent, so the layout's root layout params are not applied against
        // the list.
        val view = convertView ?: mInflater.inflate(R.layout.service_order_list_group_view, null)
        val groupHolder: GroupHolder = obtainGroupHolder(view)
        // The click listener is set again on every bind, so a recycled header reports its current
        // groupPosition. The listener field is read at click time, so a listener set later still
        // receives clicks.
        ViewUtils.setThrottledClickListener(groupHolder.rootView, View.OnClickListener {
            listener?.onGroupClick(groupPosition)
        })
        // Fills the title from the group's status name and order count. If the group is null, both
        // format arguments are null.
        groupHolder.titleView.text = ResourceUtils.getString(R.string.order_list_group_title, groups?.get(groupPosition)?.orderStatusName, groups?.get(groupPosition)?.orderNum)
        groupHolder.expandIconView.visibility = View.VISIBLE
        groupHolder.emptyView.visibility = View.GONE
        // An expanded group shows the down icon and a collapsed one shows the up icon.
        if (isExpanded) {
            groupHolder.expandIconView.setImageResource(R.drawable.icon_order_expand_down)
        } else {
            groupHolder.expandIconView.setImageResource(R.drawable.icon_order_expand_up)
        }
        // Only the first group hides its top line, so no separator appears above the list.
        if (groupPosition == 0) {
            groupHolder.lineTopView.visibility = View.GONE
        } else {
            groupHolder.lineTopView.visibility = View.VISIBLE
        }
        return view
    }

    /**
     * Creates the holder once per inflated view and keeps it in the tag. The cast assumes any
     * existing tag is a GroupHolder, and a view tagged with anything else would throw here.
     */
    private fun obtainGroupHolder(view: View?): GroupHolder {
        if (view?.tag == null) {
            view?.tag = GroupHolder(view)
        }
        return (view?.tag as GroupHolder)
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return groups?.get(groupPosition)?.orderItems?.size ?: 0
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val element = getChildItem(groupPosition, childPosition)
        // convertView is reused without checking which layout it came from. The holder casts below
        // therefore depend on each recycled view matching the type that getChildType reported for
        // this child.
        return when (element?.orderStatus) {
            // Status 0 can only come from a non-null element, so element is smart-cast and used
            // without null checks in this branch.
            0 -> {
                //分期待支付
                val view = convertView
                        ?: mInflater.inflate(R.layout.consulting_order_list_item, null)
                val itemHolder = obtainChildInstalmentUnpaidHolder(view)
                ViewUtils.setThrottledClickListener(itemHolder.rootView, View.OnClickListener {
                    listener?.onChildClick(element.orderID, element.orderNO,element.consultingServiceType)
                })
                // The first row in a group gets no top padding. Every later row gets 15dp, which
                // spaces the rows apart without a gap under the header.
                if (childPosition == 0) {
                    view?.setPadding(0, 0, 0, 0)
                } else {
                    view?.setPadding(0, DensityUtils.dp2px(15f), 0, 0)
                }
                itemHolder.timeView.text = ResourceUtils.getString(R.string.order_list_data, element.orderTime)
                itemHolder.titleView.text = element.consultingServiceName
                itemHolder.nameView.text = element?.acceptedUserNickName
                // The service thumbnail is requested center-cropped to 100dp square and shown with
                // an 8dp value. The avatar is requested at 24dp square with a 12dp value. Both
                // fall back to the default teacher image.
                ImageDisplayUtils.displayImageWithFallback(itemHolder.iconView, ImageUrlUtils.centerCropUrl(element.consultingServiceThumbnailURL, DensityUtils.dp2px(100f), DensityUtils.dp2px(100f)), DensityUtils.dp2px(8f), R.drawable.teacher_img_default)
                ImageDisplayUtils.displayImageWithFallback(itemHolder.avatarView, ImageUrlUtils.centerCropUrl(element?.acceptedUserAvatarURL, DensityUtils.dp2px(24f), DensityUtils.dp2px(24f)), DensityUtils.dp2px(12f), R.drawable.teacher_img_default)
                // Formats the pay line from the current price and the frequency. The money text
                // shows the order's status description.
                itemHolder.payCountView.text = ResourceUtils.getString(R.string.mine_consulting_order_money, element.currentPrice, element.frequency)
                itemHolder.moneyView.text = element.orderStatusDesc
                // INVISIBLE hides the divider under the last row but keeps its space, so all rows
                // keep the same height.
                if (isLastChild) {
                    itemHolder.dividerView.visibility = View.INVISIBLE
                } else {
                    itemHolder.dividerView.visibility = View.VISIBLE
                }
                view
            }
            -100 -> {
                //空View
                val view = convertView
                        ?: mInflater.inflate(R.layout.service_order_list_item_empty_view, null)
                // The holder only marks the view as tagged, because this placeholder binds no
                // data.
                obtainEmptyHolder(view)
                view
            }
            else -> {
                //暂将所有未知的作为普通信息处理
                val view = convertView ?: mInflater.inflate(R.layout.service_order_list_not_perfection_view, null)
                if (childPosition == 0) {
                    view?.setPadding(0, 0, 0, 0)
                } else {
                    view?.setPadding(0, DensityUtils.dp2px(15f), 0, 0)
                }
                val itemHolder = obtainChildPaidContractPerfectionHolder(view)
                ViewUtils.setThrottledClickListener(itemHolder.rootView, View.OnClickListener {
                    // Null fields fall back to id 0, an empty order number and service type 1.
                    listener?.onChildClick(element?.orderID ?: 0, element?.orderNO ?: "",element?.consultingServiceType?:1)
                })
                itemHolder.timeView.text = ResourceUtils.getString(R.string.order_list_data, element?.orderTime)
                itemHolder.titleView.text = element?.consultingServiceName
                itemHolder.nameView.text = element?.acceptedUserNickName
                ImageDisplayUtils.displayImageWithFallback(itemHolder.iconView, ImageUrlUtils.centerCropUrl(element?.consultingServiceThumbnailURL, DensityUtils.dp2px(100f), DensityUtils.dp2px(100f)), DensityUtils.dp2px(8f), R.drawable.teacher_img_default)
                ImageDisplayUtils.displayImageWithFallback(itemHolder.avatarView, ImageUrlUtils.centerCropUrl(element?.acceptedUserAvatarURL, DensityUtils.dp2px(24f), DensityUtils.dp2px(24f)), DensityUtils.dp2px(12f), R.drawable.teacher_img_default)
                if (isLastChild) {
                    itemHolder.dividerView.visibility = View.INVISIBLE
                } else {
                    itemHolder.dividerView.visibility = View.VISIBLE
                }
                view
            }
        }
    }

    /**
     * Uses the same tag pattern as obtainGroupHolder, so the cast fails if the view was tagged by
     * another holder type.
     */
    private fun obtainChildInstalmentUnpaidHolder(view: View?): ChildInstalmentUnpaidHolder {
        if (view?.tag == null) {
            view?.tag = ChildInstalmentUnpaidHolder(view)
        }
        return (view?.tag as ChildInstalmentUnpaidHolder)
    }

    private fun obtainChildPaidContractPerfectionHolder(view: View?): ChildPaidContractPerfectionHolder {
        if (view?.tag == null) {
            view?.tag = ChildPaidContractPerfectionHolder(view)
        }
        return (view?.tag as ChildPaidContractPerfectionHolder)
    }

    private fun obtainEmptyHolder(view: View?): EmptyHolder {
        if (view?.tag == null) {
            view?.tag = EmptyHolder(view)
        }
        return (view?.tag as EmptyHolder)
    }

    /**
     * Each field is found once here. If an id is missing from the layout, construction fails,
     * because a null result cannot pass the non-null cast.
     */
    private inner class GroupHolder(view: View?) {
        val lineTopView = view?.findViewById<View>(R.id.line_top) as View
        val titleView = view?.findViewById<TextView>(R.id.tv_title) as TextView
        val expandIconView = view?.findViewById<ImageView>(R.id.iv_expand_down) as ImageView
        val emptyView = view?.findViewById<View>(R.id.empty_view) as View
        val rootView = view?.findViewById<View>(R.id.root_view) as View
    }

    private inner class ChildInstalmentUnpaidHolder(view: View?) {
        val timeView = view?.findViewById<TextView>(R.id.tv_order_time) as TextView
        val iconView = view?.findViewById<ImageView>(R.id.iv_icon) as ImageView
        val titleView = view?.findViewById<TextView>(R.id.tv_title) as TextView
        val payCountView = view?.findViewById<TextView>(R.id.tv_total_pay_count) as TextView
        val moneyView = view?.findViewById<TextView>(R.id.tv_money) as TextView
        val dividerView = view?.findViewById<View>(R.id.divider_view) as View
        val rootView = view?.findViewById<View>(R.id.root_view) as View
        val avatarView: ImageView = view?.findViewById<ImageView>(R.id.iv_teacher) as ImageView
        val nameView: TextView = view?.findViewById<TextView>(R.id.tv_teacher_name) as TextView
        val stateView: TextView = view?.findViewById<TextView>(R.id.tv_order_state) as TextView
    }

    /**
     * Looks up the same ids as ChildInstalmentUnpaidHolder but is a separate type, so the tag
     * casts in the two branches do not accept each other's views.
     */
    private inner class ChildPaidContractPerfectionHolder(view: View?) {
        val timeView = view?.findViewById<TextView>(R.id.tv_order_time) as TextView
        val iconView = view?.findViewById<ImageView>(R.id.iv_icon) as ImageView
        val titleView = view?.findViewById<TextView>(R.id.tv_title) as TextView
        val payCountView = view?.findViewById<TextView>(R.id.tv_total_pay_count) as TextView
        val moneyView = view?.findViewById<TextView>(R.id.tv_money) as TextView
        val dividerView = view?.findViewById<View>(R.id.divider_view) as View
        val rootView = view?.findViewById<View>(R.id.root_view) as View
        val avatarView: ImageView = view?.findViewById<ImageView>(R.id.iv_teacher) as ImageView
        val nameView: TextView = view?.findViewById<TextView>(R.id.tv_teacher_name) as TextView
        val stateView: TextView = view?.findViewById<TextView>(R.id.tv_order_state) as TextView
    }

    /**
     * Has no fields and only fills the view's tag.
     */
    private inner class EmptyHolder(view: View?) {

    }

    companion object {
    }

    /**
     * onGroupClick receives the group's position. onChildClick receives the order's id, number and
     * consulting service type, with fallback values when the order or its fields are null.
     */
    interface OnOrderClickListener {

        fun onGroupClick(groupPosition: Int)

        fun onChildClick(orderId: Long, orderNo: String, consultingServiceType: Int)
    }
}
