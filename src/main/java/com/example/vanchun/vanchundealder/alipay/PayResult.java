package com.example.vanchun.vanchundealder.alipay;

import android.text.TextUtils;

/**
 * Reads the raw string Alipay returns: resultStatus={9000};memo={...};result={...}.
 * resultStatus "9000" is paid, "8000" is being confirmed, anything else failed; result holds the
 * JSON of alipay_trade_app_pay_response.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // Split only before the next key, so a ';' inside a value does not cut it.
        String[] resultParams = rawResult.split(";(?=(resultStatus|memo|result)=\\{)");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result=")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
