/*
 * Shows CheckableItem values as TagView children inflated from a layout and flowed by FlowLayout,
 * with the tags list kept parallel to the children. Tags can be added one at a time or in bulk
 * with addTag and addTags, or fully swapped with replaceTags and setTags. replaceTags clears views
 * and items before adding. Every tag gets the same text color and background in addTagView. Clicks
 * go through this container to one OnTagClickListener, and updateTagChecked looks tags up by item
 * id and pushes the checked flag to the matching view.
 */
package com.za.consultation.interlocution.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.za.consultation.R
import com.za.consultation.interlocution.model.CheckableItem
import com.talreren.base.util.AppUtils
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils

class TagListView : FlowLayout, View.OnClickListener {

    private var clickListener: OnTagClickListener? = null
    private var checkedChangedListener: OnTagCheckedChangedListener? = null
    /**
     * Items in the order their views were added; addTag appends to both together.
     */
    private val tags = ArrayList<CheckableItem>()
    private var textSize = 12.0f
    private var tagBackgroundRes: Int = 0
    private var tagTextColorRes: Int = 0


    val mTags: ArrayList<CheckableItem> get() = tags

    fun getTags(): List<CheckableItem> = tags

    private var tagHPadding = 0
    private var tagVPadding = 0
    private val maxTags: Int = Int.MAX_VALUE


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
        fun onTagClick(tagView: TagView, tag: CheckableItem)
    }

    /**
     * Interface definition for a callback to be invoked when a tag is check
     * changed.
     */
    interface OnTagCheckedChangedListener


    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        // Only TagView children are handled; the item is read back from the tag set in addTagView.
        if (v is TagView) {
            val tag = v.tag as CheckableItem
            if (clickListener != null) {
                clickListener!!.onTagClick(v, tag)
            }
        }
    }

    private fun initPadding() {
        tagHPadding = DensityUtils.dp2px(8f)
        tagVPadding = DensityUtils.dp2px(3f)
    }

    private fun addTagView(tag: CheckableItem) {
        // The layout's root must be a TagView for this cast. Inflating with a null root leaves it
        // without layout params, so addView fills in FlowLayout's WRAP_CONTENT defaults.
        val tagView =
            View.inflate(context, R.layout.flowlayout_tag_item, null) as TagView
        tagView.setText(tag.title)
        tagView.tag = tag
        tagView.setTextColor(ResourceUtils.getColor(R.color.color_4a4a4a))
        tagView.setBackgroundResource(R.drawable.bg_flowlayout_tag_unchoose_shape)
        // The view starts in the item's current state, which addTag may have just set to checked.
        tagView.setChecked(tag.isChecked)
        tagView.setOnClickListener(this)
        addView(tagView)
    }


    /** Add a tag to the tag list view.  */
    fun addTag(tag: CheckableItem, checked: Boolean) {
        tags.add(tag)
        if (checked) {
            tag.setChecked(true)
        }
        addTagView(tag)
    }


    /** Add tags to the flow layout container. */
    fun addTags(lists: List<CheckableItem>, autoChecked: Boolean = false) {
        for (i in 0 until lists.size) {
            addTag(lists[i], autoChecked)
        }
    }


    /**
     * Finds the first item with this id; nothing happens if none matches. isAutoSetChecked true
     * flips the item's flag before the view is updated. False only copies the item's current flag
     * to its view.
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
     * 根据tag，找到对应的子TagView
     */
    fun findTagView(tag: CheckableItem): TagView {
        // Looks up the child by equals on its tag, so the item must belong to a current child.
        return findViewWithTag(tag)
    }


    fun setOnTagCheckedChangedListener(checkedChangedListener: OnTagCheckedChangedListener) {
        this.checkedChangedListener = checkedChangedListener
    }


    fun setOnTagClickListener(clickListener: OnTagClickListener) {
        this.clickListener = clickListener
    }

    fun setTagViewBackgroundRes(backgroundRes: Int) {
        this.tagBackgroundRes = backgroundRes
    }

    fun setTagViewTextColorRes(textColorRes: Int) {
        this.tagTextColorRes = textColorRes
    }

    /**
     * Views and items are both cleared before the new ones are added, so the two lists stay
     * parallel.
     */
    fun replaceTags(list: List<CheckableItem>, autoChecked: Boolean = false) {
        removeAllViews()
        tags.clear()
        for (i in 0 until list.size) {
            addTag(list[i], autoChecked)
        }
    }

    fun setTags(list: List<CheckableItem>) {
        // Never forces items checked; each keeps its own flag.
        replaceTags(list, false)
    }


}
