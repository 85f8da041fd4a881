/*
 * Gives screens the feedback operations of FeedBackRepository and keeps the most recent LiveData
 * of each kind in a field. Each load or submit call starts a new request and replaces the stored
 * LiveData, so observers must attach to the object that the call returns.
 */
package com.za.consultation.feedback.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.za.consultation.feedback.model.FeedBackDetailResult;
import com.za.consultation.feedback.model.FeedBackListResult;
import com.za.consultation.feedback.model.FeedBackUnReadCount;
import com.za.consultation.feedback.repository.FeedBackRepository;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse.BaseResponse;

public final class FeedBackViewModel extends BaseViewModel {

    private MutableLiveData<Resource<FeedBackListResult>> consulateFeedbacks;

    private MutableLiveData<Resource<FeedBackDetailResult>> consulateFeedback;

    private MutableLiveData<Resource<BaseResponse>> addFeedbackResult;

    private MutableLiveData<Resource<FeedBackUnReadCount>> unReadCount;

    public FeedBackViewModel() {
        consulateFeedbacks = new MutableLiveData<>();
        consulateFeedback = new MutableLiveData<>();
        addFeedbackResult = new MutableLiveData<>();
        unReadCount = new MutableLiveData<>();
    }

    public MutableLiveData<Resource<FeedBackListResult>> loadConsulateFeedbacks(int page) {
        // Replacing the field means an observer of an earlier page's LiveData gets no result for
        // this page: requesting page 2 returns a different object than requesting page 1.
        consulateFeedbacks = FeedBackRepository.instance.fetchConsulateFeedbacks(page);
        return consulateFeedbacks;
    }

    public MutableLiveData<Resource<FeedBackDetailResult>> loadConsulateFeedback(@NonNull String id) {
        consulateFeedback = FeedBackRepository.instance.fetchConsulateFeedback(id);
        return consulateFeedback;
    }

    public MutableLiveData<Resource<BaseResponse>> submitConsulateFeedback(@NonNull String id, int star, @NonNull String remark) {
        // Every call submits again, so repeating it with the same id, star and remark sends a
        // second request.
        addFeedbackResult = FeedBackRepository.instance.addConsulateFeedback(id, star, remark);
        return addFeedbackResult;
    }

    public MutableLiveData<Resource<FeedBackUnReadCount>> loadUnReadCount() {
        unReadCount = FeedBackRepository.instance.fetchUnReadCount();
        return unReadCount;
    }

}
