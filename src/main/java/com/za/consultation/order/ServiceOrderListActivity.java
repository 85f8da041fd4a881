/*
 * Lists the user's service orders as an expandable tree of ServiceOrderGroup entries, with a
 * feedback entry in the title bar. findViews grabs the tree view, and initView adds the feedback
 * view and wires the adapter and this click listener onto the tree. initData shows loading and
 * runs loadOrders, whose observer clears and refills the adapter from OrderListViewModel.
 * Payment-success and contract bus events rerun loadOrders at once. A child click builds a
 * contract URL from the tapped item's encrypted id and opens it as a web page.
 */
package com.za.consultation.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.za.consultation.Navigator;
import com.za.consultation.R;
import com.za.consultation.event.FeedbackUnreadEvent;
import com.za.consultation.event.PerfectContractEvent;
import com.za.consultation.event.TypedOrderIdentity;
import com.za.consultation.framework.agreement.ConfigLoader;
import com.za.consultation.framework.agreement.UrlKeys;
import com.za.consultation.order.entity.OrderItem;
import com.za.consultation.order.entity.OrderListEntity;
import com.za.consultation.order.entity.ServiceOrderGroup;
import com.za.consultation.order.viewmodel.OrderListViewModel;
import com.za.consultation.utils.StatisticsReporter;
import com.za.consultation.widget.treeview.TreeView;
import com.talreren.base.Resource;
import com.talreren.base.frame.activity.BaseTitleActivity;
import com.talreren.base.util.ViewUtils;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.router.Router;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ServiceOrderListActivity extends BaseTitleActivity implements ServiceOrderListAdapter.OrderClickListener {

    // injected by ARouter from the "consultFeedBackNum" extra
    public long feedbackCount;

    private OrderListViewModel viewModel;

    public ServiceOrderListAdapter adapter;

    public TreeView treeView;


    /**
     * Forwards to showToast and is used by the observer in loadOrders.
     */
    public static final void showToastFor(ServiceOrderListActivity activity, int resId) {
        activity.showToast(resId);
    }

    /**
     * Throws until findViews has assigned the tree view. getAdapter likewise throws until initView
     * creates the adapter.
     */
    public final TreeView getTreeView() {
        TreeView treeView = this.treeView;
        if (treeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTreeView");
        }
        return treeView;
    }

    public final ServiceOrderListAdapter getAdapter() {
        ServiceOrderListAdapter serviceOrderListAdapter = this.adapter;
        if (serviceOrderListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        return serviceOrderListAdapter;
    }

    @Override
    public void registerEventBus() {
        // Also calls Router.injectServices on this activity. Because initView reads feedbackCount,
        // any injection of it must happen before initView runs.
        EventBusUtils.register(this);
        Router.injectServices(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void findViews() {
        // Must run before initView, which reads treeView and throws if it is still unset.
        View rootView = findViewById(R.id.tree_view);
        Intrinsics.checkExpressionValueIsNotNull(rootView, "findViewById(R.id.tree_view)");
        this.treeView = (TreeView) rootView;
    }

    @Override
    public void initViewModel() {
        // Scoped to this activity, so later lookups on the same activity get the same
        // OrderListViewModel.
        ViewModel viewModel = ViewModelProviders.of((FragmentActivity) this).get(OrderListViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th…istViewModel::class.java)");
        this.viewModel = (OrderListViewModel) viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        showLoading();
        loadOrders();
    }

    @Override
    public void initView() {
        getTitleBar().setLeftButton(R.drawable.selector_btn_navi_back, new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                ServiceOrderListActivity.this.finish();
            }
        });
        getTitleBar().setTitleText(R.string.service_order_title);
        ServiceOrderListActivity context = this;
        // Inflated without a parent, then given wrap-content layout params centered in a
        // RelativeLayout before it is added to the right of the title bar.
        View anchorView = LayoutInflater.from(getContext()).inflate(R.layout.service_order_feedback_view, (ViewGroup) null);
        TextView redPoint = (TextView) anchorView.findViewById(R.id.tv_red_point);
        if (redPoint != null) {
            // The red point shows only for a positive feedbackCount: 3 shows it, while 0 or a
            // negative count hides it. Hiding uses INVISIBLE, so the point keeps its space.
            redPoint.setVisibility(this.feedbackCount > 0L ? View.VISIBLE : View.INVISIBLE);
        }
        // The listener keeps anchorView so a tap can later hide this same red point.
        ViewUtils.setClickListener(anchorView, new FeedbackClickListener(anchorView));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        Intrinsics.checkExpressionValueIsNotNull(anchorView, "rightLayView");
        anchorView.setLayoutParams(params);
        getTitleBar().addRightView(anchorView);
        context = this;
        TreeView treeView = this.treeView;
        if (treeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTreeView");
        }
        // The adapter takes the tree view as well as the context. After setAdapter, this activity
        // becomes its listener, so child and group taps come back here.
        this.adapter = new ServiceOrderListAdapter((Context) context, treeView);
        treeView = this.treeView;
        if (treeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTreeView");
        }
        ServiceOrderListAdapter serviceOrderListAdapter = this.adapter;
        if (serviceOrderListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        treeView.setAdapter((ExpandableListAdapter) serviceOrderListAdapter);
        serviceOrderListAdapter = this.adapter;
        if (serviceOrderListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        serviceOrderListAdapter.setListener((ServiceOrderListAdapter.OrderClickListener) context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.service_order_list_activity;
    }

    @Override
    public void onChildClick(int groupPosition, int position) {
        // Finds the tapped item by group and child position in the adapter's groups, opens its
        // contract, then reports its order number. The lookup runs twice, once for encryptID and
        // once for orderNO. A null group list, group, item list or item leaves the value null. A
        // position outside a list makes get throw.
        String contractId = null;
        ServiceOrderListAdapter listAdapter = this.adapter;
        if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        ArrayList serviceOrderGroup = listAdapter.getGroups();
        if (serviceOrderGroup != null) {
            ServiceOrderGroup group = (ServiceOrderGroup) serviceOrderGroup.get(groupPosition);
            if (group != null) {
                ArrayList orderList = group.getOrderItems();
                if (orderList != null) {
                    OrderItem item = (OrderItem) orderList.get(position);
                    if (item != null) {
                        contractId = item.getEncryptID();
                    }
                }
            }
        }
        // Runs even when contractId is still null, since openContract builds the URL regardless.
        openContract(contractId);
        listAdapter = this.adapter;
        if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        serviceOrderGroup = listAdapter.getGroups();
        String orderNO = null;
        if (serviceOrderGroup != null) {
            ServiceOrderGroup group = (ServiceOrderGroup) serviceOrderGroup.get(groupPosition);
            if (group != null) {
                ArrayList orderList = group.getOrderItems();
                if (orderList != null) {
                    OrderItem item = (OrderItem) orderList.get(position);
                    if (item != null) {
                        orderNO = item.getOrderNO();
                    }
                }
            }
        }
        StatisticsReporter.reportMyOrderDetailEnter(orderNO);
    }

    private final void openContract(String contractId) {
        // Joins the id with & when the configured URL already has a ?, and with ? otherwise. For
        // example, base a/b with id X gives a/b?id=X, and base a/b?t=1 gives a/b?t=1&id=X. A null
        // contractId is appended as the text null. An empty or missing configured URL opens
        // nothing.
        String url = ConfigLoader.getUrl(UrlKeys.UrlKeyType.COMPACT);
        if (!TextUtils.isEmpty((CharSequence) url)) {
            Intrinsics.checkExpressionValueIsNotNull(url, "url");
            StringBuilder builder;
            if (StringsKt.contains((CharSequence) url, (CharSequence) "?", false)) {
                builder = new StringBuilder();
                builder.append(url).append("&id=").append(contractId);
            } else {
                builder = new StringBuilder();
                builder.append(url).append("?id=").append(contractId);
            }
            Navigator.toWebPage((Context) this, builder.toString(), getString(R.string.order_supplement_contract));
        }
    }

    @Override
    public void onGroupClick(int groupPosition) {
        // Toggles the tapped group: an expanded group collapses, and any other group expands.
        // throwUninitializedPropertyAccessException throws, so the later null checks never receive
        // a null tree view.
        TreeView treeView = this.treeView;
        if (treeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTreeView");
        }
        if (treeView != null ? treeView.isGroupExpanded(groupPosition) : false) {
            treeView = this.treeView;
            if (treeView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTreeView");
            }
            if (treeView != null) {
                treeView.collapseGroup(groupPosition);
            }
        } else {
            treeView = this.treeView;
            if (treeView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTreeView");
            }
            if (treeView != null) {
                treeView.expandGroup(groupPosition);
            }
        }
    }

    /**
     * Reports the list entry, then attaches another lifecycle-bound observer to the LiveData from
     * getOrderList. Each call registers one more Observer, including the reloads from bus events.
     * Throws if initViewModel has not run.
     */
    private final void loadOrders() {
        StatisticsReporter.reportMyOrderListEnter();
        OrderListViewModel orderListViewModel = this.viewModel;
        if (orderListViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        }
        MutableLiveData<Resource<OrderListEntity>> mutableLiveData = orderListViewModel != null ? orderListViewModel.getOrderList() : null;
        mutableLiveData.observe(this, new Observer<Resource<OrderListEntity>>() {
            @Override
            public void onChanged(Resource<OrderListEntity> res) {
                onOrdersLoaded(res);
            }

            private final void onOrdersLoaded(Resource<OrderListEntity> res) {
                // A null result is ignored and leaves the loading indicator showing. Any non-null
                // result hides it first.
                if (res != null) {
                    hideLoading();
                    if (res.isSuccess()) {
                        OrderListEntity data = res.getData();
                        if (data != null) {
                            ServiceOrderListAdapter adapter = ServiceOrderListActivity.this.getAdapter();
                            if (adapter != null) {
                                // Clearing before the empty check means an empty response also
                                // removes the groups shown before.
                                adapter.clear();
                            }
                            if (data.getOrderStatusItems() == null || data.getOrderStatusItems().size() == 0) {
                                ServiceOrderListActivity.this.showEmptyView(R.drawable.ic_list_empty,
                                        ServiceOrderListActivity.this.getString(R.string.order_list_empty));
                            } else {
                                // groups without orders get a placeholder entry
                                for (ServiceOrderGroup group : data.getOrderStatusItems()) {
                                    // Each group with a null or empty item list gets, in place on
                                    // the response data, a one-item list holding a placeholder
                                    // OrderItem built from fixed values. Groups that already have
                                    // orders are left as they are.
                                    if (group.getOrderItems() == null || group.getOrderItems().size() == 0) {
                                        group.setOrderItems(new ArrayList<OrderItem>());
                                        group.getOrderItems().add(new OrderItem(0.0F, "", "", 0,
                                                0, "", "", "", -100, 1,
                                                0L, "", (List) new ArrayList<>(), 1, "",
                                                "", "", "", "", "", "",
                                                "", "", "", 0));
                                    }
                                }

                                // setGroups and notifyDataSetChanged run before the expand loop,
                                // so getGroupCount counts the new groups. With 4 groups, indexes 0
                                // through 3 are expanded.
                                ServiceOrderListActivity.this.getAdapter().setGroups(data.getOrderStatusItems());
                                ServiceOrderListActivity.this.getAdapter().notifyDataSetChanged();
                                int count = ServiceOrderListActivity.this.getAdapter().getGroupCount();
                                for (int i = 0; i < count; ++i) {
                                    ServiceOrderListActivity.this.getTreeView().expandGroup(i);
                                }
                            }
                        }

                    } else {
                        // A failed result shows the network toast and the error view. A success
                        // with null data changes nothing beyond hiding the loading indicator.
                        ServiceOrderListActivity.showToastFor(ServiceOrderListActivity.this, R.string.common_no_network_tips);
                        ServiceOrderListActivity.this.showErrorView();
                    }

                }
            }
        });
    }


    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void paySuccessEvent(TypedOrderIdentity event) {
        // A null event is ignored. Otherwise the list reloads at once, and this path shows no
        // loading indicator.
        if (event == null) {
            return;
        }
        loadOrders();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void perfectContractEvent(PerfectContractEvent event) {
        // Reloads the list the same way when a contract event arrives.
        if (event == null) {
            return;
        }
        loadOrders();
    }

    /**
     * Handles taps on the title-bar feedback view. In order, it posts FeedbackUnreadEvent with 0,
     * opens the feedback screen, hides the red point inside anchorView and reports the click.
     */
    static final class FeedbackClickListener implements View.OnClickListener {
        /**
         * The inflated title-bar view whose red point is hidden on click.
         */
        final View anchorView;


        @Override
        @Instrumented
        public final void onClick(View v) {
            VdsAgent.onClick(this, v);
            EventBusUtils.post(new FeedbackUnreadEvent(0));
            Navigator.openFeedback();
            // 将红点隐藏
            TextView redPoint = (TextView) anchorView.findViewById(R.id.tv_red_point);
            if (redPoint != null) {
                redPoint.setVisibility(View.INVISIBLE);
            }
            StatisticsReporter.reportFeedbackClick();
        }

        FeedbackClickListener(View anchorView) {
            this.anchorView = anchorView;
        }
    }
}
