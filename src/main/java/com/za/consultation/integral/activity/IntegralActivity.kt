/*
 * Shows the user's points screen. It loads the points detail from IntegralViewModel, fills the
 * score labels and task buttons from it, and rolls the total number up from the last shown value.
 * Sign-in and reward-claim taps call the view model; on success they show an IntegralGetDialog and
 * then reload the detail so the buttons reflect the new state. Task taps do nothing until the
 * first successful load sets loaded. Score fields hold values from the last response for the
 * dialogs. Nickname and avatar values received in onActivityResult are handed back to the caller
 * when the screen closes by the back icon or back press.
 */
package com.za.consultation.integral.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.lifecycle.Observer
import com.za.consultation.Navigator
import com.za.consultation.R
import com.za.consultation.common.clickWithTrigger
import com.za.consultation.framework.agreement.ConfigLoader
import com.za.consultation.framework.agreement.UrlKeys
import com.za.consultation.integral.viewmodel.IntegralViewModel
import com.za.consultation.iprovider.IAppProvider
import com.za.consultation.widget.dialog.IntegralGetDialog
import com.talreren.MyBaseInfoCache
import com.talreren.base.frame.activity.BaseTitleActivity
import com.talreren.base.util.ResourceUtil
import com.talreren.module.ModuleType
import com.talreren.router.Router
import com.talreren.statistics.event.ExpReporter
import kotlinx.android.synthetic.main.activity_integral.*

class IntegralActivity : BaseTitleActivity() {

    // Created on first use without synchronization, which is enough because every access here
    // happens in lifecycle callbacks, click handlers or observers on the UI thread.
    private val integralViewModel by lazy(LazyThreadSafetyMode.NONE) { IntegralViewModel() }
    // Last total shown on screen, used as the start value of the next roll animation; it starts at
    // 0, so the first load counts up from 0.
    private var totalIntegral = 0
    private var loaded = false // true once the integral info has loaded; gates the task buttons
    // Scores copied from the latest detail response so the reward dialogs can show them; they stay
    // 0 until a load succeeds.
    private var dailyScore = 0
    private var avatarScore = 0
    private var nicknameScore = 0

    // Set only in onActivityResult and returned by setResultWithData; both stay empty if no edit
    // result came back.
    private var nickName = ""
    private var avatarUrl = ""

    override fun getLayoutId(): Int = R.layout.activity_integral

    // The back icon sets the result before finish() so the caller gets the same extras as with a
    // system back press.
    override fun initViewData() {
        baseTitleBar.setTitleText(R.string.e_integral_title)
        baseTitleBar.setRightText(ResourceUtil.getString(R.string.integral_introduction))
        baseTitleBar.setLeftIcon(R.drawable.selector_btn_navi_back, object : View.OnClickListener {
            override fun onClick(v: View?) {
                setResultWithData()
                finish()
            }
        })
        applyQuestionIcon()

        // Reports the click event, then opens the URL configured for the points explanation in a
        // web page titled with the same introduction string as the title bar's right text.
        baseTitleBar.rightView.clickWithTrigger(500) {
            ExpReporter.create()
                .setExpParams2("app_myspace_point_description_btn").report()
            val url = ConfigLoader.getUrl(UrlKeys.UrlKeyType.APP_INTEGRAL_EXPLAIN)
            Navigator.openWebPage(this, url, ResourceUtil.getString(R.string.integral_introduction))
        }

        // The entry event is reported each time initViewData runs.
        ExpReporter.create().setExpParams2("app_myspace_point_enter").report()
    }

    override fun findViews() {
    }

    // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
    // minimum size first; without this the icon would have empty bounds and not appear. If the
    // drawable is null, null is passed and no icon is shown.
    private fun applyQuestionIcon() {
        val drawable = ResourceUtil.getDrawable(R.drawable.ic_integral_question)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        baseTitleBar.tvOperationRight?.setCompoundDrawables(null, null, drawable, null)
    }

    // Every caller passes 0 for overlay; the dialog closes itself through the listener's onClose.
    private fun showRewardDialog(score: Int, overlay: Int, rewardTitle: String) {
        val dialog = IntegralGetDialog(this)
        dialog.setScore(score, overlay)
        dialog.setTitle(rewardTitle)
        dialog.setListener(object : IntegralGetDialog.IntegralGetDialogListener {
            override fun onClose() {
                dialog?.dismiss()
            }
        })

        dialog.show()
    }

