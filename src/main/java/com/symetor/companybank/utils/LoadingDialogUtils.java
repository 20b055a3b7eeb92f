/*
 * Holds at most one dialog. showLoading closes any earlier one first, so repeated calls never
 * stack dialogs. dismissLoading does nothing when none is shown.
 */
package com.symetor.companybank.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * One loading dialog at a time: showLoading shows a spinner that the user cannot dismiss,
 * dismissLoading closes it.
 */
public class LoadingDialogUtils {
    private static final LoadingDialogUtils INSTANCE = new LoadingDialogUtils();
    private Dialog dialog;

    public static LoadingDialogUtils getInstance() {
        return INSTANCE;
    }

    public void showLoading(Context context) {
        dismissLoading();
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // Not cancelable, so back presses and outside taps leave it up until dismissLoading runs.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismissLoading() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
