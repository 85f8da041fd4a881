/*
 * Forwards each home-screen request to HomeRepository, or for reservations to CourseRepository,
 * and returns the repository's LiveData for the caller to observe. Several loaders also store that
 * LiveData in a field, replacing whatever object the field held before. loadAdverts, loadLiveList,
 * loadHomeVoice and loadInteractive return the repository result without storing it. Arguments are
 * forwarded unchanged and no result is transformed here.
 */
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

public final class HomeViewModel extends BaseViewModel {

    /**
     * Each field starts as an empty LiveData and is swapped for the repository's object on the
     * matching load call, so an observer attached to an earlier instance does not receive later
     * loads.
     */
    private MutableLiveData<Resource<HomeVoiceResponse>> recommendData = new MutableLiveData<>();
    private MutableLiveData<Resource<HomeLiveNavigationsEntity>> navigationData = new MutableLiveData<>();
    private MutableLiveData<Resource<HomeLiveListEntity>> liveListData = new MutableLiveData<>();
    private MutableLiveData<Resource<HomeLiveShowRoomEntity>> showRoomData = new MutableLiveData<>();
    private MutableLiveData<Resource<SessionInfo>> profileData = new MutableLiveData<>();
    private MutableLiveData<Resource<ApiResponse.BaseResponse>> reserveData = new MutableLiveData<>();

    /**
     * type goes straight to HomeRepository.getAdvertInfo and the result is not kept in any field.
     */
    public MutableLiveData<Resource<AdvertResponse>> loadAdverts(int type) {
        return HomeRepository.INSTANCE.getAdvertInfo(type);
    }

    public MutableLiveData<Resource<HomeVoiceResponse>> loadRecommend(int currentPage, int pageSize) {
        // Each call replaces recommendData with the new repository object; currentPage and
        // pageSize are forwarded as given.
        recommendData = HomeRepository.INSTANCE.getTeacherList(currentPage, pageSize);
        return recommendData;
    }

    public MutableLiveData<Resource<HomeLiveNavigationsEntity>> loadLiveNavigations() {
        // Takes no arguments; each call still replaces navigationData with a fresh repository
        // result.
        navigationData = HomeRepository.INSTANCE.getRequestHomeLiveInfo();
        return navigationData;
    }

    public MutableLiveData<Resource<HomeLiveListEntity>> loadLiveList(int currentPage, String optionKey) {
        // Passes a null pageSize and leaves liveListData untouched, unlike loadLiveListWithPageSize.
        return HomeRepository.INSTANCE.getHomeLiveList(currentPage, null, optionKey);
    }

    /**
     * A null pageSize requests the same list as loadLiveList, but the result is kept in
     * liveListData.
     */
    public MutableLiveData<Resource<HomeLiveListEntity>> loadLiveListWithPageSize(int currentPage, Integer pageSize, String optionKey) {
        liveListData = HomeRepository.INSTANCE.getHomeLiveList(currentPage, pageSize, optionKey);
        return liveListData;
    }

    public MutableLiveData<Resource<HomeVoiceEntity>> loadHomeVoice() {
        return HomeRepository.INSTANCE.getHomeVoice();
    }

    public MutableLiveData<Resource<InteractiveHomeInfo>> loadInteractive() {
        return HomeRepository.INSTANCE.getHomeInteractive();
    }

    public MutableLiveData<Resource<HomeLiveShowRoomEntity>> loadLiveShowRoom(int firstTime) {
        // firstTime is forwarded as an int, and each call replaces showRoomData.
        showRoomData = HomeRepository.INSTANCE.getHomeLiveShowRoom(firstTime);
        return showRoomData;
    }

    public MutableLiveData<Resource<ApiResponse.BaseResponse>> reserveLive(long roomId) {
        // Reservations go through CourseRepository's shared instance rather than HomeRepository,
        // with roomId forwarded as a long.
        reserveData = CourseRepository.instance.reserveLive(roomId);
        return reserveData;
    }

    public MutableLiveData<Resource<SessionInfo>> loadMineBaseProfile() {
        // Profile loads replace profileData in the same way as the other storing loaders.
        profileData = HomeRepository.INSTANCE.getMineBaseProfile();
        return profileData;
    }

}
