/*
 * Shows a non-cancellable dialog with an account and password, then saves a screenshot of the
 * dialog window as an image and reports the outcome in its title. showDialog calls show(), whose
 * first run executes onCreate to inflate the layout and create mHandler on the current thread's
 * looper, then posts the capture to that handler. The capture writes the bitmap through FileUtils
 * and messages mHandler with the saved path. The message handler switches the title to the success
 * or error state and, on success, registers the file with MediaStore and asks the media scanner to
 * index it.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.gamesdk.baselibs.images.BitmapUtils;
import com.gamesdk.baselibs.images.FileUtils;
import com.gamesdk.baselibs.utils.CommonUtils;
import com.gamesdk.baselibs.utils.Logger;
import com.gamesdk.baselibs.utils.ResourceMan;

import java.io.File;
import java.io.FileNotFoundException;

public class AccountImageDialog extends Dialog implements View.OnClickListener {
    private View mVWDialogRoot;
    private TextView mTitleTextView, mAccountTextView, mPwdTextView;

    private Context mContext;

    //保存图片需要写存储权限!
    public static final int STATE_SAVING = 0;
    /**
     * These three values are the only states setTipsState maps to an icon and title; each pairs
     * with the TIPS_ text that has the same suffix.
     */
    public static final int STATE_SAVE_OK = 1;
    public final static int STATE_SAVE_ERROR = -1;

    public final static String TIPS_ACCOUNTINFO_SAVING = "帐号截图自动保存到相册中..";
    public final static String TIPS_ACCOUNTINFO_SAVE_OK = "图片保存成功！";
    public final static String TIPS_ACCOUNTINFO_SAVE_ERROR = "图片保存失败！";

    public static final String TIPS_ACCOUNTINFO_SAVE_OK_TIPS = "若此图片自动保存失败，您可自行截图保存至相册";


    private View okView;
    private DialogDismissCallback dismissListn;

    public interface DialogDismissCallback {
        void onDismiss();
    }

    public AccountImageDialog(Context context) {
        // The theme id is resolved at runtime by ResourceMan from the name SDKAppManager returns
        // for SDK_DIALOG_STYLE, not through R constants.
        super(context, ResourceMan.getStyleId(context, SDKAppManager.getInstance().getResName("SDK_DIALOG_STYLE")));
        mContext = context;
    }

    public AccountImageDialog(Context context, int themeResId) {
        super(context, ResourceMan.getStyleId(context, SDKAppManager.getInstance().getResName("SDK_DIALOG_STYLE")));
        mContext = context;
    }

    public View getRootView() {
        return mVWDialogRoot;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before setContentView because it creates mVWDialogRoot; it also wires
        // the OK button.
        initView();
        setContentView(mVWDialogRoot);

        setCanceledOnTouchOutside(false);
        // With both set, back presses and outside touches never close the dialog; only the OK
        // button does, through pop().
        setCancelable(false);

        // Created without a looper argument, so it binds to the thread running onCreate;
        // showDialog posts to it, so show() must have run onCreate before the post.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Any message other than MSG_OK, including the empty MSG_ERROR from the capture's
                // catch, falls to the error branch.
                if (msg.what == MSG_OK) {
                    String filePath = (String) msg.obj;
                    Logger.i("保存截图成功:" + filePath);

                    setTipsState(STATE_SAVE_OK);
                    // An empty path shows a toast asking for storage permission and skips the
                    // gallery steps; returning false lets the Handler's own handleMessage see the
                    // message as well.
                    if (TextUtils.isEmpty(filePath)) {
                        CommonUtils.showToast(getContext(), "图片保存失败，请开启[存储权限]后重试!");
                        return false;
                    }
                    //把文件插入到系统图库

                    try {
                        CommonUtils.showToast(getContext(), "图片已保存至:\n" + filePath);

                        // The substring keeps the leading separator: for a path ending in
                        // /dir/shot.png the title given to MediaStore is /shot.png. A path with no
                        // separator makes substring throw, which the catch absorbs.
                        String fileName = filePath.substring(filePath.lastIndexOf(File.separator));
                        Logger.d("onImageLoaded ，fileName：" + fileName);
                        // insertImage copies the file into the system image store; a missing file
                        // throws FileNotFoundException, which is only printed, and the scan
                        // broadcast below still runs.
                        MediaStore.Images.Media.insertImage(getContext().getApplicationContext().getContentResolver(), filePath, fileName, null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 最后通知图库更新
                    try {
                        getContext().getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.i("帐号截图自动保存失败，请手动截屏保存！");

                    setTipsState(STATE_SAVE_ERROR);
                }
                return true;
            }
        });
    }

    /**
     * 帐号截图展示帐号详细信息
     *
     * @param account
     * @param pwd
     */
    public void setAccountInfo(String account, String pwd) {
        // The text views exist only after onCreate has run, so calls made before the dialog is
        // first shown change nothing.
        if (mAccountTextView != null && mPwdTextView != null) {
            mAccountTextView.setText(account);
            mPwdTextView.setText(pwd);
        }
    }

    /**
     * 设置提示
     *
     * @param titleTips
     */
    public void setTips(String titleTips) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(titleTips);
        }
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mVWDialogRoot = inflater.inflate(
                ResourceMan.getLayoutId(getContext(), SDKAppManager.getInstance().getResName("SDK_DIALOG_SAVE_ACCOUNT")), null, false);
        mTitleTextView = (TextView) findView("text_dialog_title");
        mAccountTextView = (TextView) findView("text_save_account_account");
        mPwdTextView = (TextView) findView("text_save_account_pwd");

        okView = findView("btn_ok");
        // Clicks arrive in onClick, which reacts only to this view.
        okView.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
    }

    private View findView(String res) {
        // Ids are resolved by name at runtime through ResourceMan, against the context of the
        // inflated root.
        return mVWDialogRoot.findViewById(ResourceMan.getResourceId(mVWDialogRoot.getContext(), res));
    }

    @Override
    public void onClick(View v) {
        if (v == okView) {
            pop();
        }
    }

    private void pop() {
        // The listener is told about the close before dismiss() runs, so the dialog is still
        // showing when it is called.
        if (dismissListn != null) {
            dismissListn.onDismiss();
        }
        dismiss();
    }

    /**
     * 设置状态（保存中、保存成功）
     *
     * @param state
     */
    public void setTipsState(int state) {
        // All three drawable ids are resolved on every call, whichever state is then picked.
        int res_id_ok = ResourceMan.getDrawableId(getContext(), SDKAppManager.getInstance().getResName("SDK_ICON_OK"));
        int res_id_error = ResourceMan.getDrawableId(getContext(), SDKAppManager.getInstance().getResName("SDK_ICON_ERROR"));
        int res_id_saving = ResourceMan.getDrawableId(getContext(), SDKAppManager.getInstance().getResName("SDK_DRAWABLE_LOADING"));

        int res_id_icon = -1;
        String titleTips = "";

        switch (state) {
            case STATE_SAVING:
                res_id_icon = res_id_saving;
                titleTips = TIPS_ACCOUNTINFO_SAVING;
                break;
            case STATE_SAVE_OK:
                res_id_icon = res_id_ok;
                titleTips = TIPS_ACCOUNTINFO_SAVE_OK;
                break;
            case STATE_SAVE_ERROR:
                res_id_icon = res_id_error;
                titleTips = TIPS_ACCOUNTINFO_SAVE_ERROR;
                break;
        }

        // Like setAccountInfo, this has no effect before onCreate; the chosen icon is drawn left
        // of the title with 20 pixels of padding.
        if (mTitleTextView != null) {
            Drawable drawableLeft = getContext().getResources().getDrawable(res_id_icon);
            mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            mTitleTextView.setCompoundDrawablePadding(20);
            mTitleTextView.setText(titleTips);
        }
    }

    private Handler mHandler;
    private static final int MSG_OK = 100;
    /**
     * The handler only tests for MSG_OK, so MSG_ERROR just has to differ from it.
     */
    private static final int MSG_ERROR = -100;

    public void showDialog() {
        // A second call while the dialog is visible skips show() but still takes and saves another
        // screenshot.
        if (!isShowing()) {
            show();
        }

        // Posting instead of capturing inline lets the caller's following setAccountInfo and
        // setTipsState calls, made in the same UI-thread task, update the text before the capture
        // runs on the handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.i("开始处理保存图片逻辑");
                try {
                    FileUtils fileUtils = new FileUtils(mContext);
                    // The whole decor view is captured, so the image holds the title, account and
                    // password as shown at that moment.
                    Bitmap bmp = BitmapUtils.convertViewToBitmap(getWindow().getDecorView());
                    // The name joins the app name, a fixed label and the current time in
                    // milliseconds, so saves made at different milliseconds get different names.
                    String fileName = CommonUtils.getAppName(getContext()) + "_帐号截图" + System.currentTimeMillis();

                    String saveFileName = fileUtils.saveBitmap(fileName, bmp);

                    Message msg = new Message();
                    // An empty name from saveBitmap counts as failure and sends MSG_ERROR; in both
                    // cases the name travels in msg.obj.
                    if (!TextUtils.isEmpty(saveFileName)) {
                        msg.what = MSG_OK;
                    } else {
                        msg.what = MSG_ERROR;
                    }
                    msg.obj = saveFileName;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception during capture or save moves the title to the error state
                    // instead of leaving it on saving.
                    mHandler.sendEmptyMessage(MSG_ERROR);
                }
            }
        });
    }
}
