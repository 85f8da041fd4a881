/*
 * Fetches and saves a user's interest options over the network, exposing each call's outcome as
 * LiveData. A single eager instance shares one service proxy. Each public method creates fresh
 * LiveData, enqueues the request with a callback that owns that LiveData, and returns it at once.
 * The callback later sets a success or error Resource on it.
 */
package com.za.consultation.splash.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.splash.api.UserInterestQuestionService;
import com.za.consultation.splash.entity.UserOptionsEntity;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * <p>
 *     用户兴趣问题选项的请求数据仓库
 * </p>
 */
public final class UserInterestRepository extends BaseBean {
    public static final UserInterestRepository instance = new UserInterestRepository();
    /**
     * The service proxy is created once when the class initializes and is reused by every request.
     */
    private static UserInterestQuestionService service = NetworkManager.getService(UserInterestQuestionService.class);

    private UserInterestRepository() {
        // no-op
    }

    /**
     * 请求用户的选项数据
     * */
    public final MutableLiveData<Resource<UserOptionsEntity>> loadUserOptions(int markID) {
        // A new LiveData is created per call, so observers see only this request's result. It
        // holds no value until the callback fires.
        MutableLiveData<Resource<UserOptionsEntity>> liveData = new MutableLiveData<>();
        NetworkManager.getInstance().request(service.userOptionsInit(markID))
                .enqueue(new UserOptionsCallback(liveData));
        return liveData;
    }

    /**
     * 保存用户选项
     * */
    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> saveUserOptions(String optionIDs, int markID) {
        // A null optionIDs throws here, before any request is enqueued.
        Intrinsics.checkParameterIsNotNull(optionIDs, "optionIDs");
        MutableLiveData<Resource<ApiResponse.BaseResponse>> mutableLiveData = new MutableLiveData<>();
        NetworkManager.getInstance().request(service.userOptionsSave(optionIDs, markID))
                .enqueue(new SaveOptionsCallback(mutableLiveData));
        return mutableLiveData;
    }

    /**
     * <p>
     *     获取用户选项数据的回调
     * </p>
     */
    private static final class UserOptionsCallback extends BaseResponseHandler<ApiResponse<UserOptionsEntity>> {
        /**
         * The callback holds the only writable reference to the caller's LiveData.
         */
        final MutableLiveData liveData;

        UserOptionsCallback(MutableLiveData _liveData) {
            liveData = _liveData;
        }

        @Override
        public void onSuccess(ApiResponse<UserOptionsEntity> response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            // response.data is wrapped as it arrives, so a success Resource can carry null data.
            liveData.setValue(Resource.Companion.success(response.data));
        }

        @Override
        public void onServerError(String errorCode, String message) {
            // Only the message reaches observers, and the errorCode is dropped. setValue, unlike
            // postValue, requires this callback to run on the main thread.
            liveData.setValue(Resource.Companion.error(message));
        }

        @Override
        public void onError(Throwable t) {
            // The base handler runs first, and then observers get an error Resource without a
            // message.
            super.onError(t);
            liveData.setValue(Resource.Companion.error());
        }
    }

    /**
     * <p>
     *     保存用户数据的回调
     * </p>
     */
    private static final class SaveOptionsCallback extends BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>> {
        /**
         * This works the same way as UserOptionsCallback, but for the save request's base
         * response.
         */
        final MutableLiveData liveData;

        SaveOptionsCallback(MutableLiveData _liveData) {
            liveData = _liveData;
        }

        @Override
        public void onSuccess(ApiResponse<ApiResponse.BaseResponse> response) {
            Intrinsics.checkParameterIsNotNull(response, "response");
            liveData.setValue(Resource.Companion.success(response.data));
        }

        @Override
        public void onServerError(String errorCode, String message) {
            // Server errors surface with their message, and the error code is discarded.
            liveData.setValue(Resource.Companion.error(message));
        }

        @Override
        public void onError(Throwable t) {
            // After the base handling, a message-less error Resource is published.
            super.onError(t);
            liveData.setValue(Resource.Companion.error());
        }
    }
}
