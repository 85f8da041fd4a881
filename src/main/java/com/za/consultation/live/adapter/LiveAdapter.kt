/*
 * Shows up to three sections (live broadcasts, voice broadcasts and interactive groups), each
 * headed by a title row, in one RecyclerView. The three public setters replace their own backing
 * list and then call refreshItems. refreshItems rebuilds the flat items list in the fixed order
 * live, voice, interactive, skips empty sections and redraws everything. getItemViewType maps each
 * entry's class to a number; onCreateViewHolder turns that number into a layout and holder, and
 * onBindViewHolder turns it into the matching bind method. Row taps either navigate through
 * Navigator or post an InteractiveEvent on the event bus, and the reserve button of an upcoming
 * voice row calls the listener given to setViewClickListener.
 */
package com.za.consultation.live.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.za.consultation.Navigator
import com.za.consultation.R
import com.za.consultation.common.clickWithTrigger
import com.za.consultation.home.entity.HomeInteractiveTitleEntity
import com.za.consultation.home.entity.HomeLiveBroadcastTitleEntity
import com.za.consultation.home.entity.HomeLiveInfoEntity
import com.za.consultation.home.entity.HomeVoiceBroadcastTitleEntity
import com.za.consultation.home.entity.VoiceInfoEntity
import com.za.consultation.interactive.entity.InteractiveInfoEntity
import com.za.consultation.utils.ImageDisplayUtils
import com.za.consultation.utils.ImageUrlUtils
import com.za.consultation.utils.StatisticsReporter
import com.talreren.base.model.BaseModel
import com.talreren.base.util.CollectionUtils
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.util.ViewUtils
import com.talreren.event.InteractiveEvent
import com.talreren.framework.bus.EventBusUtils
import com.talreren.log.Logger
import me.yintaibing.universaldrawable.UniversalDrawableFactory

