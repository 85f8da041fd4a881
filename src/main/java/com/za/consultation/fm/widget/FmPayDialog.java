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

/**
 * Package payment variant of PayBottomDialog. It pays through SupremePackageRepository and, in
 * scheduleClose, posts a selection event.
 */
public final class FmPayDialog extends PayBottomDialog {

    public FmPayDialog(Context context, String orderNo, String coinAmount, String remainCoin) {
        // No result listener is passed to the parent.
        super(context, orderNo, coinAmount, remainCoin, null, "");
    }

    @Override
    public void pay() {
        LoadingUtils.show(context);
        // A null order number is sent as "0".
        SupremePackageRepository.INSTANCE.payForSupremePackage(getOrderNo() == null ? "0" : getOrderNo(), new SupremePackageRepository.PayResultListener<ApiResponse.BaseResponse>() {
            @Override
            public void onResult(MutableLiveData<Resource<ApiResponse.BaseResponse>> resource, String code) {
                Intrinsics.checkParameterIsNotNull(resource, "resource");
                Resource<ApiResponse.BaseResponse> value;
                LoadingUtils.hide(context);
                Resource<ApiResponse.BaseResponse> value1 = resource.getValue();
                String str = null;
                // Only a present, successful value counts as paid. A null value is treated as a
                // failure with a null message.
                if (value1 != null && value1.isSuccess()) {
                    showPaySuccess();
                } else {
                    // Code and message are joined for the report; stringPlus writes a null message
                    // as "null".
                    StatisticsReporter.reportPackagePayFailed(getOrderNo(), Intrinsics.stringPlus(code, (value = resource.getValue()) == null ? null : value.getMessage()));
                    FmPayDialog fmPayDialog = FmPayDialog.this;
                    Resource<ApiResponse.BaseResponse> value2 = resource.getValue();
                    if (value2 != null) {
                        str = value2.getMessage();
                    }
                    fmPayDialog.onPayFailed(code, str);
                }
            }
        });
    }

    @Override
    public void scheduleClose() {
        String orderNo = getOrderNo();
        // Posted immediately, with no delay. With a null order number, null is posted.
        EventBusUtils.post(orderNo != null ? new SupremeCourseSelectedEvent(orderNo) : null);
    }
}
