/*
 * Serves as a single shared entry point for home-screen data. Each public getter creates a new
 * MutableLiveData, starts an async request through NetworkManager.builder and returns the LiveData
 * at once, before any result exists. A matching callback class writes a Resource into that
 * LiveData: success carrying response.data, an error carrying the server message, or a plain error
 * on transport failure. INSTANCE and the two service fields are static and set in the static
 * block, which the JVM runs before any member is used. The home live info request is the
 * exception, sent once on first read and shared by every caller.
 */
package com.za.consultation.home.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.framework.advert.api.AdvertService;
import com.za.consultation.framework.advert.model.AdvertResponse;
import com.za.consultation.home.api.HomeService;
import com.za.consultation.home.entity.HomeEmotionTeacherEntity;
import com.za.consultation.home.entity.HomeLiveListEntity;
import com.za.consultation.home.entity.HomeLiveNavigationsEntity;
import com.za.consultation.home.entity.HomeLiveShowRoomEntity;
import com.za.consultation.home.entity.HomeVoiceEntity;
import com.za.consultation.home.entity.HomeVoiceResponse;
import com.za.consultation.interactive.entity.InteractiveHomeInfo;
import com.talreren.SessionInfo;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/**
 * Desc: 首页数据中转站
 */
public final class HomeRepository extends BaseBean {

    /**
     * Assigned in the static block below, in the same step that sets up both services.
     */
    public static final HomeRepository INSTANCE;

    /**
     * Shared by every home request, and set once in the static block.
     */
    private static HomeService homeService;

    private static AdvertService advertService;

    /**
     * Private, so the static block creates the only instance.
     */
    private HomeRepository() {
    }

    /**
     * Completes a teacher-list LiveData. Unlike onError, onServerError does not call super, so
     * only the Resource carrying the server message is posted.
     */
    public static final class TeacherListCallback extends BaseResponseHandler<ApiResponse<HomeVoiceResponse>> {
        /**
         * Raw type, so the compiler does not check that the posted Resource matches the LiveData
         * created by the getter.
         */
        final MutableLiveData liveData;

        TeacherListCallback(MutableLiveData data) {
            super();
            this.liveData = data;
        }

        @Override
        public void onSuccess(ApiResponse<HomeVoiceResponse> response) {
            // LiveData.setValue must run on the main thread, so this relies on the handler being
            // invoked there.
            liveData.setValue(Resource.Companion.success(response.data));
        }

        @Override
        public void onServerError(String errorCode, String errorMsg) {
            liveData.setValue(Resource.Companion.error(errorMsg));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Transport failures post an error with no message, so observers cannot tell them
            // apart by text from server errors that sent none.
            liveData.setValue(Resource.Companion.error());
        }
    }

    /** 获取大咖心声 */
    public static final class HomeVoiceCallback extends BaseResponseHandler<ApiResponse<HomeVoiceEntity>> {
        /**
         * Receives the Resource for the getHomeVoice request, in the same three ways as the other
         * callbacks.
         */
        final MutableLiveData liveData;

        HomeVoiceCallback(MutableLiveData data) {
            super();
            this.liveData = data;
        }

        @Override
        public void onSuccess(ApiResponse<HomeVoiceEntity> response) {
            liveData.setValue(Resource.Companion.success(response.data));
        }

        @Override
        public void onServerError(String errorCode, String errorMsg) {
            liveData.setValue(Resource.Companion.error(errorMsg));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            liveData.setValue(Resource.Companion.error());
        }
    }

    /**
     * Completes the LiveData returned by getHomeLiveList, posting the entity or an error Resource.
     */
    public static final class HomeLiveListCallback extends BaseResponseHandler<ApiResponse<HomeLiveListEntity>> {
        final MutableLiveData liveData;

        HomeLiveListCallback(MutableLiveData data) {
            super();
            this.liveData = data;
        }

        @Override
        public void onSuccess(ApiResponse<HomeLiveListEntity> response) {
            liveData.setValue(Resource.Companion.success(response.data));
        }

        @Override
        public void onServerError(String errorCode, String errorMsg) {
            liveData.setValue(Resource.Companion.error(errorMsg));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            liveData.setValue(Resource.Companion.error());
        }
    }

    /**
     * Completes the LiveData returned by getHomeLiveShowRoom.
     */
    public static final class HomeLiveShowRoomCallback extends BaseResponseHandler<ApiResponse<HomeLiveShowRoomEntity>> {
        final MutableLiveData liveData;

