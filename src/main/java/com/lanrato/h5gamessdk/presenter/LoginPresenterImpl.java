/*
 * Routes each login entry point either to a network call or to a fragment switch. Guest login asks
 * LoginManager for an account, parses the JSON reply and, when it holds both a login account and a
 * password, shows an AccountImageDialog on the UI thread of the activity held by SDKAppManager, so
 * the credentials are displayed and captured as an image. The other entry points only open a
 * numbered fragment view through SDKFragmentManager. Normal login picks between two of those views
 * depending on whether AccountManager has any saved accounts.
 */
package com.lanrato.h5gamessdk.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.fragment.SDKFragmentManager;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.view.AccountImageDialog;
import com.gamesdk.baselibs.utils.Logger;

import org.json.JSONObject;

public class LoginPresenterImpl implements LoginPresenter {
    public static final String TAG = "LoginPresenterImpl";

    @Override
    public void guestLogin(final FragmentActivity mContext, Bundle bundle, final BaseGameSDKCallback callback) {
        Logger.i(TAG, "guestLogin");
        // The reply arrives in onFinished as a raw string; only a non-empty body whose code field
        // equals 1 goes on to reading data.userinfo.
        LoginManager.getInstance().guestLogin(mContext, new SDKCallback(){

            @Override
            public void onFinished(String response) {
                if (TextUtils.isEmpty(response)) {
                    Logger.e("guestLogin error! response is null!");
                } else {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // optInt yields 0 when code is absent, so a reply without it is treated
                        // like any other code but 1 and only logged.
                        int code = obj.optInt("code");
                        if (code != 1) {
                            Logger.e("guestLogin error! response code is :" + code);
                        } else {
                            JSONObject data = obj.optJSONObject("data");
                            // If data or userinfo is absent this chain throws, and the catch below
                            // only prints the stack trace.
                            JSONObject userinfo = data.optJSONObject("userinfo");

                            final String account = userinfo.optString("login_account", "");
                            final String pwd = userinfo.optString("password", "");

                            // Both fields default to an empty string, so a missing key lands in
                            // the else branch and no dialog is shown.
                            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                                // The dialog is built on the context held by SDKAppManager, cast
                                // to Activity, not on the mContext argument; when that context is
                                // null the credentials are not shown.
                                if (SDKAppManager.getInstance().getContext() != null)
                                    ((Activity) SDKAppManager.getInstance().getContext())
                                        .runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //UI OPERATE 切换到主线程
                                                AccountImageDialog imageDialog = new AccountImageDialog(SDKAppManager.getInstance().getContext());
                                                // showDialog comes first because show() runs the
                                                // dialog's onCreate, which creates the text views
                                                // that setAccountInfo and setTipsState need. The
                                                // capture that showDialog schedules is posted, so it
                                                // runs after these next two calls have filled in the
                                                // text.
                                                imageDialog.showDialog();
                                                imageDialog.setAccountInfo(account, pwd);
                                                imageDialog.setTipsState(AccountImageDialog.STATE_SAVING);
                                            }
                                        });
                            } else {
                                Logger.e("guestLogin error! response [account/pwd] is null ");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void phoneLogin(FragmentActivity mContext, Bundle bundle, final BaseGameSDKCallback callback) {
        Logger.i(TAG, "phoneLogin");
        SDKFragmentManager.getInstance().goFragmentView(mContext, 49);
    }

    @Override
    public void normalLogin(FragmentActivity mContext, Bundle bundle, BaseGameSDKCallback callback) {
        Logger.i(TAG, "normalLogin");
        //当没有保存任何账号进入 通用登录View
        boolean noSavedAccount = AccountManager.getInstance().getAccountsList(mContext).isEmpty();

        // The saved-account list is read on every call, so once the last saved account is deleted
        // the next normal login opens view 5 instead of 4.
        if (noSavedAccount) {//没有下拉账号选择器
            SDKFragmentManager.getInstance().goFragmentView(mContext, 5);
        } else {//带下拉账号选择器
              SDKFragmentManager.getInstance().goFragmentView(mContext, 4);
        }
    }

    @Override
    public void normalReg(FragmentActivity mContext, Bundle bundle, BaseGameSDKCallback callback) {
        Logger.i(TAG, "normalReg");
        // Registration opens the same view id 5 that normal login uses when no account is saved.
        SDKFragmentManager.getInstance().goFragmentView(mContext, 5);
    }

    @Override
    public void toMainView(FragmentActivity mContext) {
        SDKFragmentManager.getInstance().goFragmentView(mContext, 2);
    }

    @Override
    public void register(FragmentActivity activity, Bundle bundle, BaseGameSDKCallback callback) {
    }
}
