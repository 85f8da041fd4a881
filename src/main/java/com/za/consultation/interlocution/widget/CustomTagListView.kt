/*
 * Shows a list of CheckableItem values as CustomTagView children, flowed into lines by FlowLayout,
 * and keeps the tags list in step with those children. renderTags clears everything and builds one
 * view per item, storing the item as the view's tag. onClick reads that item back from a clicked
 * view and hands it to the click listener. updateTagChecked finds an item by id, optionally flips
 * its flag, then finds the matching view through its tag. Padding set through the setters only
 * affects views built by a later renderTags call.
 */
package com.za.consultation.interlocution.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.za.consultation.interlocution.model.CheckableItem
import com.talreren.base.util.AppUtils
import com.talreren.base.util.DensityUtils

class CustomTagListView : FlowLayout, View.OnClickListener {

    private var clickListener: OnTagClickListener? = null
    private var checkedChangedListener: OnTagCheckedChangedListener? = null
    /**
     * Items in the same order as the child views; renderTags rebuilds it. mTags and getTags both
     * return this same list object, so callers see later changes.
     */
    private val tags = ArrayList<CheckableItem>()
    private var textSize = 12.0f

    /**
     * Pixel padding applied to each tag view when it is created; initPadding starts it at 8dp
     * horizontal and 3dp vertical.
     */
    private var tagHPadding = 0
    private var tagVPadding = 0


    val mTags: ArrayList<CheckableItem> get() = tags

    fun getTags(): List<CheckableItem> = tags

    constructor(context: Context) : super(context) {
        initPadding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initPadding()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPadding()
    }


    /**
     * Converts dp to px. Views that already exist keep their old padding until renderTags runs
     * again.
     */
    fun setTextViewHPadding(padding: Float) {
        tagHPadding = DensityUtils.dp2px(padding)
    }

    fun setTextViewVPadding(padding: Float) {
        tagVPadding = DensityUtils.dp2px(padding)
    }

    /**
     * Interface definition for a callback to be invoked when a tag is clicked.
     */
    interface OnTagClickListener {
        fun onTagClick(tagView: CustomTagView, tag: CheckableItem?)
    }

    /**
     * Interface definition for a callback to be invoked when a tag is check
     * changed.
     */
    interface OnTagCheckedChangedListener


    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        // Only CustomTagView children are handled. The cast relies on renderTags having stored a
        // CheckableItem as the view's tag.
        if (v is CustomTagView) {
            val tag = v.tag as CheckableItem
            clickListener?.onTagClick(v, tag)
        }
    }

    private fun initPadding() {
        tagHPadding = DensityUtils.dp2px(8f)
        tagVPadding = DensityUtils.dp2px(3f)
    }

    fun renderTags(
        list: List<CheckableItem>,
        defaultColor: Int,
        chooseColor: Int,
        tagChooseBg: Int,
        tagUnChooseBg: Int,
        radius: Float
    ) {
        // Both lists are cleared before the empty check, so an empty or absent list leaves no tags
        // at all.
        tags.clear()
        removeAllViews()
        if (AppUtils.isCollectionEmpty(list)) {
            return
        }
        list.size.let {
            for (i in 0 until it) {
                val checkableItem = list[i]
                tags.add(list[i])
                val tagView = CustomTagView(context)
                tagView.setText(checkableItem.title)
                tagView.tag = checkableItem
                tagView.setPadding(tagHPadding, tagVPadding, tagHPadding, tagVPadding)
                // The starting text color comes from the item's flag. Both colors and both
                // backgrounds are also handed to the view.
                tagView.setTextColor(if (checkableItem.isChecked) chooseColor else defaultColor)
                tagView.setChooseTvColorResId(chooseColor)
                tagView.setDefaultTvColorResId(defaultColor)
                tagView.setTagChooseBg(tagChooseBg)
                tagView.setTagUnChooseBg(tagUnChooseBg)
                tagView.setRadius(radius)
                tagView.updateState(checkableItem.isChecked, tagChooseBg, tagUnChooseBg)
                // Every tag routes its clicks through this container's onClick.
                tagView.setOnClickListener(this)
                addView(tagView)
            }
        }
    }


    /**
     * Scans for the first item with the given id; nothing happens if none matches. With
     * isAutoSetChecked true the item's flag is flipped first: for id 7 unchecked, the item becomes
     * checked and its view is set checked. With false, the item's current flag is only pushed to
     * its view.
     */
    fun updateTagChecked(
        tagId: Int, isAutoSetChecked: Boolean
    ) {
        if (AppUtils.isCollectionEmpty(tags)) {
            return
        }
        var i = 0
        val size = tags.size
        while (i < size) {
            if (tags[i].getId() == tagId) {
                if (isAutoSetChecked) {
                    tags[i].setChecked(!tags[i].isChecked)
                }
                findTagView(tags[i]).setChecked(tags[i].isChecked)
                break
            }
            i++
        }
    }


    /**
     * 根据tag，找到对应的子CustomTagView
     */
    fun findTagView(tag: CheckableItem): CustomTagView {
        // findViewWithTag matches with equals on the tag, so the item must be the tag of a current
        // child for this to yield a view.
        return findViewWithTag(tag)
    }


    fun setOnTagCheckedChangedListener(checkedChangedListener: OnTagCheckedChangedListener) {
        this.checkedChangedListener = checkedChangedListener
    }


    /**
     * Holds a single listener; a new call replaces the previous one.
     */
    fun setOnTagClickListener(clickListener: OnTagClickListener) {
        this.clickListener = clickListener
    }


}
