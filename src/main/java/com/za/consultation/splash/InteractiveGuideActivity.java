/*
 * A guide screen that loads a list of selectable questions, lets the user pick one to three,
 * submits them and then leaves for the main screen or a pending route. loadData triggers
 * observeQuestions, which fills the adapter or shows a retry layout. A tap on that layout reloads.
 * The submit button validates the selection count and calls submitSelectedIds. Whatever the submit
 * result is, the activity navigates away and finishes. Views are looked up through a lazy
 * id-to-view cache.
 */
package com.za.consultation.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.Navigator;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.mine.repository.InteractiveGuideViewModel;
import com.za.consultation.splash.adapter.InteractiveGuideAdapter;
import com.za.consultation.splash.entity.WelcomeLabelListEntity;
import com.talreren.base.Resource;
import com.talreren.base.frame.activity.BaseActivity;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.request.ApiResponse;
import com.talreren.router.Router;
import com.talreren.router.RouteRequest;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.yintaibing.universaldrawable.view.UniversalDrawableTextView;

public final class InteractiveGuideActivity extends BaseActivity {
    /**
     * This field and routerEntity are set by InteractiveGuideActivity$$ARouter$$Autowired.
     * Together they decide where the user goes after submitting.
     */
    public String extraData = "";
    public RouteRequest routerEntity;
    private InteractiveGuideViewModel viewModel;
    private final InteractiveGuideAdapter adapter = new InteractiveGuideAdapter();


    @Override
    public void initViewModel() {
        Router.injectServices(this);
        viewModel = ViewModelProviders.of(this).get(InteractiveGuideViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return com.za.consultation.R.layout.activity_interactive_guide;
    }

    @Override
    public void initViews() {
        // Both lookups return the same cached RecyclerView, so the adapter and the layout manager
        // go to one list.
        RecyclerView rv = (RecyclerView) findCachedView(com.za.consultation.R.id.rv_content);
        rv.setAdapter(adapter);
        RecyclerView rv1 = (RecyclerView) findCachedView(com.za.consultation.R.id.rv_content);
        rv1.setLayoutManager(new LinearLayoutManager(getContext()));
        TextView tv_ship = (TextView) findCachedView(com.za.consultation.R.id.tv_ship);
        ViewClickKt.clickWithTrigger(tv_ship, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                finish();
                Navigator.openMain(InteractiveGuideActivity.this);
                return Unit.INSTANCE;
            }
        });
        UniversalDrawableTextView tv_go_main = (UniversalDrawableTextView) findCachedView(com.za.consultation.R.id.tv_go_main);
        ViewClickKt.clickWithTrigger(tv_go_main, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                // The selection must hold 1 to 3 ids. Zero or more than three shows a toast, and
                // only a valid count shows loading and submits.
                if (AppUtils.isCollectionEmpty(adapter.getSelectedIds())) {
                    showToast(ResourceUtils.getString(com.za.consultation.R.string.please_select_least_question));
                } else if (adapter.getSelectedIds().size() > 3) {
                    showToast(ResourceUtils.getString(com.za.consultation.R.string.please_select_max_three));
                } else {
                    LoadingUtils.show(InteractiveGuideActivity.this);
                    submitSelectedIds(adapter.getSelectedIds());
                }
                return Unit.INSTANCE;
            }
        });
        ConstraintLayout view = (ConstraintLayout) findCachedView(com.za.consultation.R.id.cl_empty);
        // The empty layout doubles as a retry button. Each tap calls observeQuestions again.
        ViewClickKt.clickWithTrigger(view, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                observeQuestions();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Back does nothing here, so the screen can only be left through skip or submit.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        observeQuestions();
    }


    private void observeQuestions() {
        // Every call adds a new observer to the LiveData returned by loadGuide.
        viewModel.loadGuide().observe(this, new Observer<Resource<WelcomeLabelListEntity>>() {
            @Override
            public void onChanged(Resource<WelcomeLabelListEntity> response) {
                hideLoading();
                if (response != null && response.isSuccess()) {
                    InteractiveGuideAdapter guideAdapter = adapter;
                    WelcomeLabelListEntity entity = response.getData();
                    // A missing entity passes null to the adapter. An empty list afterwards is
                    // handled the same as a failed request.
                    guideAdapter.setData(entity != null ? entity.getList() : null);
                    if (adapter.getDataList().isEmpty()) {
                        showLoadFailure();
                    } else {
                        ConstraintLayout emptyLayout = (ConstraintLayout) findCachedView(com.za.consultation.R.id.cl_empty);
                        if (emptyLayout != null) {
                            // This hides the retry layout and shows the submit button and bottom
                            // line.
                            emptyLayout.setVisibility(View.GONE);
                        }
                        UniversalDrawableTextView goMainView = (UniversalDrawableTextView) findCachedView(com.za.consultation.R.id.tv_go_main);
                        if (goMainView != null) {
                            goMainView.setVisibility(View.VISIBLE);
                        }
                        View bottomLine = findCachedView(com.za.consultation.R.id.view_line_bottom);
                        if (bottomLine != null) {
                            bottomLine.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    showLoadFailure();
                }
            }
        });
    }



    /**
     * Shows the retry layout with the network-empty message. The same layout receives the retry
     * clicks.
     */
    private final void showLoadFailure() {
        ConstraintLayout cl_empty = (ConstraintLayout) findCachedView(com.za.consultation.R.id.cl_empty);
        if (cl_empty != null) {
            cl_empty.setVisibility(View.VISIBLE);
        }

        TextView load_fail_tips_view = (TextView) findCachedView(com.za.consultation.R.id.load_fail_tips_view);
        if (load_fail_tips_view != null) {
            load_fail_tips_view.setText(ResourceUtils.getString(com.za.consultation.R.string.net_word_empty));
        }
    }

    private void submitSelectedIds(ArrayList<Integer> selectedIds) {
        // The loading dialog is dismissed on the first result, success or not.
        viewModel.loadWelcomeLabels(selectedIds).observe(this, new Observer<Resource<? extends ApiResponse.BaseResponse>>() {
            @Override
            public void onChanged(Resource<? extends ApiResponse.BaseResponse> response) {
                LoadingUtils.dismiss(InteractiveGuideActivity.this);
                String message = null;
                if (response != null) {
                    message = response.getMessage();
                }

                // The response message is always toasted first. A success then also toasts the
                // body's msg, and a failure toasts the message again.
                showToast(message);
                if (response != null && response.isSuccess()) {
                    ApiResponse.BaseResponse data = response.getData();
                    showToast(data != null ? data.msg : null);
                } else {
                    if (response != null) {
                        message = response.getMessage();
                    }

                    showToast(message);
                }

                // Opens the main screen only when there is no route and no extra data. Otherwise
                // both values go to openRoute, even if one of them is null or empty.
                if (routerEntity == null && TextUtils.isEmpty(extraData)) {
                    Navigator.openMain(InteractiveGuideActivity.this);
                } else {
                    Navigator.openRoute(routerEntity, extraData);
                }

                finish();
            }
        });
    }


    /**
     * Ids are looked up with findViewById once and reused afterwards. A null result is stored, so
     * that id is looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    private HashMap viewCache;
}
