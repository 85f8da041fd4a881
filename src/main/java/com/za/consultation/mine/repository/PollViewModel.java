/*
 * Forwards three poll queries to PollRepository: a paged list, a vote total, and a topic looked up
 * by id. Each result is stored in its own field and returned to the caller as the repository's
 * LiveData.
 */
package com.za.consultation.mine.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.home.entity.HomeInterlocutionListEntity;
import com.za.consultation.home.entity.HomeLiveRoomEntity;
import com.za.consultation.poll.model.VoteTotalNumEntity;
import com.za.consultation.poll.repository.PollRepository;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;

public final class PollViewModel extends BaseViewModel {
    private MutableLiveData<Resource<HomeInterlocutionListEntity>> pollListResult = new MutableLiveData();
    private MutableLiveData<Resource<VoteTotalNumEntity>> pollOptionsResult = new MutableLiveData();
    private MutableLiveData<Resource<HomeLiveRoomEntity>> pollInfoResult = new MutableLiveData();

    public final MutableLiveData<Resource<HomeInterlocutionListEntity>> loadPollList(int pageNum, int pageSize, long id, Integer pollStatus, Integer pollType) {
        // pollStatus and pollType are boxed Integers and may be null. They reach loadQuestions
        // unchanged, with no check here.
        this.pollListResult = PollRepository.INSTANCE.loadQuestions(pageNum, pageSize, id, pollStatus, pollType);
        return pollListResult;
    }

    //调查总数
    public final MutableLiveData<Resource<VoteTotalNumEntity>> loadVoteTotalNum() {
        this.pollOptionsResult = PollRepository.INSTANCE.loadVoteTotalNum();
        return pollOptionsResult;
    }

    public final MutableLiveData<Resource<HomeLiveRoomEntity>> loadPollInfo(int id) {
        // The id here is an int passed to loadQuestionTopic, whereas loadPollList takes a long id.
        this.pollInfoResult = PollRepository.INSTANCE.loadQuestionTopic(id);
        return pollInfoResult;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
