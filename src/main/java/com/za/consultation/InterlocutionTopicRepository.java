/*
 * Offers one shared instance for topic requests, a search by name and a full topic load, both sent
 * through a service fetched once at class load. Each method returns a new LiveData at once, and
 * its callback fills that LiveData later.
 */
package com.za.consultation;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.interlocution.api.InterlocutionService;
import com.za.consultation.interlocution.model.QuestionTitleList;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.network.NetworkManager;

import kotlin.jvm.internal.Intrinsics;

public final class InterlocutionTopicRepository extends BaseBean {
    private InterlocutionTopicRepository() {
    }

    public static final InterlocutionTopicRepository instance = new InterlocutionTopicRepository();

    private static InterlocutionService service;

    static {
        InterlocutionService serviceInstance = NetworkManager.getService(InterlocutionService.class);
        Intrinsics.checkExpressionValueIsNotNull(serviceInstance, "ZANetwork.getService(Int…utionService::class.java)");
        service = serviceInstance;
    }

    public final MutableLiveData<Resource<QuestionTitleList>> searchTopics(String questionTopicName) {
        // A null name throws here, before any LiveData is created or any request is enqueued.
        Intrinsics.checkParameterIsNotNull(questionTopicName, "questionTopicName");
        MutableLiveData data = new MutableLiveData();
        NetworkManager.getRequestManager().request(service.requestTopicQuery(questionTopicName)).enqueue(new TopicQueryCallback(data));
        return data;
    }

    public final MutableLiveData<Resource<QuestionTitleList>> loadTopics() {
        MutableLiveData data = new MutableLiveData();
        // Uses a different callback class from searchTopics, though both publish the same
        // QuestionTitleList resource shape.
        NetworkManager.getRequestManager().request(service.requestInterlocutionTopic()).enqueue(new TopicListCallback(data));
        return data;
    }
}
