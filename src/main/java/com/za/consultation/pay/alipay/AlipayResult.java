/*
 * Copies resultStatus, result and memo out of the payment result map. A null map leaves all three
 * fields null.
 */
package com.za.consultation.pay.alipay;

import java.util.Map;

/**
 * The map that PayTask.payV2 returns: resultStatus ("9000" paid, "6001" cancelled), result and
 * memo.
 */
public class AlipayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // A key missing from the map also reads as null.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
