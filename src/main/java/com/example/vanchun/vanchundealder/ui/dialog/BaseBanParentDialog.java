/*
 * Base dialog with no title whose window fills the screen width and wraps its content height;
 * subclasses supply the content.
 */
package com.example.vanchun.vanchundealder.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 无标题、内容铺满屏幕宽度的对话框基类（底部弹出的选择框等，位置由调用方设置）
 */
public class BaseBanParentDialog extends Dialog {

    public BaseBanParentDialog(Context context) {
        super(context);
        init();
    }

    public BaseBanParentDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected BaseBanParentDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        // Window features must be requested before content is set, which is why this runs in every
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 内容铺满宽度（在 setContentView 之后设置才生效）
        Window window = getWindow();
        if (window != null) {
            // Clearing the decor view padding and setting MATCH_PARENT width in onStart lets the
            // content reach both screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