class LiveAdapter(mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val context: Context = mContext

    /**
     * Each title entity is created on the first refresh that needs it and reused after that, so a
     * section's title row is the same object across refreshes.
     */
    private var liveTitleItem: HomeLiveBroadcastTitleEntity? = null
    private var voiceTitleItem: HomeVoiceBroadcastTitleEntity?=null
    private var interactiveTitleItem: HomeInteractiveTitleEntity? = null

    private var viewClickListener: ViewClickListener? = null
    /**
     * Flat list the RecyclerView reads: title rows followed by their entries. Only refreshItems
     * writes it.
     */
    private val items = mutableListOf<BaseModel>()
    private var liveItems = ArrayList<HomeLiveInfoEntity>()
    private var voiceItems = ArrayList<VoiceInfoEntity>()
    private var interactiveItems = ArrayList<InteractiveInfoEntity>()

    /**
     * Keeps at most the first four live entries. Null or an empty list clears the live section,
     * and its title row disappears on the next refresh.
     */
    fun setLiveItems(items: ArrayList<HomeLiveInfoEntity>?) {
        liveItems.clear()
        if (items != null) {
            for (i in 0 until items.size) {
                // The loop visits the whole list but adds only indices 0 to 3; for a list of six,
                // entries 4 and 5 are dropped.
                if (i < 4) {
                    liveItems.add(items[i])
                }
            }
        }
        refreshItems()
    }

    /**
     * The entries are copied, so the caller's list is left as it is; null leaves the section empty.
     */
    fun setVoiceItems(items: ArrayList<VoiceInfoEntity>?){
      voiceItems.clear()
      if (items!=null){
            voiceItems.addAll(items)
      }
      refreshItems()
    }
    /**
     * Same as setVoiceItems: the entries are copied, and the caller's list is left as it is.
     */
    fun setInteractiveItems(items: ArrayList<InteractiveInfoEntity>?){
        interactiveItems.clear()
        if (items!=null){
            interactiveItems.addAll(items)
        }
        refreshItems()
    }

    /**
     * Rebuilds items from the three backing lists. Example: two live, no voice and three
     * interactive entries give [live title, L0, L1, interactive title, I0, I1, I2], so
     * getItemCount returns 7.
     */
    private fun refreshItems(){
        items.clear()
        if (CollectionUtils.isNotEmpty(liveItems)) {
            if (liveTitleItem == null) {
                val title = ResourceUtils.getString(R.string.live_broadcast_title)
                liveTitleItem = HomeLiveBroadcastTitleEntity(title)
            }
            liveTitleItem?.let { items.add(it) }
            items.addAll(liveItems)
        }
        if (CollectionUtils.isNotEmpty(voiceItems)){
            if (voiceTitleItem==null){
                val title = ResourceUtils.getString(R.string.voice_broadcast_title)
                voiceTitleItem= HomeVoiceBroadcastTitleEntity(title)
            }
            voiceTitleItem?.let { items.add(it) }
            items.addAll(voiceItems)
        }
        if (CollectionUtils.isNotEmpty(interactiveItems)){
            if(interactiveTitleItem ==null){
                val title = ResourceUtils.getString(R.string.inter_active_title)
                interactiveTitleItem = HomeInteractiveTitleEntity(title)
            }
            interactiveTitleItem?.let { items.add(it) }
            items.addAll(interactiveItems)
        }
        // Every row is rebound because the whole list is rebuilt, which means no per-item change
        // is reported.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // View types: 1/3/5 section titles (live, voice, interactive), 2 live item, 4 voice item, 6 interactive item
    override fun getItemViewType(position: Int): Int {

        // Any other BaseModel falls to 1, so it would be created and bound as the live section
        // title.
        return when (items[position]){
            is HomeLiveInfoEntity ->
                2
            is InteractiveInfoEntity ->
                6
            is VoiceInfoEntity ->
                4
            is HomeLiveBroadcastTitleEntity ->
                1
            is HomeVoiceBroadcastTitleEntity ->
                3
            is HomeInteractiveTitleEntity ->
                5
            else -> 1
        }
    }

    /**
     * getItemViewType only returns 1 to 6, so the fallback inflation after the when is reached
     * only for other view types.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Logger.debug(tag, "viewType=$viewType")
        when (viewType) {
            1, 3, 5 -> {
                val contentView = LayoutInflater.from(viewGroup.context).inflate(R.layout.live_title_more_item,viewGroup,false)
                return TitleHolder(contentView)
            }
            2 -> {
                val contentView = LayoutInflater.from(viewGroup.context).inflate(R.layout.home_live_broadcast_item,viewGroup,false)
                return LiveBroadcastHolder(contentView)
            }
            4 ->{
                val contentView = LayoutInflater.from(viewGroup.context).inflate(R.layout.home_voice_broadcast_item,viewGroup,false)
                return VoiceBroadcastHolder(contentView)
            }
            6 ->{
                val contentView = LayoutInflater.from(viewGroup.context).inflate(R.layout.home_inter_activie_item,viewGroup,false)
                return InteractiveHolder(contentView)
            }
        }
        val contentView = LayoutInflater.from(viewGroup.context).inflate(R.layout.home_voice_live_more_item,viewGroup,false)
        return TitleHolder(contentView)
    }

    /**
     * A null entity leaves the holder's views as they were from their last bind. The avatar is
     * requested as a 40dp square crop and the cover as a 100dp square crop with 8dp rounded
     * corners, each with its own placeholder.
     */
    private fun bindLiveBroadcast(holder : LiveBroadcastHolder,entity: HomeLiveInfoEntity? ,isShowBottomLine: Boolean){
       entity?.let {
           ImageDisplayUtils.displayCircleImage(holder.avatarView,ImageUrlUtils.centerCropSquareUrl(it.anchorVO?.avatar, DensityUtils.dp2px(40f)),R.drawable.img_avatar_default_circle)
           ImageDisplayUtils.displayImageWithFallback(holder.picView,ImageUrlUtils.centerCropSquareUrl(it.thumbnailURL, DensityUtils.dp2px(100f)),DensityUtils.dp2px(8f),R.drawable.bg_live_default)
           holder.titleView.text = it.title//标题
           holder.teacherNameView.text = it.anchorVO?.nickname//直播老师
           holder.teacherInfoView.text = it.anchorVO?.title
           //tag
           holder.tagView.visibility= if (!TextUtils.isEmpty(it.optionName)){
               View.VISIBLE
           }else {
               View.GONE
           }
           holder.tagView.text = it.optionName
           //次数
           holder.timesView.text= if (!TextUtils.isEmpty(it.onlineNumStr)){
               it.onlineNumStr
           }else {
               ""
           }

           // roomStatus 0 gets a gray dot with the not-started label. Any other value, including
           // unknown ones, gets the red dot and the live label.
           if (it.roomStatus == 0) {
               holder.statusTipsView.text = "未开始"
               setLeftDrawable(R.drawable.bg_circle_gray_5,holder.statusTipsView)
           }else{
               holder.statusTipsView.text = "直播中"
               setLeftDrawable(R.drawable.bg_circle_red_5,holder.statusTipsView)
           }
           // INVISIBLE rather than GONE keeps the divider's space, so rows stay the same height
           // whether or not the line shows.
           holder.bottomLineView.visibility = if (isShowBottomLine) View.VISIBLE else View.INVISIBLE
            // The listener is set again on every bind because holders are recycled; the lambda
            // captures this entity's roomID.
            holder.itemView.clickWithTrigger { _ ->
                Navigator.toLiveRoom(it.roomID)
            }

       }
    }

    /**
     * Bounds must be set because setCompoundDrawables draws nothing for a drawable without bounds.
     * A null view does nothing, and a null drawable clears the left slot.
     */
    private fun setLeftDrawable(drawableRes: Int,view: TextView?){
        view?.let {
            val drawable = ResourceUtils.getDrawable(drawableRes)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            view.setCompoundDrawables(drawable, null, null, null)
        }
    }
    /**
     * onBindViewHolder passes the view type here, not the adapter position, so 1, 3 and 5 select
     * the live, voice and interactive titles. Each title row reports a statistics event and then
     * opens that section's full list; any other value leaves the row as inflated.
     */
    private fun bindTitle(holder : TitleHolder,position: Int){
            when(position){
                1 -> {
                    holder.titleView.text = ResourceUtils.getString(R.string.live_broadcast_title)
                    setRightDrawable(holder.titleView,R.drawable.ic_live_broadcast_title)
                    holder.itemView.clickWithTrigger {
                        StatisticsReporter.reportZhiboVideoMore()
                            Navigator.toLiveBroadcastList()
                    }
                }
                3 ->{
                    holder.titleView.text = ResourceUtils.getString(R.string.voice_broadcast_title)
                    setRightDrawable(holder.titleView,R.drawable.ic_voice_broadcast_title)
                    holder.itemView.clickWithTrigger {
                        StatisticsReporter.reportZhiboVoiceMore()
                            Navigator.toVoiceBroadcastList("zhibo")
                    }
                }
                5 ->{
                    holder.titleView.text= ResourceUtils.getString(R.string.inter_active_title)
                    setRightDrawable(holder.titleView,R.drawable.ic_inter_active_title)
                    holder.itemView.clickWithTrigger {
                            StatisticsReporter.reportZhiboHelperMore()
                            Navigator.toGroupLivingJoinPage()
                    }
                }
            }
    }

    /**
     * Same bounds rule as setLeftDrawable. The drawable goes in the right slot, and the other
     * three slots are cleared.
     */
    private fun setRightDrawable(view: TextView,drawableRes: Int){
        val drawable = ResourceUtils.getDrawable(drawableRes)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        view.setCompoundDrawables(null, null, drawable, null)
    }
    /**
     * The cover is cropped to 190 by 190 with 8dp corners. The info line formats the
     * interactive_info string with groupNO and itemNO.
     */
    private fun bindInteractive(holder : InteractiveHolder,entity: InteractiveInfoEntity,isShowBottomLine: Boolean,position: Int){
            ImageDisplayUtils.displayImageWithFallback(holder.groupPicView,ImageUrlUtils.centerCropUrl(entity.thumbnailURL,190,190),DensityUtils.dp2px(8f),R.drawable.bg_live_default)
            holder.titleView.text =  entity.title
            holder.descView.text =  entity.depict
            holder.interactiveInfoView.text =  ResourceUtils.getFormattedString(R.string.interactive_info,entity.groupNO,entity.itemNO)
            holder.bottomLineView.visibility = if (isShowBottomLine) View.VISIBLE else View.INVISIBLE
            // A null pvNumStr shows as empty text instead of the word null.
            holder.timesView.text = entity.pvNumStr ?: ""
            // Status map: 0 recruiting, 1 not started, 5 completed (all with a gray dot), and 2, 3
            // and 4 in progress (red dot). Any other value keeps the label and dot from the
            // holder's previous bind.
            when(entity.roomStatus){
                1 -> {
                    holder.statusTipsView.text = "未开始"
                    setLeftDrawable(R.drawable.bg_circle_gray_5,holder.statusTipsView)
                }

                2,3,4 -> {
                    holder.statusTipsView.text = "进行中"
                    setLeftDrawable(R.drawable.bg_circle_red_5,holder.statusTipsView)
                }
                5 -> {
                    holder.statusTipsView.text = "已完成"
                    setLeftDrawable(R.drawable.bg_circle_gray_5,holder.statusTipsView)
                }
                0 ->{
                    holder.statusTipsView.text = "招募中"
                    setLeftDrawable(R.drawable.bg_circle_gray_5,holder.statusTipsView)
                }
            }
        // A recruiting group (status 0) opens the detail page with a fixed source tag. Every other
        // status posts an InteractiveEvent of type 1004 carrying the group id.
        if (entity.roomStatus != 0) {
            ViewUtils.setThrottledClickListener(
                holder.itemView,
                View.OnClickListener { InteractiveEvent().apply {
                    roomId = entity.interactiveGroupID
                    type = 1004
                    EventBusUtils.post(this)
                } })
        } else {
            ViewUtils.setThrottledClickListener(
                holder.itemView,
                View.OnClickListener { Navigator.openInteractiveDetail(entity.interactiveGroupID,"shouye_xiaozu") })
        }

    }
    /**
     * Called only from bindVoice for liveStatus 0. reserveType 0 gives an orange-to-red reserve
     * button that reports statistics and hands the entity to viewClickListener. Any other
     * reserveType gives a gray already-reserved button that posts the same type 1000 event as a
     * row tap.
     */
    private fun bindUpcomingVoice(holder : VoiceBroadcastHolder,position: Int,entity: VoiceInfoEntity){
        holder.statusTipsView.text = ResourceUtils.getString(R.string.home_upcoming_live)
        holder.timesView.text= entity.liveReserveNumStr.toString()
        setLeftDrawable(R.drawable.bg_circle_gray_5,holder.statusTipsView)
        val expireTime = entity.liveTime
        if (entity.reserveType==0){
            holder.reservationView.setText(R.string.reservation_live)
            // The gradient is applied again on each bind because a recycled holder may still carry
            // the gray already-reserved background.
            applyUniformCorners(R.color.color_ff9070,R.color.color_f94139,holder.reservationView,12f)
            ViewUtils.setThrottledClickListener(holder.reservationView, View.OnClickListener {
                StatisticsReporter.reportHomepageLiveOrderButton("${entity.roomId}")
                // If no listener has been set, the tap is reported to statistics but nothing else
                // happens.
                viewClickListener?.onReserveClick(entity)
            })
        }else{
            holder.reservationView.setText(R.string.reservation_live_already)
            ViewUtils.setThrottledClickListener(holder.reservationView, View.OnClickListener {
                InteractiveEvent().apply {
                    roomId = entity.roomId
                    type = 1000
                    source = "app_homepage"
                    EventBusUtils.post(this)
                }
            })
            applyUniformCorners(R.color.color_dddddd,R.color.color_dddddd,holder.reservationView,12f)
        }
        // liveTime is compared with System.currentTimeMillis, so it is taken as epoch
        // milliseconds. A start ten minutes ahead leaves remaining at 600000 and shows the button;
        // a past start hides it but keeps its space.
        val remaining: Long = expireTime - System.currentTimeMillis()
        if (remaining > 0) {
            holder.reservationView.visibility = View.VISIBLE
        } else {
            holder.reservationView.visibility = View.INVISIBLE
            holder.timesView.text= entity.liveReserveNumStr.toString()
        }
    }
    /**
     * The header image is cropped to 190 by 190 with 8dp corners. liveStatus 0 is handled by
     * bindUpcomingVoice, 1 and 2 show the live label with the online count, 3 shows the replay
     * label with the participation count, and any other value only clears the count.
     */
    private fun bindVoice(holder : VoiceBroadcastHolder,position: Int,entity: VoiceInfoEntity,isShowBottomLine: Boolean){
        ImageDisplayUtils.displayImageWithFallback(holder.headerView,ImageUrlUtils.centerCropUrl(entity.teacherAvatar,190,190),DensityUtils.dp2px(8f),R.drawable.bg_live_default)
        holder.titleView.text =  entity.liveTopic
        holder.teacherNameView.text =  ResourceUtils.getFormattedString(R.string.live_list_teacher_nick_name, entity.teacherNickname)
       when(entity.liveStatus){
           0->{
               //未开始
               bindUpcomingVoice(holder,position,entity)
           }
           1,2->{
               holder.timesView.text= entity.onlineNumStr.toString()
               holder.statusTipsView.text = ResourceUtils.getString(R.string.home_live_paying)
               setLeftDrawable(R.drawable.bg_circle_red_5,holder.statusTipsView)
               // The reserve button is hidden for live and ended rows, since only upcoming rows
               // offer reserving.
               holder.reservationView.visibility = View.INVISIBLE
           }
           3->{
                //已结束
               holder.reservationView.visibility = View.INVISIBLE
               setLeftDrawable(R.drawable.bg_circle_gray_5,holder.statusTipsView)
               holder.statusTipsView.text = ResourceUtils.getString(R.string.home_replay)
               holder.timesView.text= entity.liveParticipationNumStr.toString()
           }else ->{
               holder.timesView.text=""
           }
       }
        holder.bottomLineView.visibility =  if (isShowBottomLine) View.VISIBLE else View.INVISIBLE
        // The whole row posts the same type 1000 event with source app_homepage whatever the live
        // status, so the event's receiver decides what to open.
        ViewUtils.setThrottledClickListener(holder.itemView, View.OnClickListener {
            InteractiveEvent().apply {
                roomId = entity.roomId
                type = 1000
                source = "app_homepage"
                EventBusUtils.post(this)
            }
        })
    }


    /**
     * One holder class serves all three section titles; bindTitle sets the text, icon and tap
     * action.
     */
    private class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView
        private val moreView: TextView

        init {
            titleView = ViewUtils.findView(itemView, R.id.tv_pay_title) as TextView
            moreView = ViewUtils.findView(itemView, R.id.tv_more) as TextView

        }
    }

    /**
     * Declared inner because its init calls applyGradientBackground, an instance method of the
     * adapter. Backgrounds are set once here, since they don't depend on the bound entity.
     */
    inner class LiveBroadcastHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagView: TextView
        val statusTipsView: TextView
        val titleView: TextView
        val teacherNameView: TextView
        val teacherInfoView: TextView
        val picView: ImageView
        val avatarView: ImageView
        val timesView: TextView

        private val bottomBgView: TextView
        val bottomLineView: View

        init {
            tagView = itemView.findViewById(R.id.tv_tag)
            statusTipsView = itemView.findViewById(R.id.tv_status_tips)
            titleView = itemView.findViewById(R.id.tv_live_title)
            teacherNameView = itemView.findViewById(R.id.tv_teacher_name)
            teacherInfoView = itemView.findViewById(R.id.tv_teacher_info)
            picView = itemView.findViewById(R.id.iv_pic)
            avatarView = itemView.findViewById(R.id.iv_avatar)
            timesView = itemView.findViewById(R.id.tv_times)
            bottomBgView = itemView.findViewById(R.id.tv_pic_bottom_bg)
            bottomLineView = ViewUtils.findView(itemView,R.id.v_bottom_line) as View
            // The strip over the cover fades from transparent to dark with orientation 1, and only
            // its last two corners are rounded by 8dp.
            applyGradientBackground(R.color.transparent,R.color.color_7f000,bottomBgView,8f)
            DrawableHelper.applyUniformCorners(R.color.color_f1f1f1,R.color.color_f1f1f1,tagView,3f)
            // Going by applyPerCornerRadius's parameter names, the status tip gets 8dp on its
            // top-left and bottom-right corners and square corners elsewhere.
            DrawableHelper.applyPerCornerRadius(R.color.color_80_000,R.color.color_80_000,statusTipsView,8f,0f,0f,8f)
        }
    }
    /**
     * Views are looked up when the holder is created. The reservation gradient set here is only a
     * starting state, because bindUpcomingVoice sets the background on every bind.
     */
    inner class VoiceBroadcastHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerView : ImageView  = ViewUtils.findView(itemView, R.id.ivHeader) as ImageView
        val titleView : TextView = ViewUtils.findView(itemView, R.id.tvTitle) as TextView
        val teacherNameView :TextView = ViewUtils.findView(itemView,R.id.tvTeacherName) as TextView
        val bottomLineView : View = ViewUtils.findView(itemView,R.id.v_bottom_line) as View
        val statusTipsView : TextView = ViewUtils.findView(itemView,R.id.tv_live_status_tips) as TextView
        val reservationView : TextView = ViewUtils.findView(itemView,R.id.tv_reservation) as TextView
        val timesView : TextView = ViewUtils.findView(itemView,R.id.tv_times) as TextView
        init {
            applyUniformCorners(R.color.color_ff9070,R.color.color_f94139,reservationView,12f)
            DrawableHelper.applyPerCornerRadius(R.color.color_80_000,R.color.color_80_000,statusTipsView,8f,0f,0f,8f)
        }
    }

    /**
     * Holds the views of an interactive group row. Its status tip gets the same corner shape as
     * the other holders, and its info chip gets a solid 3dp-rounded fill.
     */
    private class InteractiveHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val groupPicView: ImageView
        val statusTipsView: TextView
        val titleView: TextView
        val interactiveInfoView: TextView
        val bottomLineView: View
        val descView :TextView
        val timesView: TextView

        init {
            groupPicView = (ViewUtils.findView(itemView,R.id.iv_group_pic) as ImageView)
            statusTipsView = (ViewUtils.findView(itemView,R.id.tv_status_tips) as TextView)
            titleView = (ViewUtils.findView(itemView,R.id.tv_title) as TextView)
            interactiveInfoView = (ViewUtils.findView(itemView,R.id.tv_interactive_info) as TextView)
            descView = (ViewUtils.findView(itemView,R.id.tv_desc) as TextView)
            timesView =  (ViewUtils.findView(itemView,R.id.tv_times) as TextView)
            bottomLineView = (ViewUtils.findView(itemView,R.id.v_bottom_line) as View)
            DrawableHelper.applyPerCornerRadius(R.color.color_80_000,R.color.color_80_000,statusTipsView,8f,0f,0f,8f)
            DrawableHelper.applyUniformCorners(R.color.color_f7f7f7,R.color.color_f7f7f7,interactiveInfoView,3f)
        }
    }

    /**
     * onReserveClick receives the voice entry whose reserve button was tapped. The adapter does no
     * reserving itself and does not refresh the row afterwards.
     */
    interface ViewClickListener {
        fun onReserveClick(entity: VoiceInfoEntity?)
    }

    /**
     * Both helpers build the same stateless drawable: fixed shape and fill mode, a linear gradient
     * from startColor to endColor at orientation 0, and radii converted from dp to pixels. Passing
     * the same color twice gives a solid fill.
     */
    companion object DrawableHelper{
        /**
         * Used as the log tag in onCreateViewHolder.
         */
        private val tag = LiveAdapter::class.java.simpleName
        private fun applyUniformCorners(startColor: Int, endColor: Int ,view: View,radius: Float) {
            UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(
                ResourceUtils.getColor(startColor),
                ResourceUtils.getColor(endColor)
            ).linearGradientOrientation(0).radius(
                DensityUtils.dp2px(radius)
            ).asBackground(view)
        }
        /**
         * Corners arrive as top-left, top-right, bottom-left, bottom-right, but are passed to
         * radius with bottom-right before bottom-left.
         */
        private fun applyPerCornerRadius(startColor: Int, endColor: Int ,view: View,topLeft: Float,topRight: Float,bottomLeft: Float,bottomRight: Float) {
            UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(
                ResourceUtils.getColor(startColor),
                ResourceUtils.getColor(endColor)
            ).linearGradientOrientation(0).radius(
                DensityUtils.dp2px(topLeft),
                DensityUtils.dp2px(topRight),
                DensityUtils.dp2px(bottomRight),
                DensityUtils.dp2px(bottomLeft)
            ).asBackground(view)
        }
    }
    /**
     * Differs from the companion helpers in two ways: the gradient uses orientation 1, and only
     * the last two radius values get the rounding while the first two are 0. It is an instance
     * method, which is why LiveBroadcastHolder must be inner.
     */
    fun applyGradientBackground(startColor: Int, endColor: Int ,view: View,radius: Float) {
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(
            ResourceUtils.getColor(startColor),
            ResourceUtils.getColor(endColor)
        ).linearGradientOrientation(1).radius(
            0,
            0,
            DensityUtils.dp2px(radius),
            DensityUtils.dp2px(radius)
        ).asBackground(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val viewType = getItemViewType(position)
        // The divider shows only when the next row has the same view type, so each section's last
        // entry and the list's last row have none. Example: [live title, L0, L1, voice title, V0]
        // shows it under L0 only. The size check comes first, so position + 1 never goes past the
        // end.
        val isShowBottomLine = position != items.size - 1 && viewType == getItemViewType(position+1)
        when (viewType) {
            2 -> {
                bindLiveBroadcast(viewHolder as LiveBroadcastHolder, item as HomeLiveInfoEntity, isShowBottomLine)
            }
            4 ->{
                bindVoice(viewHolder as VoiceBroadcastHolder,position, item as VoiceInfoEntity,isShowBottomLine)
            }
            6 ->{
                bindInteractive(viewHolder as InteractiveHolder, item as InteractiveInfoEntity,isShowBottomLine,position)
            }
            else -> {
                // Passing viewType rather than position is what lets bindTitle's 1, 3 and 5 cases
                // match the section.
                bindTitle(viewHolder as TitleHolder, viewType)
            }
        }
        // The tag is rewritten on every bind, so a recycled view always carries its current
        // adapter position.
        viewHolder.itemView.setTag(R.id.position, position)
    }

    /**
     * Replaces any earlier listener. Only the reserve button of upcoming voice rows uses it.
     */
    fun setViewClickListener(viewClickListener: ViewClickListener) {
        this.viewClickListener = viewClickListener
    }
}
