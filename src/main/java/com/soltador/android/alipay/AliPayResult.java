package com.soltador.android.alipay;

import java.util.Map;

/**
 * The map returned by PayTask.payV2: keys resultStatus, result and memo. A missing key stays null.
 */
public class AliPayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map gives an object whose getters all return null, so callers need not check the
        // map themselves.
        if (rawResult == null) {
            return;
        }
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
}
