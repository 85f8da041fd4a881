/*
 * Binds gift entities into grid cells for a paged gift panel, reusing each inflated cell through a
 * view holder kept in the view tag. getView fills in the name, a price or free-times label, an
 * optional corner badge and a round icon. It also marks the cell whose entity is the shared
 * selectedGift. Clicking a cell replaces selectedGift, redraws every cell so the marker moves, and
 * forwards the gift to the listener.
 */
package com.za.consultation.gift.panel

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.za.consultation.gift.R
import com.za.consultation.gift.model.GiftEntity
import com.talreren.base.util.ViewUtils
import com.talreren.gift.panel.GiftPagerAdapter
import com.talreren.lib.image.loader.ImageLoader

class GiftGridAdapterImpl(data: List<GiftEntity>, columnCount: Int) :
    GiftPagerAdapter<GiftEntity>(data, columnCount) {

    /**
     * Reads the entity that getView stored on the cell under view_tag_0. The full refresh is what
     * moves the selection marker from the old cell to the new one.
     */
    private val itemClickListener: View.OnClickListener = View.OnClickListener { v ->
        val gift = v.getTag(R.id.view_tag_0)
        selectedGift = gift as GiftEntity
        notifyDataSetChanged()
        listener?.onItemClick(columnCount, gift)
    }

    override fun getItemId(position: Int): Long = 0

    /**
     * Returns null when the gift list is absent, but getView casts the result to GiftEntity, so
     * binding needs the list present.
     */
    override fun getItem(position: Int): Any? = if (gifts != null) gifts!![position] else null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val context = parent.context
        val holder: GiftItemViewHolder
        val view: View

        // A fresh cell stores its holder as the plain tag, and a recycled cell reuses that holder.
        // Every field below is set on each call so a recycled cell never keeps the previous gift's
        // values.
        if (convertView == null) {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_gift_panel_grid_view,
                parent, false
            )
            holder = GiftItemViewHolder(view)
            view.tag = holder
        } else {
            holder = convertView.tag as GiftItemViewHolder
            view = convertView
        }

        val giftEntity = getItem(position) as GiftEntity
        holder.nameView.text = giftEntity.name

        var priceDesc: String

        // Free sends take precedence: a freeNum of 3 shows the free-times string with 3 and
        // ignores both price and send count.
        if (giftEntity.freeNum > 0) {
            priceDesc = context.getString(R.string.n_free_times, giftEntity.freeNum)
        } else {
            var price = giftEntity.currentPrice
            // Trims a trailing ".0", so "12.0" becomes "12", while "12.5" is left as is.
            if (!TextUtils.isEmpty(giftEntity.currentPrice) && giftEntity.currentPrice!!.endsWith(".0")) {
                price = giftEntity.currentPrice!!.replace(".0", "")
            }
            priceDesc = context.getString(R.string.gift_price, price)
            // A defaultSendNum of 5 appends "×5" to the label, while a count of 1 adds nothing.
            if (giftEntity.defaultSendNum > 1) {
                priceDesc += "×" + giftEntity.defaultSendNum
            }
        }

        holder.priceView.text = priceDesc

        // The badge loads through GiftIconTarget into rightIconView, and an empty icon hides it.
        if (TextUtils.isEmpty(giftEntity.giftIcon)) {
            holder.rightIconView.visibility = View.GONE
        } else {
            holder.rightIconView.visibility = View.VISIBLE
            val giftIconTarget = GiftIconTarget(holder)
            val requestBuilder = ImageLoader.getSettings()
            requestBuilder.with(context.applicationContext)
                .load(giftEntity.giftIcon).circleCrop().into(giftIconTarget)
        }

        val giftIconLarge: String = giftEntity.iconLarge
        val iconUrl = resolveIconUrl(giftIconLarge)
        val requestBuilder = ImageLoader.getSettings()
        requestBuilder.with(context.applicationContext).load(iconUrl)
            .circleCrop().fallback(R.drawable.icon_gift_panel_grid_view_item_loading)
            .into(holder.iconView)

        // The entity is stored under its own key, apart from the holder tag, so the click listener
        // gets the gift without needing the position.
        view.setTag(R.id.view_tag_0, giftEntity)
        ViewUtils.setThrottledClickListener(view, itemClickListener)

        // Compared by identity, so only the exact instance picked in the click listener is marked.
        if (giftEntity === selectedGift) {
            holder.selectedView.visibility = View.VISIBLE
        } else {
            holder.selectedView.visibility = View.GONE
        }

        return view
    }

    private fun resolveIconUrl(s: String): String = s

    /**
     * Looks up the cell's child views once, when the cell is inflated.
     */
    internal class GiftItemViewHolder(view: View) {
        val iconView: ImageView = view.findViewById(R.id.iv_live_video_gift_thumbnail)
        val rightIconView: ImageView = view.findViewById(R.id.iv_right_icon)
        val nameView: TextView = view.findViewById(R.id.tv_live_video_gift_name)
        val priceView: TextView = view.findViewById(R.id.tv_live_video_gift_price)
        val selectedView: View = view.findViewById(R.id.v_sel)
    }
}
