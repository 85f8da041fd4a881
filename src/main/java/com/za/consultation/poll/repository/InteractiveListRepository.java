/*
 * Singleton that loads pages of interactive groups and repayment lists, each as LiveData that
 * fills in once the reply arrives. Every method checks the id list for null, makes a fresh
 * MutableLiveData, passes the service call with its own callback to NetworkManager, and returns
 * the LiveData right away. The service proxy is fetched once in the static initializer, after
 * instance has been created.
 */
package com.za.consultation.poll.repository;

import androidx.lifecycle.MutableLiveData;

import com.za.consultation.interactive.api.InteractiveListService;
import com.za.consultation.interactive.entity.InteractiveListEntity;
import com.za.consultation.interactive.entity.InteractiveRepayListEntity;
import com.talreren.base.BaseBean;
import com.talreren.base.Resource;
import com.talreren.network.NetworkManager;
import com.talreren.network.ResponseCallback;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class InteractiveListRepository extends BaseBean {
    private static InteractiveListService service;
    public static final InteractiveListRepository instance = new InteractiveListRepository();

    private InteractiveListRepository() {
    }

    /**
     * currentPage and the id list go to the service unchanged; results land in
     * InteractiveGroupsCallback.
     */
    public final MutableLiveData<Resource<InteractiveListEntity>> loadInteractiveGroups(int currentPage, ArrayList<Long> interactiveGroupIDSet) {
        Intrinsics.checkParameterIsNotNull(interactiveGroupIDSet, "interactiveGroupIDSet");
        // A fresh LiveData per call, so separate page loads never overwrite each other's result.
        MutableLiveData data = new MutableLiveData<>();
        NetworkManager.newRequest().api(service.interactiveGroups(currentPage, interactiveGroupIDSet)).callback((ResponseCallback) (new InteractiveGroupsCallback(data)));
        return data;
    }

    /**
     * Same as loadInteractiveGroups plus pageSize, passed through unchecked, so zero or negative
     * values reach the service as given.
     */
    public final MutableLiveData<Resource<InteractiveListEntity>> loadInteractiveGroupsByPageSize(int currentPage, ArrayList<Long> interactiveGroupIDSet, int pageSize) {
        Intrinsics.checkParameterIsNotNull(interactiveGroupIDSet, "interactiveGroupIDSet");
        MutableLiveData data = new MutableLiveData<>();
        NetworkManager.newRequest().api(service.interactiveGroupsByPageSize(currentPage, interactiveGroupIDSet, pageSize)).callback((ResponseCallback) (new InteractiveGroupsByPageSizeCallback(data)));
        return data;
    }

    /**
     * Arguments come list first, then page, the reverse of the two group loaders; the service call
     * takes them in the same order.
     */
    public final MutableLiveData<Resource<InteractiveRepayListEntity>> loadInteractiveRePay(ArrayList<Long> interactiveGroupIDSet, int currentPage) {
        Intrinsics.checkParameterIsNotNull(interactiveGroupIDSet, "interactiveGroupIDSet");
        MutableLiveData data = new MutableLiveData<>();
        NetworkManager.newRequest().api(service.interactiveRePay(interactiveGroupIDSet, currentPage)).callback((ResponseCallback) (new InteractiveRePayCallback(data)));
        return data;
    }

    static {
        // checkExpressionValueIsNotNull throws if getService returns null, so the class fails to
        // load rather than leaving service null.
        Object serviceObject = NetworkManager.getService(InteractiveListService.class);
        Intrinsics.checkExpressionValueIsNotNull(serviceObject, "ZANetwork.getService(Int…eListService::class.java)");
        service = (InteractiveListService) serviceObject;
    }
}
