/*
 * Keeps one static loading dialog. shows closes any earlier dialog before creating a new one, and
 * dismis closes and forgets it; with none showing, dismis does nothing.
 */
package com.example.vanchun.vanchundealder.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.R;

/**
 * 加载中对话框（同一时间只显示一个）
 */
public class Dialogs {

    private static Dialog dialog;

    /**
     * 显示加载对话框
     *
     * @param context 所在界面
     * @param msg     提示文字
     */
    public static void shows(Context context, String msg) {
        dismis();
        View view = View.inflate(context, R.layout.dialog_loading, null);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_loading_msg);
        tvMsg.setText(msg);
        dialog = new Dialog(context, R.style.Common_Dialog);
        dialog.setContentView(view);
        // The back key can cancel the dialog but a touch outside cannot. Cancelling leaves the
        // field set, and the next shows or dismis clears it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 关闭加载对话框（没有显示时什么也不做）
     */
    public static void dismis() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
