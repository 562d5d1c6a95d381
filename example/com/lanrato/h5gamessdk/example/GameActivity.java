/*
 * Builds the host game's screen as one status TextView, then starts a local AccountServer and
 * gives it a float config whose share address points back at that server. UrlManager gets the same
 * host before SQGamesSDK.init runs, so whatever init loads uses this server. Login (type 1) and
 * logout (type 6) callbacks are registered before login is called, because the SDK reads them from
 * CallbackManager. The login callback also shows the float button, and onDestroy stops the server.
 */
package com.lanrato.h5gamessdk.example;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.manager.UrlManager;

import java.io.IOException;

import accountserver.AccountServer;

/**
 * An example game: the host's part around the SDK. It starts the account server stand-in, points
 * the SDK at it, registers its login and logout callbacks and logs in; once logged in it shows the
 * float button. Its own screen says who is playing.
 */
public class GameActivity extends FragmentActivity {
    public static final String APP_ID = "1001";
    public AccountServer server;
    public TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        status.setText("未登录");
        setContentView(status);

        try {
            // The host string below is built from getPort, so it can only be made once
            // construction is done.
            server = new AccountServer(0);
        } catch (IOException e) {
            // A failed start is rethrown unchecked, so onCreate fails instead of running the SDK
            // with no server.
            throw new IllegalStateException("account server did not start", e);
        }
        String host = "http://127.0.0.1:" + server.getPort();
        server.setFloatConfig("{\"activity\":true,\"welfares\":true,\"bbs\":false,\"share\":true,\"wx\":true,"
                + "\"share_qrcode_url\":\"" + host + "/sdk_share.html\"}");
        // This must be set before init, so that anything init loads already uses this host.
        UrlManager.getInstance().setHost(host);

        SQGamesSDK.getInstance().init(this, APP_ID, false);
        // On success the bundle's login_account names the player, and the float button is then
        // added to this activity.
        CallbackManager.getInstance().setCallback(1, new BaseGameSDKCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                status.setText("已登录：" + bundle.getString("login_account"));
                SQGamesSDK.getInstance().displayFloatView(GameActivity.this);
            }

            @Override
            public void onFail(String msg) {
                status.setText("登录失败：" + msg);
            }
        });
        CallbackManager.getInstance().setCallback(6, new BaseGameSDKCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                status.setText("已注销");
            }

            @Override
            public void onFail(String msg) {
                status.setText("注销失败：" + msg);
            }
        });
        // This runs last, after both callbacks are in place. With guestModel false it starts
        // SDKLoginActivity.
        SQGamesSDK.getInstance().login(this);
    }

    @Override
    protected void onDestroy() {
        // The server is stopped before the activity is torn down.
        server.stop();
        super.onDestroy();
    }
}
