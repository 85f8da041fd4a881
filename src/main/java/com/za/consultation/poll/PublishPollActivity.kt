/*
 * Drives the screen for writing and publishing a poll question: the user types 15 to 500
 * characters, fills the poll items in PollCenterView, picks one category tag from TagListView and
 * may add a label and mark the post anonymous. initData wires the listeners and asks the tag
 * presenter for tags, which come back through onTagsLoaded and may be preselected from the routed
 * questionType. The title bar's right text submits through validateAndSubmit, which checks the
 * input in order before handing everything to the publish presenter. showPublishResult then
 * returns the question to the caller, opens its detail page and closes. Both the left title text
 * and the back key go through confirmExit.
 */
package com.za.consultation.poll

import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.za.consultation.Navigator
import com.za.consultation.R
import com.za.consultation.common.clickWithTrigger
import com.za.consultation.interlocution.contract.ItemContract
import com.za.consultation.interlocution.contract.ReportContract
import com.za.consultation.interlocution.addlabel.AddLabelDialog
import com.za.consultation.interlocution.presenter.InterlocutionTagPresenter
import com.za.consultation.interlocution.presenter.QuestionPublishPresenter
import com.za.consultation.interlocution.model.CheckableItem
import com.za.consultation.interlocution.model.InterlocutionPublishIssuesEntity
import com.za.consultation.interlocution.model.QuestionTopic
import com.za.consultation.interlocution.widget.TagListView
import com.za.consultation.interlocution.widget.TagView
import com.za.consultation.poll.widget.PollCenterView
import com.za.consultation.utils.StatisticsReporter
import com.za.consultation.widget.ScrollEditText
import com.talreren.base.frame.view.BaseView
import com.talreren.base.frame.activity.BaseTitleHideSoftInputActivity
import com.talreren.base.util.AppUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.util.ViewUtils
import com.talreren.base.widget.dialog.CommonDialog
import com.talreren.base.widget.dialog.DialogListener
import com.talreren.router.Router
import com.talreren.statistics.event.ExpReporter
import java.io.Serializable

