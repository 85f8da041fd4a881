/*
 * Forwards a question search to SearchQuestionRepository and returns its LiveData directly. No
 * field holds it, so every call yields a new LiveData that the caller must observe.
 */
package com.za.consultation.mine.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.interlocution.model.InterlocutionQuestionEntity;
import com.za.consultation.interlocution.repository.SearchQuestionRepository;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;

import kotlin.jvm.internal.Intrinsics;

public final class InterlocutionSearchViewModel extends BaseViewModel {

    public final MutableLiveData<Resource<InterlocutionQuestionEntity>> searchInterlocution(int pageNum, int pageSize, String content, int type) {
        // Throws if content is null. pageNum, pageSize and type are passed on without checks.
        Intrinsics.checkParameterIsNotNull(content, "content");
        return SearchQuestionRepository.instance.fetchSearchQuestionList(pageNum, pageSize, content, type);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
