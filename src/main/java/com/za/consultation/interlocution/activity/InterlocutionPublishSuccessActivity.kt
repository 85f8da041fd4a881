/*
 * Screen shown after a question is published: it loads one page of up to nine questions for typeId
 * and lists them. On success the questions are appended to the adapter and the error panel is
 * hidden. A network error shows the panel with a tap-to-retry that calls loadData again. Any other
 * failure shows an empty icon whose click does nothing. Tapping a listed question opens its detail
 * with this screen's questionType and then closes this screen.
 */
package com.za.consultation.interlocution.activity

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.gyf.immersionbar.ImmersionBar
import com.za.consultation.Navigator
import com.za.consultation.R
import com.za.consultation.interlocution.adapter.InterlocutionPublishSuccessAdapter
import com.za.consultation.interlocution.model.InterlocutionQuestion
import com.za.consultation.interlocution.viewmodel.InterlocutionPublishSuccessViewModel
import com.talreren.base.util.ResourceUtils
import com.talreren.base.frame.activity.BaseActivity
import com.talreren.router.Router
import kotlinx.android.synthetic.main.activity_interlocution_publish_success.*

class InterlocutionPublishSuccessActivity : BaseActivity() {
    private lateinit var mViewModel: InterlocutionPublishSuccessViewModel
    var entities: ArrayList<InterlocutionQuestion> = ArrayList()
    // Never changed here, and refresh and load-more are disabled, so only the first page is
    // requested.
    private var pageNo: Int = 1


    // Filled from the intent by Router.inject; it stays -1 when no type_id extra is present.
    @JvmField
    var typeId: Long = -1L
    @JvmField
    var questionType:String? = ""

    override fun initListeners() {
        // Fills typeId and questionType from the intent. loadData reads typeId, so this must have
        // run before it.
        Router.inject(this)
        iv_avigation_back.setOnClickListener { finish() }
    }

    override fun initStatusBar(){
        immersionBar = ImmersionBar.with(this)
        immersionBar?.statusBarDarkFont(true, 0.2f)
            ?.fitsSystemWindows(true)
            ?.init()
    }
    override fun initViewModel() {
        mViewModel = ViewModelProviders.of(this).get(InterlocutionPublishSuccessViewModel::class.java)
    }

    override fun initRecyclerView() {
        rv_interlocuation.setLayoutManager(androidx.recyclerview.widget.LinearLayoutManager(context).apply {
            orientation = androidx.recyclerview.widget.LinearLayoutManager.VERTICAL
        })
        rv_interlocuation.setAdapter(adapter)
        rv_interlocuation.setRefreshEnable(false)
        rv_interlocuation.setLoadMoreEnable(false)
        adapter.setOnItemClickListener(itemClickListener)
    }


    override fun loadData() {
        mViewModel.loadPublishResult(pageNo, 9, typeId).observe(this, Observer {
            it?.let {
                // Results that arrive while the activity is finishing are dropped instead of
                // touching views.
                if(isFinishing) {
                    return@Observer
                }

                if (it.isSuccess) {
                    val list =  it.data?.list
                    // A missing list becomes an empty one, so appendAll and the list view still
                    // run, just with no rows.
                    entities = (list ?: ArrayList<InterlocutionQuestion>()) as ArrayList<InterlocutionQuestion>
                    rv_interlocuation.visibility = View.VISIBLE
                    adapter.appendAll(entities)
                    ll_net_error.visibility = View.GONE
                } else if (it.isNetworkError) {
                    ll_net_error.visibility = View.VISIBLE
                    ll_net_error.setOnClickListener {
                        // Retry reruns the same request, and a successful result appends to the
                        // adapter.
                        loadData()
                    }
                    rv_interlocuation.visibility = View.GONE
                    load_fail_img_view.setBackgroundResource(R.drawable.ic_net_error)
                    load_fail_tips_view.text = ResourceUtils.getString(R.string.net_word_error)
                } else {
                    ll_net_error.visibility = View.VISIBLE
                    rv_interlocuation.visibility = View.GONE
                    // A no-op listener replaces any retry listener a previous network error set,
                    // so tapping the empty state does nothing.
                    ll_net_error.setOnClickListener(EmptyClickListener)
                    load_fail_img_view.setBackgroundResource(R.drawable.content_empty_icon)
                    load_fail_tips_view.text = ResourceUtils.getString(R.string.net_word_error)
                }
            }


        })
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_interlocution_publish_success
    }

    fun initOther() {
    }

    private val adapter = InterlocutionPublishSuccessAdapter()

    private val itemClickListener = object : InterlocutionPublishSuccessAdapter.OnItemClickListener {
        override fun onItemClick(it: InterlocutionQuestion?) {
            it?.let{
                Navigator.openQuestionDetail(it.questionID, it.questionTypeID, "", questionType)
                // Closing here means going back from the detail screen does not return to this
                // success screen.
                finish()
            }

        }
    }

    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
        }

    }

    companion object

}
