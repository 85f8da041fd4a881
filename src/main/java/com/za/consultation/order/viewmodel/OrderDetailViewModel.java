/*
 * Exposes order detail to the UI by delegating to OrderDetailRepository. Each load replaces the
 * held LiveData with the repository's new one.
 */
package com.za.consultation.order.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.order.entity.OrderDetailEntity;
import com.za.consultation.order.repository.OrderDetailRepository;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;

import kotlin.jvm.internal.Intrinsics;

public final class OrderDetailViewModel extends BaseViewModel {
    /**
     * This initial empty instance is discarded on the first load, so observers must attach to the
     * object that load returns.
     */
    private MutableLiveData<Resource<OrderDetailEntity>> detailLiveData = new MutableLiveData();

    public final MutableLiveData<Resource<OrderDetailEntity>> loadOrderDetail(String orderID) {
        Intrinsics.checkParameterIsNotNull(orderID, "orderID");
        this.detailLiveData = OrderDetailRepository.INSTANCE.loadOrderDetail(orderID);
        return this.detailLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
