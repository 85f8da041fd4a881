/*
 * Thin view model for the interest-question screen: both methods forward straight to the
 * repository's static instance and return its LiveData unchanged, so callers observe the
 * repository's result. The sceneId passes through as given.
 */
package com.za.consultation.splash.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.splash.entity.UserOptionsEntity;
import com.za.consultation.splash.repository.UserInterestRepository;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;

import kotlin.jvm.internal.Intrinsics;

public final class UserInterestQuestionViewModel extends BaseViewModel {
    public final MutableLiveData<Resource<UserOptionsEntity>> getInterestQuestions(int sceneId)
    {
        return UserInterestRepository.instance.loadUserOptions(sceneId);
    }

    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> saveInterestOptions(String options, int sceneId)
    {
        // A null options string throws here, before the repository is called.
        Intrinsics.checkParameterIsNotNull(options, "options");
        return UserInterestRepository.instance.saveUserOptions(options, sceneId);
    }

    @Override
    protected void onCleared()
    {
        super.onCleared();
    }

}
