package com.za.consultation.home.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.CourseRepository;
import com.za.consultation.framework.advert.model.AdvertResponse;
import com.za.consultation.home.entity.HomeLiveListEntity;
import com.za.consultation.home.entity.HomeLiveNavigationsEntity;
import com.za.consultation.home.entity.HomeLiveShowRoomEntity;
import com.za.consultation.home.entity.HomeVoiceEntity;
import com.za.consultation.home.entity.HomeVoiceResponse;
import com.za.consultation.home.repository.HomeRepository;
import com.za.consultation.interactive.entity.InteractiveHomeInfo;
import com.talreren.SessionInfo;
import com.talreren.base.BaseViewModel;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;

/**
 * Thin wrapper over the repository singletons. Every call issues a new request and returns that
 * request's LiveData, so callers must observe the returned object.
 */
public final class HomeViewModel extends BaseViewModel {

    private MutableLiveData<Resource<HomeVoiceResponse>> recommendData = new MutableLiveData<>();
    private MutableLiveData<Resource<HomeLiveNavigationsEntity>> bannerData = new MutableLiveData<>();
    private MutableLiveData<Resource<HomeLiveListEntity>> liveListData = new MutableLiveData<>();
    private MutableLiveData<Resource<HomeLiveShowRoomEntity>> teacherData = new MutableLiveData<>();
    private MutableLiveData<Resource<SessionInfo>> interactiveData = new MutableLiveData<>();
    private MutableLiveData<Resource<ApiResponse.BaseResponse>> advertData = new MutableLiveData<>();

    /**
     * Returned directly; no field keeps this result.
     */
    public MutableLiveData<Resource<AdvertResponse>> loadAdverts(int type) {
        return HomeRepository.INSTANCE.getAdvertInfo(type);
    }

    public MutableLiveData<Resource<HomeVoiceResponse>> loadRecommend(int currentPage, int teacherId) {
        // Each call replaces the field, dropping the previous request's LiveData.
        recommendData = HomeRepository.INSTANCE.getTeacherList(currentPage, teacherId);
        return recommendData;
    }

    public MutableLiveData<Resource<HomeLiveNavigationsEntity>> loadBanners() {
        bannerData = HomeRepository.INSTANCE.getRequestHomeLiveInfo();
        return bannerData;
    }

    public MutableLiveData<Resource<HomeLiveListEntity>> loadLiveList(int currentPage, String trackPage) {
        // Passes a null filter and leaves liveListData untouched, unlike loadLiveListFiltered.
        return HomeRepository.INSTANCE.getHomeLiveList(currentPage, null, trackPage);
    }

    /**
     * A null filterId requests the same unfiltered list as loadLiveList, but the result is kept in
     * liveListData.
     */
    public MutableLiveData<Resource<HomeLiveListEntity>> loadLiveListFiltered(int currentPage, Integer filterId, String trackPage) {
        liveListData = HomeRepository.INSTANCE.getHomeLiveList(currentPage, filterId, trackPage);
        return liveListData;
    }

    public MutableLiveData<Resource<HomeVoiceEntity>> loadTopics() {
        return HomeRepository.INSTANCE.getHomeVoice();
    }

    public MutableLiveData<Resource<InteractiveHomeInfo>> loadInteractive() {
        return HomeRepository.INSTANCE.getHomeInteractive();
    }

    public MutableLiveData<Resource<HomeLiveShowRoomEntity>> loadTeachers(int currentPage) {
        teacherData = HomeRepository.INSTANCE.getHomeLiveShowRoom(currentPage);
        return teacherData;
    }

    public MutableLiveData<Resource<ApiResponse.BaseResponse>> loadAdvertById(long advertId) {
        advertData = CourseRepository.instance.reserveLive(advertId);
        return advertData;
    }

    public MutableLiveData<Resource<SessionInfo>> loadCategories() {
        interactiveData = HomeRepository.INSTANCE.getMineBaseProfile();
        return interactiveData;
    }

}
