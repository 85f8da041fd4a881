// Stand-in for the Zhima (Alipay) certification SDK's result listener.
package com.zmxy;

public interface ZMCertificationListener {

    void onFinish(boolean isCanceled, boolean isPassed, int errorCode);
}
