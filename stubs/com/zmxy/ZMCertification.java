// Stand-in for the Zhima (Alipay) face/credit certification SDK (a sign-in service): no certification is
// done, each start answers "not passed" (not cancelled) to the listener on the main thread.
package com.zmxy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class ZMCertification {

    public static final int ERROR_NOT_PASSED = -1;

    private static final ZMCertification instance = new ZMCertification();

    private ZMCertificationListener listener;

    public static ZMCertification getInstance() {
        return instance;
    }

    public void setZMCertificationListener(ZMCertificationListener listener) {
        this.listener = listener;
    }

    public void startCertification(Activity activity, String bizNo, String merchantId, Map<String, String> extParams) {
        final ZMCertificationListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onFinish(false, false, ERROR_NOT_PASSED);
            }
        });
    }
}
