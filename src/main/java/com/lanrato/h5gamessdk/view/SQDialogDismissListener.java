/*
 * Dismiss listener that asks SQGamesSDK to show the floating view again on the given activity once
 * a dialog closes; a null activity skips that step.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.lanrato.h5gamessdk.SQGamesSDK;

class SQDialogDismissListener implements DialogInterface.OnDismissListener {

    final SQDialog dialog;
    final Activity context;

    SQDialogDismissListener(SQDialog dialog, Activity context) {
        this.dialog = dialog;
        this.context = context;
    }


    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        //再次显示FloatView(Activity)
        if (context != null) {
            SQGamesSDK.getInstance().displayFloatView(context);
        }
    }
}
