/*
 * Shows the detail of one consultation feedback, loaded by feedbackId through FeedBackViewModel.
 * initViewModel sets up the view model, then initView wires the title bar, shows loading and calls
 * observeViewModel; onReload repeats that load. A successful result goes to renderDetail, which
 * clears the container and adds either a read-only view for submitted feedback or a form whose
 * SubmitListener submits a rating and reloads through observeViewModel.
 */
package com.za.consultation.feedback;

import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.feedback.model.FeedBackDetail;
import com.za.consultation.feedback.model.FeedBackDetailResult;
import com.za.consultation.feedback.viewmodel.FeedBackViewModel;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.widget.FeedBackCommentView;
import com.talreren.base.Resource;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.ResourceUtils;
import com.talreren.router.Router;

import java.util.HashMap;

/**
 * 咨询反馈详情
 */
public final class FeedBackDetailsActiivty extends BaseTitleActivity {

    //反馈id，由路由参数 _id_ 注入
    public String feedbackId = "";
    private FeedBackViewModel viewModel;
    private FeedBackCommentView commentView;

    @Override
    public void initViewModel() {
        // Runs before anything reads feedbackId, which the field comment says comes from the _id_
        // route argument.
        Router.injectServices(this);
        //评论组件
        commentView = new FeedBackCommentView(this);
        viewModel = ViewModelProviders.of(this).get(FeedBackViewModel.class);
    }

    @Override
    public void initView() {
        this.titleBar.setTitleText(ResourceUtils.getString(R.string.consultation_comment));
        // Tapping anywhere on the title bar only dismisses the keyboard.
        this.titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                FeedBackDetailsActiivty.this.hideSoftInput();
            }
        });
        titleBar.setLeftButton(R.drawable.selector_btn_navi_back, new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                FeedBackDetailsActiivty.this.hideSoftInput();
                FeedBackDetailsActiivty.this.finish();
            }
        });
        showLoading();
        observeViewModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.feed_back_details_actiivty;
    }

    public void onLoadingStart() {

    }

    public void onLoadingEnd() {

    }

    @Override
    public void onReload() {
        super.onReload();
        // Loading is shown again until handleResult hides it.
        showLoading();
        observeViewModel();
    }

    /**
     * Also called by SubmitListener after a successful submit, and each call subscribes a new
     * observer, tied to this activity's lifecycle, to the LiveData returned for feedbackId.
     */
    public final void observeViewModel() {
        FeedBackViewModel viewModel = this.viewModel;
        viewModel.loadConsulateFeedback(this.feedbackId).observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleResult((Resource<? extends FeedBackDetailResult>) o);
            }

            public final void handleResult(Resource<? extends FeedBackDetailResult> resource) {
                // A null emission leaves the loading indicator up and changes nothing.
                if (resource == null) {
                    return;
                }
                FeedBackDetailsActiivty.this.hideLoading();
                if (resource.isSuccess()) {
                    FeedBackDetailResult data = resource.getData();
                    // Success without data or without consulateFeedback passes null, which
                    // renderDetail ignores, so the container stays as it was and no error view
                    // appears.
                    showDetail(FeedBackDetailsActiivty.this, data != null ? data.getConsulateFeedback() : null);
                    return;
                }
                FeedBackDetailsActiivty.this.showErrorView();
            }
        });
    }

    /**
     * The container is cleared before adding, so a reload after submit replaces the form instead
     * of stacking a second view.
     */
    private final void renderDetail(FeedBackDetail detail) {
        if (detail == null) {
            return;
        }
        StatisticsReporter.reportMySpaceReviewEnter(detail.getConsulateID());
        ((FrameLayout) findCachedView(R.id.container)).removeAllViews();
        // isFeedback 1 means feedback was already submitted and gets the read-only view; any other
        // value, including the default 0, gets the submit form.
        if (detail.getIsFeedback() == 1) {
            HasFeedBackDetailsView hasFeedBackDetailsView = new HasFeedBackDetailsView(this);
            ((FrameLayout) findCachedView(R.id.container)).addView(hasFeedBackDetailsView);
            hasFeedBackDetailsView.bindEntity(detail);
        } else {
            NormalFeedBackDetailsView normalFeedBackDetailsView = new NormalFeedBackDetailsView(this, detail.getConsulateID());
            normalFeedBackDetailsView.setNormalFeedBackDetailsListener(new SubmitListener(detail, this));
            ((FrameLayout) findCachedView(R.id.container)).addView(normalFeedBackDetailsView);
            normalFeedBackDetailsView.bind(detail);
        }
    }

    private HashMap viewCache;

    /**
     * Looks up a view by id once and keeps it in viewCache; a null result is stored too, but since
     * get then returns null the lookup is retried on the next call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    /**
     * Lets SubmitListener reach the private view model.
     */
    public static final FeedBackViewModel getViewModel(FeedBackDetailsActiivty feedBackDetailsActiivty) {
        return feedBackDetailsActiivty.viewModel;
    }

    public static final void showDetail(FeedBackDetailsActiivty feedBackDetailsActiivty, FeedBackDetail feedBackDetail) {
        feedBackDetailsActiivty.renderDetail(feedBackDetail);
    }
}
