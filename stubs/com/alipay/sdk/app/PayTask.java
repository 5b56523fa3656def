package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (billing). There is no Alipay here: every payment comes back unpaid,
 * as from a user who cancels (resultStatus 6001). Only test code (in this package, under src/test) may set
 * answer to reply otherwise.
 */
public class PayTask {
    /** Test-only: the raw result for an order string; null = unpaid. */
    static volatile java.util.function.Function<String, String> answer;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        java.util.function.Function<String, String> a = answer;
        return a != null ? a.apply(orderInfo) : "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
