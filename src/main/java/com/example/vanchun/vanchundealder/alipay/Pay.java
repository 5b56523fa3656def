package com.example.vanchun.vanchundealder.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Starts an Alipay payment for a signed order string. PayTask blocks until the payment ends, so
 * it runs on its own thread; the raw result string is then sent to the caller's Handler as a
 * Message with what = SDK_PAY_FLAG (1) and obj = the result, to be read with PayResult.
 */
public class Pay {

    private static final int SDK_PAY_FLAG = 1;

    private Activity activity;

    public Pay(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param orderInfo the signed order string from Alipay/paySign
     * @param handler   receives the result on its own thread
     */
    public void pay(final String orderInfo, final Handler handler) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
