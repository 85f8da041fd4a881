/*
 * Backs a grid of chosen images in which `dataList` can also hold marker entries: a header at
 * index 0, a footer at the end and an "add" tile, all recognised by their path strings through
 * `MomentsMediaConfig`. Header and footer views must be set before the marker methods are called,
 * because `addAddItem` uses `footerView` to choose where the add tile goes. Taps flow from
 * `ImageViewHolder` to `dispatchItemClick`, which calls either `onAddClick` or `onItemClick` with
 * the image items only. Deleting an image brings back the add tile, and inserting images places
 * them before the add tile, dropping it once `maxCount` is reached.
 */
package com.za.consultation.interlocution.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.za.consultation.R
import com.za.consultation.framework.moments.MomentsMediaConfig
import com.za.consultation.media.photo.PhotoItem
import com.za.consultation.utils.ImageDisplayUtils
import com.za.consultation.utils.ImageUrlUtils
import com.talreren.base.BaseRecyclerAdapter
import com.talreren.base.util.AppUtils
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ViewsUtil
import java.util.Collections

class ImageChooseAdapter : BaseRecyclerAdapter<PhotoItem>() {

    private var headerView: View? = null
    private var footerView: View? = null
    /**
     * `createItemViewHolder` compares the view type against these codes, header and footer markers
     * are built with them, and `bindItem` checks `requestCode` against them.
     */
    private val headerType = 1
    private val addType = 2
    private val footerType = 3
    private var showDelete = false
    /**
     * The limit is compared against list indexes that include the header and footer markers, so
     * `addHeaderAndFooter` raises it by 2; for example 9 becomes 11.
     */
    private var maxCount = 9
    /**
     * It is read in the `ImageViewHolder` init and in the crop URL, so it must be set before any
     * holder is created.
     */
    private var itemWidth = MomentsMediaConfig.gridItemWidthFour
    /**
     * 图片数量达到上限时是否自动移除添加项
     */
    private var autoRemoveAddItem = true;

    /**
     * Each call raises `maxCount` again and adds another pair of markers, so this is meant to run
     * once.
     */
    fun addHeaderAndFooter() {
        maxCount += 2
        addHeaderItem()
        addFooterItem()
        notifyDataSetChanged()
    }

    /**
     * The header is already in the list, so `addAddItem` sees it as non-empty; with `footerView`
     * set, [header, footer] becomes [header, add, footer].
     */
    fun addHeaderFooterAndAddItem() {
        maxCount += 2
        addHeaderItem()
        addFooterItem()
        // addAddItem() 内部已有集合元素是否为空的判断。
        addAddItem()
        notifyDataSetChanged()
    }

    /**
     * These must be set before the marker methods run, or the add tile lands after the footer
     * marker and `createItemViewHolder` inflates the image layout for the markers.
     */
    fun setHeaderAndFooter(headerView: View, footerView: View) {
        this.headerView = headerView
        this.footerView = footerView
    }

    fun setHeaderView(headerView: View) {
        this.headerView = headerView
    }

    fun setFooterView(footerView: View) {
        this.footerView = footerView
    }

    private fun addHeaderItem() {
        dataList.add(0, PhotoItem("header_item", -1, headerType))
    }

    private fun addFooterItem() {
        dataList.add(PhotoItem("footer_item", -1, footerType))
    }

    override fun bindItem(holder: RecyclerView.ViewHolder?, model: PhotoItem?, position: Int) {
        // Every item, markers included, gets its path as the view tag.
        holder?.itemView?.tag = model?.path
        // Header and footer are recognised by their view type (requestCode), not by path.
        if ((model?.requestCode == headerType) || (model?.requestCode == footerType)) {
            if (holder is OtherViewHolder) {
                // header 和 footer 不绑定数据
            }
        } else if (holder is ImageViewHolder && model?.path != null) {
            holder.bind(model?.path ?: "", position)
        }
    }

    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // If the header or footer view is null, control falls through and the image item layout is
        // inflated instead.
        if (viewType == headerType) {
            if (headerView != null) {
                return OtherViewHolder(headerView!!)
            }
        } else if (viewType == footerType) {
            if (footerView != null) {
                return OtherViewHolder(footerView!!)
            }
        }
        val itemView = LayoutInflater.from(parent?.context).inflate(R.layout.common_image_choose_item, parent, false)
        return ImageViewHolder(itemView)
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivPic = ViewsUtil.findView<ImageView>(itemView, R.id.iv_pic)
        private val ivDel = ViewsUtil.findView<ImageView>(itemView, R.id.iv_del)

