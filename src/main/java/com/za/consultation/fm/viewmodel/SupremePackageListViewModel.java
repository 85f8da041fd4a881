/*
 * Loads a supreme package's detail and its paged course list through the SupremePackageRepository
 * singleton. The latest LiveData of each is kept in its own field and returned to the caller. The
 * two loads are independent and can run in any order.
 */
package com.za.consultation.fm.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.fm.repository.SupremePackageRepository;
import com.za.consultation.supremepackage.course.SupremeCourseList;
import com.za.consultation.supremepackage.course.SupremePackageResult;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;

public final class SupremePackageListViewModel extends BaseViewModel {

    private MutableLiveData<Resource<SupremePackageResult>> packageDetailResult    = new MutableLiveData();

    private MutableLiveData<Resource<SupremeCourseList>> packageListResult    = new MutableLiveData();

    private MutableLiveData<Resource<ApiResponse.BaseResponse>> packageOrderResult    = new MutableLiveData();

    public final MutableLiveData<Resource<SupremePackageResult>> loadPackageDetail(long id) {
        packageDetailResult = SupremePackageRepository.INSTANCE.loadSupremePackage(id);
        return packageDetailResult;
    }

    /**
     * pageNo and pageSize go straight to the repository: (id, 1, 10) asks for that page of ten
     * courses of package id.
     */
    public final MutableLiveData<Resource<SupremeCourseList>> loadPackageCourses(long id, int pageNo, int pageSize) {
        packageListResult = SupremePackageRepository.INSTANCE.loadSupremePackageCourses(id, pageNo, pageSize);
        return packageListResult;
    }

}
