/*
 * Shows a teacher's consulting services as a vertical list inside a dialog that is part of the
 * app-wide dialog queue. DialogManager calls onAction to display it. Every dismissal, including
 * the one started by an item's action, asks the manager to show the next queued dialog.
 * setServices must be called after construction to fill the list, because the constructor only
 * styles the title.
 */
package com.za.consultation.fm.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.za.consultation.R;
import com.za.consultation.details.adapter.TeacherConsultingServicesAdapter;
import com.za.consultation.details.teacher.ConsultingEntity;
import com.za.consultation.ui.overall_dialog.OverallCallback;
import com.za.consultation.ui.overall_dialog.manager.DialogManager;
import com.za.consultation.widget.BoldTextView;
import com.talreren.base.util.AppUtils;
import com.talreren.base.util.DensityUtils;
import com.talreren.base.util.ResourceUtils;
import com.talreren.base.widget.BaseDialog;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public class ConsultingServicesDialog extends BaseDialog implements OverallCallback {

    /**
     * setServices replaces this list, keeping the caller's list by reference rather than copying
     * it.
     */
    private List<ConsultingEntity> services = new ArrayList<>();
    private TeacherConsultingServicesAdapter adapter;

    public ConsultingServicesDialog(Context context) {
        super(context);
        this.setupViews();
    }

    @Override
    public void onAction() {
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        closeOverallDialog();
    }

    public void closeOverallDialog() {
        DialogManager.Companion.getInstance().showNext();
    }

    protected void setupViews() {
        setCanceledOnTouchOutside(true);
        // Both gradient stops use the same color, which gives a flat fill; the radius call rounds
        // two corners by 8dp and leaves the other two square.
        me.yintaibing.universaldrawable.UniversalDrawableFactory.createStateless().shape(1).fillMode(2).colorGradient(
                ResourceUtils.getColor(R.color.color_fafafa),
                ResourceUtils.getColor(R.color.color_fafafa))
                .linearGradientOrientation(0)
                .radius(DensityUtils.dp2px(8.0F), DensityUtils.dp2px(8.0F),
                        0, 0)
                .asBackground((BoldTextView) findViewById(R.id.tv_title));
    }

    public final void setServices(List<ConsultingEntity> services) {
        this.services = services;
        // An empty list returns before any adapter is attached, so the RecyclerView shows nothing.
        if (AppUtils.isCollectionEmpty(this.services)) {
            return;
        }

        // A new adapter is built on each call, so a second setServices call replaces the shown
        // items instead of adding to them.
        adapter = new TeacherConsultingServicesAdapter("notification");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        RecyclerView rvConsultingServices = findViewById(R.id.rv_consulting_services);
        Intrinsics.checkExpressionValueIsNotNull(rvConsultingServices, "rv_consulting_services");
        rvConsultingServices.setLayoutManager(linearLayoutManager);
        if (adapter != null)
            adapter.appendAll(this.services);
        RecyclerView rvConsultingServices1 = findViewById(R.id.rv_consulting_services);
        Intrinsics.checkExpressionValueIsNotNull(rvConsultingServices1, "rv_consulting_services");
        rvConsultingServices1.setAdapter(adapter);
        // An item's action closes the dialog, which in turn shows the next queued dialog.
        if (adapter != null)
        adapter.setListener(new TeacherConsultingServicesAdapter.ActionListener() {
            @Override
            public void onAction() {
                ConsultingServicesDialog.this.dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.consulting_services_item;
    }
}
