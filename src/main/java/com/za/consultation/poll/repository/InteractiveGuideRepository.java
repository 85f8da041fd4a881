/*
 * Singleton that loads welcome labels and submits the chosen label ids, returning LiveData that
 * fills in later. Each method makes a fresh MutableLiveData, passes the service call and a
 * matching callback to NetworkManager, and returns the LiveData before the reply arrives. The
 * service proxy is obtained once in the static initializer.
 */
package com.za.consultation.poll.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.splash.api.InteractiveGuideService;
import com.za.consultation.splash.entity.WelcomeLabelListEntity;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.framework.request.ApiResponse;
import com.talreren.network.NetworkManager;
import com.talreren.network.ResponseCallback;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class InteractiveGuideRepository extends BaseBean {
    private static InteractiveGuideService service;
    /**
     * Created before the static block assigns service; harmless because the private constructor
     * does nothing.
     */
    public static final InteractiveGuideRepository instance = new InteractiveGuideRepository();

    private InteractiveGuideRepository() {
    }

    /**
     * Takes no arguments, so there is nothing to check before the request is sent.
     */
    public final MutableLiveData<Resource<WelcomeLabelListEntity>> loadWelcomeLabels() {
        MutableLiveData data = new MutableLiveData();
        NetworkManager.newRequest().api(service.welcomeLabels()).callback((ResponseCallback) (new WelcomeLabelsCallback(data)));
        return data;
    }

    public final MutableLiveData<Resource<ApiResponse.BaseResponse>> submitWelcomeLabels(ArrayList<Integer> welcomeLabelIDList) {
        // A null list throws before the request is sent; an empty list is passed through as is.
        Intrinsics.checkParameterIsNotNull(welcomeLabelIDList, "welcomeLabelIDList");
        MutableLiveData data = (MutableLiveData) (new MutableLiveData());
        // Observers get a Resource wrapping the reply's BaseResponse, not label data.
        NetworkManager.newRequest().api(service.welcomeLabelsSubmit(welcomeLabelIDList)).callback((ResponseCallback) (new WelcomeLabelsSubmitCallback(data)));
        return data;
    }

    static {
        // The null check that follows makes class loading fail at once if the service cannot be
        // created.
        Object serviceObject = NetworkManager.getService(InteractiveGuideService.class);
        Intrinsics.checkExpressionValueIsNotNull(serviceObject, "ZANetwork.getService(Int…GuideService::class.java)");
        service = (InteractiveGuideService) serviceObject;
    }
}
