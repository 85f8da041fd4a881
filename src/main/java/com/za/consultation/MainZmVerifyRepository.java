/*
 * Exposes one shared instance that requests verification info for an id through a service fetched
 * at class load, returning a LiveData that the callback fills when the request finishes.
 */
package com.za.consultation;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.main.api.MainService;
import com.za.consultation.main.verify.ZMVerifyInfo;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.network.NetworkManager;

import kotlin.jvm.internal.Intrinsics;

public final class MainZmVerifyRepository extends BaseBean {
    private MainZmVerifyRepository() {
    }

    public static final MainZmVerifyRepository instance = new MainZmVerifyRepository();

    private static MainService service;

    static {
        MainService serviceInstance = NetworkManager.getService(MainService.class);
        Intrinsics.checkExpressionValueIsNotNull(serviceInstance, "ZANetwork.getService(MainService::class.java)");
        service = serviceInstance;
    }

    public final MutableLiveData<Resource<ZMVerifyInfo>> loadZmVerify(String id) {
        // A null id throws before any request is built, so callers get an exception rather than an
        // empty LiveData.
        Intrinsics.checkParameterIsNotNull(id, "id");
        MutableLiveData data = new MutableLiveData();
        NetworkManager.getRequestManager().request(service.getZMVerify(id)).enqueue(new ZmVerifyCallback(data));
        return data;
    }
}
