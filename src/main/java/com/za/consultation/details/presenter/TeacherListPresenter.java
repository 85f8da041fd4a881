/*
 * Pages the teacher list from the home service into a TeacherListModel and tells the list view
 * what to show. loadTeacherList fetches pages of 20. Depending on the response and on whether the
 * model already holds items, it appends the page, shows the empty view or shows a load error.
 * updateOnlineStatus flags online teachers and re-sorts the model through a data loader, then
 * hides the view's loading indicator. getTeacherList returns the list the model keeps changing.
 */
package com.za.consultation.details.presenter;

import com.za.consultation.details.contract.ListContract;
import com.za.consultation.details.model.TeacherListModel;
import com.za.consultation.home.api.HomeService;
import com.za.consultation.home.entity.HomeVoiceResponse;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.framework.rx.DataLoader;
import com.talreren.framework.rx.Requests;
import com.talreren.framework.rx.ResultCallback;
import com.talreren.log.Logger;
import com.talreren.network.NetworkManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TeacherListPresenter {

    private final String tag = TeacherListPresenter.class.getSimpleName();

    private ListContract.ListView view;
    private ListContract.ListModel model;

    private final HomeService homeService;


    public final ListContract.ListView getView() {
        return view;
    }

    public final ListContract.ListModel getModel() {
        return model;
    }


    public TeacherListPresenter(ListContract.ListView iView) {
        view = iView;
        model = new TeacherListModel();
        HomeService service = NetworkManager.getService(HomeService.class);
        // Throws at once if the network layer returns no service, so homeService is never null
        // afterwards.
        Intrinsics.checkExpressionValueIsNotNull(service, "ZANetwork.getService(HomeService::class.java)");
        homeService = service;
    }

    public final String getTag() {
        return tag;
    }


    //load list
    public void loadTeacherList(int pageNum, final boolean isRefresh) {
        // Each call asks for page pageNum with a fixed size of 20. The caller keeps track of which
        // page comes next.
        NetworkManager.request(view.getLifecycleProvider())
                .call(homeService.getTeacherListInfo(pageNum, 20))
                .enqueue(new BaseResponseHandler<ApiResponse<HomeVoiceResponse>>() {
                    @Override
                    public void onSuccess(ApiResponse<HomeVoiceResponse> response) {
                        Intrinsics.checkParameterIsNotNull(response, "response");
                        Logger.debug(tag, "requestTeacherInfoList: response=" + response);
                        // Only a non-empty page changes the model and the paging state.
                        // model.isEmpty() is true when the model holds no items, so a null or
                        // empty page shows the empty view only on a blank list.
                        if (response.data != null && response.data.getList() != null && !response.data.getList().isEmpty()) {
                            // isRefresh decides whether earlier pages are cleared before this page
                            // is appended.
                            model.addItems(response.data.getList(), isRefresh);
                            // hasNext tells the view whether another page can be loaded.
                            view.showState(response.data.hasNext, isRefresh);
                        } else if (model.isEmpty()) {
                            view.showEmpty();
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logger.debug(tag, "e=" + e);
                        // The error view appears only on a blank list. If items are already shown,
                        // the failure is logged and the list stays as it is.
                        if (model.isEmpty()) {
                            view.showLoadError();
                        }
                    }
                });
    }

    public List<HomeVoiceResponse.HomeVoiceTeacherEntity> getTeacherList() {
        ListContract.ListModel it = model;
        // Returns the model's live list, not a copy, so later refreshes and re-sorts show through
        // it.
        return it != null ? it.getItems() : null;
    }

    public final void updateOnlineStatus(final List<Long> stringList) {
        Intrinsics.checkParameterIsNotNull(stringList, "stringList");
        // When the id list is empty the work is skipped, and the loading indicator is not hidden
        // by this call.
        if (stringList.isEmpty()) {
            return;
        }
        // The data loader flags the teachers and re-sorts them, then the callback receives its
        // result. A null view passes a null lifecycle provider.
        Requests.create(view != null ? view.getLifecycleProvider() : null).dataLoader(new DataLoader() {
            @Override
            public Object load() {
                return updateStatus();
            }


            public Boolean updateStatus() {
                ListContract.ListModel listModel = model;
                if (listModel != null) {
                    listModel.setOnlineIds(stringList);
                }
                // The result is always true and only signals that the update ran.
                return (Boolean) true;
            }
        }).execute(new ResultCallback() {
            @Override
            public void onNext(Object o) {
                onResult((Boolean) o);

            }

            public void onResult(boolean success) {
                // The result goes to the base onNext before the loading indicator is hidden.
                super.onNext(success);
                ListContract.ListView listView = view;
                if (listView != null) {
                    listView.hideLoading();
                }

            }
        });
    }
}
