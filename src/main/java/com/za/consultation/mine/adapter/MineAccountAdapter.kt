/*
 * Feeds a RecyclerView with one balance header row, a run of price-product rows and one
 * description footer row. Setting accountData, or calling setHeader or setFooter, rebuilds the
 * flat items list through refreshItems, which always puts a header first and a footer last, using
 * placeholders when none is set, then redraws every row. Each row's type comes from its item's
 * class, and tapping a product row moves the isChecked flag to that product and updates selectedId
 * and selectedAmount. Money rows need a GridLayoutManager parent, because their layout params are
 * cast to that type.
 */
package com.za.consultation.mine.adapter

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.za.consultation.R
import com.za.consultation.mine.model.AccountBalanceEntity
import com.za.consultation.mine.model.DescListEntity
import com.za.consultation.mine.model.PriceProductEntity
import com.za.consultation.mine.model.PriceProductListEntity
import com.za.consultation.utils.RichTextFormatter
import com.talreren.base.model.BaseModel
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.util.ViewsUtil

class MineAccountAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_ITEM = 2
        private const val TYPE_FOOTER = 3
    }

    /**
     * The products in this list are added to items by reference, so isChecked changes made by taps
     * are written back into these same entities.
     */
    var accountData: PriceProductListEntity? = null
        set(value) {
            field = value
            refreshItems()
        }
    private var accountHeader: AccountBalanceEntity? = null
    private var accountFooter: DescListEntity? = null

    private val items = mutableListOf<BaseModel>()
    /**
     * refreshItems does not reset these two, so if new data has no checked product they keep the
     * values from the previous selection.
     */
    var selectedAmount = ""
    var selectedId = -1L


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Unknown view types fall back to the footer layout, matching the else branch in
        // getItemViewType.
        val itemView = when (viewType) {
            TYPE_HEADER -> {
                LayoutInflater.from(parent.context).inflate(R.layout.mine_account_header_item, parent, false).let {
                    PointNumHolder(it)
                }
            }
            TYPE_ITEM -> {
                LayoutInflater.from(parent.context).inflate(R.layout.money_item, parent, false).let {
                    MoneyViewHolder(it)
                }
            }
            TYPE_FOOTER -> {
                LayoutInflater.from(parent.context).inflate(R.layout.mine_account_footer_item, parent, false).let {
                    FooterViewHolder(it)
                }
            }
            else -> {
                LayoutInflater.from(parent.context).inflate(R.layout.mine_account_footer_item, parent, false).let {
                    FooterViewHolder(it)
                }
            }
        }
        return itemView
    }

    private fun refreshItems(){
        // The header is added first and the footer last, so a product at list index i sits at
        // adapter position i + 1.
        items.clear()
        // 设置header
        if (accountHeader != null) {
            items.add(accountHeader!!)
        } else {
            items.add(AccountBalanceEntity("0"))
        }
        // 设置item
        if (accountData?.list != null && accountData?.list?.isNotEmpty() == true) {
            items.addAll(accountData?.list!!)
            // If several products arrive checked, each one overwrites the selection, so the last
            // checked product in list order wins.
            accountData?.list?.forEach { priceProductEntity ->
                if (priceProductEntity.isChecked) {
                    selectedId = priceProductEntity.priceProductID
                    selectedAmount = priceProductEntity.price
                }
            }
        }
        // 设置footer
        if (accountFooter != null) {
            items.add(accountFooter!!)
        } else {
            // The empty placeholder keeps the footer row present, and with no entries it binds to
            // empty text.
            items.add(DescListEntity("", arrayListOf()))
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Anything that is not a header or product is drawn as a footer, so onCreateViewHolder and
        // onBindViewHolder always agree on the holder type.
        return when (items[position]) {
            is AccountBalanceEntity -> TYPE_HEADER
            is PriceProductEntity -> TYPE_ITEM
            is DescListEntity -> TYPE_FOOTER
            else -> TYPE_FOOTER
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val viewType = getItemViewType(position)
        when (viewType) {
            TYPE_HEADER -> {
                if (item is AccountBalanceEntity && holder is PointNumHolder) {
                    val accountBalance = item.accountBalance ?: "0"
                    bindPointNum(accountBalance, holder)
                }
            }
            TYPE_ITEM -> {
                if (item is PriceProductEntity && holder is MoneyViewHolder) {
                    bindMoneyItem(item, holder)
                }
            }
            TYPE_FOOTER -> {
                if (item is DescListEntity && holder is FooterViewHolder) {
                    bindFooter(
                        item,
                        holder
                    )
                }
            }
        }

        // A listener is set on every bind, header and footer included, but only acts on product
        // rows; it captures the item and viewType from this bind.
        ViewsUtil.setThrottledClickListener(holder.itemView, View.OnClickListener {
            if (viewType == TYPE_ITEM && item is PriceProductEntity) {
                // Tapping the product that is already selected returns early, with no reset and no
                // redraw.
                if (selectedId == item.priceProductID) {
                    return@OnClickListener
                } else {
                    selectedId = item.priceProductID
                    selectedAmount = item.price
                }
                // 清除之前选中状态
                resetSelection()
                // resetSelection cleared the flag on every product in accountData, which are the
                // same objects held in items, so this leaves only this product checked.
                item.isChecked = true
                // A full refresh rebinds both the old and new selected rows so their colors swap.
                notifyDataSetChanged()
            }
        })
        holder.itemView.setTag(R.id.position, position)
    }

    private fun bindPointNum(accountBalance: String, holder: PointNumHolder) {
        holder.pointNumView.text = accountBalance
    }

    private fun bindFooter(descList: DescListEntity, holder: FooterViewHolder) {
        val stringBuilder = SpannableStringBuilder()
        // A null or empty description list leaves the footer text empty; null entries are skipped.
        descList.list?.takeIf { it.isNotEmpty() }?.forEach { item ->
            item?.let { entity ->
                val content = entity.content
                // 检查是否有链接
                val hasLinks = !entity.links.isNullOrEmpty() && content?.contains("\${") == true
                
                // An entry is treated as linked only when it has links and its content contains
                // the literal marker.
                if (hasLinks) {
                    // 设置 TextView 支持点击
                    holder.messageView.highlightColor = 0
                    // The movement method lets spans added by RichTextFormatter receive taps, and
                    // the highlight color set just above stops a tapped link from being shaded.
                    holder.messageView.movementMethod = LinkMovementMethod.getInstance()
                    // 使用工具类处理富文本
                    RichTextFormatter.appendDescription(entity, stringBuilder)
                } else {
                    // 没有链接，普通文本添加
                    stringBuilder.append(content).append("\n")
                }
            }
        }
        holder.messageView.text = stringBuilder

    }

    private fun bindMoneyItem(
        item: PriceProductEntity,
        holder: MoneyViewHolder
    ) {
        // Price "30" shows as "30元" here and as plain "30" in moneyView.
        holder.pointView.text = "${item.price}元"
        holder.moneyView.text = item.price
        // Checked products use the red color and red background; unchecked ones use gray text and
        // a gray background.
        if (item.isChecked) {
            holder.tipsView.setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A))
            holder.moneyView.setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A))
            holder.pointView.setTextColor(ResourceUtils.getColor(R.color.color_FE4A3A))
            holder.contentLayout.setBackgroundResource(R.drawable.bg_money_ghost_red)
        } else {
            holder.tipsView.setTextColor(ResourceUtils.getColor(R.color.color_666666))
            holder.moneyView.setTextColor(ResourceUtils.getColor(R.color.color_666666))
            holder.pointView.setTextColor(ResourceUtils.getColor(R.color.color_999999))
            holder.contentLayout.setBackgroundResource(R.drawable.bg_money_ghost_gray)
        }
    }

    /**
     * Only products inside accountData are cleared; the header and footer are never touched.
     */
    private fun resetSelection() {
        accountData?.let {
            it.list?.takeIf { it.isNotEmpty() }?.forEach { item ->
                if (item.isChecked) {
                    item.isChecked = false
                }
            }
        }
    }

    private class MoneyViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val moneyView: TextView = ViewsUtil.findView(itemView, R.id.tv_money)
        val pointView: TextView = ViewsUtil.findView(itemView, R.id.tv_e_point)
        val contentLayout: ConstraintLayout = ViewsUtil.findView(itemView, R.id.cl_content)
        val tipsView: TextView = ViewsUtil.findView(itemView, R.id.tv_money_tips)

        /**
         * This cast works only when cl_content is the inflated root view and the RecyclerView uses
         * a GridLayoutManager, so every grid cell gets a 7dp margin on each side.
         */
        init {
            val layoutParams =
                contentLayout.layoutParams as GridLayoutManager.LayoutParams
            layoutParams.leftMargin = DensityUtils.dpToPx(7f)
            layoutParams.rightMargin = DensityUtils.dpToPx(7f)
            layoutParams.topMargin = DensityUtils.dpToPx(7f)
            layoutParams.bottomMargin = DensityUtils.dpToPx(7f)
            itemView.layoutParams = layoutParams
        }
    }

    private class PointNumHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val pointNumView: TextView = ViewsUtil.findView(itemView, R.id.tv_e_point_num)
    }

    private class FooterViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val messageView: TextView = ViewsUtil.findView(itemView, R.id.tv_recharge_msg)
    }

    /**
     * Passing null restores the "0" balance placeholder on the next rebuild.
     */
    fun setHeader(header: AccountBalanceEntity?) {
        accountHeader = header
        refreshItems()
    }

    /**
     * Passing null restores the empty footer placeholder, and each call redraws the whole list.
     */
    fun setFooter(footer: DescListEntity?) {
        accountFooter = footer
        refreshItems()
    }
}
