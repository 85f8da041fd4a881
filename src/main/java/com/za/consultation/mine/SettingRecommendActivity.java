/*
 * Shows one checkbox that turns the recommendation setting on or off, saves each change through
 * SettingRecommendViewModel and keeps the box in step with the value cached in MyBaseInfoCache.
 * initListener creates the view model and wires the click, initData copies the cached value into
 * the box, and saveAnonymous sends the update and calls initData again after each response. Views
 * are fetched through findCachedViewById, a per-activity map from id to view.
 */
package com.za.consultation.mine;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.R;
import com.za.consultation.mine.viewmodel.SettingRecommendViewModel;
import com.talreren.MyBaseInfoCache;
import com.talreren.base.Resource;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.util.ToastUtils;
import com.talreren.framework.request.ApiResponse;

import java.util.HashMap;

public final class SettingRecommendActivity extends BaseTitleActivity {


    @Override
    public void initView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_recommend;
    }

    @Override
    public void initTitleBar() {
        baseTitleBar.setTitleText(ResourceUtils.getString(R.string.setting_recommend));
        baseTitleBar.setViewLineVisible(View.GONE);
    }

    private SettingRecommendViewModel viewModel;

    @Override
    public void initListener() {
        // The view model is first obtained here, so saveAnonymous relies on initListener having
        // run before any click.
        viewModel = ViewModelProviders.of((FragmentActivity) this)
                .get(SettingRecommendViewModel.class);

        CheckBox anonymousBox = (CheckBox) findCachedViewById(R.id.cb_anonymous);
        if (anonymousBox != null) {
            anonymousBox.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public final void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    CheckBox checkBox = (CheckBox) findCachedViewById(R.id.cb_anonymous);
                    // Maps the box to the request value: checked gives 1, unchecked or missing
                    // gives 0.
                    int anonymous = checkBox == null || !checkBox.isChecked() ? 0 : 1;
                    updateAnonymous(SettingRecommendActivity.this, anonymous);
                }
            });
        }
    }

    public static final void updateAnonymous(SettingRecommendActivity activity, int anonymous) {
        activity.saveAnonymous(anonymous);
    }

    @Override
    public void initData() {
        CheckBox checkBox = (CheckBox) findCachedViewById(R.id.cb_anonymous);
        if (checkBox != null) {
            // Checked only when the cached param is exactly 1; any other value, such as 0, shows
            // it unchecked.
            checkBox.setChecked(MyBaseInfoCache.getInstance().getRecommendParam() == 1);
        }
    }

    private void saveAnonymous(int anonymous) {
        viewModel.updateRecommendSetting(anonymous).observe(this, new Observer<Resource<? extends ApiResponse.BaseResponse>>() {
            @Override
            public final void onChanged(Resource<? extends ApiResponse.BaseResponse> resource) {
                // Only success writes the new value to the cache, so after a failure the initData
                // call below puts the box back to the old cached value.
                if (resource.isSuccess()) {
                    MyBaseInfoCache.getInstance().setRecommendParam(anonymous);
                    ToastUtils.showText(getContext(),
                            resource.getData() == null ? null : resource.getData().msg);
                } else if (resource.isBusinessError()) {
                    ToastUtils.showText(getContext(), resource.getMessage());
                }
                // Keep the checkbox in line with the cached value after every state.
                initData();
            }
        });
    }

    private HashMap viewCache;

    /**
     * Looks the id up in a lazily created map and falls back to findViewById on a miss; a null
     * result is stored but still reads as a miss, so an absent view is searched for again on every
     * call.
     */
    public View findCachedViewById(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        }

        return view;
    }
}
