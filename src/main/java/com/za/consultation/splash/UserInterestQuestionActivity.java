/*
 * Shows a three-column grid of interest topics for the given gender, requires at least three
 * picks, and saves them as a comma-separated id list. initData requests the topics from the view
 * model, and topics the server marks as already chosen are preselected unless clearChecked is set.
 * After a successful save, a per-user preference flag is written and from decides what happens
 * next: the stored route or the default page, or resuming the action chain. An empty push event is
 * then posted and the activity finishes. A failed load or save shows the empty view, and tapping
 * it reloads the topics.
 */
package com.za.consultation.splash;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.za.consultation.common.ViewClickKt;
import com.za.consultation.framework.event.PushModels;
import com.za.consultation.splash.adapter.UserTopicLabelAdapter;
import com.za.consultation.splash.entity.OptionsEntity;
import com.za.consultation.splash.entity.UserOptionsEntity;
import com.za.consultation.splash.viewmodel.UserInterestQuestionViewModel;
import com.talreren.MyBaseInfoCache;
import com.talreren.base.Resource;
import com.talreren.base.frame.activity.BaseActivity;
import com.talreren.base.util.CollectionUtils;
import com.talreren.base.util.CommonPrefs;
import com.talreren.base.util.LoadingUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.bus.EventMessage;
import com.talreren.framework.manager.stack.ActionChain;
import com.talreren.framework.request.ApiResponse;
import com.talreren.router.RouteRequest;
import com.talreren.router.Router;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import me.yintaibing.universaldrawable.view.UniversalDrawableTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class UserInterestQuestionActivity extends BaseActivity {
    /**
     * Used together with extData after a successful save when from is 1; both empty leads to the
     * default page.
     */
    public RouteRequest routerEntity;
    public String extData = "";

    /**
     * Sent with both the load and the save requests, passed to the adapter as its mode, and used
     * to pick the header background.
     */
    public int gender;

    public int from = 1;// 1: navigate on after saving, 2: continue the pending action chain

    /**
     * When true, the server's isMyOption flags are ignored, so the grid starts with nothing
     * selected.
     */
    public boolean clearChecked;//false,表示数据回显

    /**
     * Created in initRecyclerView; the null checks elsewhere cover calls made before it exists.
     */
    private UserTopicLabelAdapter adapter;

    private UserInterestQuestionViewModel viewModel;

    @Override
    public void initStatusBar() {
        setupImmersionBar();
    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void initViewModel() {
        // EventBus registration here is what lets onLoginOutEvent receive messages; it is balanced
        // by the unregister in onDestroy.
        Router.injectServices(this);
        EventBusUtils.register(this);
        viewModel = ViewModelProviders.of(this).get(UserInterestQuestionViewModel.class);
    }

    @Override
    public void bindListeners() {
        ViewClickKt.clickWithTrigger(findView(R.id.tv_back), new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                finish();
                return Unit.INSTANCE;
            }
        });
        ViewClickKt.clickWithTrigger(findView(R.id.tv_sure), new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                // A missing adapter or selection list counts as 0. For example, 2 picks shows the
                // minimum tip, while 3 starts the save.
                int selectedCount = adapter != null && adapter.getSelectedIds() != null ? adapter.getSelectedIds().size() : 0;
                if (selectedCount < 3) {
                    showTip(ResourceUtils.getString(R.string.please_choose_min_tips));
                } else {
                    // saveSelectedTopics shows the loading indicator again before it sends the
                    // request.
                    LoadingUtils.showLoading(getContext());
                    saveSelectedTopics(joinSelectedIds());
                }
                return Unit.INSTANCE;
            }
        });
        ViewClickKt.clickWithTrigger(findView(R.id.cl_empty), new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                ConstraintLayout empty = (ConstraintLayout) findView(R.id.cl_empty);
                if (empty != null) {
                    empty.setVisibility(View.GONE);
                }
                // Requests the topic list again with the current gender after hiding the empty
                // view.
                observeTopics();
                return Unit.INSTANCE;
            }
        });
    }

    private String joinSelectedIds() {
        String selectedIds = "";
        ArrayList<Integer> ids = adapter != null ? adapter.getSelectedIds() : null;
        if (ids != null) {
            // A limit of -1 means no truncation, so ids [4, 7, 9] become "4,7,9". With no adapter,
            // the result stays an empty string.
            selectedIds = CollectionsKt.joinToString(ids, ",", "", "", -1, "...", null);
        }
        return selectedIds;
    }

    @Override
    public void initRecyclerView() {
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        RecyclerView rvContent = (RecyclerView) findView(R.id.rv_content);
        rvContent.setLayoutManager(layoutManager);
        adapter = new UserTopicLabelAdapter();
        rvContent.setAdapter(adapter);
        adapter.setMode(gender);
        // Only gender 1 gets the boy background; any other value, including the default 0, gets
        // the girl one.
        if (gender == 1) {
            ImageView ivTopBg = (ImageView) findView(R.id.iv_top_bg);
            if (ivTopBg != null) {
                ivTopBg.setBackgroundResource(R.drawable.bg_gender_boy);
            }
        } else {
            ImageView ivTopBg = (ImageView) findView(R.id.iv_top_bg);
            if (ivTopBg != null) {
                ivTopBg.setBackgroundResource(R.drawable.bg_gender_girl);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        preparePage();
        prepareContent();
        // Starts the first topic request, using gender as already set from the intent.
        observeTopics();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_interest_question;
    }

    private void setupImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        if (immersionBar != null) {
            ImmersionBar barConfig = immersionBar.statusBarDarkFont(true, 0.2f);

            if (barConfig != null) {
                ImmersionBar bar = barConfig.fitsSystemWindows(true);
                if (bar != null) {
                    bar.init();
                }
            }
        }
    }

    private void observeTopics() {
        viewModel.getInterestQuestions(gender).observe(this, new Observer<Resource<UserOptionsEntity>>() {
            @Override
            public void onChanged(Resource<UserOptionsEntity> resource) {
                // On success with a non-empty list, the sure button is shown, prior choices are
                // preselected, and the adapter content is replaced. Any other outcome shows the
                // load-fail view.
                if (resource.isSuccess()) {
                    UserOptionsEntity result = resource.getData();
                    ArrayList<OptionsEntity> topics = result != null ? result.getList() : null;
                    // A null result or a null list is treated as empty.
                    if (CollectionUtils.isEmpty(topics)) {
                        showLoadFailTips();
                        return;
                    }
                    if (topics != null) {
                        UniversalDrawableTextView tvSure = (UniversalDrawableTextView) findView(R.id.tv_sure);
                        if (tvSure != null) {
                            tvSure.setVisibility(View.VISIBLE);
                        }
                        if (!clearChecked) {
                            // Ids are added to the adapter's selection before replaceAll, so the
                            // preselected items are in place when the new list is bound.
                            for (OptionsEntity topic : topics) {
                                if (topic.getIsMyOption() == 1) {
                                    if (adapter != null && adapter.getSelectedIds() != null) {
                                        adapter.getSelectedIds().add(topic.getId());
                                    }
                                }
                            }
                        }
                        if (adapter != null) {
                            adapter.replaceAll(topics, true);
                        }
                    }
                } else {
                    showLoadFailTips();
                }

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLoginOutEvent(EventMessage eventMessage) {
        if (eventMessage == null) {
            return;
        }
        showTip(eventMessage.message);
        ZAApplication.logout();
    }

    private void saveSelectedTopics(String ids) {
        final Ref.ObjectRef<Integer> selectedCount = new Ref.ObjectRef<>();
        // The count is captured before the request in a Ref holder so the callback can read it; it
        // is null when there is no adapter or selection list.
        selectedCount.element = adapter != null && adapter.getSelectedIds() != null ? adapter.getSelectedIds().size() : null;
        LoadingUtils.showLoading(getContext());
        viewModel.saveInterestOptions(ids, gender).observe(this, new Observer<Resource<? extends ApiResponse.BaseResponse>>() {
            @Override
            public void onChanged(Resource<? extends ApiResponse.BaseResponse> resource) {
                // Loading is hidden on every result, success or failure.
                LoadingUtils.hideLoading(UserInterestQuestionActivity.this);
                if (resource.isSuccess()) {
                    // Exactly 3 or 4 picks show the fixed success tip. Otherwise, for example with
                    // 6 picks, the server's message is shown, or null when the response has no
                    // data.
                    if (selectedCount.element != null && 3 <= selectedCount.element && selectedCount.element <= 4) {
                        showTip(ResourceUtils.getString(R.string.topic_save_success_tips));
                    } else {
                        showTip(resource != null && resource.getData() != null ? resource.getData().msg : null);
                    }
                    // The key includes the current user id, so each user's save is flagged
                    // separately.
                    CommonPrefs.getInstance().putBoolean("user_topic_save" + MyBaseInfoCache.getInstance().getUserId(), true);
                    switch (from) {
                        case 1:
                            // If extData is non-empty, startRoute is called even when routerEntity
                            // is null.
                            if (routerEntity == null && TextUtils.isEmpty(extData)) {
                                Navigator.startDefaultPage(UserInterestQuestionActivity.this);
                            } else {
                                Navigator.startRoute(routerEntity, extData);
                            }
                            break;
                        case 2:
                            // Resumes the pending interceptor chain instead of opening a page.
                            ActionChain.InterceptorChainHolder.getInstance().runNext();
                            break;
                    }

                    PushModels.Empty empty = new PushModels.Empty();
                    EventBusUtils.post(empty);
                    // The empty push event is posted and the activity closes for every value of
                    // from, including values other than 1 and 2.
                    finish();
                } else {
                    // A save failure shows the same empty view as a load failure, and tapping it
                    // reloads the topics rather than retrying the save.
                    showLoadFailTips();
                }
            }
        });
    }

    private void showLoadFailTips() {
        // Shows the empty view with the network-empty text; the view stays visible until the user
        // taps it.
        ConstraintLayout empty = (ConstraintLayout) findView(R.id.cl_empty);
        if (empty != null) {
            empty.setVisibility(View.VISIBLE);
        }
        TextView tvTitle = (TextView) findView(R.id.load_fail_tips_view);
        if (tvTitle != null) {
            tvTitle.setText(ResourceUtils.getString(R.string.net_word_empty));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Created lazily by findView and keyed by view id.
     */
    private HashMap viewCache;

    /**
     * Each lookup is cached for the activity's lifetime. A null result is stored, but it reads as
     * a miss, so a missing view is searched for again on every call.
     */
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View result = (View) viewCache.get(id);
        if (result == null) {
            result = findViewById(id);
            viewCache.put(id, result);
        }
        return result;
    }
}
