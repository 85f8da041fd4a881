/*
 * Requests adverts of one type through AdvertService, with the call bound to the view's lifecycle
 * provider. A successful response is stored in the cache and handed to the view. A server error or
 * a thrown error hands the view null instead, so each outcome handled here ends in one
 * onAdvertLoaded call.
 */
package com.za.consultation.framework.advert;

import com.za.consultation.framework.advert.api.AdvertService;
import com.za.consultation.framework.advert.cache.AdvertCache;
import com.za.consultation.framework.advert.contract.AdvertContract;
import com.za.consultation.framework.advert.model.AdvertResponse;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.log.Logger;
import com.talreren.network.NetworkManager;

public class AdvertPresenter {

    private AdvertContract.AdvertView view;
    private AdvertService advertService;
    /**
     * Write-only here: the presenter stores each successful response but never reads it back.
     */
    private AdvertContract.AdvertListener advertCache;

    public AdvertPresenter(AdvertContract.AdvertView view){
        this.view = view;
        advertService = NetworkManager.createService(AdvertService.class);
        advertCache = new AdvertCache();
    }

    public void loadAdvert(int advertType) {
        NetworkManager.bindLifecycle(view.getLifecycleProvider())
                .request(advertService.getAdvertInfo(advertType))
                .subscribe(new BaseResponseHandler<ApiResponse<AdvertResponse>>(){

                    @Override
                    public void onSuccess(ApiResponse<AdvertResponse> response) {
                        Logger.debug("AdvertPresenter","requestAdvertInfo: response="+response);
                        advertCache.setAdvert(response.data);
                        view.onAdvertLoaded(response.data);
                    }

                    @Override
                    public void onServerError(String apiStatusCode, String message) {
                        view.onAdvertLoaded(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Lets the base handler run its own error handling before the view is told
                        // there is no advert.
                        super.onError(e);
                        Logger.debug("AdvertPresenter", "" + e);
                        view.onAdvertLoaded(null);
                    }
                });
    }
}
