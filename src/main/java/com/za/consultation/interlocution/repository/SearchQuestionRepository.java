/*
 * Singleton that runs a text search over questions, one page per call. fetchSearchQuestionList
 * rejects null content, sends the paged search together with the type, and returns a new
 * MutableLiveData. SearchQuestionCallback sets that LiveData once the response or failure comes
 * back.
 */
package com.za.consultation.interlocution.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.interlocution.api.InterlocutionService;
import com.za.consultation.interlocution.model.InterlocutionQuestionEntity;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.network.NetworkManager;

import kotlin.jvm.internal.Intrinsics;

public final class SearchQuestionRepository extends BaseBean {
    /**
     * Created before the static block assigns service, so the constructor must not use service.
     */
    public static final SearchQuestionRepository instance = new SearchQuestionRepository();

    private SearchQuestionRepository() {
    }

    private static InterlocutionService service;

    static {
        InterlocutionService interlocutionService = NetworkManager.getService(InterlocutionService.class);
        Intrinsics.checkExpressionValueIsNotNull(interlocutionService, "ZANetwork.getService(Int\u2026utionService::class.java)");
        service = interlocutionService;
    }

    public final MutableLiveData<Resource<InterlocutionQuestionEntity>> fetchSearchQuestionList(int pageNum, int pageSize,
                                                                                                String content, int type) {
        Intrinsics.checkParameterIsNotNull(content, "content");

        // Empty until the callback fires; callers observe it instead of reading its value straight
        // away.
        MutableLiveData<Resource<InterlocutionQuestionEntity>> liveData = new MutableLiveData<>();
        NetworkManager.getRequestManager().request(
                service.getQuestionListWithSearchContent(pageNum, pageSize, content, type)
        ).subscribe(new SearchQuestionCallback(liveData));

        return liveData;
    }
}
