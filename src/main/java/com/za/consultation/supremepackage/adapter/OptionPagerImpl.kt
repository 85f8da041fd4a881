/*
 * Shows a list of OptionEntity items as cells, each with a round icon and an auto-fitting name,
 * sized so that five cells span the screen width less 13dp on each side. getView inflates a cell
 * only when no recycled view is passed, and keeps a ViewHolder in the view's tag. Each bind sets
 * the name, loads the icon cropped to the avatar's size and routes clicks to Navigator.openOption
 * with the option's key and value.
 */
package com.za.consultation.supremepackage.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.za.consultation.Navigator
import com.za.consultation.R
import com.za.consultation.common.clickWithTrigger
import com.za.consultation.common.options.OptionEntity
import com.za.consultation.interlocution.widget.AutofitTextView
import com.za.consultation.utils.ImageDisplayUtils
import com.za.consultation.utils.ImageUrlUtils
import com.talreren.base.util.DensityUtils

class OptionPagerImpl(private var options: List<OptionEntity>, private var width: Int, private var height: Int) :
        BaseAdapter() {

    /**
     * Serves only as a tag holder for recycled cells; its init sizes the cell and avatar once per
     * inflated view, so reuse does not redo it.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById<ImageView>(com.za.consultation.live.R.id.iv_avatar)!!
        val name: AutofitTextView = itemView.findViewById<AutofitTextView>(R.id.tv_name)!!

        init {
            val layoutParams = itemView.layoutParams
            layoutParams.width = (DensityUtils.getScreenWidth(name.context) - DensityUtils.dp2px(13f) * 2) / 5
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            itemView.layoutParams = layoutParams

            // The avatar side is the cell width minus 10dp on each side, capped at 50dp: on a
            // 1080px screen at density 3, (1080 - 78) / 5 - 60 = 140px, under the 150px cap, while
            // 1440px would give 212px, cut to 150px.
            var size = (DensityUtils.getScreenWidth(avatar.context) - DensityUtils.dp2px(13f) * 2) /
                    5 - DensityUtils.dp2px(10f) * 2
            val maxSize = DensityUtils.dp2px(50f)
            if (size > maxSize) {
                size = maxSize
            }

            val avatarLayoutParams = avatar.layoutParams
            avatarLayoutParams.height = size
            avatarLayoutParams.width = size
            avatar.layoutParams = avatarLayoutParams
        }
    }


    override fun getCount(): Int {
        return options.size
    }

    override fun getItem(position: Int): Any {
        return options[position]
    }

    override fun getItemId(position: Int): Long {
        // Every position reports id 0.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        var convertView = convertView
        val viewHolder: ViewHolder?
        if (convertView == null) {
            val context = parent?.context
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_interlocution_header_item, parent, false
            )
            viewHolder = ViewHolder(convertView)
            convertView!!.tag = viewHolder

        } else {
            viewHolder = convertView.tag as ViewHolder
        }


        val optionEntity = options[position]
        optionEntity?.let {
            viewHolder.name.setText(optionEntity.value)
            // Same formula as the holder's init, so the image is requested at exactly the avatar's
            // pixel size.
            var size = (DensityUtils.getScreenWidth(viewHolder.avatar.context) - DensityUtils.dp2px(13f) * 2) /
                    5 - DensityUtils.dp2px(10f) * 2
            val maxSize = DensityUtils.dp2px(50f)
            if (size > maxSize) {
                size = maxSize
            }
            ImageDisplayUtils.displayCircleImage(
                    viewHolder.avatar,
                    ImageUrlUtils.centerCropUrl(optionEntity.iconURL, size, size),
                    R.drawable.teacher_img_default
            )
            // Reassigned on every bind, so a recycled cell opens the option now at this position,
            // not the one it first showed.
            viewHolder.itemView.clickWithTrigger {
                Navigator.openOption(optionEntity.key, optionEntity.value)
            }
        }

        return convertView!!
    }
}
