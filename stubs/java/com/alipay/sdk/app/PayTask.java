// Plain stand-in of the Alipay payment SDK for this project. No payment service is installed, so
// every order stays unpaid: payV2 answers at once with
//   resultStatus = "4000" (payment failed; "9000" alone would mean paid),
//   result = "" (nothing to verify), memo = why.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String NOT_PAID = "4000";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", NOT_PAID);
        result.put("result", "");
        result.put("memo", "no payment service on this device: the order is not paid");
        return result;
    }
}
