// Stand-in for the Alipay SDK (com.alipay.sdk:alipaysdk-android): PayTask. There is no Alipay here,
// so payV2 answers that the order was not paid (resultStatus 6001, the order stays unpaid). Only a
// test's own call to answerPaidForTest(true) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean sAnswerPaid;

    /**
     * The activity is ignored in this stub, unlike Alipay's PayTask, which uses it to open the
     * Alipay app or its web checkout.
     */
    public PayTask(Activity activity) {
    }

    /** Test hook: make later payV2 calls answer paid (true) or unpaid (false, the default). */
    public static void answerPaidForTest(boolean paid) {
        sAnswerPaid = paid;
    }

    /** Blocks like the real call (run it off the main thread) and answers the payment result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (sAnswerPaid) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"orderInfo\":" + quote(orderInfo) + ",\"paid\":true}");
            result.put("memo", "paid (test)");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "unpaid: Alipay is not available here");
        }
        return result;
    }

    private static String quote(String s) {
        return "\"" + String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
