/*
 * Singleton gateway for poll network calls, built on one InterlocutionListService obtained when
 * the class loads. Each load method creates a new MutableLiveData, starts a request whose callback
 * later stores a Resource in it, and returns the LiveData at once, before any result exists, so
 * callers must observe it.
 */
package com.za.consultation.poll.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.home.api.InterlocutionListService;
import com.za.consultation.home.entity.HomeInterlocutionListEntity;
import com.za.consultation.home.entity.HomeLiveRoomEntity;
import com.za.consultation.poll.model.VoteTotalNumEntity;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.network.ZANetwork;

public final class PollRepository extends BaseBean {
    private static InterlocutionListService service;
    public static final PollRepository INSTANCE = new PollRepository();

    static {
        service = ZANetwork.getService(InterlocutionListService.class);
    }

    /**
     * Private so that INSTANCE is the only instance.
     */
    private PollRepository() {
    }

    /**
     * Forwards all five arguments unchanged to getQuestions; the caller decides which filters are
     * null.
     */
    public final MutableLiveData<Resource<HomeInterlocutionListEntity>> loadQuestions(int pageIndex, int pageSize, long labelTypeId, Integer questionType, Integer topicId) {
        MutableLiveData<Resource<HomeInterlocutionListEntity>> data = new MutableLiveData<>();
        ZANetwork.newRequest().api(service.getQuestions(pageIndex, pageSize, labelTypeId, questionType, topicId)).callback(new QuestionListCallback(data));
        return data;
    }

    public final MutableLiveData<Resource<VoteTotalNumEntity>> loadVoteTotalNum() {
        MutableLiveData<Resource<VoteTotalNumEntity>> data = new MutableLiveData<>();
        ZANetwork.newRequest().api(service.voteTotalNum()).callback(new VoteTotalCallback(data));
        return data;
    }

    public final MutableLiveData<Resource<HomeLiveRoomEntity>> loadQuestionTopic(int typeId) {
        MutableLiveData<Resource<HomeLiveRoomEntity>> data = new MutableLiveData<>();
        ZANetwork.newRequest().api(service.getQuestionTopic(typeId)).callback(new QuestionTopicCallback(data));
        return data;
    }
}
