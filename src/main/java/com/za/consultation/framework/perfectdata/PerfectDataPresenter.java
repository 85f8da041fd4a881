/*
 * Changes the user's nickname. modifyName checks the name locally, shows a loading indicator,
 * sends the name through PerfectDataService, and on success stores it in UserManager before
 * passing it to the view. The view supplies the Context for the loading indicator and the
 * lifecycle provider that scopes the request, so it has to stay attached while a request is in
 * flight.
 */
package com.za.consultation.framework.perfectdata;

import com.za.consultation.framework.perfectdata.api.PerfectDataService;
import com.za.consultation.framework.perfectdata.contract.PerfectDataContract;
import com.za.consultation.utils.LogUtils;
import com.za.consultation.utils.ValidationUtils;
import com.talreren.UserManager;
import com.talreren.base.util.LoadingUtils;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

public class PerfectDataPresenter {

    private PerfectDataContract.PerfectDataView view;

    private PerfectDataService service;

    public PerfectDataPresenter(PerfectDataContract.PerfectDataView view) {
        this.view = view;
        service = NetworkManager.getService(PerfectDataService.class);
    }

    public void modifyName(final String name) {
        // An invalid name stops here, with no request sent and no loading shown; showError
        // receives null, so the view must supply its own message.
        if (!ValidationUtils.isNicknameValid(name)) {
            view.showError(null);
            return;
        }
        LoadingUtils.showLoading(view.getContext());
        // Only the second argument carries the name; every other argument is passed as null.
        NetworkManager.with(view.getLifecycleProvider())
                .api(service.getPerfectData(null,
                        name, null, null,
                        null, null, null))
                .callback(new BaseResponseHandler<ApiResponse<Object>>() {
                    @Override
                    public void onSuccess(ApiResponse<Object> result) {
                        LogUtils.logInfo("PerfectDataPresenter", "modifyName=" + result.toString());
                        UserManager.getInstance().setNickName(name);
                        view.showName(name);
                        LoadingUtils.dismissLoading(view.getContext());
                    }

                    @Override
                    public void onServerError(String code, String message) {
                        view.showError(message);
                        LoadingUtils.dismissLoading(view.getContext());
                    }
                });
    }
}
