/*
 * Exposes repository-backed LiveData for a teacher's consulting services and for recommended
 * teachers. Each call gets its LiveData from the repository singleton, and callers must observe
 * the object that is returned.
 */
package com.za.consultation.details.model;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.details.teacher.ConsultingServicesEntity;
import com.za.consultation.details.teacher.TeacherRecommendEntity;
import com.za.consultation.home.repository.TeacherDetailsRepository;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;

public final class TeacherDetailViewModel extends BaseViewModel {
    private MutableLiveData<Resource<ConsultingServicesEntity>> detailLiveData;

    public TeacherDetailViewModel() {
        detailLiveData = new MutableLiveData<>();
    }

    /**
     * 查询导师的咨询服务
     */
    public final MutableLiveData<Resource<ConsultingServicesEntity>> loadConsultingServices(long teacherId) {
        // The field is replaced with the repository's LiveData on every call. The instance built
        // in the constructor is dropped after the first load, and observers of an earlier object
        // are not moved to the new one.
        detailLiveData = TeacherDetailsRepository.INSTANCE.getConsultingServices(teacherId);
        return detailLiveData;
    }

    /**
     * 推荐老师列表
     */
    public final MutableLiveData<Resource<TeacherRecommendEntity>> getTeacherRecommendList(long optionTypeID) {
        // This result is not kept in a field, so only the caller holds it.
        return TeacherDetailsRepository.INSTANCE.getTeacherRecommendList(optionTypeID);
    }


}
