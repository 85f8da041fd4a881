/*
 * ViewModel that forwards the consultant list and deposit description requests to the
 * PourOutRepository singleton. Each load call replaces its field with the repository's new
 * LiveData and returns it, so each field holds only the latest request of its kind.
 */
package com.za.consultation.alizm.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.alizm.entity.PourOutTeacherListEntity;
import com.za.consultation.alizm.repository.PourOutRepository;
import com.za.consultation.mine.model.DescListEntity;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;

public final class PourOutViewModel extends BaseViewModel {

    //吐槽 列表
    private MutableLiveData<Resource<PourOutTeacherListEntity>> teacherLiveData = new MutableLiveData<>();

    public final MutableLiveData<Resource<PourOutTeacherListEntity>> loadPourOutTeachers() {
        teacherLiveData = PourOutRepository.instance.loadPourOutTeachers();
        return teacherLiveData;
    }

    //吐槽 押金描述
    private MutableLiveData<Resource<DescListEntity>> descriptionLiveData = new MutableLiveData<>();

    /**
     * consultingType is passed through unchanged and ends up in the request's form body.
     */
    public final MutableLiveData<Resource<DescListEntity>> loadDepositDescriptions(int consultingType) {
        descriptionLiveData = PourOutRepository.instance.loadDepositDescriptions(consultingType);
        return descriptionLiveData;
    }


    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
