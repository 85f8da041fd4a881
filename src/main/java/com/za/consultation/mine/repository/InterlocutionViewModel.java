/*
 * Loads question-title lists through InterlocutionTopicRepository, either for a named topic or
 * without a filter. Both methods write the same field, so whichever call came last decides which
 * LiveData the field holds.
 */
package com.za.consultation.mine.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.InterlocutionTopicRepository;
import com.za.consultation.interlocution.model.QuestionTitleList;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;

import kotlin.jvm.internal.Intrinsics;

public final class InterlocutionViewModel extends BaseViewModel {

    private MutableLiveData<String> topicNameResult = new MutableLiveData();

    private MutableLiveData<Resource<QuestionTitleList>> interlocutionResult = new MutableLiveData();

    public final MutableLiveData<Resource<QuestionTitleList>> loadInterlocutionByTopic(String questionQueryTopicName) {
        // Throws if the topic name is null. The name goes to searchTopics as given.
        Intrinsics.checkParameterIsNotNull(questionQueryTopicName, "questionQueryTopicName");
        this.interlocutionResult = InterlocutionTopicRepository.instance.searchTopics(questionQueryTopicName);
        return interlocutionResult;
    }

    public final MutableLiveData<Resource<QuestionTitleList>> loadInterlocution() {
        // Overwrites the field that loadInterlocutionByTopic set. An observer attached to that
        // earlier LiveData receives only that earlier result.
        this.interlocutionResult = InterlocutionTopicRepository.instance.loadTopics();
        return interlocutionResult;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
