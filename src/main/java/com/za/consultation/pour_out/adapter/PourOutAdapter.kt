/*
 * Binds a RecyclerView list of PourOutTeacherEntity rows of three kinds, chosen by each item's
 * requestCode: a header with intro text and a consult button, teacher cards, and a footer of
 * notes. createItemViewHolder inflates a layout per view type, and bindItem casts the holder to
 * the matching class before filling it. Tapping a teacher card runs a navigation action through
 * ActionChain behind a LoginGuard precondition, while the header's button switches the main tab
 * through a router service. The footer text is rebuilt from the item's desc segments on every
 * bind, with link segments formatted by RichTextFormatter.
 */
package com.za.consultation.pour_out.adapter

import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.za.consultation.R
import com.za.consultation.alizm.entity.PourOutTeacherEntity
import com.za.consultation.common.clickWithTrigger
import com.za.consultation.guard.LoginGuard
import com.za.consultation.Navigator
import com.za.consultation.iprovider.IAppProvider
import com.za.consultation.mine.model.DepositDescEntity
import com.za.consultation.utils.ImageDisplayUtils
import com.za.consultation.utils.ImageUrlUtils
import com.za.consultation.utils.RichTextFormatter
import com.talreren.router.Router
import com.talreren.base.BaseRecyclerAdapter
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.util.ViewsUtil
import com.talreren.module.ModuleType
import com.talreren.framework.manager.stack.ActionChain
import com.talreren.framework.manager.Action

/**
 * The activity is handed to LoginGuard when a teacher card is tapped.
 */
