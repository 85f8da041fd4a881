/*
 * Gift loader that fetches the gift panel list over the network on each refresh. It reports the
 * outcome to whatever listener the base GiftLoader holds when the response arrives.
 */
package com.za.consultation.gift.resource;

import com.za.consultation.gift.model.PagedResponse;
import com.talreren.framework.request.ApiResponse;
import com.talreren.framework.request.BaseResponseHandler;
import com.talreren.gift.model.GiftBean;
import com.talreren.gift.model.GiftLoader;
import com.talreren.network.NetworkManager;

public final class GiftResourceLoader extends GiftLoader {

    private final GiftResourceService giftService;

    public GiftResourceLoader() {
        giftService = NetworkManager.createService(GiftResourceService.class);
    }

    @Override
    public void refresh() {
        NetworkManager.getInstance().request(giftService.getGiftResourceList()).subscribe(new BaseResponseHandler<ApiResponse<PagedResponse<GiftBean>>>() {
            @Override
            public void onSuccess(ApiResponse<PagedResponse<GiftBean>> response) {
                // The listener is read at callback time, not when the request starts, and with no
                // listener the loaded list is dropped. Success delivers only the list and does not
                // call onFinish.
                Listener listener = getListener();
                if (listener != null) {
                    listener.onGiftsLoaded(response.data.list);
                }
            }

            @Override
            public void onServerError(String code, String message) {
                // Server errors and transport errors both end in onFinish, with no gifts and no
                // error detail.
                Listener listener = getListener();
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Listener listener = getListener();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

}