        HomeLiveShowRoomCallback(MutableLiveData data) {
            super();
            this.liveData = data;
        }

        @Override
        public void onSuccess(ApiResponse<HomeLiveShowRoomEntity> response) {
            liveData.setValue(Resource.Companion.success(response.data));
        }

        @Override
        public void onServerError(String errorCode, String errorMsg) {
            liveData.setValue(Resource.Companion.error(errorMsg));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            liveData.setValue(Resource.Companion.error());
        }
    }

    /**
     * Used only by the lazy home-info request, so its LiveData is the one instance every caller of
     * getRequestHomeLiveInfo shares.
     */
    public static final class HomeLiveInfoCallback extends BaseResponseHandler<ApiResponse<HomeLiveNavigationsEntity>> {
        final MutableLiveData liveData;

        HomeLiveInfoCallback(MutableLiveData data) {
            super();
            this.liveData = data;
        }

        @Override
        public void onSuccess(ApiResponse<HomeLiveNavigationsEntity> response) {
            liveData.setValue(Resource.Companion.success(response.data));
        }

        @Override
        public void onServerError(String errorCode, String errorMsg) {
            liveData.setValue(Resource.Companion.error(errorMsg));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            liveData.setValue(Resource.Companion.error());
        }
    }

    /**
     * Completes the LiveData returned by getHomeEmotionTeacher.
     */
    public static final class HomeEmotionTeacherCallback extends BaseResponseHandler<ApiResponse<HomeEmotionTeacherEntity>> {
        final MutableLiveData liveData;

        HomeEmotionTeacherCallback(MutableLiveData data) {
            super();
            this.liveData = data;
        }

        @Override
        public void onSuccess(ApiResponse<HomeEmotionTeacherEntity> response) {
            liveData.setValue(Resource.Companion.success(response.data));
        }

        @Override
        public void onServerError(String errorCode, String errorMsg) {
            liveData.setValue(Resource.Companion.error(errorMsg));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            liveData.setValue(Resource.Companion.error());
        }
    }

    /** 互动区 */
    public static final class InteractiveCallback extends BaseResponseHandler<ApiResponse<InteractiveHomeInfo>> {
        /**
         * Receives the Resource for getHomeInteractive.
         */
        final MutableLiveData liveData;

        InteractiveCallback(MutableLiveData data) {
            super();
            this.liveData = data;
        }

        @Override
        public void onSuccess(ApiResponse<InteractiveHomeInfo> response) {
            liveData.setValue(Resource.Companion.success(response.data));
        }

        @Override
        public void onServerError(String errorCode, String errorMsg) {
            liveData.setValue(Resource.Companion.error(errorMsg));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            liveData.setValue(Resource.Companion.error());
        }
    }


    /** 获取个人基本资料 */
    public static final class MineProfileCallback extends BaseResponseHandler<ApiResponse<SessionInfo>> {
        /**
         * Receives the SessionInfo Resource for getMineBaseProfile.
         */
        final MutableLiveData liveData;

        MineProfileCallback(MutableLiveData data) {
            super();
            this.liveData = data;
        }

        @Override
        public void onSuccess(ApiResponse<SessionInfo> response) {
            liveData.setValue(Resource.Companion.success(response.data));
        }

        @Override
        public void onServerError(String errorCode, String errorMsg) {
            liveData.setValue(Resource.Companion.error(errorMsg));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            liveData.setValue(Resource.Companion.error());
        }
    }

    /** 获取广告 */
    public static final class AdvertCallback extends BaseResponseHandler<ApiResponse<AdvertResponse>> {
        /**
         * Receives the Resource for getAdvertInfo, which uses advertService rather than
         * homeService.
         */
        final MutableLiveData liveData;

        AdvertCallback(MutableLiveData data) {
            super();
            this.liveData = data;
        }

        @Override
        public void onSuccess(ApiResponse<AdvertResponse> response) {
            liveData.setValue(Resource.Companion.success(response.data));
        }

        @Override
        public void onServerError(String errorCode, String errorMsg) {
            liveData.setValue(Resource.Companion.error(errorMsg));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            liveData.setValue(Resource.Companion.error());
        }
    }

    public MutableLiveData<Resource<AdvertResponse>> getAdvertInfo(int position) {
        MutableLiveData<Resource<AdvertResponse>> data = new MutableLiveData<>();
        // No lifecycle provider is passed, unlike the presenters' bind calls. position goes to the
        // service unchanged.
        NetworkManager.builder().request(advertService.getAdvertInfo(position)).enqueue(new AdvertCallback(data));
        return data;
    }

