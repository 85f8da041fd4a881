/*
 * Backs list screens with info-flow feeds and quality-course data. Info-flow loads go to the
 * CourseRepository instance, while course and lesson loads go to the QualityCourseRepository
 * singleton. Each method stores the returned LiveData in a field and returns it, so a later call
 * replaces what that field holds. Both info-flow methods write infoFlowResult, so whichever ran
 * last owns it.
 */
package com.za.consultation.fm.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.CourseRepository;
import com.za.consultation.fm.entity.InfoFlowListEntity;
import com.za.consultation.fm.entity.LessonsVo;
import com.za.consultation.fm.entity.QualityCourseListVo;
import com.za.consultation.fm.entity.QualityCourseVo;
import com.za.consultation.fm.repository.QualityCourseRepository;
import com.za.consultation.mine.model.AccountBalanceEntity;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;

import kotlin.jvm.internal.Intrinsics;

public final class FmListViewModel extends BaseViewModel {

    private MutableLiveData<Resource<Object>> unusedResult       = new MutableLiveData();
    private MutableLiveData<Resource<Object>> fmListResult       = new MutableLiveData();
    private MutableLiveData<Resource<Object>> fmListPageResult   = new MutableLiveData();
    private MutableLiveData<Resource<QualityCourseListVo>> courseListResult     = new MutableLiveData();
    private MutableLiveData<Resource<QualityCourseVo>> supremeCourseInfoResult  = new MutableLiveData();
    private MutableLiveData<Resource<LessonsVo>> supremeCourseListResult        = new MutableLiveData();

    private MutableLiveData<Resource<AccountBalanceEntity>> accountBalanceResult = new MutableLiveData();
    private MutableLiveData<Resource<InfoFlowListEntity>> infoFlowResult = new MutableLiveData();

    /**
     * Loads one page of the info flow for id and shares infoFlowResult with the time-qualified
     * variant below.
     */
    public final MutableLiveData<Resource<InfoFlowListEntity>> loadInfoFlow(String id, int pageNo) {
        infoFlowResult = CourseRepository.instance.loadInfoFlowWithPage(id, pageNo);
        return infoFlowResult;
    }

    /**
     * Works like loadInfoFlow but also forwards a long time value, whose meaning is set by the
     * repository.
     */
    public final MutableLiveData<Resource<InfoFlowListEntity>> loadInfoFlowWithTime(String id, int pageNo, long time) {
        infoFlowResult = CourseRepository.instance.loadInfoFlowWithPageAndTime(id, pageNo, time);
        return infoFlowResult;
    }

    /**
     * Arguments are forwarded in this order, with courseType first.
     */
    public final MutableLiveData<Resource<QualityCourseListVo>> loadCourseList(int courseType, int pageNo, int pageSize) {
        courseListResult = QualityCourseRepository.INSTANCE.loadCourseList(courseType, pageNo, pageSize);
        return courseListResult;
    }

    /**
     * A null supremeCourseID fails with an exception before the load, and isRefresh is passed to
     * the repository untouched.
     */
    public final MutableLiveData<Resource<QualityCourseVo>> loadCourse(String supremeCourseID, boolean isRefresh) {
        Intrinsics.checkParameterIsNotNull(supremeCourseID, "supremeCourseID");
        supremeCourseInfoResult = QualityCourseRepository.INSTANCE.loadCourse(supremeCourseID, isRefresh);
        return supremeCourseInfoResult;
    }

    /**
     * Holds lessons for one course in supremeCourseListResult, which is separate from the course
     * info kept in supremeCourseInfoResult.
     */
    public final MutableLiveData<Resource<LessonsVo>> loadLessons(String supremeCourseID, int page, int pageSize) {
        Intrinsics.checkParameterIsNotNull(supremeCourseID, "supremeCourseID");
        supremeCourseListResult = QualityCourseRepository.INSTANCE.loadLessons(supremeCourseID, page, pageSize);
        return supremeCourseListResult;
    }
}