        init {
            // This cast only works when the RecyclerView uses a `GridLayoutManager`; with any
            // other layout manager it throws.
            val itemParams = itemView.layoutParams as GridLayoutManager.LayoutParams
            itemParams.width = itemWidth
            itemParams.height = itemWidth
            itemParams.leftMargin = MomentsMediaConfig.gridSpacing
            itemParams.rightMargin = MomentsMediaConfig.gridSpacing
            itemParams.topMargin = MomentsMediaConfig.gridSpacing
            itemParams.bottomMargin = MomentsMediaConfig.gridSpacing
            itemView.layoutParams = itemParams
        }

        fun bind(item: String, position: Int) {
            // The add tile shows the add drawable and never shows the delete button, whatever
            // `showDelete` is set to.
            if (MomentsMediaConfig.isAddItem(item)) {
                ivPic.setBackgroundColor(Color.TRANSPARENT)
                ivPic.setImageResource(R.drawable.add_pic_item)
                ivDel.visibility = View.GONE
            } else {
                if (showDelete) {
                    ivDel.visibility = View.VISIBLE
                } else {
                    ivDel.visibility = View.GONE
                }
                ivPic.setBackgroundColor(0xFFF3F5F7.toInt())
                // An empty path skips image loading, so a recycled view keeps whatever drawable it
                // last showed.
                if (!TextUtils.isEmpty(item)) {
                    ImageDisplayUtils.displayImageWithFallback(
                        ivPic,
                        ImageUrlUtils.centerCropUrl(item, itemWidth, itemWidth),
                        DensityUtils.dpToPx(2f), R.drawable.teacher_img_default
                    )
                }
            }
            // The listener reads `adapterPosition` at click time, not at bind time; with a header,
            // adapter position 3 is reported as 2.
            ivPic.setOnClickListener {
                // 有 header 时，位置需减去 header 占用的一位
                if (headerView != null) {
                    dispatchItemClick(item, it, adapterPosition - 1)
                } else {
                    dispatchItemClick(item, it, adapterPosition)
                }
            }
            ivDel.setOnClickListener {
                // No header offset is taken off here, because `removeImageAt` indexes `dataList`
                // directly and the header marker sits at index 0.
                if (adapterPosition != RecyclerView.NO_POSITION) removeImageAt(adapterPosition)
            }
        }
    }

    fun setShowDelete(showDelete: Boolean) {
        this.showDelete = showDelete
    }

    fun setMaxCount(maxCount: Int) {
        this.maxCount = maxCount
    }

    fun setItemWidth(width: Int) {
        this.itemWidth = width
    }

    /**
     * A null list gives an empty list, whereas `toPhotoItems` returns null for null or empty input
     * and passes 1 instead of 0.
     */
    fun toImageItems(urls: List<String>?): List<PhotoItem> = urls?.map { PhotoItem(it, 0) } ?: emptyList()

    internal inner class OtherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            val itemParams = GridLayoutManager.LayoutParams(
                GridLayoutManager.LayoutParams.MATCH_PARENT,
                GridLayoutManager.LayoutParams.WRAP_CONTENT
            )
            // The negative margins cancel the RecyclerView's padding, so header and footer views
            // reach across it.
            itemParams.leftMargin = -MomentsMediaConfig.rvPadding
            itemParams.rightMargin = -MomentsMediaConfig.rvPadding
            itemView.layoutParams = itemParams
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, photos: ArrayList<PhotoItem>)
        fun onAddClick(view: View)
    }

    private var listener: OnItemClickListener? = null

    /**
     * Clicks do nothing without a listener, and paths that are neither the add tile nor an image
     * file are ignored.
     */
    private fun dispatchItemClick(path: String, view: View?, position: Int) {
        if (listener != null) {
            if (MomentsMediaConfig.isAddItem(path)) {
                if (view != null) {
                    listener?.onAddClick(view)
                }
            } else if (MomentsMediaConfig.isImageFile(path)) {
                if (view != null) {
                    listener?.onItemClick(view, position, selectedPhotos())
                }
            }
        }
    }

    /**
     * Markers are filtered out, so the dispatched position, with the header offset removed, lines
     * up with this list as long as images come before the add tile.
     */
    private fun selectedPhotos(): ArrayList<PhotoItem> {
        val selectedPhotos = ArrayList<PhotoItem>()
        for (item in dataList) {
            if (MomentsMediaConfig.isImageFile(item.path)) {
                selectedPhotos.add(item)
            }
        }
        return selectedPhotos
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.listener = onItemClickListener
    }

    /**
     * 交换添加图片顺序
     */
    fun swapItems(fromPosition: Int, toPosition: Int) {
        // Only the target is checked, so dragging onto the add, header or footer marker is refused
        // and those markers keep their place.
        if (!MomentsMediaConfig.isAddItem(dataList[toPosition].path) && !MomentsMediaConfig.isHeaderItem(dataList[toPosition].path) && !MomentsMediaConfig.isFooterItem(dataList[toPosition].path)) {
            Collections.swap(dataList, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    /**
     * 删除图片
     */
    fun removeImageAt(position: Int) {
        if (AppUtils.isCollectionEmpty(dataList)) {
            return
        }
        // After this removal, if the limit had removed the add tile earlier, it comes back below.
        dataList.removeAt(position)
        notifyItemRemoved(position)

        val hasAddItem = dataList.any { MomentsMediaConfig.isAddItem(it.path)}
        if (!hasAddItem) {
            addAddItem()
            if (footerView != null) {
                // With a footer, the add tile is inserted before the last entry; for example [h, 8
                // images, f] becomes size 11 with the add tile at index 9, which is size-2.
                notifyItemInserted(dataList.size - 2)
            } else {
                notifyItemInserted(dataList.size - 1)
            }
        }
    }

    fun addAddItem() {
        if (AppUtils.isCollectionEmpty(dataList)) {
            // An empty list gets the add tile at 0; otherwise, when a footer view is set, the code
            // assumes the footer marker is the last entry and inserts before it.
            dataList.add(0, PhotoItem("add_item", 0))
        } else {
            if (footerView != null) {
                dataList.add(dataList.size - 1, PhotoItem("add_item", 0))
            } else {
                dataList.add(dataList.size, PhotoItem("add_item", 0))
            }
        }
    }

    fun insertBeforeAddItem(list: List<PhotoItem>?) {
        list ?: return
        if (list.isEmpty()) return
        // This is the add tile's index, or 0 when there is none, so images go in front of it.
        fun insertTargetIndex(): Int {
            var insertIndex = dataList.indices.firstOrNull { index ->
                MomentsMediaConfig.isAddItem(dataList[index].path)
            } ?: 0
            return insertIndex
        }

        val insertTargetIndex = insertTargetIndex()
        dataList.addAll(insertTargetIndex, list)
        notifyItemRangeInserted(insertTargetIndex, list.size)

        // 达到数量上限时移除添加项
        val lastIndex = insertTargetIndex + list.size
        val count = if (footerView != null) lastIndex == maxCount - 1 else lastIndex == maxCount
        if (count && autoRemoveAddItem) {
            dataList.removeAt(lastIndex)
            notifyItemRemoved(lastIndex)
        }
        // A full refresh follows the fine-grained notifications, so every position gets rebound.
        notifyDataSetChanged()
    }

    /**
     * The index counts marker entries too, so with a header the first image is at 1; a missing URL
     * gives -1.
     */
    fun indexOfUrl(url: String): Int {
        return dataList.indices.firstOrNull {
            TextUtils.equals(dataList[it].path, url)
        } ?: -1
    }

    fun toPhotoItems(paths: List<String>?): List<PhotoItem>? {
        if (AppUtils.isCollectionEmpty(paths)) {
            return null
        }
        val items = ArrayList<PhotoItem>()
        paths?.forEach {
            items.add(PhotoItem(it, 1))
        }
        return items
    }
}
