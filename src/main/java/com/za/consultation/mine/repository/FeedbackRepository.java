/*
 * One shared repository submits feedback. submitFeedback returns a new LiveData at once, and
 * FeedbackCallback fills it when getMyFeedBack completes. The service proxy is fetched once, when
 * the class loads.
 */
package com.za.consultation.mine.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.mine.api.MineService;
import com.za.consultation.mine.model.FeedBackInfo;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.network.NetworkManager;
import com.talreren.network.ResponseCallback;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackRepository extends BaseBean {
    public static final FeedbackRepository INSTANCE;
    private static MineService service;

    private FeedbackRepository() {
    }

    public final MutableLiveData<Resource<FeedBackInfo>> submitFeedback(String content, String imagePath) {
        // Both arguments must be non-null, or the method throws before any request is made. So an
        // image path cannot be left out by passing null.
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(imagePath, "imagePath");
        MutableLiveData liveData = new MutableLiveData();
        NetworkManager.builder().observable(service.getMyFeedBack(content, imagePath)).callback((ResponseCallback) (new FeedbackCallback(liveData)));
        return liveData;
    }

    static {
        FeedbackRepository repository = new FeedbackRepository();
        INSTANCE = repository;
        Object serviceObject = NetworkManager.getService(MineService.class);
        // Throws during class initialization if no service is returned, so service is never null
        // afterwards.
        Intrinsics.checkExpressionValueIsNotNull(serviceObject, "ZANetwork.getService(MineService::class.java)");
        service = (MineService) serviceObject;
    }
}
