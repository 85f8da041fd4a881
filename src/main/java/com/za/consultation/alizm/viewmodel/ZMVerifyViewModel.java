/*
 * View model for the certification screen that holds a private LiveData slot for a Resource
 * result; onCleared only runs the base cleanup.
 */
package com.za.consultation.alizm.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.base.BaseViewModel;
import com.talreren.base.Resource;

public final class ZMVerifyViewModel extends BaseViewModel {

    private MutableLiveData<Resource<Object>> resultLiveData = new MutableLiveData<>();


    @Override
    protected void onCleared() {
        super.onCleared();

    }
}
