/*
 * Gives screens the points detail and tasks, sign-in, claiming a task's points and the points
 * history. Each method forwards its arguments to the IntegralRepository singleton and returns that
 * call's MutableLiveData; the view model holds no state of its own.
 */
package com.za.consultation.integral.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.integral.entity.IntegralBillListEntity;
import com.za.consultation.integral.entity.IntegralDetailEntity;
import com.za.consultation.integral.repository.IntegralRepository;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;

/**
 * 积分：积分信息与任务、签到、领取任务积分、积分流水
 */
public final class IntegralViewModel extends BaseViewModel {

    public final MutableLiveData<Resource<IntegralDetailEntity>> getIntegralDetail() {
        return IntegralRepository.INSTANCE.fetchIntegralDetail();
    }

    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> signIn() {
        return IntegralRepository.INSTANCE.signIn();
    }

    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> receiveIntegral(int integralType) {
        return IntegralRepository.INSTANCE.fetchIntegral(integralType);
    }

    /**
     * incomeType, page and pageSize reach the repository unchanged; paging rules are the
     * repository's.
     */
    public final MutableLiveData<Resource<IntegralBillListEntity>> getBillList(int incomeType, int page, int pageSize) {
        return IntegralRepository.INSTANCE.fetchBillList(incomeType, page, pageSize);
    }
}
