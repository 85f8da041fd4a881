/*
 * Loads one group by the id passed in the intent, shows its title and introduction, and submits
 * the enrolment when the enroll button is tapped. initViewModel must run before onInitData,
 * because it reads the id and creates the view model that onInitData uses. A failed load shows the
 * error view, and onReload repeats the load. A successful submit that returns an order number
 * opens that order's detail and closes this screen; otherwise the server message is shown as a
 * toast.
 */
package com.za.consultation.interactive.activity;

import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.interactive.entity.InteractiveInfoEntity;
import com.za.consultation.interactive.entity.InteractiveSubmitEntity;
import com.za.consultation.mine.repository.InteractiveEnrollViewModel;
import com.talreren.base.frame.activity.BaseTitleActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 小组报名: shows the group and submits the enrollment (route /base/InteractiveEnrollActivity). The
 * order that the enrollment creates opens on its detail page for payment.
 */
public final class InteractiveEnrollActivity extends BaseTitleActivity {

    private long interactiveGroupId;
    private InteractiveEnrollViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_interactive_enroll;
    }

    @Override
    public void initTitleBar() {
        getTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, null);
        getTitleBar().setTitleText(getString(R.string.enrolment));
    }

    @Override
    public void initViewModel() {
        // The default is the field's current value, which is 0 on a first launch.
        interactiveGroupId = getIntent().getLongExtra("interactiveGroupID", interactiveGroupId);
        viewModel = ViewModelProviders.of(this).get(InteractiveEnrollViewModel.class);
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_enroll).setOnClickListener(v -> submit());
    }

    @Override
    public void onInitData() {
        viewModel.loadPollDetailById(interactiveGroupId).observe(this, resource -> {
            // A null resource, a failure, null data or a null vo all end up as null and show the
            // error view.
            InteractiveInfoEntity info = resource != null && resource.isSuccess() && resource.getData() != null ? resource.getData().getVo() : null;
            if (info == null) {
                showErrorView();
                return;
            }
            ((TextView) findViewById(R.id.tv_title)).setText(info.getTitle());
            ((TextView) findViewById(R.id.tv_desc)).setText(info.getIntroduction());
        });
    }

    @Override
    public void onReload() {
        super.onReload();
        onInitData();
    }

    private void submit() {
        Map<String, String> params = new HashMap<>();
        // The id is sent as a decimal string, for example 42 becomes "42".
        params.put("interactiveGroupID", String.valueOf(interactiveGroupId));
        // Each tap starts a new request with its own observer.
        viewModel.loadPollByMap(params).observe(this, resource -> {
            if (resource == null) {
                return;
            }
            InteractiveSubmitEntity order = resource.getData();
            // Opening the order needs both success and a non-null order number; anything else
            // falls through to the toast.
            if (resource.isSuccess() && order != null && order.getOrderNO() != null) {
                Navigator.openOrderDetail(order.getOrderID(), order.getOrderNO(), true);
                finish();
            } else {
                showToast(resource.getMessage());
            }
        });
    }
}
