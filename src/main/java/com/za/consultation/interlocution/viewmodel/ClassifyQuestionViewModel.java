/*
 * Forwards each request to the InterlocutionRepository singleton. Each method passes its arguments
 * on unchanged and returns the LiveData the repository gives back, and the view model keeps no
 * state of its own.
 */
package com.za.consultation.interlocution.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.details.teacher.TeacherRecommendEntity;
import com.za.consultation.interlocution.model.ClassifyQuestionFMListEntity;
import com.za.consultation.interlocution.model.InterlocutionQuestionEntity;
import com.za.consultation.interlocution.repository.InterlocutionRepository;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;

public final class ClassifyQuestionViewModel extends BaseViewModel {
    /**
     * labelTypeid is a boxed Integer, so a null value is passed on to fetchFmCourseList as it is.
     */
    public final MutableLiveData<Resource<ClassifyQuestionFMListEntity>> loadFmCourses(int type, Integer labelTypeid, int pageNum, int pageSize) {
        return InterlocutionRepository.INSTANCE.fetchFmCourseList(type, labelTypeid, pageNum, pageSize);
    }

    /**
     * Passes the question id and privilege value straight to requestTeacherRecommendList.
     */
    public final MutableLiveData<Resource<TeacherRecommendEntity>> loadTeacherRecommendList(long questionID, int privilege) { return InterlocutionRepository.INSTANCE.requestTeacherRecommendList(questionID, privilege); }

    /**
     * Argument order here is pageSize before pageNum, unlike loadFmCourses.
     */
    public final MutableLiveData<Resource<InterlocutionQuestionEntity>> loadQuestionList(int pageSize, int pageNum, long questionId) { return InterlocutionRepository.INSTANCE.fetchQuestionList(pageSize,pageNum, questionId); }
    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
