/*
 * Starts each feedback request and returns a fresh LiveData that the matching callback fills when
 * the response arrives. Every method builds the Observable from the shared Retrofit service, hands
 * it to the request manager and subscribes a handler. The returned LiveData therefore holds no
 * value until that handler sets a success, error or network-error Resource.
 */
package com.za.consultation.feedback.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.za.consultation.feedback.api.FeedBackService;
import com.za.consultation.feedback.model.FeedBackDetailResult;
import com.za.consultation.feedback.model.FeedBackListResult;
import com.za.consultation.feedback.model.FeedBackUnReadCount;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse.BaseResponse;
import com.talreren.network.ZANetwork;

public final class FeedBackRepository extends BaseBean {

    /**
     * Created once in the static initializer when the class loads, before instance or any fetch
     * method can be used.
     */
    private static FeedBackService service;

    public static final FeedBackRepository instance = new FeedBackRepository();

    private FeedBackRepository() {
    }

    static {
        service = ZANetwork.getService(FeedBackService.class);
    }

    /**
     * Page size is fixed at 20, and only the page index comes from the caller.
     */
    public MutableLiveData<Resource<FeedBackListResult>> fetchConsulateFeedbacks(int page) {
        // A new LiveData per call keeps the results of separate requests apart, so callers must
        // observe the object returned here.
        MutableLiveData<Resource<FeedBackListResult>> liveData = new MutableLiveData<>();

        ZANetwork
                .getRequestManager()
                .request(service.getConsulateFeedbacks(page, 20))
                .subscribe(new GetFeedbacksCallback(liveData));

        return liveData;
    }

    public MutableLiveData<Resource<FeedBackDetailResult>> fetchConsulateFeedback(@NonNull String id) {
        MutableLiveData<Resource<FeedBackDetailResult>> liveData = new MutableLiveData<>();

        ZANetwork
                .getRequestManager()
                .request(service.getConsulateFeedback(id))
                .subscribe(new GetFeedbackCallback(liveData));

        return liveData;
    }

    public MutableLiveData<Resource<BaseResponse>> addConsulateFeedback(@NonNull String id, int star, @NonNull String remark) {
        MutableLiveData<Resource<BaseResponse>> liveData = new MutableLiveData<>();

        ZANetwork
                .getRequestManager()
                .request(service.addConsulateFeedback(id, star, remark))
                .subscribe(new AddFeedbackCallback(liveData));

        return liveData;
    }

    public MutableLiveData<Resource<FeedBackUnReadCount>> fetchUnReadCount() {
        MutableLiveData<Resource<FeedBackUnReadCount>> liveData = new MutableLiveData<>();

        ZANetwork
                .getRequestManager()
                .request(service.countConsulateFeedbackUnRead())
                .subscribe(new CountUnReadCallback(liveData));

        return liveData;
    }
}
