/*
 * Starts the device identifier SDK with this object as its listener, and forwards the OAID to the
 * supplied callback once the SDK reports support.
 */
package com.za.consultation.framework.oaid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.talreren.log.Logger;

public  class OaidHelper implements IIdentifierListener{

    private OaidCallback callback;

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    public void init(Context context) {
        int code = 0;
        try {
            // Exceptions from starting the SDK are caught and logged rather than passed to the
            // caller; the returned code is only logged.
            code = initSdk(context);
            Logger.info(getClass().getSimpleName(),code+"");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("oaid getDeviceIds",e.getMessage());
        }
    }

    private int initSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // Nothing is forwarded when the supplier is missing, support is false or no callback was
        // given.
        if(_supplier == null) return;
        if (isSupport) {
            String oaid = _supplier.getOAID();
            if(callback != null) {
                callback.onOaidReceived(oaid);
            }
        }

    }

    public interface OaidCallback {

        void onOaidReceived(@NonNull String oaid);
    }


}
