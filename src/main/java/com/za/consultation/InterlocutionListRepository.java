/*
 * Provides one shared instance that fetches paged answer and question lists through a service
 * looked up when the class loads. Each call returns a fresh LiveData, which its callback fills
 * once the enqueued request completes.
 */
package com.za.consultation;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.interlocution.api.InterlocutionService;
import com.za.consultation.interlocution.model.InterlocutionQuestionEntity;
import com.za.consultation.interlocution.model.InterlocutionCommentEntity;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.network.NetworkManager;

import kotlin.jvm.internal.Intrinsics;

public final class InterlocutionListRepository extends BaseBean {
    private InterlocutionListRepository() {
    }

    public static final InterlocutionListRepository instance = new InterlocutionListRepository();

    private static InterlocutionService service;

    static {
        // If the lookup yields null, the check throws during class initialization, so the failure
        // surfaces on first use of instance.
        InterlocutionService serviceInstance = NetworkManager.getService(InterlocutionService.class);
        Intrinsics.checkExpressionValueIsNotNull(serviceInstance, "ZANetwork.getService(Int…utionService::class.java)");
        service = serviceInstance;
    }

    public final MutableLiveData<Resource<InterlocutionCommentEntity>> loadAnswerList(int page) {
        MutableLiveData data = new MutableLiveData();
        // Only page varies; the second argument is fixed at 1 here and at 5 in loadQuestionList.
        NetworkManager.getRequestManager().request(service.getAnswerList(page, 1)).enqueue(new AnswerListCallback(data));
        return data;
    }

    public final MutableLiveData<Resource<InterlocutionQuestionEntity>> loadQuestionList(int page) {
        MutableLiveData data = new MutableLiveData();
        NetworkManager.getRequestManager().request(service.getQuestionList(page, 5)).enqueue(new QuestionListCallback(data));
        return data;
    }
}
