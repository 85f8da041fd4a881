/*
 * Splits the gift list into pages of rows times columns, each shown as a grid built once per page
 * and cached in gridViews for reuse. A click in any grid records the selected gift, clears the
 * selection on other page adapters and forwards the click to listener.
 */
package com.talreren.gift.panel

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.GridView
import androidx.viewpager.widget.PagerAdapter
import com.talreren.base.widget.AtMostGridView
import com.talreren.gift.GiftConfig
import kotlin.math.min

abstract class AbsGiftPagerAdapter<G : GiftConfig>
@JvmOverloads constructor(
    private val gifts: List<G>? = null,
    private val rows: Int = 2,
    private val columns: Int = 4
) : PagerAdapter() {
    /**
     * 已选择的礼物
     */
    var selectedGift: G? = null
    var listener: OnGiftItemListener<G>? = null
    /**
     * The size argument is only an initial capacity; the list starts empty.
     */
    private val gridViews = ArrayList<GridView>(getCount())
    abstract fun createGridAdapter(
        context: Context,
        list: List<G>?,
        position: Int
    ): GiftPagerAdapter<G>

    override fun getCount(): Int {
        val size = gifts?.size ?: 0
        if (size <= 0) return 0
        val num = rows * columns
        // With 10 gifts and a 2 by 4 grid, 10 / 8 = 1 plus 1 for the remainder gives 2 pages.
        return size / num + if (size % num > 0) 1 else 0
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: View, position: Int, obj: Any) {
        if (container is ViewGroup) {
            // Only detaches the grid, which stays cached for when the page returns.
            container.removeView(gridViews[position])
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val grid: GridView
        // Reuses the grid already built for this position.
        if (gridViews.size > position) {
            grid = gridViews[position]
        } else {
            val size = rows * columns
            val totalSize = gifts?.size ?: 0
            // For position 1 with 8 per page and 10 gifts, length = min(16, 10) = 10, so the page
            // holds items 8 and 9.
            val length = min(size + position * size, totalSize)
            val gifts = gifts?.subList(position * size, length)
            grid = createGridView(container.context, gifts, position)
            grid.layoutParams = AbsListView.LayoutParams(
                AbsListView.LayoutParams.WRAP_CONTENT,
                AbsListView.LayoutParams.MATCH_PARENT
            )
            gridViews.add(grid)
        }

        container.addView(grid)
        return grid
    }

    private fun createGridView(context: Context, list: List<G>?, position: Int): GridView {
        val gridView = AtMostGridView(context)
        gridView.numColumns = columns
        gridView.stretchMode = GridView.STRETCH_COLUMN_WIDTH
        val adapter = createGridAdapter(context, list, position)
        // A newly built page starts with the current selection.
        adapter.selectedGift = selectedGift
        adapter.setListener(object : OnGiftItemListener<G> {
            override fun onItemClick(position: Int, gift: G) {
                refreshSelection(position, gift)
            }
        })
        gridView.adapter = adapter
        return gridView
    }

    /**
     * 刷新所有item
     */
    private fun refreshSelection(position: Int, gift: G) {
        selectedGift = gift
        gridViews.forEach {
            val adapter = it.adapter as GiftPagerAdapter<G>
            // Each page adapter whose columnCount differs from the clicked position has its
            // selection cleared.
            if (adapter.columnCount != position) {
                adapter.clearSelection()
            }
        }
        listener?.onItemClick(position, gift)
    }
}
