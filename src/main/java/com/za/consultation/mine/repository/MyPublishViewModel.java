/*
 * Loads paged question and answer lists from InterlocutionListRepository, each into its own field.
 * Each method returns the repository's LiveData, so every page request has a separate object to
 * observe.
 */
package com.za.consultation.mine.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.InterlocutionListRepository;
import com.za.consultation.interlocution.model.InterlocutionCommentEntity;
import com.za.consultation.interlocution.model.InterlocutionQuestionEntity;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;

public final class MyPublishViewModel extends BaseViewModel {

    private MutableLiveData<Resource<InterlocutionQuestionEntity>> publishListResult = new MutableLiveData();
    private MutableLiveData<Resource<InterlocutionCommentEntity>> publishItemResult = new MutableLiveData();

    public final MutableLiveData<Resource<InterlocutionQuestionEntity>> loadQuestionList(int page) {
        // page is passed on unchecked. Loading page 1 and then page 2 gives two LiveData
        // instances, and the field keeps only the second.
        this.publishListResult = InterlocutionListRepository.instance.loadQuestionList(page);
        return publishListResult;
    }

    public final MutableLiveData<Resource<InterlocutionCommentEntity>> loadAnswerList(int page) {
        this.publishItemResult = InterlocutionListRepository.instance.loadAnswerList(page);
        return publishItemResult;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
