/*
 * Shows a dialog with two refund choices and a cancel row. onCreate inflates the layout, and init
 * then wires each row. A choice sends a code and its label to the ContentInterface given to the
 * constructor, then closes the dialog.
 */
package com.example.vanchun.vanchundealder.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.example.vanchun.vanchundealder.R;

/**
 * 退款申请弹窗
 */

public  class TuihuoStyleDialog extends BaseBanParentDialog {

    /**
     * Receives the chosen option; only the two-argument constructor sets it.
     */
    private ContentInterface contentInterface;
    private Context context;
    private LinearLayout llTuihuo;
    private LinearLayout llTuiPay;
    private LinearLayout llCancle;


    public TuihuoStyleDialog(){
        // Leaves contentInterface null, so tapping either choice row in a dialog built this way
        // throws a NullPointerException.
        super(null);
    }
    public TuihuoStyleDialog(Context context, ContentInterface contentInterface) {
       super(context);
       this.contentInterface = contentInterface;
       this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_tuihuo_style_dialog, null);
        setContentView(view);

        // Must follow setContentView, because init looks up the rows inside the inflated view.
        init(view);
    }

    private void init(View view){
        llTuihuo = (LinearLayout)view.findViewById(R.id.ll_Tuihuo);
        llTuiPay = (LinearLayout)view.findViewById(R.id.ll_TuiPay);
        llCancle = (LinearLayout)view.findViewById(R.id.ll_cancle);

        //退货退款
        llTuihuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code "0" goes with the return-and-refund label. The callback runs before
                // cancel(), so the listener sees the choice while the dialog is still showing.
                contentInterface.onContentClick("0","退货退款");
                cancel();
            }
        });

        //仅退款
        llTuiPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code "1" goes with the refund-only label, in the same callback-then-close order.
                contentInterface.onContentClick("1","仅退款");
                cancel();
            }
        });

        //取消
        llCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without calling the listener, so the caller gets no callback when the
                // user backs out.
                cancel();
            }
        });

    }

    /**
     * 内容监听
     */

    public interface ContentInterface{
        /**
         * msg carries the code ("0" or "1") and content carries the matching label text.
         */
        public void onContentClick(String msg,String content);
    }

}
