// Stand-in for the UnionPay payment SDK (a billing service): no payment is made, its pay screen hands back
// pay_result "cancel" to the calling activity. Only a test's own call to setPayResult gives another answer.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    public static final int REQUEST_CODE = 10;

    static String payResult = "cancel";

    /** For tests only: the pay_result ("success", "fail" or "cancel") that the following payments answer. */
    public static void setPayResult(String result) {
        payResult = result;
    }

    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
