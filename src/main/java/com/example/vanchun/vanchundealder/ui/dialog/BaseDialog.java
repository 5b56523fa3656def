/*
 * Dialog base that only passes a theme to Dialog and declares PriorityListener, a one-method
 * callback that takes an untyped result.
 */
package com.example.vanchun.vanchundealder.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 带回调接口的对话框基类（提示框等）
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 对话框操作结果回调
     */
    public interface PriorityListener {
        void refreshPriorityUI(Object obj);
    }
}
