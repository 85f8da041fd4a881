/*
 * Retrofit interface for the order endpoints: each method is a POST whose reply arrives as an
 * RxJava Observable of ApiResponse wrapping an order entity. OrderDetailRepository and
 * OrderListRepository call these through NetworkManager.
 */
package com.za.consultation.order.api;

import com.za.consultation.order.entity.ConsultingOrderListEntity;
import com.za.consultation.order.entity.OrderDetailEntity;
import com.za.consultation.order.entity.OrderListEntity;
import com.za.consultation.order.entity.OrderUnReadEntity;
import com.talreren.framework.request.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OrderService {

    /** 订单列表 */
    @POST("api/business/order/orders.do")
    Observable<ApiResponse<OrderListEntity>> getOrderList();

    /** 订单详情 */
    @POST("api/business/order/order.do")
    @FormUrlEncoded
    Observable<ApiResponse<OrderDetailEntity>> getOrderDetail(
            @Field("orderID") String orderID);

    /**
     * Unread order count, requested by OrderListRepository.loadUnreadCount.
     */
    @POST("api/business/order/countOrderUnRead.do")
    Observable<ApiResponse<OrderUnReadEntity>> getOrderUnReadCount();

    /** 咨询订单列表 */
    @POST("api/business/consulting/onlineOrders.do")
    Observable<ApiResponse<ConsultingOrderListEntity>> getConsultingOrderList();
}
