// Stand-in for the Alipay payment SDK (a billing service): no payment is made, every order answers unpaid
// with status "6001" (cancelled by the user). Only a test's own call to setResultStatus gives another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the status that the following payV2 calls answer. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
