/*
 * ViewModel that forwards option requests to the CommonRepository singleton and keeps the LiveData
 * of the latest one.
 */
package com.za.consultation.alizm.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.alizm.repository.CommonRepository;
import com.za.consultation.common.options.OptionsListEntity;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;

/**
 * 公共选项请求接口   ViewModel
 */
public final class CommonViewModel extends BaseViewModel {

    private MutableLiveData<Resource<OptionsListEntity>> commonLiveData = new MutableLiveData<>();

    /**
     * Each call swaps the field for the repository's new LiveData, so the field only tracks the
     * most recent request.
     */
    public final MutableLiveData<Resource<OptionsListEntity>> loadCommonData(int which) {
        commonLiveData = CommonRepository.instance.loadCommonOptions(which);
        return commonLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }


}