class PourOutAdapter(private var activity: Activity) :
    BaseRecyclerAdapter<PourOutTeacherEntity>() {

    companion object {
        /**
         * These values are both the view types createItemViewHolder switches on and the
         * requestCode values bindItem compares against.
         */
        private const val TYPE_TEACHER = 0
        private const val TYPE_HEAD = 1
        private const val TYPE_BOTTOM = 2
    }

    override fun bindItem(
        holder: RecyclerView.ViewHolder?,
        item: PourOutTeacherEntity?, position: Int
    ) {
        // Items that are null or have an unknown type are left unbound. Each cast relies on the
        // holder having been created for the same type as item.requestCode, the view type.
        if (item != null && item.requestCode == TYPE_HEAD) {
            bindHeadHolder(holder as PourOutHeadHolder, item)
        } else if (item != null && item.requestCode == TYPE_TEACHER) {
            bindTeacherHolder(holder as PourOutTeacherHolder, item)
        } else if (item != null && item.requestCode == TYPE_BOTTOM) {
            bindBottomHolder(holder as PourOutBottomHolder, item)
        }
    }

    override fun createItemViewHolder(
        group: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        // Any view type other than head or teacher, including unknown ones, gets the footer layout
        // and holder.
        when (viewType) {
            TYPE_HEAD -> {
                val headView =
                    LayoutInflater.from(group?.context).inflate(R.layout.pour_out_head, group, false)
                viewHolder = PourOutHeadHolder(headView)
            }
            TYPE_TEACHER -> {
                val itemView = LayoutInflater.from(group?.context)
                    .inflate(R.layout.pour_out_teacher_item, group, false)
                viewHolder = PourOutTeacherHolder(itemView)
            }
            else -> {
                val bottomView =
                    LayoutInflater.from(group?.context).inflate(R.layout.pour_out_bottom, group, false)
                viewHolder = PourOutBottomHolder(bottomView)
            }
        }
        return viewHolder
    }

    private fun bindHeadHolder(holder: PourOutHeadHolder, item: PourOutTeacherEntity?) {
        // Turns literal backslash-n pairs in the text into real line breaks; a null item or field
        // leaves the text null.
        var descStr = item?.consultingServiceNum?.replace("\\n", "\n")
        holder.descView.text = descStr
    }

    private fun bindTeacherHolder(holder: PourOutTeacherHolder, item: PourOutTeacherEntity?) {
        // Loads the avatar from a center-cropped URL sized 65 dp square, with 8 dp rounding and
        // teacher_img_default as the fallback.
        ImageDisplayUtils.displayImageWithFallback(
            holder.avatarView,
            ImageUrlUtils.centerCropUrl(
                item?.acceptedUserAvatarURL,
                DensityUtils.dpToPx(65f),
                DensityUtils.dpToPx(65f)
            ),
            DensityUtils.dpToPx(8f),
            R.drawable.teacher_img_default
        )
        holder.nameView.text = item?.acceptedUserNickName
        holder.descView.text = item?.acceptedUserAbstracts
        holder.costView.text =
            ResourceUtils.getString(R.string.order_money, item?.lowestConsultingServicePrice)
        holder.frequencyView.text =
            ResourceUtils.getString(R.string.pour_out_frequency, item?.frequency)
        holder.numberView.text =
            ResourceUtils.getString(R.string.pour_out_num, item?.consultingServiceNum)
        holder.itemView.clickWithTrigger {
            // The handler captures this bind's item. It adds the navigation action, adds
            // LoginGuard as a precondition, then starts the chain with runNext. The action opens
            // the reservation screen with consultingServiceID, or 0 when that is missing.
            ActionChain
                .DEFAULT
                .get()
                .addAction(object : Action {
                    override fun call() {
                        Navigator.toReservationConsultation(2, item?.consultingServiceID ?: 0, "pourout")
                    }
                })
                .addPrecondition(LoginGuard(activity, "qingshu"))
                .runNext()
        }
    }

    private fun bindBottomHolder(holder: PourOutBottomHolder, item: PourOutTeacherEntity?) {
        // A fresh builder is made per bind, so text from a recycled row does not carry over. A
        // null or empty desc yields empty text, and null entries are skipped.
        val builder = SpannableStringBuilder()
        item?.desc?.takeIf { it.isNotEmpty() }?.forEach { if (it != null) appendSegment(it, holder, builder) }
        holder.descView.text = builder
    }

    private fun appendSegment(
        desc: DepositDescEntity,
        holder: PourOutBottomHolder,
        builder: SpannableStringBuilder
    ): SpannableStringBuilder {
        // Only link segments switch the TextView to LinkMovementMethod with a transparent
        // highlight, which lets clickable spans respond to taps without a tint. These settings are
        // never reset, so they stay on the view for later binds.
        if (isLinkSegment(desc)) {
            holder.descView.highlightColor = Color.TRANSPARENT
            holder.descView.movementMethod = LinkMovementMethod.getInstance()
            RichTextFormatter.appendDescription(desc, builder)
        } else {
            // 描述
            builder.append(desc.content).append("\n")
        }
        // bindBottomHolder ignores the return value, since it already holds the same builder.
        return builder
    }

    private fun isLinkSegment(desc: DepositDescEntity): Boolean {
        // A segment counts as a link when its content holds the literal ${ sequence and it has at
        // least one link; the backslash stops Kotlin from reading it as a template.
        return desc.content?.contains("\${") == true && !desc.links.isNullOrEmpty()
    }

    class PourOutHeadHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val descView: TextView
        private val consultView: TextView

        init {
            descView = ViewsUtil.findView(itemView, R.id.tv_pour_out_desc)
            consultView = ViewsUtil.findView(itemView, R.id.tv_phone_consulting)
            // Switches the main screen to the CONSULT tab through the provider registered under
            // /app/provider/AppProvider.
            consultView.clickWithTrigger {
                (Router.findService("/app/provider/AppProvider") as IAppProvider)?.apply {
                    showMainTab(ModuleType.CONSULT.ordinal, -1, "")
                }
            }
        }
    }

    private class PourOutTeacherHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val avatarView: ImageView
        val nameView: TextView
        val descView: TextView
        val costView: TextView
        val numberView: TextView
        private val callView: TextView
        val frequencyView: TextView

        init {
            avatarView = ViewsUtil.findView(itemView, R.id.iv_teacher)
            nameView = ViewsUtil.findView(itemView, R.id.tv_teacher_name)
            descView = ViewsUtil.findView(itemView, R.id.tv_teacher_desc)
            costView = ViewsUtil.findView(itemView, R.id.tv_cost)
            numberView = ViewsUtil.findView(itemView, R.id.tv_pour_out_number)
            callView = ViewsUtil.findView(itemView, R.id.tv_call_teacher)
            frequencyView = ViewsUtil.findView(itemView, R.id.tv_frequency)
        }
    }

    private class PourOutBottomHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val descView: TextView

        init {
            // Looks up tv_pour_out_desc in the footer layout, the same id the header holder uses
            // in its own layout.
            descView = ViewsUtil.findView(itemView, R.id.tv_pour_out_desc)
        }
    }
}
