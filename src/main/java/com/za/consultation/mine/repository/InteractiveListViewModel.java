/*
 * Forwards three list queries to InteractiveListRepository, each taking a list of group IDs: a
 * plain load, a load limited by page size, and a call to loadInteractiveRePay. Each method stores
 * the returned LiveData in its own field and returns it. The three results therefore stay
 * independent, and a repeat call replaces only its own field.
 */
package com.za.consultation.mine.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.interactive.entity.InteractiveListEntity;
import com.za.consultation.interactive.entity.InteractiveRepayListEntity;
import com.za.consultation.poll.repository.InteractiveListRepository;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class InteractiveListViewModel extends BaseViewModel {
    /**
     * These start as empty placeholders and are swapped out by the matching load method. Only the
     * returned instance receives the result.
     */
    private MutableLiveData<Resource<InteractiveListEntity>> interactiveListResult = new MutableLiveData();
    private MutableLiveData<Resource<InteractiveListEntity>> interactiveListWithStatusResult = new MutableLiveData();
    private MutableLiveData<Resource<InteractiveRepayListEntity>> interactiveGroupResult = new MutableLiveData();

    public final MutableLiveData<Resource<InteractiveListEntity>> loadInteractiveList(int type, ArrayList<Long> interactiveGroupIDSet) {
        // Throws if the ID list is null. An empty list is passed on unchanged, and the repository
        // decides how to handle it.
        Intrinsics.checkParameterIsNotNull(interactiveGroupIDSet, "interactiveGroupIDSet");
        this.interactiveListResult = InteractiveListRepository.instance.loadInteractiveGroups(type, interactiveGroupIDSet);
        return interactiveListResult;
    }

    public final MutableLiveData<Resource<InteractiveListEntity>> loadInteractiveListWithStatus(int type, ArrayList<Long> interactiveGroupIDSet, int pageSize) {
        Intrinsics.checkParameterIsNotNull(interactiveGroupIDSet, "interactiveGroupIDSet");
        // type and pageSize go straight to loadInteractiveGroupsByPageSize with no range check
        // here, so a pageSize of 0 reaches the repository as 0.
        this.interactiveListWithStatusResult = InteractiveListRepository.instance.loadInteractiveGroupsByPageSize(type, interactiveGroupIDSet, pageSize);
        return interactiveListWithStatusResult;
    }

    public final MutableLiveData<Resource<InteractiveRepayListEntity>> loadInteractiveGroups(ArrayList<Long> interactiveGroupIDSet, int pageSize) {
        Intrinsics.checkParameterIsNotNull(interactiveGroupIDSet, "interactiveGroupIDSet");
        this.interactiveGroupResult = InteractiveListRepository.instance.loadInteractiveRePay(interactiveGroupIDSet, pageSize);
        return interactiveGroupResult;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
