/*
 * Forwards the loading and submitting of welcome labels to InteractiveGuideRepository. It keeps
 * the most recently returned LiveData in a field and returns it to the caller.
 */
package com.za.consultation.mine.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.poll.repository.InteractiveGuideRepository;
import com.za.consultation.splash.entity.WelcomeLabelListEntity;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class InteractiveGuideViewModel extends BaseViewModel {

    /**
     * Replaced on each call, so every request gives a new LiveData. An observer of the earlier
     * instance does not see later results.
     */
    private MutableLiveData<Resource<WelcomeLabelListEntity>> guideResult = new MutableLiveData();
    private MutableLiveData<Resource<ApiResponse.BaseResponse>> welcomeLabelResult = new MutableLiveData();

    public final MutableLiveData<Resource<WelcomeLabelListEntity>> loadGuide() {
        this.guideResult = InteractiveGuideRepository.instance.loadWelcomeLabels();
        return guideResult;
    }

    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> loadWelcomeLabels(ArrayList<Integer> welcomeLabelIDList) {
        // Throws if the list is null, before any request is made.
        Intrinsics.checkParameterIsNotNull(welcomeLabelIDList, "welcomeLabelIDList");
        this.welcomeLabelResult = InteractiveGuideRepository.instance.submitWelcomeLabels(welcomeLabelIDList);
        return welcomeLabelResult;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