    /**
     * The parameters keep their order, page first and then pageSize, when passed to
     * getTeacherListInfo.
     */
    public MutableLiveData<Resource<HomeVoiceResponse>> getTeacherList(int page , int pageSize) {
        MutableLiveData<Resource<HomeVoiceResponse>> data = new MutableLiveData<>();
        // Each call sends a new request and returns a new LiveData, so two calls with the same
        // page give two separate results.
        NetworkManager.builder()
                .request(homeService.getTeacherListInfo(page, pageSize))
                .enqueue(new TeacherListCallback(data));
        return data;
    }

    /**
     * The service takes (page, optionKey, pageSize), a different order from this method's parameters.
     */
    public MutableLiveData<Resource<HomeLiveListEntity>> getHomeLiveList(int page, Integer pageSize, String optionKey) {
        MutableLiveData<Resource<HomeLiveListEntity>> data = new MutableLiveData<>();
        // pageSize is a boxed Integer and is forwarded unchanged, null included.
        NetworkManager.builder()
                .request(homeService.getHomeLiveList(page, optionKey, pageSize))
                .enqueue(new HomeLiveListCallback(data));
        return data;
    }

    public MutableLiveData<Resource<HomeLiveShowRoomEntity>> getHomeLiveShowRoom(int firstTime) {
        MutableLiveData<Resource<HomeLiveShowRoomEntity>> data = new MutableLiveData<>();
        // firstTime is forwarded as given.
        NetworkManager.builder()
                .request(homeService.getHomeLiveShowRoom(firstTime))
                .enqueue(new HomeLiveShowRoomCallback(data));
        return data;
    }

    public MutableLiveData<Resource<HomeVoiceEntity>> getHomeVoice() {
        MutableLiveData<Resource<HomeVoiceEntity>> data = new MutableLiveData<>();
        NetworkManager.builder()
                .request(homeService.getHomeVoice())
                .enqueue(new HomeVoiceCallback(data));
        return data;
    }

    /**
     * No parameters, but every call still issues a fresh request, unlike the shared home-info
     * LiveData.
     */
    public MutableLiveData<Resource<InteractiveHomeInfo>> getHomeInteractive() {
        MutableLiveData<Resource<InteractiveHomeInfo>> data = new MutableLiveData<>();
        NetworkManager.builder()
                .request(homeService.getHomeInteractive())
                .enqueue(new InteractiveCallback(data));
        return data;
    }

    public MutableLiveData<Resource<SessionInfo>> getMineBaseProfile() {
        MutableLiveData<Resource<SessionInfo>> data = new MutableLiveData<>();
        NetworkManager.builder()
                .request(homeService.getMineBaseProfile())
                .enqueue(new MineProfileCallback(data));
        return data;
    }

    public MutableLiveData<Resource<HomeEmotionTeacherEntity>> getHomeEmotionTeacher() {
        MutableLiveData<Resource<HomeEmotionTeacherEntity>> data = new MutableLiveData<>();
        NetworkManager.builder()
                .request(homeService.getHomeEmotionTeacher())
                .enqueue(new HomeEmotionTeacherCallback(data));
        return data;
    }

    // Requested once, on first access
    private static final Lazy<MutableLiveData<Resource<HomeLiveNavigationsEntity>>> requestHomeLiveInfo;

    static {
        HomeRepository homeRepository = new HomeRepository();
        INSTANCE = homeRepository;
        homeService = NetworkManager.getService(HomeService.class);
        advertService = NetworkManager.getService(AdvertService.class);
        // Deferring the request means nothing is sent until the first read.
        // LazyThreadSafetyMode.NONE adds no synchronization, so the single-request behaviour holds
        // only when that first read comes from one thread.
        requestHomeLiveInfo = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> {
            MutableLiveData<Resource<HomeLiveNavigationsEntity>> data = new MutableLiveData<>();
            NetworkManager.builder()
                    .request(homeService.getHomeLiveInfo())
                    .enqueue(new HomeLiveInfoCallback(data));
            return data;
        });
    }

    /**
     * Every caller gets the same LiveData, which keeps its latest Resource. Nothing here sends the
     * request again.
     */
    public final MutableLiveData<Resource<HomeLiveNavigationsEntity>> getRequestHomeLiveInfo() {
        return requestHomeLiveInfo.getValue();
    }
}