    // Each task handler except the bill link returns early while loaded is false, so taps before
    // the first successful detail load are ignored. The question and comment buttons open the same
    // main tab with the INTER_LOCUTION ordinal and differ only in the last boolean.
    override fun bindListener() {
        tv_daily_sign_in.clickWithTrigger {
            if (!loaded) {
                return@clickWithTrigger
            }
            ExpReporter.create().setExpParams2("app_myspace_point_sign_btn").report()
            observeSignIn()
        }

        tv_integral_bill?.clickWithTrigger {
            ExpReporter.create().setExpParams2("app_myspace_point_my_btn").report()
            Navigator.openIntegralBill()
        }

        tv_publish_issues?.clickWithTrigger {
            if (!loaded) {
                return@clickWithTrigger
            }
            ExpReporter.create().setExpParams2("app_myspace_point_ask").report()
            val provider = Router.findService("/app/provider/AppProvider") as IAppProvider
            provider.showMainTabWithPublishDialog(ModuleType.INTER_LOCUTION.ordinal, -1, "", true)
        }
        tv_community?.clickWithTrigger {
            if (!loaded) {
                return@clickWithTrigger
            }
            ExpReporter.create().setExpParams2("app_myspace_point_comment").report()
            val provider = Router.findService("/app/provider/AppProvider") as IAppProvider
            provider.showMainTabWithPublishDialog(ModuleType.INTER_LOCUTION.ordinal, -1, "", false)
        }
        tv_modify_nick_name?.clickWithTrigger {
            if (!loaded) {
                return@clickWithTrigger
            }
            // loadIntegralInfo later attaches its own clickWithTrigger handler to
            // tv_modify_nick_name according to the task state; cl_modify_avatar keeps only this
            // one.
            Navigator.openUserInfoEdit(this, MyBaseInfoCache.getInstance().avatar, MyBaseInfoCache.getInstance().nickName)
        }
        cl_modify_avatar?.clickWithTrigger {
            if (!loaded) {
                return@clickWithTrigger
            }
            Navigator.openUserInfoEdit(this, MyBaseInfoCache.getInstance().avatar, MyBaseInfoCache.getInstance().nickName)
        }
    }

    override fun initData() {
        loadIntegralInfo()
    }

    // On success, id 3 shows the nickname score and id 4 the avatar score; any other id shows no
    // dialog but still reloads. Business errors show a toast; other failures are ignored.
    private fun receiveReward(id: Int) {
        integralViewModel.receiveIntegral(id).observe(this, Observer {
            if (it.isSuccess) {
                if (id == 3) {
                    showRewardDialog(nicknameScore, 0, ResourceUtil.getString(R.string.get_success))
                } else if (id == 4) {
                    showRewardDialog(avatarScore, 0, ResourceUtil.getString(R.string.get_success))
                }
                loadIntegralInfo()
            } else if (it.isBusinessError) {
                showErrorToast(it.message)
            }
        })
    }

    /**
     * Digit roll animation
     */
    private fun animateNumber(end: Int, start: Int) {
        // Counts from start to end over 500 ms at a steady rate, writing each frame's value to
        // tv_integral_num. For example, start 120 and end 150 makes the label step through the
        // values up to 150. Note that the arguments are ordered end first, then start.
        var newNum = end

        val animator = ValueAnimator.ofInt(start, end)
        animator.duration = 500
        animator.interpolator = LinearInterpolator() // Set interpolator
        animator.addUpdateListener { animation: ValueAnimator? ->
            newNum = animation?.animatedValue as Int

            tv_integral_num?.text = newNum.toString()
        }
        animator.start()

    }

