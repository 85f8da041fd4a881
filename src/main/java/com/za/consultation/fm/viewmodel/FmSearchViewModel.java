/*
 * Passes search calls straight to the SearchOptionsRepository singleton. Both methods return the
 * repository's LiveData directly and keep no state of their own, so nothing is held here between
 * calls.
 */
package com.za.consultation.fm.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.fm.entity.BatchGetOptionsEntity;
import com.za.consultation.fm.entity.SearchResultListEntity;
import com.za.consultation.fm.repository.SearchOptionsRepository;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;

import kotlin.jvm.internal.Intrinsics;

public final class FmSearchViewModel extends BaseViewModel {

    /**
     * keyWorld must be non-null or an exception is thrown, but this method does not check
     * searchId.
     */
    public final MutableLiveData<Resource<SearchResultListEntity>> searchInfoFlow(String searchId, int pageNo, String keyWorld) {
        Intrinsics.checkParameterIsNotNull(keyWorld, "keyWorld");
        return SearchOptionsRepository.INSTANCE.searchInfoFlow(searchId, pageNo, keyWorld);
    }

    public final MutableLiveData<Resource<BatchGetOptionsEntity>> loadOptions(String optionTypes) {
        Intrinsics.checkParameterIsNotNull(optionTypes, "optionTypes");
        return SearchOptionsRepository.INSTANCE.loadOptions(optionTypes);
    }
}
