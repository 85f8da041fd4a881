/*
 * Upload callback that sends each response to business success or business error by its isError
 * flag, and shows a toast on failure. Subclasses must supply onBusinessSuccess, and
 * onBusinessError can be overridden to replace the default toast.
 */
package com.za.consultation.framework.network;

import android.text.TextUtils;

import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.talreren.base.util.ToastUtils;
import com.talreren.network.fileLoad.callback.UploadCallback;

public abstract class ZAUploadCallback<T extends ZAResponse> extends UploadCallback<T>
{
    @Override
    public void onNext(T response)
    {
        // A null response reaches neither handler.
        if (response != null)
        {
            if (!response.isError)
            {
                onBusinessSuccess(response);
            } else
            {
                onBusinessError(response.errorCode, response.errorMessage);
            }
        }
    }

    public void onBusinessError(String errorCode, String errorMsg)
    {
        if (!TextUtils.isEmpty(errorMsg))
        {
            ToastUtils.toast(ZAApplication.getContext(), errorMsg);
        }
    }

    @Override
    public void onError(Throwable e)
    {
        // The parent handling runs first, then the same no-network toast is shown whatever the
        // throwable was.
        super.onError(e);
        ToastUtils.toast(ZAApplication.getContext(), R.string.no_network_connected);
    }

    public abstract void onBusinessSuccess(T response);
}
