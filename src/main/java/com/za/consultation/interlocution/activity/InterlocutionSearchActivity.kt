package com.za.consultation.interlocution.activity

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.za.consultation.R
import com.za.consultation.common.clickWithTrigger
import com.za.consultation.event.InterlocutionCommentEvent
import com.za.consultation.interlocution.adapter.InterlocutionAdapter
import com.za.consultation.mine.repository.InterlocutionSearchViewModel
import com.talreren.base.frame.activity.BaseActivity
import com.talreren.base.util.CollectionUtils
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.KeyboardUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.framework.bus.EventBusUtils

import com.jcodecraeer.xrecyclerview.XRecyclerView

import kotlinx.android.synthetic.main.activity_interlocution_search.*

import me.yintaibing.universaldrawable.UniversalDrawableFactory

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Search screen for questions. Each non-blank edit of et_search becomes a page-1 query, and the
 * list's load-more gesture fetches later pages of the same keyword. It also listens on the event
 * bus for comment events that refresh the counts of listed questions.
 */
class InterlocutionSearchActivity : BaseActivity(), XRecyclerView.LoadingListener {
    private lateinit var viewModel: InterlocutionSearchViewModel
    private var loading = false
    private val initialAdapter = InterlocutionAdapter()
    private lateinit var adapter: InterlocutionAdapter
    /**
     * Trimmed text of the last non-blank input. Clearing the box does not reset it, so an earlier
     * request can still pass the keyword check in the observer.
     */
    private var keyword=""
    /**
     * Next page to request. It starts at 1 and only a successful response advances it.
     */
    private var page=1

