/*
 * Submits user feedback through the FeedbackRepository singleton and returns the LiveData that
 * reports the result. The feedback is the content text plus the image paths, passed together as
 * one string.
 */
package com.za.consultation.mine.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.mine.model.FeedBackInfo;
import com.za.consultation.mine.repository.FeedbackRepository;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;

import kotlin.jvm.internal.Intrinsics;

public final class MyFeedBackViewModel extends BaseViewModel {
    private MutableLiveData<Resource<FeedBackInfo>> feedbackLiveData = new MutableLiveData();


    public final MutableLiveData<Resource<FeedBackInfo>> submitFeedback(String content, String imagePathList) {
        // Both arguments must be non-null or this throws before anything is submitted. Each call
        // replaces the field with the newest LiveData.
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(imagePathList, "imagePathList");
        feedbackLiveData = FeedbackRepository.INSTANCE.submitFeedback(content, imagePathList);
        return feedbackLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
