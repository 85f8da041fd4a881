/*
 * Provides an FM search screen in which each non-blank edit of the search box filters a locally
 * loaded option list and also starts a remote search, with the results shown in two recycler
 * lists. initRecyclerView builds both adapters and starts observeRecommendTags, which fills
 * classifyList and renders the recommendation tags. The text watcher set up in initListeners then
 * calls filterClassifyResults and searchRemote in that order. The two adapters, classifyList and
 * the visibility of the result label, the empty label and both lists are shared between the two
 * paths. The watcher reads the lateinit adapters, so initRecyclerView must have run before the
 * first edit.
 */
package com.za.consultation.fm

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.za.consultation.Navigator
import com.za.consultation.R
import com.za.consultation.common.clickWithTrigger
import com.za.consultation.fm.adapter.FmSearchClassifyResultAdapter
import com.za.consultation.fm.adapter.FmSearchResultAdapter
import com.za.consultation.fm.entity.OptionsInfoEntity
import com.za.consultation.fm.viewmodel.FmSearchViewModel
import com.za.consultation.interlocution.activity.InterlocutionSearchActivity
import com.za.consultation.interlocution.model.CheckableItem
import com.za.consultation.interlocution.widget.CustomTagListView
import com.za.consultation.interlocution.widget.CustomTagView
import com.talreren.base.frame.activity.BaseTitleHideSoftInputActivity
import com.talreren.base.util.CollectionUtils
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils
import me.yintaibing.universaldrawable.UniversalDrawableFactory

class FmSearchResultActivity : BaseTitleHideSoftInputActivity() {
    private lateinit var viewModel: FmSearchViewModel
    private lateinit var searchResultAdapter: FmSearchResultAdapter
    private lateinit var searchClassifyAdapter: FmSearchClassifyResultAdapter

    /**
     * Passed unchanged as the page size of every remote search, so one request asks for up to 100
     * rows and no further page is ever loaded.
     */
    private var pageSize: Int = 100
    /**
     * Private and never assigned in this class, so searchInfoFlow always gets null here. The typed
     * text travels as its third argument, which is a separate local also named keyword.
     */
    private var keyword: String? = null
    /**
     * Stays null until the first successful options load, and filterClassifyResults treats null as
     * having no matches.
     */
    private var classifyList: ArrayList<OptionsInfoEntity>? = null

    /**
     * 是否要跳过[TextWatcher.onTextChanged]接口
     */
    private var skipTextChange: Boolean = false
    companion object

