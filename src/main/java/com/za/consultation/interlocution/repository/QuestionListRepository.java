/*
 * Singleton that fetches one page of questions for a category. The service is looked up once in
 * the static initializer. Each fetchQuestionList call starts a request and returns a new
 * MutableLiveData that QuestionListCallback fills later with a Resource.
 */
package com.za.consultation.interlocution.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.interlocution.api.InterlocutionService;
import com.za.consultation.interlocution.model.InterlocutionQuestionEntity;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.network.NetworkManager;

import kotlin.jvm.internal.Intrinsics;

public final class QuestionListRepository extends BaseBean {
    private QuestionListRepository() {

    }

    private static InterlocutionService service;

    static {
        InterlocutionService interlocutionService = NetworkManager.getService(InterlocutionService.class);
        Intrinsics.checkExpressionValueIsNotNull(interlocutionService, "ZANetwork.getService(Int\u2026utionService::class.java)");
        service = interlocutionService;
    }

    public static final QuestionListRepository instance = new QuestionListRepository();

    public final MutableLiveData<Resource<InterlocutionQuestionEntity>> fetchQuestionList(int pageNum, int pageSize,
                                                                                          long typeId) {
        // A new LiveData for each call means each observer sees only the result of its own
        // request; it holds no value until the response or failure arrives.
        MutableLiveData<Resource<InterlocutionQuestionEntity>> liveData = new MutableLiveData<>();

        NetworkManager.getRequestManager().request(service.getQuestionList(pageNum, pageSize, typeId))
                .subscribe(new QuestionListCallback(liveData));

        return liveData;
    }
}
