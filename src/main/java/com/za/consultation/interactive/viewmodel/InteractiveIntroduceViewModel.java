/*
 * Gives a screen the introduction data: fetchIntroduce asks the repository for a LiveData, keeps
 * it in introduceLiveData and returns it.
 */
package com.za.consultation.interactive.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.interactive.entity.InteractiveIntroduceEntity;
import com.za.consultation.interactive.repository.InteractiveRepository;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;

public final class InteractiveIntroduceViewModel extends BaseViewModel {
    private MutableLiveData<Resource<InteractiveIntroduceEntity>> introduceLiveData = new MutableLiveData();

    public final MutableLiveData<Resource<InteractiveIntroduceEntity>> fetchIntroduce() {
        // Each call replaces the stored LiveData, so observers must attach to the object this call
        // returns.
        this.introduceLiveData = InteractiveRepository.INSTANCE.loadInteractiveIntroduce();
        return this.introduceLiveData;
    }
}
