/*
 * Shows the user's consulting orders as an expandable tree of ConsultingOrderGroup entries.
 * initViewModel gets OrderListViewModel, and initView builds the adapter on the tree view and sets
 * this activity as its click listener. initData shows loading and calls observeOrders, whose
 * observer refills the adapter each time the order LiveData emits. A payment-success bus event
 * reruns observeOrders one second later. A child click opens the order detail, and a group click
 * toggles that group.
 */
package com.za.consultation.order;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListAdapter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.event.PayOnLineSuccessEvent;
import com.za.consultation.order.entity.ConsultingOrderEntity;
import com.za.consultation.order.entity.ConsultingOrderGroup;
import com.za.consultation.order.entity.ConsultingOrderListEntity;
import com.za.consultation.order.viewmodel.OrderListViewModel;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.widget.treeview.TreeView;
import com.talreren.base.Resource;
import com.talreren.base.util.thread.MainHandler;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.framework.bus.EventBusUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ConsultingOrderListActivity extends BaseTitleActivity implements ConsultingOrderListAdapter.OnOrderClickListener {
    private OrderListViewModel viewModel;
    /**
     * Set in initView. Until then getAdapter throws instead of returning null.
     */
    public ConsultingOrderListAdapter adapter;
    private HashMap viewCache;

    /**
     * Called by the delayed Runnable in onPayOnLineSuccessEvent to run the private observeOrders.
     */
    public static final void reloadOrders(ConsultingOrderListActivity activity) {
        activity.observeOrders();
    }

    public final ConsultingOrderListAdapter getAdapter() {
        ConsultingOrderListAdapter consultingOrderListAdapter = this.adapter;
        if (consultingOrderListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        return consultingOrderListAdapter;
    }

    @Override
    public void registerEventBus() {
        // Registered here and unregistered in onDestroy, so bus events posted after destruction no
        // longer reach this activity.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void initViewModel() {
        // Scoped to this activity, so later lookups on the same activity return the same
        // OrderListViewModel.
        ViewModel viewModel = ViewModelProviders.of((FragmentActivity) this).get(OrderListViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th…istViewModel::class.java)");
        this.viewModel = (OrderListViewModel) viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        // The observer's first callback hides this loading indicator, whatever the result.
        showLoading();
        observeOrders();
    }

    @Override
    public void findViews() {

    }

    @Override
    public void initView() {
        StatisticsReporter.reportMyServiceListEnter();
        getTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                ConsultingOrderListActivity.this.finish();
            }
        });
        getTitleBar().setTitleText(R.string.mine_consulting_order);
        ConsultingOrderListActivity context = this;
        TreeView treeView = (TreeView) findViewCached(R.id.tree_view);
        Intrinsics.checkExpressionValueIsNotNull(treeView, "tree_view");
        // The adapter takes the tree view as well as the context. It must exist before any
        // observer callback, because the callback reaches it through getAdapter.
        this.adapter = new ConsultingOrderListAdapter((Context) context, treeView);
        ConsultingOrderListAdapter listAdapter = this.adapter;
        if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        ((TreeView) findViewCached(R.id.tree_view)).setAdapter((ExpandableListAdapter) listAdapter);
        ConsultingOrderListAdapter consultingOrderListAdapter = this.adapter;
        if (consultingOrderListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        // Sends onChildClick and onGroupClick from the adapter back to this activity.
        consultingOrderListAdapter.setOnOrderClickListener((ConsultingOrderListAdapter.OnOrderClickListener) this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_consulting_order_list;
    }


    @Override
    public void onChildClick(long appointmentID, String orderNO, int gatewayId) {
        Intrinsics.checkParameterIsNotNull(orderNO, "orderNO");
        // Maps gatewayId to the statistics value: 1 gives service, 2 gives confide, and any other
        // id leaves an empty string. For example, gatewayId 3 reports orderNO with an empty value.
        // The report is sent before the detail screen opens.
        String event_value = "";
        if (gatewayId == 1) {
            event_value = "service";
        } else if (gatewayId == 2) {
            event_value = "confide";
        }
        StatisticsReporter.reportMyServiceListButton(orderNO, event_value);
        Navigator.openOrderDetail(appointmentID, orderNO,true);
    }

    @Override
    public void onGroupClick(int groupPosition) {
        // Toggles the group: an expanded group collapses, and any other group expands. If the view
        // lookup returns null, control reaches the expand branch, which then does nothing.
        TreeView treeView = (TreeView) findViewCached(R.id.tree_view);
        if (treeView != null && treeView.isGroupExpanded(groupPosition)) {
            TreeView treeView2 = (TreeView) findViewCached(R.id.tree_view);
            if (treeView2 != null) {
                treeView2.collapseGroup(groupPosition);
            }
        } else {
            TreeView treeView3 = (TreeView) findViewCached(R.id.tree_view);
            if (treeView3 != null) {
                treeView3.expandGroup(groupPosition);
            }
        }
    }

    /**
     * Reports the list entry, then attaches a new observer, bound to this activity's lifecycle, to
     * the LiveData from getConsultingOrders. Each call registers one more Observer. Throws if
     * initViewModel has not run.
     */
    private final void observeOrders() {
        StatisticsReporter.reportMyOrderListEnter();
        OrderListViewModel orderListViewModel = this.viewModel;
        if (orderListViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }
        MutableLiveData<Resource<ConsultingOrderListEntity>> mutableLiveData = (orderListViewModel != null ? orderListViewModel.getConsultingOrders() : null);
        mutableLiveData.observe(this, new Observer<Resource<ConsultingOrderListEntity>>() {
            @Override
            public void onChanged(Resource<ConsultingOrderListEntity> res) {
             onOrdersLoaded(res);
            }

            private final void onOrdersLoaded(Resource<ConsultingOrderListEntity> res) {
                hideLoading();
                // A null or failed result, or null data, stops here with only the loading
                // indicator hidden. The adapter keeps the groups it already had.
                if (res != null && res.isSuccess()) {
                    ConsultingOrderListEntity data = res.getData();
                    if (data != null) {

                        ConsultingOrderListAdapter adapter = ConsultingOrderListActivity.this.getAdapter();
                        if (adapter != null) {
                            // Clearing first means both the empty-view branch and the refill
                            // branch start with no groups.
                            adapter.clearGroups();
                        }
                        if (data.getList() == null || data.getList().size() == 0) {
                            ConsultingOrderListActivity.this.showEmptyView(R.drawable.ic_list_empty,
                                    ConsultingOrderListActivity.this.getString(R.string.order_list_empty));
                        } else {
                            // groups without orders get a placeholder entry
                            for (ConsultingOrderGroup group : data.getList()) {
                                // Changes the response groups in place. A group with a null or
                                // empty item list gets a new list holding one placeholder entity
                                // built from fixed values. For example, group A with 2 orders and
                                // group B with none become A with 2 and B with 1 placeholder.
                                if (group.getOrderItems() == null || group.getOrderItems().size() == 0) {
                                    group.setOrderItems(new ArrayList<ConsultingOrderEntity>());
                                    group.getOrderItems().add(new ConsultingOrderEntity(0, "", -100, "",
                                            1, "", 0, "", 0, "", 0,
                                            "", "", "", "", "", ""));
                                }
                            }

                            ConsultingOrderListActivity.this.getAdapter().setGroups(data.getList());
                            ConsultingOrderListActivity.this.getAdapter().notifyDataSetChanged();
                            // Every group index from 0 to getGroupCount minus 1 is expanded. With
                            // 3 groups, indexes 0, 1 and 2 open.
                            int groupCount = ConsultingOrderListActivity.this.getAdapter().getGroupCount();
                            for (int i = 0; i < groupCount; i++) {
                                ((TreeView) ConsultingOrderListActivity.this.findViewCached(R.id.tree_view)).expandGroup(i);
                            }
                        }
                    }
                }
            }
        });
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onPayOnLineSuccessEvent(PayOnLineSuccessEvent event) {
        // A null event is ignored. Otherwise observeOrders reruns on the main handler after 1000
        // ms rather than at once.
        if (event != null) {
            MainHandler.postDelayed((Runnable) (new Runnable() {
                @Override
                public final void run() {
                    ConsultingOrderListActivity.reloadOrders(ConsultingOrderListActivity.this);
                }
            }), 1000L);
        }

    }


    /**
     * Looks a view up by id once and reuses it. A null result is stored, but since get then
     * returns null, the next call looks it up again. The int id is boxed as the map key.
     */
    public View findViewCached(int i) {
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

}
