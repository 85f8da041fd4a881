/*
 * Builds an expandable order list from mGroups, with each ServiceOrderGroup as a header row and
 * each of its OrderItems as a child row. getChildType and getChildView branch on the same
 * orderStatus values. Because of that, a recycled convertView always comes from the layout being
 * filled, and each layout keeps its own holder in the view tag. Header and child root views pass
 * their positions to the OrderClickListener when tapped. Amount lines are styled by
 * setColoredText, and order types 3 and 4 get an icon before the product name.
 */
package com.za.consultation.order

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.za.consultation.R
import com.za.consultation.order.entity.OrderItem
import com.za.consultation.order.entity.ServiceOrderGroup
import com.za.consultation.utils.ImageDisplayUtils
import com.za.consultation.utils.TimeUtils
import com.za.consultation.widget.CenteredImageSpan
import com.za.consultation.widget.treeview.BaseTreeAdapter
import com.za.consultation.widget.treeview.TreeView
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtil
import com.talreren.base.util.ViewUtils

class ServiceOrderListAdapter(treeView: TreeView?) : BaseTreeAdapter(treeView) {
    private var mListener: OrderClickListener? = null
    /**
     * Null means no data, and getGroupCount and getChildrenCount then report 0. Every other lookup
     * indexes this list directly by position, so positions must come from the current counts.
     */
    private var mGroups: ArrayList<ServiceOrderGroup>? = null

    fun getListener(): OrderClickListener? {
        return mListener
    }

    fun setListener(l: OrderClickListener) {
        mListener = l
    }

    fun getGroups(): ArrayList<ServiceOrderGroup>? {
        return mGroups
    }

    /**
     * Keeps a reference to the caller's list and does not notify, so the caller must refresh the
     * tree afterwards; clear, by contrast, notifies on its own.
     */
    fun setGroups(groups: ArrayList<ServiceOrderGroup>) {
        mGroups = groups
    }

    /**
     * After this, getGroupCount returns 0, so no row reads the missing list.
     */
    fun clear() {
        mGroups = null
        notifyDataSetChanged()
    }

    override fun bindView(v: View, groupPosition: Int, childPosition: Int, flatPosition: Int) {}

    /**
     * Only the secondary constructor sets this, and getChildView and getGroupView both inflate
     * through it.
     */
    private lateinit var mInflater: LayoutInflater

    constructor(context: Context, treeView: TreeView) : this(treeView) {
        mInflater = LayoutInflater.from(context)
    }

