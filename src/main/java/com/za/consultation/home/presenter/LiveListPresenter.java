/*
 * Loads the home live section and reports results to a HomeView: the current live list, one page
 * of live history, and a reservation for a room. The two list requests are bound to the view's
 * lifecycle provider through NetworkManager.bind. The reservation goes through an app-wide service
 * found by route path, which is given the same provider. Each response handler turns success or
 * failure into calls on the view. The HomeService instance is created once in the constructor and
 * shared by both list requests.
 */
package com.za.consultation.home.presenter;

import com.za.consultation.common.provider.AppServiceProvider;
import com.za.consultation.home.contract.HomeViewContract;
import com.za.consultation.home.api.HomeService;
import com.za.consultation.home.entity.HomeLiveResponse;
import com.za.consultation.utils.LogUtils;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.log.Logger;
import com.talreren.network.NetworkManager;
import com.talreren.router.Router;

public class LiveListPresenter {

    private static final String TAG = "b";

    private HomeViewContract.HomeView view;
    private HomeService service;

    public LiveListPresenter(HomeViewContract.HomeView view) {
        this.view = view;
        // Fetched once per presenter, and both loadLiveList and loadLiveHistory reuse it.
        service = NetworkManager.getService(HomeService.class);
    }

    private boolean hasMore = true;

    /**
     * Requests the current live list with no paging. On success the view is told loading finished
     * before it receives response.data.
     */
    public void loadLiveList() {
        NetworkManager.bind(view.getLifecycleProvider())
                .request(service.getLiveList())
                .enqueue(new BaseResponseHandler<ApiResponse<HomeLiveResponse>>() {
                    @Override
                    public void onSuccess(ApiResponse<HomeLiveResponse> response) {
                        Logger.debug(TAG, "requestTeacherInfoList: response=" + response);
                        if (view != null) {
                            // The live list passes true to onLoadComplete on both success and
                            // error. The history calls below pass their isRefresh argument
                            // instead.
                            view.onLoadComplete(true);
                            view.onLiveListLoaded(response.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handler's own error handling runs first, then the view is told
                        // to stop loading and show the error state.
                        super.onError(e);
                        if (view != null) {
                            view.onLoadComplete(true);
                            view.showError();
                        }

                        Logger.debug(TAG, "e=" + e);
                    }
                });
    }

    /**
     * page goes unchanged to getLiveHistory. isRefresh is only forwarded to onLoadComplete.
     */
    public void loadLiveHistory(int page, boolean isRefresh) {
        // Each call is a separate request bound to the view's lifecycle. Earlier pages are not
        // tracked here, so the caller must pass the page it wants.
        NetworkManager.bind(view.getLifecycleProvider())
                .request(service.getLiveHistory(page))
                .enqueue(new BaseResponseHandler<ApiResponse<HomeLiveResponse>>() {
                    @Override
                    public void onSuccess(ApiResponse<HomeLiveResponse> response) {
                        Logger.debug(TAG, "requestTeacherInfoList: response=" + response);
                        if (view != null) {
                            view.onLoadComplete(isRefresh);
                            view.onLiveHistoryLoaded(response.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            // Here showError runs before onLoadComplete, the reverse of the order
                            // in loadLiveList.
                            view.showError();
                            view.onLoadComplete(isRefresh);
                        }
                        Logger.debug(TAG, "e=" + e);
                    }
                });
    }

    /**
     * If the router finds no service at that path, no request is sent and the view receives no
     * reserve result at all.
     */
    public void reserveLive(long roomId) {
        AppServiceProvider serviceProvider = (AppServiceProvider) Router.findService("/app/provider/ServiceProvider");
        if (serviceProvider != null) {
            serviceProvider.reserveLive(view.getLifecycleProvider(), roomId, new BaseResponseHandler<ApiResponse<ApiResponse.BaseResponse>>() {
                @Override
                public void onSuccess(ApiResponse<ApiResponse.BaseResponse> response) {
                    LogUtils.logDebug(TAG, "reserveLive onBusinessSuccess =" + response);
                    // A null response and a response flagged isError both report failure for this
                    // roomId, so the view gets exactly one boolean outcome from onSuccess.
                    if (response != null && !response.isError) {
                        view.onReserveResult(roomId, true);
                    } else {
                        view.onReserveResult(roomId, false);
                    }
                }

                @Override
                public void onServerError(String code, String message) {
                    // Server-reported errors and transport errors, handled below, both end as a
                    // false result for the same roomId after the base handler runs.
                    super.onServerError(code, message);

                    if (view != null) {
                        view.onReserveResult(roomId, false);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);

                    if (view != null) {
                        view.onReserveResult(roomId, false);
                    }
                }
            });
        }
    }

}
