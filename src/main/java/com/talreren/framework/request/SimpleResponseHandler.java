/*
 * Quiet handler: server errors are ignored, and transport errors skip the base logging and toast
 * and go straight to ResponseCallback through notifyError.
 */
package com.talreren.framework.request;

public abstract class SimpleResponseHandler<T extends ApiResponse> extends BaseResponseHandler<T> {

    @Override
    public void onError(Throwable t) {
        super.notifyError(t);
    }

    @Override
    public void onServerError(String code, String errorMessage) {
        //默认不处理
    }
}
