/*
 * Singleton behind the order list screens, with loaders for the general order list, consulting
 * orders and the unread count. Each loader pairs one OrderService call with its matching callback
 * class. Each returns a fresh LiveData that starts empty and receives one Resource when the
 * request ends.
 */
package com.za.consultation.order.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.order.api.OrderService;
import com.za.consultation.order.entity.ConsultingOrderListEntity;
import com.za.consultation.order.entity.OrderListEntity;
import com.za.consultation.order.entity.OrderUnReadEntity;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.network.NetworkManager;

import kotlin.jvm.internal.Intrinsics;

public final class OrderListRepository extends BaseBean {
    public static final OrderListRepository INSTANCE;
    private static OrderService orderService;

    static {
        INSTANCE = new OrderListRepository();
        // Looked up once when the class loads; a null service makes the check throw and aborts
        // class initialization.
        Object service = NetworkManager.getService(OrderService.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "ZANetwork.getService(OrderService::class.java)");
        orderService = (OrderService) service;
    }

    private OrderListRepository() {
    }

    public final MutableLiveData<Resource<OrderListEntity>> loadOrderList() {
        // Returned before the request completes, so observers see nothing until the callback sets
        // a success, business error or network error.
        MutableLiveData mutableLiveData = new MutableLiveData();
        NetworkManager.getInstance()
                .request(orderService.getOrderList())
                .subscribe(new OrderListCallback(mutableLiveData));
        return mutableLiveData;
    }

    public final MutableLiveData<Resource<ConsultingOrderListEntity>> loadConsultingOrders() {
        MutableLiveData mutableLiveData = new MutableLiveData();
        NetworkManager.getInstance()
                .request(orderService.getConsultingOrderList())
                .subscribe(new ConsultingOrderCallback(mutableLiveData));
        return mutableLiveData;
    }

    /**
     * Calling again starts a second request and returns a second LiveData; it does not refresh the
     * first.
     */
    public final MutableLiveData<Resource<OrderUnReadEntity>> loadUnreadCount() {
        MutableLiveData mutableLiveData = new MutableLiveData();
        NetworkManager.getInstance()
                .request(orderService.getOrderUnReadCount())
                .subscribe(new UnreadCountCallback(mutableLiveData));
        return mutableLiveData;
    }
}
