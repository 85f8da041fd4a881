/*
 * Passes the user's accept-recommendation choice to RecommendSettingRepository and returns its
 * LiveData directly. acceptRecommendation goes through as given, with no range check, and no field
 * keeps the result.
 */
package com.za.consultation.mine.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.mine.repository.RecommendSettingRepository;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;

public final class SettingRecommendViewModel extends BaseViewModel {
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> updateRecommendSetting(int acceptRecommendation) {
        return RecommendSettingRepository.INSTANCE.updateRecommendSetting(acceptRecommendation);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
