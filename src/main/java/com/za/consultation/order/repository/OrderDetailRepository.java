/*
 * Singleton that fetches one order's detail. loadOrderDetail builds the request from OrderService,
 * subscribes an OrderDetailCallback to it, and returns the LiveData that the callback fills later.
 */
package com.za.consultation.order.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.order.api.OrderService;
import com.za.consultation.order.entity.OrderDetailEntity;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.network.NetworkManager;

import kotlin.jvm.internal.Intrinsics;

public final class OrderDetailRepository extends BaseBean {
    public static final OrderDetailRepository INSTANCE;
    private static OrderService orderService;

    static {
        INSTANCE = new OrderDetailRepository();
        // Resolved once at class load. If the network layer returns null, the check throws and
        // class initialization fails.
        Object service = NetworkManager.getService(OrderService.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "ZANetwork.getService(OrderService::class.java)");
        orderService = (OrderService) service;
    }

    private OrderDetailRepository() {
    }

    public final MutableLiveData<Resource<OrderDetailEntity>> loadOrderDetail(String orderID) {
        Intrinsics.checkParameterIsNotNull(orderID, "orderID");
        // A new LiveData per call means each caller observes only its own request's result.
        MutableLiveData mutableLiveData = new MutableLiveData();
        NetworkManager.getInstance().request(orderService.getOrderDetail(orderID))
                .subscribe(new OrderDetailCallback(mutableLiveData));
        return mutableLiveData;
    }
}
