// Stand-in for the MSA (MIIT) OAID SDK, a native device-identifier service: it answers "not supported"
// (with no supplier) and returns the SDK's "device not supported" code.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
