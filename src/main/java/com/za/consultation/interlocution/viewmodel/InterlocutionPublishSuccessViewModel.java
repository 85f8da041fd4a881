/*
 * Loads one page of questions for a type from the QuestionListRepository instance and keeps the
 * most recent LiveData in a field.
 */
package com.za.consultation.interlocution.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.interlocution.model.InterlocutionQuestionEntity;
import com.za.consultation.interlocution.repository.QuestionListRepository;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;

public final class InterlocutionPublishSuccessViewModel extends BaseViewModel {
    private MutableLiveData<Resource<InterlocutionQuestionEntity>> result = new MutableLiveData<>();

    public final MutableLiveData<Resource<InterlocutionQuestionEntity>> loadPublishResult(int pageNum, int pageSize, long typeId) {
        // Each call replaces the field with the repository's new LiveData, so observers must
        // attach to the object this call returns; the instance created at construction is dropped
        // on the first load.
        this.result = QuestionListRepository.instance.fetchQuestionList(pageNum, pageSize, typeId);
        return this.result;
    }
    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