    // Fills the view's background with a rounded left-to-right gradient
    private fun setGradientStyle(startColor: Int, endColor: Int, view: View?, radius: Float) {
        // A null view, such as a synthetic view that is not in the layout, is skipped.
        if (view == null) {
            return
        }
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(ResourceUtil.getColor(startColor), ResourceUtil.getColor(endColor))
        )
        // The radius is given in dp and scaled to pixels: 15 at density 3.0 gives 45 px.
        drawable.cornerRadius = radius * view.resources.displayMetrics.density
        view.background = drawable
    }

    // Every call observes a fresh request from the view model. loaded becomes true on any
    // successful response, even one with null data, which unlocks the task buttons without filling
    // them.
    private fun loadIntegralInfo() {
        integralViewModel.getIntegralDetail().observe(this, Observer {
            if (it.isSuccess) {
                val data = it.data
                loaded = true

                if (data != null) {
                    tv_integral_num?.text = data.integralScore.toString()

                    // Each task label shows its reward with a leading plus, for example "+5" for a
                    // score of 5.
                    tv_daily_score?.text = "+" + data.signScore
                    tv_publish_issues_score?.text = "+" + data.questionScore
                    tv_community_score?.text = "+" + data.answerScore
                    tv_modify_nickname_score?.text = "+" + data.nickScore
                    tv_modify_avatar_score?.text = "+" + data.avatarScore

                    // The animation runs before totalIntegral is updated so the roll starts at the
                    // previous total; after a claim that raises 100 to 110, it counts 100 to 110.
                    animateNumber(data.integralScore, totalIntegral)
                    totalIntegral = data.integralScore
                    // Remember the data for reward
                    dailyScore = data.signScore
                    avatarScore = data.avatarScore
                    nicknameScore = data.nickScore

                    // Daily sign-in
                    if (data.signSurplusNum != 0) {
                        tv_daily_sign_in?.text = "立即签到"
                        tv_daily_sign_in?.isEnabled = true
                        tv_daily_sign_in?.setTextColor(ResourceUtil.getColor(R.color.color_702020))
                        setGradientStyle(R.color.color_ffe4a2, R.color.color_f2c67d, tv_daily_sign_in, 15f)
                    } else {
                        tv_daily_sign_in?.text = "已签到"
                        tv_daily_sign_in?.isEnabled = false
                        tv_daily_sign_in?.setTextColor(ResourceUtil.getColor(R.color.white))
                        setGradientStyle(R.color.color_d4d4d4, R.color.color_d4d4d4, tv_daily_sign_in, 15f)
                    }
                    // Publish issues
                    if (data.questionSurplusNum != 0) {
                        tv_publish_issues?.text = "去提问"
                        tv_publish_issues?.isEnabled = true
                        tv_publish_issues?.setTextColor(ResourceUtil.getColor(R.color.color_702020))
                        setGradientStyle(R.color.color_ffe4a2, R.color.color_f2c67d, tv_publish_issues, 15f)
                    } else {
                        tv_publish_issues?.text = ResourceUtil.getString(R.string.already_completed)
                        tv_publish_issues?.isEnabled = false
                        tv_publish_issues?.setTextColor(ResourceUtil.getColor(R.color.white))
                        setGradientStyle(R.color.color_d4d4d4, R.color.color_d4d4d4, tv_publish_issues, 15f)
                    }
                    // Comment
                    if (data.answerSurplusNum != 0) {
                        tv_community?.text = "去回答"
                        tv_community?.isEnabled = true
                        tv_community?.setTextColor(ResourceUtil.getColor(R.color.color_702020))
                        setGradientStyle(R.color.color_ffe4a2, R.color.color_f2c67d, tv_community, 15f)
                    } else {
                        tv_community?.text = ResourceUtil.getString(R.string.already_completed)
                        tv_community?.isEnabled = false
                        tv_community?.setTextColor(ResourceUtil.getColor(R.color.white))
                        setGradientStyle(R.color.color_d4d4d4, R.color.color_d4d4d4, tv_community, 15f)
                    }
                    // Modify nick name
                    if (data.nickSurplusNum != 0) {
                        tv_modify_nick_name?.text = ResourceUtil.getString(R.string.go_modify)
                        tv_modify_nick_name?.isEnabled = true
                        tv_modify_nick_name?.setTextColor(ResourceUtil.getColor(R.color.color_702020))
                        setGradientStyle(R.color.color_ffe4a2, R.color.color_f2c67d, tv_modify_nick_name, 15f)
                        tv_modify_nick_name?.clickWithTrigger {
                            ExpReporter.create()
                                .setExpParams2("app_myspace_point_nickname_modify").report()
                            Navigator.openUserInfoEdit(this, MyBaseInfoCache.getInstance().avatar, MyBaseInfoCache.getInstance().nickName)
                        }
                    } else {
                        if (data.nickReceived == 1) {
                            tv_modify_nick_name?.text = ResourceUtil.getString(R.string.already_completed)
                            tv_modify_nick_name?.isEnabled = false
                            tv_modify_nick_name?.setTextColor(ResourceUtil.getColor(R.color.white))
                            setGradientStyle(R.color.color_d4d4d4, R.color.color_d4d4d4, tv_modify_nick_name, 15f)
                            tv_modify_nick_name?.clickWithTrigger {
                            }
                        } else {
                            tv_modify_nick_name?.text = "立即领取"
                            tv_modify_nick_name?.isEnabled = true
                            tv_modify_nick_name?.setTextColor(ResourceUtil.getColor(R.color.color_702020))
                            setGradientStyle(R.color.color_ffe4a2, R.color.color_f2c67d, tv_modify_nick_name, 15f)
                            tv_modify_nick_name?.clickWithTrigger {
                                ExpReporter.create()
                                    .setExpParams2("app_myspace_point_nickname_receive").report()
                                receiveReward(3)
                            }
                        }
                    }

                    // Modify avatar
                    if (data.avatarSurplusNum != 0) {
                        tv_modify_avatar?.text = ResourceUtil.getString(R.string.go_modify)
                        tv_modify_avatar?.isEnabled = true
                        tv_modify_avatar?.setTextColor(ResourceUtil.getColor(R.color.color_702020))
                        setGradientStyle(R.color.color_ffe4a2, R.color.color_f2c67d, tv_modify_avatar, 15f)
                        tv_modify_avatar?.clickWithTrigger {
                            ExpReporter.create()
                                .setExpParams2("app_myspace_point_portrait_modify").report()
                            Navigator.openUserInfoEdit(this, MyBaseInfoCache.getInstance().avatar, MyBaseInfoCache.getInstance().nickName)
                        }
                    } else {
                        if (data.avatarReceived == 1) {
                            tv_modify_avatar?.text = ResourceUtil.getString(R.string.already_completed)
                            tv_modify_avatar?.isEnabled = false
                            tv_modify_avatar?.setTextColor(ResourceUtil.getColor(R.color.white))
                            setGradientStyle(R.color.color_d4d4d4, R.color.color_d4d4d4, tv_modify_avatar, 15f)
                            tv_modify_avatar?.clickWithTrigger {
                            }
                        } else {
                            tv_modify_avatar?.text = "立即领取"
                            tv_modify_avatar?.isEnabled = true
                            tv_modify_avatar?.setTextColor(ResourceUtil.getColor(R.color.color_702020))
                            setGradientStyle(R.color.color_ffe4a2, R.color.color_f2c67d, tv_modify_avatar, 15f)
                            tv_modify_avatar?.clickWithTrigger {
                                ExpReporter.create()
                                    .setExpParams2("app_myspace_point_portrait_receive").report()
                                receiveReward(4)
                            }
                        }
                    }
                    // Completed count is the total minus the remaining count; questionNum 3 with
                    // questionSurplusNum 1 shows 2/3, and the answer line is built the same way.
                    tv_publish_issues_tips?.text = "发布成功获得积分，今日完成${data.questionNum - data.questionSurplusNum}/${data.questionNum}"
                    tv_community_tips?.text = "回复均可获得积分，今日完成${data.answerNum - data.answerSurplusNum}/${data.answerNum}"
                }

            } else if (it.isBusinessError) {
                showErrorToast(it.message)
            }
        })
    }

    // On success, the dialog shows dailyScore from the previous load. The reload then disables the
    // sign-in button once signSurplusNum reaches 0. Business errors show a toast.
    private fun observeSignIn() {
        integralViewModel.signIn().observe(this, Observer {
            if (it.isSuccess) {
                showRewardDialog(dailyScore, 0, ResourceUtil.getString(R.string.sign_success))
                loadIntegralInfo()
            } else if (it.isBusinessError) {
                showErrorToast(it.message)
            }

        })
    }

    // Uses the same extra keys that onActivityResult reads, so the values captured from the editor
    // are passed back up unchanged.
    private fun setResultWithData() {
        val intent = Intent()

        intent.putExtra("nickName", nickName)

        intent.putExtra("avatar_url", avatarUrl)

        setResult(Activity.RESULT_OK, intent)
    }

    private fun showErrorToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    // Only request code 1 with RESULT_OK and non-null data is handled. Both fields are
    // overwritten, with missing extras becoming empty. The detail is reloaded when either value is
    // non-empty, so the edit tasks can move to their claim state.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 && data != null) {
                nickName = data.getStringExtra("nickName") ?: ""
                avatarUrl = data.getStringExtra("avatar_url") ?: ""
                if (!TextUtils.isEmpty(nickName) || !TextUtils.isEmpty(avatarUrl)) {
                    loadIntegralInfo()
                }
            }
        }
    }

    // The result is set before super.onBackPressed(), because the caller only receives a result
    // set before the activity finishes.
    override fun onBackPressed() {
        setResultWithData()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object
}
