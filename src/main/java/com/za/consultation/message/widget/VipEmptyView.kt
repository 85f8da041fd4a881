/*
 * Shows a placeholder inside a RecyclerView list when the VIP conversation list is empty or no
 * teacher is available. showVipSlogan drives the view: it first sizes or collapses the container
 * through setContainerVisible. When shown, it hides all five child views and then reveals either a
 * teacher group or a user group with a booking button. Each branch reports its own statistics
 * event. The booking click opens the configured BOOK URL from whichever activity is on top at
 * click time.
 */
package com.za.consultation.message.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.za.consultation.Navigator
import com.za.consultation.R
import com.za.consultation.framework.agreement.ConfigLoader
import com.za.consultation.framework.agreement.UrlKeys
import com.za.consultation.utils.StatisticsReporter
import com.talreren.MyBaseInfoCache
import com.talreren.base.ActivityManager
import com.talreren.base.util.ViewUtils

/**
 * vip会话列表为空和无老师时的提示界面
 */
class VipEmptyView @JvmOverloads constructor(
    context: Context
) :
    FrameLayout(context) {
    /**
     * All five views are bound once in init from vip_empty_view, and the !! makes construction
     * fail if the layout lacks any of these ids.
     */
    var mTvTeacherContent: TextView
    var mTvUserContent: TextView
    var mTvTeacherAvathor: ImageView
    var mTvUserAvathor: ImageView
    var mTvReserve: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.vip_empty_view, this)
        mTvTeacherContent = view.findViewById(R.id.tv_teacher_content)!!
        mTvUserContent = view.findViewById(R.id.tv_user_content)!!
        mTvTeacherAvathor = view.findViewById(R.id.iv_teacher_avathor)!!
        mTvUserAvathor = view.findViewById(R.id.iv_user_avathor)!!
        mTvReserve = view.findViewById(R.id.tv_reserve)!!
    }

    fun setContainerVisible(show: Boolean) {
        // New RecyclerView params are created when none are set yet. The cast throws if the parent
        // supplied params of another type.
        val layoutParams = this.layoutParams as RecyclerView.LayoutParams?
            ?: RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // Hiding also sets width and height to 0, so the list item takes up no space.
        if (!show) {
            visibility = View.GONE
            layoutParams.width = 0
            layoutParams.height = 0
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            visibility = View.VISIBLE
        }
        // Reassigning applies the changed sizes and attaches the fallback params when none existed
        // before.
        this.layoutParams = layoutParams
    }


    /**
     * @param isShowVip true 显示vip相关,false 不显示vip相关的信息
     * @param has_match_account 是否有可接单的老师，-1 表示无
     */
    fun showVipSlogan(
        isShowVip: Boolean,
        has_match_account: Int,
        vipSlogan: String
    ) {
        setContainerVisible(isShowVip)
        if (isShowVip) {
            // Every child is reset first, so only the group chosen below stays visible, even when
            // the view is reused.
            mTvTeacherContent.visibility = View.GONE
            mTvUserContent.visibility = View.GONE
            mTvTeacherAvathor.visibility = View.GONE
            mTvUserAvathor.visibility = View.GONE
            mTvReserve.visibility = View.GONE

            val isSpecialUser =
                MyBaseInfoCache.getInstance().isSpecialUser()
            // For example, a non-special user with has_match_account 3 gets the teacher group. The
            // same user with -1 gets the user group and the booking button.
            if (isSpecialUser || has_match_account != -1) {
                StatisticsReporter.reportMessagePayNoTeacherEnter()
                mTvTeacherAvathor.visibility = View.VISIBLE
                mTvTeacherContent.visibility = View.VISIBLE
                mTvTeacherContent.text = vipSlogan
            } else {
                StatisticsReporter.reportMessageNoPayEnter()
                mTvUserAvathor.visibility = View.VISIBLE
                mTvUserContent.visibility = View.VISIBLE
                mTvReserve.visibility = View.VISIBLE
                // The same singleton listener is set again on each call, wrapped in a throttled
                // click handler.
                ViewUtils.setThrottledClickListener(mTvReserve, BookClickListener)
                mTvUserContent.text = vipSlogan
            }
        } else {
            StatisticsReporter.reportMessagePayListEnter()
        }
    }

    /**
     * This object is a stateless singleton, so it holds no reference to this view and looks up the
     * activity only when clicked.
     */
    private object BookClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            val topActivity = ActivityManager.getInstance().topActivity
            // With no top activity the click does nothing, and no statistics event is reported.
            if (topActivity != null) {
                StatisticsReporter.reportMessageNoPayYuyueButton()
                //立即预约
                Navigator.openUrl(
                    topActivity,
                    ConfigLoader.getUrl(UrlKeys.UrlKeyType.BOOK) + "?originType=10",
                    true
                )
            }
        }
    }
}
