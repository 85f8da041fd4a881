/*
 * Fetches the gift list for the current module type through the Retrofit service and reports the
 * result to the listener held by the base loader. load does nothing when no listener is set. On
 * success the listener receives the response data; on a server or network error it only receives
 * onLoadFinished. Each callback reads the listener again, so a listener that has been cleared in
 * the meantime is skipped.
 */
package com.za.consultation.gift.loader;

import com.za.consultation.gift.model.GiftListResponse;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.network.NetworkManager;

import kotlin.jvm.internal.Intrinsics;

public final class GiftListLoader extends com.talreren.gift.loader.GiftListLoader<GiftListResponse> {
    private final GiftListService giftListService;
    private int giftModuleType;

    public GiftListLoader(int giftModuleType) {
        this.giftModuleType = giftModuleType;
        // The service proxy is created once per loader and reused on every load.
        giftListService = NetworkManager.createService(GiftListService.class);
    }

    /**
     * The new type takes effect on the next load; a request already sent keeps the type it was
     * built with.
     */
    public final void setGiftModuleType(int giftModuleType) {
        this.giftModuleType = giftModuleType;
    }

    @Override
    public void load() {
        if (getListener() != null) {
            NetworkManager netManager = NetworkManager.getInstance();
            netManager.request(giftListService.getGiftList(giftModuleType)).enqueue(new BaseResponseHandler<ApiResponse<GiftListResponse>>() {
                @Override
                public void onSuccess(ApiResponse<GiftListResponse> response) {
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    GiftListListener<GiftListResponse> listener = GiftListLoader.this.getListener();
                    if (listener != null) {
                        listener.onGiftListLoaded(response.data);
                    }
                }

                @Override
                public void onServerError(String errorCode, String errorMsg) {
                    GiftListListener<GiftListResponse> listener = GiftListLoader.this.getListener();
                    if (listener != null) {
                        listener.onLoadFinished();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    GiftListListener<GiftListResponse> listener = GiftListLoader.this.getListener();
                    if (listener != null) {
                        listener.onLoadFinished();
                    }
                }
            });
        }
    }
}
