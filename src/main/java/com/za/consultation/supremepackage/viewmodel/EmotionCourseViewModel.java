/*
 * Gives the UI LiveData streams of Resource for FM and video courses, supreme packages, purchased
 * orders, home recommendations, live rooms, test papers, channel options, profile and teacher
 * data. Every getter delegates to a repository singleton and hands back the MutableLiveData that
 * the repository call returns. Some getters also keep that object in a field, overwriting the
 * previous one, so each call yields a new stream and observers of an earlier one do not receive
 * the new result; the rest return it without storing it.
 */
package com.za.consultation.supremepackage.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.CourseRepository;
import com.za.consultation.advisory.repository.ConsultationRepository;
import com.za.consultation.common.options.OptionsVo;
import com.za.consultation.fm.entity.InfoFlowListEntity;
import com.za.consultation.home.entity.HomeEmotionTeacherEntity;
import com.za.consultation.home.entity.ItemListEntity;
import com.za.consultation.home.entity.LiveInfo;
import com.za.consultation.home.entity.TestPaperEntity;
import com.za.consultation.home.repository.HomeRepository;
import com.za.consultation.supremepackage.course.CourseVideoList;
import com.za.consultation.supremepackage.course.EmotionCourseFMList;
import com.za.consultation.supremepackage.course.MineCourseOrderList;
import com.za.consultation.supremepackage.course.SupremePackagesRecommendsList;
import com.talreren.SessionInfo;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;

public final class EmotionCourseViewModel extends BaseViewModel {


    private MutableLiveData<Resource<Object>> dayFmData = new MutableLiveData<>();
    /**
     * Fields that the getters below assign start as empty MutableLiveData and are replaced with
     * the repository's object on every call; no getter returns the initial instance.
     */
    private MutableLiveData<Resource<EmotionCourseFMList>> fmCourseData = new MutableLiveData<>();
    private MutableLiveData<Resource<CourseVideoList>> recommendVideoData = new MutableLiveData<>();
    private MutableLiveData<Resource<SupremePackagesRecommendsList>> supremePackageData = new MutableLiveData<>();
    private MutableLiveData<Resource<MineCourseOrderList>> mineCourseOrderData = new MutableLiveData<>();

    private MutableLiveData<Resource<ItemListEntity>> homeCourseRecommendData = new MutableLiveData<>();
    private MutableLiveData<Resource<Object>> homeNavigationData = new MutableLiveData<>();

    private MutableLiveData<Resource<ApiResponse.BaseResponse>> reserveLiveData = new MutableLiveData<>();
    private MutableLiveData<Resource<LiveInfo>> mainLiveData = new MutableLiveData<>();

    /**
     * Only defers to BaseViewModel, so any cleanup on clear happens there.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
    }


    /**
     * Pages by a searchAfter cursor string plus pageSize, and the result is not kept in a field.
     */
    public final MutableLiveData<Resource<InfoFlowListEntity>> getInfoFlow(String searchAfter, int pageSize) {
        return CourseRepository.instance.loadInfoFlow(searchAfter, pageSize);
    }

    /**
     * courseTypeId is boxed so a caller may pass null; it goes to the repository unchanged
     * together with type and page.
     */
    public final MutableLiveData<Resource<EmotionCourseFMList>> getFmCourseList(int type, Integer courseTypeId,
                                                                                int page) {
        fmCourseData = CourseRepository.instance.loadFmCourses(type,
                courseTypeId, page);
        return fmCourseData;
    }

    public final MutableLiveData<Resource<CourseVideoList>> getRecommendVideoCourseList(int type) {
        recommendVideoData = CourseRepository.instance.loadRecommendVideoCourses(type);
        return recommendVideoData;
    }

    public final MutableLiveData<Resource<SupremePackagesRecommendsList>> getSupremePackagesRecommends() {
        supremePackageData = CourseRepository.instance.loadSupremePackages();
        return supremePackageData;
    }


    /**
     * page is passed straight through; nothing here tracks which page was last requested.
     */
    public final MutableLiveData<Resource<MineCourseOrderList>> getMineCourseOrders(int page) {
        mineCourseOrderData = CourseRepository.instance.loadMineCourseOrders(page);
        return mineCourseOrderData;
    }

    public final MutableLiveData<Resource<ItemListEntity>> getHomeCourseRecommends() {
        homeCourseRecommendData = CourseRepository.instance.loadHomeRecommends();
        return homeCourseRecommendData;
    }

    public final MutableLiveData<Resource<LiveInfo>> getMainLiveList() {
        mainLiveData = CourseRepository.instance.loadMainLive();
        return mainLiveData;
    }

    public final MutableLiveData<Resource<TestPaperEntity>> getTestPaper(int page, int pageSize) {
        return CourseRepository.instance.loadTestPaper(page, pageSize);
    }

    /**
     * Options come from ConsultationRepository keyed by channelId, not from CourseRepository.
     */
    public final MutableLiveData<Resource<OptionsVo>> getChannelOptions(int channelId) {
        return ConsultationRepository.INSTANCE.loadOptions(channelId);
    }

    /**
     * The stored stream carries the reservation outcome for roomId as a BaseResponse.
     */
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> reserveLive(long roomId) {
        reserveLiveData = CourseRepository.instance.reserveLive(roomId);
        return reserveLiveData;
    }

    /**
     * This returns the base profile from HomeRepository.
     */
    public final MutableLiveData<Resource<SessionInfo>> getMineBaseProfile() {
        return HomeRepository.INSTANCE.getMineBaseProfile();
    }

    /**
     * Teacher data comes from HomeRepository and, like the profile, is not stored in a field.
     */
    public final MutableLiveData<Resource<HomeEmotionTeacherEntity>> getHomeEmotionTeacher() {
        return HomeRepository.INSTANCE.getHomeEmotionTeacher();
    }

}
