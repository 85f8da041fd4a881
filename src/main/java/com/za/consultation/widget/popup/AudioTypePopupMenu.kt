/*
 * Shows AudioType entries as a four-column grid in a popup. Builder gathers the activity, data,
 * click listener and dismiss-on-click flag. build constructs the menu and pushes the data into the
 * adapter through setData, which relies on initRecycler having already created mAdapter. Each item
 * click passes the container view and the item to the Builder's listener, then dismisses the menu
 * when the flag is set.
 */
package com.za.consultation.widget.popup

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.popup.menu.base.model.entity.AudioType
import com.za.consultation.R
import com.za.consultation.common.clickWithTrigger
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ViewsUtil
import com.talreren.binder.ViewBinder
import com.talreren.widget.BasePopupMenu

class AudioTypePopupMenu(val builder: Builder) : BasePopupMenu(builder.getActivity()) {

    private lateinit var mAdapter: TypeAdapter

    override fun getLayoutId() = R.layout.audio_type_popup_menu_layout

    override fun initRecycler() {
        (contentView as RecyclerView).let {
            it.layoutManager = GridLayoutManager(it.context, 4)
            mAdapter = TypeAdapter()
            it.adapter = mAdapter
        }
    }

    override fun getContentHeight(): Int {
        // The popup's height equals the screen width in pixels.
        return DensityUtils.getScreenWidth(activity)
    }

    fun setData(data: List<AudioType>): AudioTypePopupMenu {
        mAdapter.setItems(data)
        return this
    }

    private inner class TypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var items: List<AudioType> = emptyList()
        /**
         * Zero means not yet computed; the first bind fills it and every holder reuses it.
         */
        private var itemWidth = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.audio_type_popup_menu_layout_item, parent, false)
            return TypeViewHolder(itemView)
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? TypeViewHolder)?.bind(items[position])
        }

        fun setItems(data: List<AudioType>) {
            // Replaces the list and redraws all rows; the list is kept by reference, not copied.
            items = data
            notifyDataSetChanged()
        }

        private inner class TypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val nameView: TextView = ViewsUtil.findView(itemView, R.id.tv_type_name)
            private val container: LinearLayout = ViewsUtil.findView(itemView, R.id.ll_content)

            fun bind(item: AudioType) {
                // four columns: screen width minus 18dp, computed once
                if (itemWidth == 0) {
                    // Example: a 1080px screen with dp2px(18f) giving 54px yields (1080 - 54) / 4
                    // = 256px by integer division.
                    itemWidth = (DensityUtils.getScreenWidth(nameView.context) - DensityUtils.dp2px(18f)) / 4
                }
                // The TextView's view id is replaced with the item's id on each bind.
                nameView.id = item.id
                nameView.text = item.name
                val layoutParams = container.layoutParams
                layoutParams.width = itemWidth
                container.layoutParams = layoutParams
                // The listener is reattached on each bind, so a recycled holder reports its
                // current item rather than an earlier one.
                container.clickWithTrigger {
                    builder.getItemClickListener()?.bind(container, item)
                    if (builder.isDismissOnClick()) {
                        dismiss()
                    }
                }
            }
        }
    }

    class Builder(private val activity: Activity) {
        private var data: List<AudioType> = emptyList()
        private var itemClickListener: ViewBinder<AudioType>? = null
        /**
         * Defaults to true, so an item click closes the menu after notifying the listener.
         */
        private var dismissOnClick = true

        fun setData(data: List<AudioType>) = apply {
            this.data = data
        }

        fun getActivity() = activity

        fun getItemClickListener() = itemClickListener

        fun setItemClickListener(itemClickListener: ViewBinder<AudioType>) = apply {
            this.itemClickListener = itemClickListener
        }

        fun isDismissOnClick() = dismissOnClick

        fun build(): AudioTypePopupMenu {
            return AudioTypePopupMenu(this).setData(data)
        }
    }

}
