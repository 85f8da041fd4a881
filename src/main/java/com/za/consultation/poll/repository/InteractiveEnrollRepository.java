/*
 * Singleton that issues interactive enrollment requests and returns LiveData that fills in later.
 * Each method creates a fresh MutableLiveData, passes the service call and a matching callback to
 * NetworkManager, and returns the LiveData before any response arrives. The service proxy is
 * fetched once, in the static initializer.
 */
package com.za.consultation.poll.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.interactive.api.InteractiveEnrollService;
import com.za.consultation.interactive.entity.InteractiveSubmitEntity;
import com.za.consultation.interactive.entity.IntroductionGroupEnterVO;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.network.NetworkManager;
import com.talreren.network.ResponseCallback;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class InteractiveEnrollRepository extends BaseBean {
    private static InteractiveEnrollService service;
    /**
     * Static fields initialize in order, so this instance exists before the static block sets
     * service; this works because the constructor never touches service.
     */
    public static final InteractiveEnrollRepository instance = new InteractiveEnrollRepository();

    private InteractiveEnrollRepository() {
    }

    /**
     * A null map throws here, before any request is built.
     */
    public final MutableLiveData<Resource<InteractiveSubmitEntity>> submitInteractive(Map<String, String> map) {
        Intrinsics.checkParameterIsNotNull(map, "map");
        // A new LiveData per call, so two submissions never share a result; observers see nothing
        // until the callback sets a value.
        MutableLiveData data = (MutableLiveData) (new MutableLiveData());
        NetworkManager.newRequest().api(service.interactiveSubmit(map)).callback((ResponseCallback) (new InteractiveSubmitCallback(data)));
        return data;
    }

    /**
     * No argument check is needed because groupID is a primitive long.
     */
    public final MutableLiveData<Resource<IntroductionGroupEnterVO>> loadGroupEnterView(long groupID) {
        MutableLiveData data = new MutableLiveData();
        NetworkManager.newRequest().api(service.interactiveGroupEnterView(groupID)).callback((ResponseCallback) (new GroupEnterViewCallback(data)));
        return data;
    }

    static {
        // checkExpressionValueIsNotNull throws if getService returns null, so loading the class
        // fails rather than a later call meeting a null service.
        Object serviceObject = NetworkManager.getService(InteractiveEnrollService.class);
        Intrinsics.checkExpressionValueIsNotNull(serviceObject, "ZANetwork.getService(Int…nrollService::class.java)");
        service = (InteractiveEnrollService) serviceObject;
    }
}
