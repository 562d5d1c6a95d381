package com.lanrato.h5gamessdk.view;

import android.app.Activity;
import android.app.Dialog;

import com.lanrato.h5gamessdk.floatview.FloatViewManager;

/**
 * A dialog over the game: the float button hides while it shows and comes back when it closes.
 */
public class SQDialog extends Dialog {

    public SQDialog(Activity activity) {
        super(activity);
        setOnDismissListener(new SQDialogDismissListener(this, activity));
    }

    @Override
    public void show() {
        super.show();
        FloatViewManager.getInstance().hideFloatView();
    }
}
