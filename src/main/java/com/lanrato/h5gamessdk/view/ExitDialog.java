/*
 * Asks the user to confirm leaving and reports the answer through Callback. initDialog builds one
 * holo-light AlertDialog per instance; show() resets the isOK flag, shows the dialog, styles its
 * buttons and hides the floating view. However the dialog closes, its dismiss listener shows the
 * floating view again, and it calls onCancel unless the confirm button set isOK first.
 */
package com.lanrato.h5gamessdk.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrato.h5gamessdk.floatview.FloatViewManager;

public class ExitDialog {

    private AlertDialog dialog;

    private final Callback callback;
    /**
     * True only after the confirm button is pressed during the current showing; the dismiss
     * listener uses it to tell a confirm apart from every other close.
     */
    private boolean isOK = false;

    public interface Callback{

        void onConfirm();

        void onCancel();
    }

    public ExitDialog(Activity context, Callback callback){
        this.callback = callback;
        initDialog(context);

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initDialog(final Activity context){
        TextView title = new TextView(context);
        title.setPadding(10, 35, 10, 10);
        title.setTextColor(Color.DKGRAY);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(23);
        //隐藏title
        title.setVisibility(View.GONE);

        TextView msg = new TextView(context);
        msg.setText("您确认要退出吗？");
        msg.setTextColor(Color.DKGRAY);
        msg.setPadding(10, 35, 10, 10);
        msg.setGravity(Gravity.CENTER);
        msg.setTextSize(16);

        // The confirm label sits on the negative button and the cancel label on the positive one;
        // cancel has no listener, so pressing it only closes the dialog.
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                .setView(msg)
                .setCustomTitle(title)
                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The dismiss listener is delivered through a posted message, so isOK is
                        // already true when it runs even though dismiss() is called first.
                        dialog.dismiss();
                        isOK = true;
                        if(callback != null){
                            callback.onConfirm();
                        }

                    }
                }).setPositiveButton("取消", null).create();


        // Runs for confirm, cancel and back-key closes alike.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //再次显示FloatView(Activity)
                if (context != null) {
                    FloatViewManager.getInstance().showFloatView(context);
                }

                // onCancel is skipped only after a confirm, so a back press counts as a cancel.
                if(callback != null && !isOK){
                    callback.onCancel();
                }
            }
        });
    }

    public void show(){
        if(dialog != null){
            //每次show之前  isOK置false
            isOK = false;

            // The buttons exist only after show(), so the styling below must follow it.
            dialog.show();
            Button mPositiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            mPositiveButton.setTextSize(18);
            mPositiveButton.setTextColor(Color.rgb(40, 141, 254));

            Button mNegativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            mNegativeButton.setTextSize(18);
            mNegativeButton.setTextColor(Color.rgb(40, 141, 254));

            // 标题下分割线
            try {
                // The divider is looked up by its platform id name; when the running platform has
                // none, the null view makes the next line throw and the catch skips the styling.
                int dividerID = dialog.getContext().getResources()
                        .getIdentifier("android:id/titleDivider", null, null);
                View divider = dialog.findViewById(dividerID);
                divider.setBackgroundColor(Color.TRANSPARENT);
                divider.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Hidden while the dialog is up, and shown again by the dismiss listener.
            FloatViewManager.getInstance().hideFloatView();
        }

    }




}