    override fun initData() {
        // Paired with the unregister in onDestroy, so comment events reach this screen only while
        // it exists.
        EventBusUtils.register(this)
        viewModel=ViewModelProviders.of(this).get(InterlocutionSearchViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_interlocution_search
    }


    override fun initView() {

    }

    override fun initViewData() {
        rv_content.setOnLoadListener(this)
        rv_content.setLayoutManager(LinearLayoutManager(context))
        adapter = InterlocutionAdapter()
        adapter.setEnableStatistics(false)
        adapter.setSource("asksearch")
        rv_content.setAdapter(adapter)
        // Pull-to-refresh is off, so paging runs only through onLoadMore and through onRefresh
        // from the empty view.
        rv_content.setRefreshEnable(false)
        rv_content.setOnLoadListener(this)
        // The gradient runs from color_f4f4f4 to itself, which gives cl_search a flat background
        // with 18 dp corners.
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(ResourceUtils.getColor(R.color.color_f4f4f4),
                ResourceUtils.getColor(R.color.color_f4f4f4)).linearGradientOrientation(0).radius(DensityUtils.dp(18f)).asBackground(cl_search)
        tv_cancel.clickWithTrigger{
            KeyboardUtils.hideKeyboardFromDecor(this)
            finish()
        }
        iv_clear.clickWithTrigger {
            et_search.setText("")
        }
    }

    override fun bindListener() {
        // Tapping the empty view retries page 1 of the current keyword.
        cl_empty.setOnClickListener {
            onRefresh()
        }

        et_search?.isCursorVisible = true
        et_search.setOnTouchListener { view, motionEvent ->
            if (tv_cancel != null && tv_cancel.visibility == View.GONE) {
                tv_cancel?.visibility = View.VISIBLE
            }
            et_search?.isCursorVisible = true
            // Returning false leaves the touch unconsumed, so the EditText still places the cursor
            // and handles the tap itself.
            false
        }
        //让et获取焦点
        et_search.postDelayed({
            et_search.isFocusable = true;
            et_search.isFocusableInTouchMode = true;
            et_search.requestFocus();
            var inputManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(et_search, 0);
        }, 200L)

        et_search.filters = arrayOf(UnsupportedCharFilter())
        et_search?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Every non-blank change restarts the search at page 1. Text is trimmed of characters
            // up to a space, so "  cat " searches "cat".
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (loading) {
                    loading = false
                    return
                }
                if (tv_cancel != null && tv_cancel.visibility == View.GONE) {
                    tv_cancel.visibility = View.VISIBLE
                }
                // For blank input, results and the empty view are cleared, but keyword is left as
                // it was.
                if (s.toString().trim { it <= ' ' } == "") {
                    if (iv_clear != null && iv_clear.visibility == View.VISIBLE) {
                        iv_clear?.visibility = View.INVISIBLE
                    }
                    if (!CollectionUtils.isEmpty(adapter.dataList)) {
                        adapter.clearData()
                    }
                    cl_empty?.visibility = View.GONE;
                    adapter.clearData()
                } else {
                    if (iv_clear != null && iv_clear.visibility == View.INVISIBLE) {
                        iv_clear?.visibility = View.VISIBLE
                    }
                    keyword = s.toString().trim { it <= ' ' }
                    page = 1
                    loadResults()

                }
            }

        })


    }

    /**
     * 过滤表情等特殊字符
     */
    class UnsupportedCharFilter : InputFilter {
        /**
         * Returns "" to reject the whole inserted chunk if any one of its characters is a
         * surrogate or OTHER_SYMBOL. Pasting "ab" plus an emoji therefore inserts nothing.
         * Returning null keeps the input unchanged.
         */
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            for (i in start until end) {
                val type: Int = Character.getType(source[i])
                if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                    return ""
                }
            }
            return null
        }
    }

    override fun onRefresh() {
        page=1
        loadResults()
    }

    override fun onLoadMore() {
        loadResults()
    }

    /**
     * Nothing is requested without a keyword. Each call asks for 20 items of the current page.
     */
    private fun loadResults() {
        if (TextUtils.isEmpty(keyword)) {
            return
        }

        if (loading) {
            return
        }
        // Page and keyword are captured now, because the fields can change before the response
        // arrives.
        val requestPage = page
        val requestKeyword = keyword
        viewModel.searchInterlocution(requestPage, 20, requestKeyword, 1).observe(this, Observer { response ->
            //加载数据完毕，隐藏刷新和加载更多loading动画
            rv_content?.loadMoreComplete()
            loading=false
            // A response for an older keyword is dropped after the load-more spinner is stopped.
            // For example, a reply for "cat" that arrives after the user typed "cats" is ignored.
            if (requestKeyword != keyword) {
                return@Observer
            }
            if (response.isSuccess()) {
                // Page 1 replaces the list and later pages append to it. A null hasNext turns
                // load-more off.
                if (requestPage == 1) {
                    adapter.replaceAll(response.data?.list, true)
                } else {
                    adapter.appendAll(response.data?.list)
                }
                rv_content?.setMoreEnable(response.data?.hasNext ?: false)
                if (CollectionUtils.isEmpty(adapter.dataList)) {
                    // The box may have been cleared while the request ran, and keyword still
                    // matches then. In that case the list is wiped and no empty view is shown.
                    if (TextUtils.isEmpty(et_search?.text.toString())) {
                        adapter.clearData()
                        cl_empty?.visibility = View.GONE;
                    } else {
                        adapter.clearData()
                        showEmptyView()
                    }
                } else {
                    if (TextUtils.isEmpty(et_search?.text.toString())) {
                        adapter.clearData()
                        cl_empty?.visibility = View.GONE;
                    } else {
                        cl_empty?.visibility = View.GONE;
                    }
                }

                // Set from requestPage rather than incremented. After page 1 of "cat" succeeds,
                // page becomes 2 for the next onLoadMore.
                page = requestPage + 1
            } else {
                // On failure page is not advanced, so the next attempt repeats the same page. The
                // empty view appears only when nothing is listed, and earlier results stay
                // visible.
                if (TextUtils.isEmpty(et_search?.text.toString())) {
                    adapter.clearData()
                    cl_empty?.visibility = View.GONE;
                } else {
                    if (CollectionUtils.isEmpty(adapter.dataList)) {
                        adapter.clearData()

                        showEmptyView()
                    }
                }
            }
        })


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInterlocutionCommentEvent(event: InterlocutionCommentEvent?) {

        if (event == null) {
            return;
        }

        // Only the first question with a matching ID gets the new answer and applaud counts. The
        // whole adapter is redrawn even when nothing matched.
        for (question in adapter.dataList) {
            if (event.questionID == question.questionID) {
                question.answerNum = event.answerNum

                question.applaudNum = event.applaudNum

                break
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun onSkip() {

    }

    private fun showEmptyView() {
      cl_empty?.visibility = View.VISIBLE
    }

       override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    companion object {
        private val TAG = InterlocutionSearchActivity::class.java.simpleName
    }


}
