package com.alipay.sdk.app;

import java.net.URLDecoder;
import java.util.function.Consumer;

import org.json.JSONObject;

/** Test-only: makes the Alipay stand-in answer paid (9000) for the order string it is handed. */
public final class AlipayInTests {
    private AlipayInTests() {
    }

    /** From now on PayTask answers paid, echoing the order's out_trade_no, seller_id and app_id; onPaid runs first. */
    public static void answerPaid(Consumer<String> onPaid) {
        PayTask.answer = orderInfo -> {
            try {
                String appId = orderInfo.substring(7, orderInfo.indexOf('&'));
                String biz = orderInfo.substring(orderInfo.indexOf("biz_content=") + 12, orderInfo.indexOf("&charset"));
                JSONObject b = new JSONObject(URLDecoder.decode(biz, "UTF-8"));
                JSONObject r = new JSONObject().put("out_trade_no", b.getString("out_trade_no"))
                        .put("seller_id", b.getString("seller_id")).put("app_id", appId);
                onPaid.accept(b.getString("out_trade_no"));
                return "resultStatus={9000};memo={};result={" + new JSONObject().put("alipay_trade_app_pay_response", r) + "}";
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
    }

    /** Back to the stand-in's own answer: unpaid. */
    public static void reset() {
        PayTask.answer = null;
    }
}
