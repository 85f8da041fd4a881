/*
 * Gives the UI the face-certify lookup as LiveData holding a Resource, and leaves the loading to
 * MainZmVerifyRepository.
 */
package com.za.consultation.main.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.MainZmVerifyRepository;
import com.za.consultation.main.verify.ZMVerifyInfo;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;

public final class MainViewModel extends BaseViewModel {
    private MutableLiveData<Resource<ZMVerifyInfo>> verifyResult;


    public MainViewModel() {
        verifyResult = new MutableLiveData<>();
    }

    public final MutableLiveData<Resource<ZMVerifyInfo>> loadZMVerify(String id) {
        // Each call replaces verifyResult with the repository's LiveData, so observers of an
        // earlier returned object miss later loads; observe the returned value.
        verifyResult = MainZmVerifyRepository.instance.loadZmVerify(id);
        return verifyResult;
    }


    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