    // 按订单状态选择子项布局：7 待支付，-100 空白，其余为已支付
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        // A missing group or item list gives a null orderItem, which sends the row to the final
        // branch because its status is neither 7 nor -100.
        val serviceOrderGroup: ServiceOrderGroup? = mGroups?.get(groupPosition)
        val orderItem: OrderItem? = serviceOrderGroup?.orderItems?.get(childPosition)
        val orderStatus: Int? = orderItem?.orderStatus
        return when {
            orderStatus == 7 -> {
                // 待支付展示
                val viewUnPaid: View = convertView ?: mInflater.inflate(R.layout.service_order_list_item_view, null)
                val unpaidHolder: ChildInstalmentUnpaidHolder = getUnpaidHolder(viewUnPaid)

                // The listener is set again on every bind, so a recycled row reports its current
                // positions and not those of the row it last showed.
                ViewUtils.setThrottledClickListener(unpaidHolder.rootView) {
                    getListener()?.onChildClick(groupPosition, childPosition)
                }

                // 订单类型
                when (orderItem?.orderType) {
                    // The literal word is only a placeholder for the image span. For example,
                    // productName "Plan A" gives "imagespan Plan A", and the span over characters
                    // 0 to 9 draws the icon in place of the word, followed by a space and the
                    // name.
                    3 -> {
                        // 续费
                        val sstring = "imagespan" + " " + orderItem?.productName
                        val spannableString = SpannableString(sstring)
                        val drawable: Drawable = ResourceUtil.getDrawable(R.drawable.icon_order_type_xufei)
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
                        val imageSpan = CenteredImageSpan(drawable)
                        spannableString.setSpan(imageSpan, 0, "imagespan".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        unpaidHolder.titleText.text = spannableString
                    }
                    4 -> {
                        // 赠送
                        val sstring = "imagespan" + " " + orderItem?.productName
                        val spannableString = SpannableString(sstring)
                        val drawable: Drawable = ResourceUtil.getDrawable(R.drawable.icon_order_type_zengsong)
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
                        val imageSpan = CenteredImageSpan(drawable)
                        spannableString.setSpan(imageSpan, 0, "imagespan".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        unpaidHolder.titleText.text = spannableString
                    }
                    else -> unpaidHolder.titleText.text = orderItem?.productName
                }

                unpaidHolder.stateText.text = mGroups?.get(groupPosition)?.orderStatusName
                // Only the first child in a group sits flush against its header; later children
                // get 15 dp of top padding as spacing.
                if (childPosition == 0)
                    viewUnPaid.setPadding(0, 0, 0, 0)
                else viewUnPaid.setPadding(0, DensityUtils.dpToPx(15f), 0, 0)
                // The !! makes orderItem non-null from here on in this branch, which is why the
                // lines below use it without safe calls.
                unpaidHolder.timeText.text =
                    ResourceUtil.getFormattedString(R.string.order_list_data,
                        TimeUtils.formatDateDot(orderItem!!.orderTime))

                ImageDisplayUtils.displayBlurImageWithPlaceholder(
                    unpaidHolder.iconView,
                    orderItem.productPhotoURL,
                    DensityUtils.dpToPx(4.toFloat()),
                    R.drawable.comment_img_default,
                    R.drawable.comment_img_default
                )

                unpaidHolder.totalPayText.text = ResourceUtil.getFormattedString(R.string.order_money,
                    orderItem.totalAmount)
                unpaidHolder.payCountText.text =
                    ResourceUtil.getFormattedString(R.string.order_money, orderItem.paidAmount)

                // INVISIBLE keeps the divider's height, so the last row keeps the same size as the
                // others and only the line disappears.
                if (isLastChild) { //最后一个
                    unpaidHolder.bottomView.visibility = View.INVISIBLE
                } else {
                    unpaidHolder.bottomView.visibility = View.VISIBLE
                }
                // With a supplementary contract that is not fully paid, detailText shows and
                // perfectText is removed. In every other case perfectText shows and detailText is
                // hidden but still takes up its space.
                if (orderItem.isSupplementContract != 0 && orderItem.isPayUp == 0) {
                    if (orderItem.isPayUp == 0) {
                        unpaidHolder.detailText.visibility = View.VISIBLE
                        unpaidHolder.perfectText.visibility = View.GONE
                    }
                } else {
                    unpaidHolder.perfectText.visibility = View.VISIBLE
                    unpaidHolder.detailText.visibility = View.INVISIBLE
                }

                // 待支付
                if (orderItem.isPayUp == 1) { // 已完成
                    setColoredText(ResourceUtil.getString(R.string.order_pay_count),
                        unpaidHolder.toBePaidText,
                        orderItem.totalAmount ?: "")
                } else {
                    setColoredText(ResourceUtil.getString(R.string.order_need_pay_info),
                        unpaidHolder.toBePaidText,
                        orderItem.unpaidAmount)
                }
                viewUnPaid
            }
            orderStatus == -100 -> {
                //空白view
                val emptyView: View = convertView ?: mInflater.inflate(R.layout.service_order_list_item_empty_view, null)
                getEmptyHolder(emptyView)
                emptyView
            }
            else -> {
                //完成订单显示
                val perfectionView: View = convertView ?: mInflater.inflate(R.layout.service_order_list_not_perfection_view,
                    null)
                // This branch also receives rows whose item is missing, so the lines below use
                // safe calls and fall back to defaults.
                val paidHolder: ChildPaidContractPerfectionHolder = getPaidHolder(perfectionView)
                ViewUtils.setThrottledClickListener(paidHolder.rootView) { getListener()?.onChildClick(groupPosition, childPosition) }
                // Same spacing rule as the unpaid layout: no top padding for the first child, 15
                // dp for each one after it.
                if (childPosition == 0)
                    perfectionView.setPadding(0, 0, 0, 0)
                else perfectionView.setPadding(0, DensityUtils.dpToPx(15f), 0, 0)
                when (orderItem?.orderType) {
                    3 -> {
                        // 续费
                        val sstring = "imagespan" + " " + orderItem?.productName
                        val spannableString = SpannableString(sstring)
                        val drawable: Drawable = ResourceUtil.getDrawable(R.drawable.icon_order_type_xufei)
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
                        val imageSpan = CenteredImageSpan(drawable)
                        spannableString.setSpan(imageSpan, 0, "imagespan".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        paidHolder.titleText.text = spannableString
                    }
                    4 -> {
                        // 赠送
                        val sstring = "imagespan" + " " + orderItem?.productName
                        val spannableString = SpannableString(sstring)
                        val drawable: Drawable = ResourceUtil.getDrawable(R.drawable.icon_order_type_zengsong)
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
                        val imageSpan = CenteredImageSpan(drawable)
                        spannableString.setSpan(imageSpan, 0, "imagespan".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        paidHolder.titleText.text = spannableString
                    }
                    else -> paidHolder.titleText.text = orderItem?.productName
                }
                paidHolder.stateText.text = mGroups?.get(groupPosition)?.orderStatusName
                paidHolder.stateText.text = mGroups?.get(groupPosition)?.orderStatusName
                // A missing orderTime falls back to 0 before it is formatted.
                paidHolder.timeText.text =
                    ResourceUtil.getFormattedString(R.string.order_list_data,
                        TimeUtils.formatDateDot(orderItem?.orderTime ?: 0))
                ImageDisplayUtils.displayBlurImageWithPlaceholder(paidHolder.iconView,
                    orderItem?.productPhotoURL,
                    DensityUtils.dpToPx(4.toFloat()),
                    R.drawable.comment_img_default,
                    R.drawable.comment_img_default)
                paidHolder.totalPayText.text = ResourceUtil.getFormattedString(R.string.order_money,
                    orderItem?.totalAmount)
                paidHolder.payCountText.text = ResourceUtil.getFormattedString(R.string.order_money,
                    orderItem?.paidAmount)
                // Only isSupplementContract equal to 0 gets the not-perfect label and background.
                // Any other value, including null from a missing item, gets the perfect one.
                if (orderItem?.isSupplementContract == 0) {
                    paidHolder.detailText.text = ResourceUtil.getString(R.string.order_not_perfect)
                    paidHolder.detailText.setBackgroundResource(R.drawable.order_un_perfect_bg_shape)
                } else {
                    paidHolder.detailText.text = ResourceUtil.getString(R.string.order_perfect)
                    paidHolder.detailText.setBackgroundResource(R.drawable.order_perfect_bg_shape)
                }

                // Paid rows always show the total amount, and a null total becomes an empty string
                // before formatting.
                setColoredText(ResourceUtil.getString(R.string.order_pay_count),
                    paidHolder.toBePaidText,
                    orderItem?.totalAmount ?: "")
                if (isLastChild) { //最后一个
                    paidHolder.bottomView.visibility = View.INVISIBLE
                } else {
                    paidHolder.bottomView.visibility = View.VISIBLE
                }
                perfectionView
            }
        }
    }

    /**
     * The holder is built once per inflated view and cached in its tag, so findViewById runs only
     * the first time that view is bound.
     */
    private fun getUnpaidHolder(v: View): ChildInstalmentUnpaidHolder {
        if (v.tag == null) {
            v.tag = ChildInstalmentUnpaidHolder(v)
        }
        return v.tag as ChildInstalmentUnpaidHolder
    }

    private fun getPaidHolder(v: View): ChildPaidContractPerfectionHolder {
        if (v.tag == null) {
            v.tag = ChildPaidContractPerfectionHolder(v)
        }
        return v.tag as ChildPaidContractPerfectionHolder
    }

    private fun getEmptyHolder(v: View): EmptyHolder {
        if (null == v.tag) {
            v.tag = EmptyHolder(v)
        }
        return v.tag as EmptyHolder
    }

    /*业绩金额单独显示*/
    private fun setColoredText(str: String, tv: TextView, appendMoney: String?) {
        val appendStr = ResourceUtil.getFormattedString(R.string.order_money,
            appendMoney)
        val spannableString = SpannableString(str + appendStr)
        val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#12131A"))
        val sizeSpan = AbsoluteSizeSpan(16, true)
        // The span flags only matter if text is later inserted at the span edges; here the text is
        // set once and never edited.
        spannableString.setSpan(foregroundColorSpan, str.length, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(sizeSpan, str.length, spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        tv.text = spannableString
    }

    override fun getGroupCount(): Int {
        // A null list counts as zero groups, so the tree asks for no group or child views before
        // setGroups is called.
        return if (null == mGroups) 0 else mGroups?.size ?: 0
    }

    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        val serviceOrderGroup: ServiceOrderGroup? = mGroups?.get(groupPosition)
        val orderItem: OrderItem? = serviceOrderGroup?.orderItems?.get(childPosition)
        // The child view type follows the layout chosen in getChildView: 7 is unpaid, -100 is
        // empty, any other status (or a missing item) is paid.
        return when (orderItem?.orderStatus) {
            7 -> 0
            -100 -> 1
            else -> 2
        }
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return mGroups?.get(groupPosition)?.orderItems?.size ?: 0
    }

    override fun getChildTypeCount(): Int {
        return 8
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return getChildItem(groupPosition, childPosition)
    }

    /**
     * Ids are just positions within a group, so two children at the same index in different groups
     * share an id.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    /**
     * Header rows are a single layout, so the convertView and its tag-cached GroupHolder can
     * always be reused directly.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view: View = convertView
            ?: mInflater.inflate(R.layout.service_order_list_group_view, null)
        val holder: GroupHolder = getGroupHolder(view)
        // 订单跳转
        ViewUtils.setThrottledClickListener(holder.rootView) {
            getListener()?.onGroupClick(groupPosition)
        }
        // The title is formatted from the group's status name and order number, and either one may
        // be null if the group is missing.
        holder.titleText.text = ResourceUtil.getFormattedString(R.string.order_list_group_title,
            mGroups?.get(groupPosition)?.orderStatusName, mGroups?.get(groupPosition)?.orderNum)
        // The arrow and the empty view are reset on every bind, because a recycled header view may
        // have been changed before.
        holder.arrowIcon.visibility = View.VISIBLE
        holder.emptyView.visibility = View.GONE
        // 箭头的方向
        if (isExpanded) {
            holder.arrowIcon.setImageResource(R.drawable.icon_order_expand_down)
        } else {
            holder.arrowIcon.setImageResource(R.drawable.icon_order_expand_up)
        }
        // The top line is shown above every group except the first.
        if (groupPosition == 0) {
            holder.lineTop.visibility = View.GONE
        } else {
            holder.lineTop.visibility = View.VISIBLE
        }
        return view
    }

    override fun getGroup(groupPosition: Int): Any? {
        return mGroups?.get(groupPosition)
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * All child views are looked up once, when the holder is built; the IDs must exist in
     * service_order_list_item_view, or the casts fail.
     */
    private inner class ChildInstalmentUnpaidHolder(v: View) {

        // 子项：分期待支付
        val timeText: TextView = v.findViewById<View>(R.id.tv_order_time) as TextView
        val stateText: TextView = v.findViewById<View>(R.id.tv_order_state) as TextView
        val iconView: ImageView = v.findViewById<View>(R.id.iv_icon) as ImageView
        val titleText: TextView = v.findViewById<View>(R.id.tv_title) as TextView
        val totalPayText: TextView = v.findViewById<View>(R.id.tv_total_pay_count) as TextView
        val payCountText: TextView = v.findViewById<View>(R.id.tv_pay_count) as TextView
        val toBePaidText: TextView = v.findViewById<View>(R.id.tv_to_be_paid) as TextView
        val perfectText: TextView = v.findViewById<View>(R.id.tv_perfect) as TextView
        val detailText: TextView = v.findViewById<View>(R.id.tv_pay_now) as TextView
        val bottomView: View = v.findViewById<View>(R.id.line_bottom) as View
        val rootView: View = v.findViewById<View>(R.id.root_view) as View
    }

    /**
     * Shares most view IDs with the unpaid holder, but has no perfectText and uses tv_pay_now as
     * the contract-status badge.
     */
    private inner class ChildPaidContractPerfectionHolder(v: View) {
        // 子项：完款待完善合同
        val timeText: TextView = v.findViewById<View>(R.id.tv_order_time) as TextView
        val stateText: TextView = v.findViewById<View>(R.id.tv_order_state) as TextView
        val iconView: ImageView = v.findViewById<View>(R.id.iv_icon) as ImageView
        val titleText: TextView = v.findViewById<View>(R.id.tv_title) as TextView
        val totalPayText: TextView = v.findViewById<View>(R.id.tv_total_pay_count) as TextView
        val payCountText: TextView = v.findViewById<View>(R.id.tv_pay_count) as TextView
        val toBePaidText: TextView = v.findViewById<View>(R.id.tv_to_be_paid) as TextView
        val detailText: TextView = v.findViewById<View>(R.id.tv_pay_now) as TextView
        val bottomView: View = v.findViewById<View>(R.id.line_bottom) as View
        val rootView: View = v.findViewById<View>(R.id.root_view) as View
    }

    private inner class EmptyHolder(v: View)

    private fun getGroupHolder(v: View): GroupHolder {
        if (v.tag == null) {
            v.tag = GroupHolder(v)
        }
        return v.tag as GroupHolder
    }

    /**
     * The lookups run once per header view, when getGroupHolder first tags it.
     */
    private inner class GroupHolder(v: View) {
        val lineTop: View = v.findViewById<View>(R.id.line_top) as View
        val titleText: TextView = v.findViewById<View>(R.id.tv_title) as TextView
        val arrowIcon: ImageView = v.findViewById<View>(R.id.iv_expand_down) as ImageView
        val emptyView: View = v.findViewById<View>(R.id.empty_view) as View
        val rootView: View = v.findViewById<View>(R.id.root_view) as View
    }


    /**
     * onGroupClick fires from a header's root view and onChildClick from a child's root view. Both
     * calls go through a throttled listener, so rapid repeated taps may not each produce a call.
     */
    interface OrderClickListener {
        fun onGroupClick(groupPosition: Int)
        fun onChildClick(groupPosition: Int, childPosition: Int)
    }

    /**
     * Indexes without range checks, so positions must be within the current counts; a null list or
     * a null orderItems list gives null.
     */
    fun getChildItem(groupPosition: Int, childPosition: Int): OrderItem? {
        return mGroups?.get(groupPosition)?.orderItems?.get(childPosition)
    }

    companion object {
    }
}