    override fun initExtra() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fm_day_search
    }

    override fun initViewModel() {
        // Scoping the view model to this activity means it outlives configuration changes.
        viewModel = ViewModelProviders.of(this).get(FmSearchViewModel::class.java)
        getTitleBar().setTitleText(resources.getString(R.string.fm_tab_title))
        getTitleBar().setViewLineVisible(View.INVISIBLE)
    }

    override fun initListeners() {
        (findViewById<TextView>(R.id.tv_cancel))?.clickWithTrigger(block = {
            hideSoftInput()
            finish()
        })
        // Assigning a new array replaces every existing input filter on the box. The clear button
        // below sets the text to empty, which runs the watcher's blank branch to clear both
        // adapters; it also hides the two labels directly.
        findViewById<EditText>(R.id.et_search)?.filters = arrayOf(InterlocutionSearchActivity.UnsupportedCharFilter())
        (findViewById<ImageView>(R.id.iv_clear))?.clickWithTrigger(block = {
            findViewById<EditText>(R.id.et_search)?.setText("")
            findViewById<TextView>(R.id.tv_search_result)?.isVisible = false
            findViewById<TextView>(R.id.tv_default)?.isVisible = false
        })
        // Posting with a 200 ms delay lets the view attach first. Focus is requested before
        // showSoftInput because the keyboard only opens for the focused view.
        findViewById<EditText>(R.id.et_search)?.postDelayed({
            findViewById<EditText>(R.id.et_search)?.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
            val inputManager: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(findViewById<EditText?>(R.id.et_search), 0)
        }, 200L)
        // Returning false leaves the touch to the EditText, so normal cursor placement and focus
        // handling still happen.
        findViewById<EditText>(R.id.et_search)?.setOnTouchListener{ v, event ->
            run {
                if(findViewById<TextView?>(R.id.tv_cancel)?.visibility == View.GONE) findViewById<TextView>(R.id.tv_cancel)?.isVisible = true
                findViewById<EditText?>(R.id.et_search)?.isCursorVisible = true
                false
            }
        }
        // Returning true consumes every IME action, so pressing the keyboard action key only hides
        // the keyboard. Searching already happens on each edit.
        findViewById<EditText?>(R.id.et_search)?.setOnEditorActionListener { v, actionId , event ->
            run{
                hideSoftInput()
                true
            }
        }
        findViewById<EditText?>(R.id.et_search)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // One-shot flag: it swallows exactly one change callback and then resets itself.
                if (skipTextChange) {
                    skipTextChange = false
                    return
                }
                if(findViewById<TextView?>(R.id.tv_cancel)?.visibility == View.GONE) findViewById<TextView>(R.id.tv_cancel)?.isVisible = true
                val keyword = s.toString().trim()
                // Because the text is trimmed first, input made only of spaces, such as "   ",
                // becomes "" and is treated like an empty box.
                if (keyword == "") { //没有关键词或者为空格
                    if (findViewById<ImageView?>(R.id.iv_clear)?.isVisible == true) findViewById<ImageView?>(R.id.iv_clear)?.visibility = View.INVISIBLE
                    // The keyword is reset and the list cleared only when the adapter currently
                    // holds rows.
                    if (!CollectionUtils.isEmpty(searchResultAdapter.dataList)) {
                        searchResultAdapter.setKeyword("")
                        searchResultAdapter.clearData()
                    }
                    if (!CollectionUtils.isEmpty(searchClassifyAdapter.dataList)) {
                        searchClassifyAdapter.setKeyword("")
                        searchClassifyAdapter.clearData()
                    }
                    (findViewById<TextView>(R.id.tv_search_result))?.isVisible = false
                    (findViewById<TextView>(R.id.tv_default))?.isVisible = false
                } else {
                    // The clear icon switches between INVISIBLE and visible rather than GONE, so
                    // it keeps its space in the layout.
                    if (findViewById<ImageView?>(R.id.iv_clear)?.visibility == View.INVISIBLE) findViewById<ImageView?>(R.id.iv_clear)?.isVisible = true
                    val keyword = s.toString().trim()

                    // Classify matches are written before the remote request starts, so the remote
                    // callback can check searchClassifyAdapter.dataList when it decides whether to
                    // show the empty label.
                    filterClassifyResults(keyword)
                    searchRemote(keyword)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Matches are found by a case-sensitive substring test on value. For example, "sleep" matches
     * "deep sleep" but not "Sleep well". When there are no matches, the empty label depends on
     * searchResultAdapter, which may still hold rows from the previous keyword at this point.
     */
    private fun filterClassifyResults(keyword: String) {
        val data = mutableListOf<OptionsInfoEntity>()
        classifyList?.let { all ->
            all.filter {
                it.value.contains(keyword)
            }.forEach {
                data.add(it)
            }
        }
        searchClassifyAdapter.setKeyword(keyword)
        searchClassifyAdapter.replaceAll(data,true)
        (findViewById<TextView>(R.id.tv_search_result))?.isVisible = true
        if(data.isNotEmpty()){
            findViewById<TextView?>(R.id.tv_default)?.isVisible = false
            findViewById<RecyclerView?>(R.id.rl_search_classify)?.isVisible = true
        }else {
            findViewById<RecyclerView?>(R.id.rl_search_classify)?.isVisible = false
            if(CollectionUtils.isEmpty(searchResultAdapter.dataList)) (findViewById<TextView>(R.id.tv_default))?.isVisible = true
            else (findViewById<TextView>(R.id.tv_default))?.isVisible = false
        }
    }

    /**
     * Each successful response replaces classifyList and rebuilds the tags. On failure nothing is
     * changed, so classifyList keeps its earlier value, which may be null. Every key must parse as
     * an Int, otherwise toInt throws.
     */
    private fun observeRecommendTags() {
        viewModel.loadOptions("111,116").observe(this, Observer { it ->
            run {
                if (it.isSuccess) {
                    classifyList = it.data?.list
                    val labels = mutableListOf<CheckableItem>()
                    if (CollectionUtils.isNotEmpty(classifyList)) {
                        classifyList?.forEach {
                            labels.add(CheckableItem(it.key.toInt(), it.value, false))
                        }
                        findViewById<CustomTagListView>(R.id.tag_classify_search)?.setTextViewVPadding(4f)
                        findViewById<CustomTagListView>(R.id.tag_classify_search)?.renderTags(
                            labels,
                            Color.parseColor("#666666"),
                            Color.parseColor("#666666"),
                            Color.parseColor("#f7f7f7"),
                            Color.parseColor("#f7f7f7"),
                            15f

                        )
                    }
                    // The click listener is installed even when there are no options. A tap passes
                    // the tag's id as a Long, or 0L when the tag is null.
                    findViewById<CustomTagListView>(R.id.tag_classify_search)?.setOnTagClickListener(object :
                        CustomTagListView.OnTagClickListener {
                        override fun onTagClick(tagView: CustomTagView, tag: CheckableItem?) {
                            Navigator.openClassifyList(
                                tag?.title,
                                tag?.id?.toLong() ?: 0L,
                            )
                        }
                    })

                    // The recommendation header is shown only when at least one option was loaded.
                    if (!CollectionUtils.isEmpty(classifyList))
                        (findViewById<TextView>(R.id.tv_search_recommend))?.isVisible = true
                    else
                        (findViewById<TextView>(R.id.tv_search_recommend))?.isVisible = false
                }
            }
        })

    }

    /**
     * Each call observes a new LiveData with this activity's lifecycle, so several requests can be
     * pending at the same time.
     */
    private fun searchRemote(keyword: String) {
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        viewModel.searchInfoFlow(this.keyword, pageSize, keyword).observe(this, Observer { it ->
            run {
                val currentText = findViewById<EditText?>(R.id.et_search)?.text.toString().trim()
                // Late responses are dropped. If "ab" is answered after the box reads "abc", the
                // check fails and the result is ignored. A response that arrives after the box was
                // emptied still passes, and the hide branches below then run.
                if (currentText.isNotEmpty() && currentText != keyword) return@Observer
                findViewById<TextView>(R.id.tv_search_result)?.isVisible = true
                if (it.isSuccess) {
                    searchResultAdapter.setKeyword(keyword)
                    searchResultAdapter.replaceAll(it.data?.list,true)
                    // The box may have been cleared while the request was in flight. In that case
                    // the adapter is filled, but all result views stay hidden.
                    if (TextUtils.isEmpty(findViewById<EditText?>(R.id.et_search)?.text.toString())) {
                        findViewById<TextView?>(R.id.tv_default)?.isVisible = false
                        findViewById<RecyclerView?>(R.id.rl_search_result)?.isVisible = false
                        findViewById<TextView>(R.id.tv_search_result)?.isVisible = false
                    }else {
                        (findViewById<TextView>(R.id.tv_search_result))?.isVisible = true
                        // The empty label is shown only when both the remote list and the classify
                        // matches are empty.
                        if (CollectionUtils.isEmpty(it.data?.list) && CollectionUtils.isEmpty(searchClassifyAdapter.dataList)) {
                            findViewById<TextView?>(R.id.tv_default)?.isVisible = true
                            findViewById<RecyclerView?>(R.id.rl_search_result)?.isVisible = false
                        } else {
                            findViewById<TextView?>(R.id.tv_default)?.isVisible = false
                            findViewById<RecyclerView?>(R.id.rl_search_result)?.isVisible = true
                        }
                    }
                }else {
                    // On failure the adapter keeps its previous rows, and visibility depends only
                    // on whether there are classify matches.
                    if (TextUtils.isEmpty(findViewById<EditText?>(R.id.et_search)?.text.toString())) {
                        findViewById<TextView?>(R.id.tv_default)?.isVisible = false
                        findViewById<RecyclerView?>(R.id.rl_search_result)?.isVisible = false
                        findViewById<TextView>(R.id.tv_search_result)?.isVisible = false
                    }else {
                        findViewById<TextView>(R.id.tv_search_result)?.isVisible = true
                        if (CollectionUtils.isEmpty(searchClassifyAdapter.dataList)) {
                            findViewById<TextView?>(R.id.tv_default)?.isVisible = true
                            findViewById<RecyclerView?>(R.id.rl_search_result)?.isVisible = false
                        } else {
                            findViewById<TextView?>(R.id.tv_default)?.isVisible = false
                            findViewById<RecyclerView?>(R.id.rl_search_result)?.isVisible = true
                        }
                    }
                }
            }
        })
    }

    /**
     * Creates both lateinit adapters that the text watcher needs, and only after that starts the
     * options load that fills the tags.
     */
    override fun initRecyclerView() {
        // Passes the same colour as start and end, so the rounded 17 dp background is a single
        // flat colour.
        setRoundBackground(R.color.color_f4f4f4, R.color.color_f4f4f4, findViewById<ConstraintLayout>(R.id.cl_search), 17f)
        val linearLayoutManager1 = LinearLayoutManager(context)
        findViewById<RecyclerView?>(R.id.rl_search_result)?.layoutManager = linearLayoutManager1
        searchResultAdapter = FmSearchResultAdapter()
        findViewById<RecyclerView?>(R.id.rl_search_result)?.adapter = searchResultAdapter

        val linearLayoutManager2 = LinearLayoutManager(context)
        findViewById<RecyclerView?>(R.id.rl_search_classify)?.layoutManager = linearLayoutManager2
        searchClassifyAdapter = FmSearchClassifyResultAdapter()
        findViewById<RecyclerView?>(R.id.rl_search_classify)?.adapter = searchClassifyAdapter
        observeRecommendTags()
    }

    /**
     * 搜索框背景：起止颜色、圆角（dp）
     */
    private fun setRoundBackground(startColor: Int, endColor: Int, view: View?, radius: Float) {
        // Colour resource ids are resolved to colours, and the radius is converted from dp to
        // pixels. The resulting drawable becomes the background of the given view.
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2)
            .colorGradient(ResourceUtils.getColor(startColor), ResourceUtils.getColor(endColor)).linearGradientOrientation(0)
            .radius(DensityUtils.dp2px(radius)).asBackground(view)
    }
}