class PublishPollActivity : BaseTitleHideSoftInputActivity(),
    ReportContract.ReportView, ItemContract.ItemView,
    BaseView {

    /**
     * Flipped by taps on the check row and mirrored into the checkbox; validateAndSubmit reads the
     * checkbox, not this field.
     */
    private var anonymous = false

    // 添加标签弹窗中选中的标签
    private var selectedEntity: QuestionTopic? = null

    /**
     * Rebuilt from the presenter's tags on each onTagsLoaded.
     */
    private val tagItems: MutableList<CheckableItem> = ArrayList()
    /**
     * Holds the chosen tag's id, not its list position, or -1 when none is chosen; it is sent as
     * the question type on publish.
     */
    private var selectedTagIndex = -1

    private val mTagPresenter: InterlocutionTagPresenter = InterlocutionTagPresenter(this)
    private val mPresenter: QuestionPublishPresenter = QuestionPublishPresenter(this)

    /**
     * Filled by Router.injectServices; -1 means no tag is preselected once tags load.
     */
    @Autowired
    @JvmField
    var questionType: Long = -1

    /**
     * Empty means the home_publish_source string is reported instead; showPublishResult may fill
     * it from the server's reply.
     */
    @Autowired
    @JvmField
    var sortName: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_publish_poll
    }

    override fun initViews() {}

    override fun initTitleBar() {
        // Fills the @Autowired fields questionType and sortName.
        Router.injectServices(this)
        baseTitleBar.setCenterImage(8)
        baseTitleBar.setTitleText(getString(R.string.title_poll))
        baseTitleBar.setLeftTextWithListener(
            getString(R.string.publish_issues_cancel),
            View.OnClickListener { confirmExit() })
        baseTitleBar.setLeftTextSize(15f)
        baseTitleBar.setLeftTextColor(ResourceUtils.getColor(R.color.black))
        // The right text works as the publish button; the text watcher greys or darkens it by
        // length.
        baseTitleBar.setRightText(getString(R.string.publish_issues_sure))
        baseTitleBar.setRightTextColor(ResourceUtils.getColor(R.color.color_ff000000))
    }

    private fun setupListeners() {
        findViewById<LinearLayout>(R.id.ll_check)
            ?.setOnClickListener({ v ->
                anonymous = !anonymous
                findViewById<CheckBox>(R.id.cb_anonymous)?.isChecked = anonymous
            })
        findViewById<TagListView>(R.id.tag_list_view)?.setOnTagClickListener(object : TagListView.OnTagClickListener {
            override fun onTagClick(tagView: TagView, tag: CheckableItem) {
                // Passes the tag's id, so selectedTagIndex matches ids and not positions.
                toggleTagSelection(tag.id)
            }
        })
        findViewById<ScrollEditText>(R.id.edit_message)
            ?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Cleared text resets the counter to its default string and greys the publish
                    // text.
                    if (s.isNullOrEmpty()) {
                        baseTitleBar.setRightTextColor(resources.getColor(R.color.color_999999))
                        findViewById<PollCenterView>(R.id.pollCenterView)!!.tvNum?.text = getString(R.string.publish_issues_publish_default)
                    } else {
                        val edit = s.toString()
                        if (TextUtils.isEmpty(edit)) {
                            findViewById<ScrollEditText>(R.id.edit_message)?.setText("")
                            baseTitleBar.setRightTextColor(resources.getColor(R.color.color_999999))
                        } else {
                            // Lengths over 500 match no branch, so the counter and the publish
                            // color keep their last values.
                            when (edit.length) {
                                in 1..500 -> {
                                    val text = "${edit.length}/500"
                                    // Below the 15-character minimum the count digits turn red; 9
                                    // characters gives "9/500" with "9" red.
                                    if (edit.length < 15) {
                                        val spanContent = applyCountColor(text, s.toString())
                                        findViewById<PollCenterView>(R.id.pollCenterView)!!.tvNum?.text = spanContent
                                    } else {
                                        findViewById<PollCenterView>(R.id.pollCenterView)!!.tvNum?.text = "${edit.length}/500"
                                    }
                                    // The publish text darkens from 15 characters, the same
                                    // minimum validateAndSubmit enforces.
                                    if (edit.length >= 15) {
                                        baseTitleBar.setRightTextColor(
                                            ResourceUtils.getColor(R.color.color_333333)
                                        )
                                    } else {
                                        baseTitleBar.setRightTextColor(
                                            ResourceUtils.getColor(R.color.color_999999)
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Colors only the leading count digits: for 12 characters editText's length gives "12", so the
     * span covers indices 0 to 2 of "12/500".
     */
    private fun applyCountColor(text: String, editText: String): SpannableStringBuilder? {
        val builder = SpannableStringBuilder(text)
        val editSize = editText.length.toString()
        val length = editSize.length
        val redSpan = ForegroundColorSpan(
            ResourceUtils.getColor(R.color.color_FE4A3A)
        )
        builder.setSpan(redSpan, 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return builder
    }

    override fun initListeners() {
        // Throttled so rapid taps are limited; the extra value sent is always empty from here.
        ViewUtils.setThrottledClickListener(
            baseTitleBar.rightView,
            View.OnClickListener { validateAndSubmit("") })
        findViewById<PollCenterView>(R.id.pollCenterView)!!.tvAddLabel?.clickWithTrigger {
            // Reports with sortName or, when it is empty, the home_publish_source string, tagged
            // as a vote.
            StatisticsReporter.reportWendaEditTagButton(
                if (!TextUtils.isEmpty(sortName)) sortName else ResourceUtils.getString(R.string.home_publish_source),
                "vote"
            )
            AddLabelDialog(
                context,
                if (!TextUtils.isEmpty(sortName)) sortName else ResourceUtils.getString(R.string.home_publish_source),
                "vote",
                this,
                object : AddLabelDialog.OnLabelChosenListener {
                    override fun onLabelChosen(entity: QuestionTopic) {
                        // Kept so its topic id goes out with the publish call; the view shows the
                        // label through setTagInfo.
                        selectedEntity = entity
                        val layout = findViewById<PollCenterView>(
                            R.id.pollCenterView
                        )
                        layout?.setTagInfo(entity)
                    }
                }).show()
        }
    }

    /**
     * Null while no label has been chosen.
     */
    private fun getSelectedEntityId(): Int? {
        return selectedEntity?.questionTopicID
    }

    private fun confirmExit() {
        val content = findViewById<ScrollEditText>(R.id.edit_message)
            ?.text?.toString()?.trim()
        // Leaves without asking only when the trimmed text is empty and the poll view reports an
        // empty item; otherwise a dialog asks first.
        if (TextUtils.isEmpty(content) && findViewById<PollCenterView>(R.id.pollCenterView)?.hasEmptyItem() == true) {
            finish()
            return
        }
        CommonDialog.Builder(activityContext)
            .setMessage(getString(R.string.publish_issues_dialog_info))
            .setPositiveListener(DialogListener.OnButtonClickListener { dialog, _ ->
                dialog.dismiss()
                finish()
            })
            .setNegativeListener(DismissListener)
            .build().show()
    }

    /**
     * Only the first back press of a key-down is taken over; repeats and other keys go to the base
     * class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN
            && event.repeatCount == 0
        ) {
            confirmExit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The keyboard is hidden after the base finish, using the edit field's window token.
     */
    override fun finish() {
        super.finish()
        hideKeyboard()
    }

    private fun hideKeyboard() {
        val imm = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<ScrollEditText>(R.id.edit_message)?.windowToken, 0)
    }

    /**
     * Tracks one chosen id: tapping id 3 twice goes -1 to 3 to -1, and tapping id 5 while 3 is
     * chosen makes 5 the choice.
     */
    private fun toggleTagSelection(position: Int) {
        if (selectedTagIndex == -1) {
            findViewById<TagListView>(R.id.tag_list_view)
                ?.updateTagChecked(position, true)
        } else if (selectedTagIndex == position) {
            findViewById<TagListView>(R.id.tag_list_view)
                ?.updateTagChecked(selectedTagIndex, true)
            selectedTagIndex = -1
            return
        } else {
            findViewById<TagListView>(R.id.tag_list_view)
                ?.updateTagChecked(selectedTagIndex, true)
            findViewById<TagListView>(R.id.tag_list_view)
                ?.updateTagChecked(position, true)
        }
        selectedTagIndex = position
    }

    override fun initData() {
        StatisticsReporter.reportAskVoteEditEnter()
        setupListeners()
        loadTags()
    }

    private fun loadTags() {
        // Results arrive through onTagsLoaded.
        mTagPresenter.loadTags(109)
    }

    /**
     * Checks run in order (empty text, under 15 characters, an empty poll item, no tag), and the
     * first failure shows a toast and stops; the text is trimmed first, so surrounding spaces
     * don't count toward the minimum.
     */
    private fun validateAndSubmit(extra: String) {
        val content = findViewById<ScrollEditText>(R.id.edit_message)?.text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.input_content_empty))
            return
        }
        if (content.length < 15) {
            showToast(getString(R.string.input_content_need_15))
            return
        }
        if (findViewById<PollCenterView>(R.id.pollCenterView)?.hasEmptyItem() == true) {
            showToast(getString(R.string.publish_issues_item_empty))
            return
        }
        if (selectedTagIndex == -1) {
            showToast(getString(R.string.publish_issues_choose_topic))
            return
        }

        if (!TextUtils.isEmpty(sortName)) {
            StatisticsReporter.reportAskQuestionButton("vote", sortName)
        } else {
            StatisticsReporter.reportAskQuestionButton("vote", this.resources.getString(R.string.home_publish_source))
        }
        // Sent as 1 or 0 from the checkbox state, with a missing checkbox counting as 0.
        val anonymous = if (findViewById<CheckBox>(R.id.cb_anonymous)?.isChecked ?: false) 1 else 0
        // 票选编辑页的发布按钮点击埋点
        if (findViewById<PollCenterView>(R.id.pollCenterView)?.isTagInfoVisible() == true) {
            ExpReporter.create().setExpParams1("vote").setExpParams2("app_wenda_tag_submit").setExpParams4(this.sortName).report()
        }
        // Passes the chosen tag id as the type, the trimmed text, the poll items and the label id,
        // which may be null.
        mPresenter.publishQuestion(
            selectedTagIndex.toLong(), content, anonymous, extra,
            findViewById<PollCenterView>(R.id.pollCenterView)!!.getPollItems(),
            1, getSelectedEntityId()
        )
    }

    override fun onTagsLoaded() {
        // An empty tag list leaves the current tags in place and skips the preselection.
        if (AppUtils.isCollectionEmpty(mTagPresenter.tags)) {
            return
        }
        tagItems.clear()
        for (data in mTagPresenter.tags) {
            tagItems.add(CheckableItem(data.key, data.value, false))
        }
        findViewById<TagListView>(R.id.tag_list_view)
            ?.addTags(tagItems)
        // Preselects the routed type once the tags exist; the id goes through the same toggle path
        // as a tap.
        if (questionType != -1L)
            toggleTagSelection(questionType.toInt())
    }

    override fun showPublishResult(entity: InterlocutionPublishIssuesEntity?) {
        // A null entity still works: the toast gets a null message and the detail page opens with
        // question id 0.
        val question = entity?.question
        entity?.msg
        showToast(entity?.msg)
        // Filled before the success report so that event carries the category name when none was
        // routed in.
        if (TextUtils.isEmpty(sortName))
            sortName = question?.questionTypeSortName ?: ""
        // 票选编辑页的发布成功埋点
        if (findViewById<PollCenterView>(R.id.pollCenterView)?.isTagInfoVisible() == true) {
            ExpReporter.create().setExpParams1("vote").setExpParams2("app_wenda_tag_success").setExpParams4(this.sortName).report()
        }
        val data = Intent()
        // The caller gets the question under "question_info" with RESULT_OK.
        data.putExtra("question_info", question as Serializable?)
        setResult(RESULT_OK, data)
        // Opens the new question's detail page under the chosen tag id, then closes this screen.
        Navigator.openQuestionDetail(question?.questionID ?: 0L, selectedTagIndex.toLong(), "vote", "")
        finish()
    }

    override fun showNetError() {
        // The qualified super call picks the activity base class's version among the supertypes.
        super<BaseTitleHideSoftInputActivity>.showNetError()
    }

    override fun showContent() {
        super<BaseTitleHideSoftInputActivity>.showContent()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The negative button only closes the dialog and leaves the user on the edit screen.
     */
    private object DismissListener : DialogListener.OnButtonClickListener {
        override fun onClick(dialog: CommonDialog, which: Int) {
            dialog.dismiss()
        }
    }

    companion object
}
