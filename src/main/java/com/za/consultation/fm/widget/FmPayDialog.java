/*
 * Pays for a supreme package order using the bottom pay dialog. pay shows a loading indicator and
 * sends the order number to SupremePackageRepository. On the callback it either switches the
 * dialog to its success state or reports the failure and passes the code and message to
 * onPayFailed. scheduleClose posts a SupremeCourseSelectedEvent for the order.
 */
package com.za.consultation.fm.widget;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.event.SupremeCourseSelectedEvent;
import com.za.consultation.fm.repository.SupremePackageRepository;
import com.za.consultation.utils.StatisticsReporter;
import com.talreren.base.Resource;
import com.talreren.base.util.LoadingUtils;
import com.talreren.framework.bus.EventBusUtils;
import com.talreren.framework.request.ApiResponse;

import kotlin.jvm.internal.Intrinsics;

public final class FmPayDialog extends PayBottomDialog {

    public FmPayDialog(Context context, String orderNo, String coinAmount, String remainCoin) {
        super(context, orderNo, coinAmount, remainCoin, null, "");
    }

    @Override
    public void pay() {
        LoadingUtils.show(context);
        // A null order number is sent as "0", so the request always carries a value.
        SupremePackageRepository.INSTANCE.payForSupremePackage(getOrderNo() == null ? "0" : getOrderNo(), new SupremePackageRepository.PayResultListener<ApiResponse.BaseResponse>() {
            @Override
            public void onResult(MutableLiveData<Resource<ApiResponse.BaseResponse>> resource, String code) {
                Intrinsics.checkParameterIsNotNull(resource, "resource");
                Resource<ApiResponse.BaseResponse> value;
                LoadingUtils.hide(context);
                // Success depends only on the Resource currently held by the returned LiveData,
                // and a null value counts as a failure.
                Resource<ApiResponse.BaseResponse> payResult = resource.getValue();
                String message = null;
                if (payResult != null && payResult.isSuccess()) {
                    showPaySuccess();
                } else {
                    // The reported reason joins the code and the message: code "500" with message
                    // "busy" gives "500busy", and a null message gives "500null".
                    StatisticsReporter.reportPackagePayFailed(getOrderNo(), Intrinsics.stringPlus(code, (value = resource.getValue()) == null ? null : value.getMessage()));
                    FmPayDialog fmPayDialog = FmPayDialog.this;
                    Resource<ApiResponse.BaseResponse> failedResult = resource.getValue();
                    if (failedResult != null) {
                        message = failedResult.getMessage();
                    }
                    fmPayDialog.onPayFailed(code, message);
                }
            }
        });
    }

    @Override
    public void scheduleClose() {
        // The event is built only when an order number exists.
        String orderNo = getOrderNo();
        EventBusUtils.post(orderNo != null ? new SupremeCourseSelectedEvent(orderNo) : null);
    }
}
