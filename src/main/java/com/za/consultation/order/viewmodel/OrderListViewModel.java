/*
 * Holds one LiveData per order query and refreshes each by asking OrderListRepository for a new
 * one. Each getter starts a network request on every call instead of only reading state.
 */
package com.za.consultation.order.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.order.entity.ConsultingOrderListEntity;
import com.za.consultation.order.entity.OrderListEntity;
import com.za.consultation.order.entity.OrderUnReadEntity;
import com.za.consultation.order.repository.OrderListRepository;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;

public final class OrderListViewModel extends BaseViewModel {
    /**
     * These initial instances never receive a value; each is replaced the first time its getter
     * runs.
     */
    private MutableLiveData<Resource<ConsultingOrderListEntity>> consultingOrderLiveData = new MutableLiveData();
    private MutableLiveData<Resource<OrderListEntity>> orderListLiveData = new MutableLiveData();
    private MutableLiveData<Resource<OrderUnReadEntity>> unreadCountLiveData = new MutableLiveData();

    public final MutableLiveData<Resource<OrderListEntity>> getOrderList() {
        // Observers attached to an earlier result keep that old object; re-observe the returned
        // value after each call.
        this.orderListLiveData = OrderListRepository.INSTANCE.loadOrderList();
        return this.orderListLiveData;
    }

    public final MutableLiveData<Resource<ConsultingOrderListEntity>> getConsultingOrders() {
        this.consultingOrderLiveData = OrderListRepository.INSTANCE.loadConsultingOrders();
        return this.consultingOrderLiveData;
    }

    public final MutableLiveData<Resource<OrderUnReadEntity>> getUnreadCount() {
        this.unreadCountLiveData = OrderListRepository.INSTANCE.loadUnreadCount();
        return this.unreadCountLiveData;
    }
}
