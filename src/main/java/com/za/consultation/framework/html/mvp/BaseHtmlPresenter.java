/*
 * Sends a report about a page URL through ZANetwork on behalf of an HTML view, and ignores the
 * reply.
 */
package com.za.consultation.framework.html.mvp;

import com.za.consultation.framework.network.ZANetworkCallback;
import com.za.consultation.framework.network.ZAResponse;
import com.talreren.network.ZANetwork;

public class BaseHtmlPresenter {
    private BaseHtmlService service;
    private HtmlView view;

    public BaseHtmlPresenter(HtmlView view) {
        service = ZANetwork.getService(BaseHtmlService.class);
        this.view = view;
    }

    /**
     * Passes the view's lifecycle provider to ZANetwork.with; the success callback is empty, so
     * the response is never used.
     */
    public void h5HackReport(String url) {
        ZANetwork.with(view.getLifecycleProvider())
                .api(service.h5HackReport(url))
                .callback(new ZANetworkCallback<ZAResponse<Void>>() {
                    @Override
                    public void onBusinessSuccess(ZAResponse<Void> response) {

                    }
                });
    }
}
