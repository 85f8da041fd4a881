/*
 * One shared repository sends the setting through modifySettingRecommend. It returns a new
 * LiveData at once, and RecommendSettingCallback fills it when the call finishes. The service
 * proxy is fetched once, when the class loads.
 */
package com.za.consultation.mine.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.mine.api.MineService;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.network.NetworkManager;
import com.talreren.network.ResponseCallback;

import kotlin.jvm.internal.Intrinsics;

public final class RecommendSettingRepository extends BaseBean {

    public static final RecommendSettingRepository INSTANCE;
    private static MineService service;

    private RecommendSettingRepository() {
    }

    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> updateRecommendSetting(int type) {
        MutableLiveData liveData = new MutableLiveData();
        // type is sent unchecked. Each call issues its own request, so two quick updates give two
        // LiveData objects whose results arrive independently.
        NetworkManager.builder().observable(service.modifySettingRecommend(type)).callback((ResponseCallback) (new RecommendSettingCallback(liveData)));
        return liveData;
    }

    static {
        RecommendSettingRepository repository = new RecommendSettingRepository();
        INSTANCE = repository;
        Object serviceObject = NetworkManager.getService(MineService.class);
        Intrinsics.checkExpressionValueIsNotNull(serviceObject, "ZANetwork.getService(MineService::class.java)");
        service = (MineService) serviceObject;
    }
}
