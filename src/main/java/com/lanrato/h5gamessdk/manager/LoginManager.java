/*
 * Sends account requests to the server and turns a successful reply into a saved session.
 * register, normalLogin, autoLogin and guestLogin each pick a server call and its form fields,
 * then pass them to login, which hands them to post. post sends the form on a background thread
 * and delivers the reply on the main thread, where onLoginReply reads it. A reply with code 1 is
 * written to preferences and to UserInformation. autoLogin later reads login_account and app_pst
 * back from preferences, so without an earlier success it sends empty strings.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.gamesdk.baselibs.utils.ApplicationPrefUtils;
import com.gamesdk.baselibs.utils.CommonUtils;
import com.gamesdk.baselibs.utils.Logger;
import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.model.User;
import com.lanrato.h5gamessdk.model.UserInformation;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Register and the logins on the account server. A reply with code 1 saves the account and the
 * session and tells the game's login callback; any other reply is shown as a toast.
 */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * On success, onLoginReply saves the Account built here from the typed name and password. The
     * server gets the same values as login_account and password.
     */
    public void register(Activity activity, String account, String phone, String code, String name, String pwd, SDKCallback callback) {
        login(activity, "REGISTER", new Account(account, pwd), callback,
                "login_account", account, "phone", phone, "code", code, "name", name, "password", pwd);
    }

    public void normalLogin(Activity activity, String account, String pwd, String code, SDKCallback callback) {
        login(activity, "LOGIN", new Account(account, pwd), callback,
                "login_account", account, "password", pwd, "code", code);
    }

    /** Logs in again with the session saved by the last login. */
    public void autoLogin(Activity activity, SDKCallback callback) {
        String account = ApplicationPrefUtils.getString(activity, "login_account", "");
        // If several saved accounts share the name, the loop keeps the last match. If none match,
        // saved stays null, and onLoginReply saves an account only when the reply carries a
        // password.
        Account saved = null;
        for (Account a : AccountManager.getInstance().getAccountsList(activity)) {
            if (a.getName().equals(account)) {
                saved = a;
            }
        }
        login(activity, "AUTO_LOGIN", saved, callback,
                "login_account", account, "token", ApplicationPrefUtils.getString(activity, "app_pst", ""));
    }

    /** The server makes a new account; its password comes with the reply. */
    public void guestLogin(FragmentActivity activity, SDKCallback callback) {
        // No account is known yet, so null is passed. onLoginReply then builds the Account from
        // the login_account and password in the reply.
        login(activity, "GUEST", null, callback, "clientid", UserInformation.getInstance().getData_device_code());
    }

    /**
     * A network failure passes straight to callback.onFailure with no toast. Any reply goes to
     * onLoginReply.
     */
    private void login(final Activity activity, String urlName, final Account account, final SDKCallback callback, String... params) {
        post(urlName, new SDKCallback() {
            @Override
            public void onFinished(String response) {
                onLoginReply(activity, account, response, callback);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        }, params);
    }

    /**
     * A reply whose code is not 1 shows its msg as a toast and fails. A reply missing
     * data.userinfo, login_account or token also fails, but with no toast. On success, preferences
     * and the current user are written before either callback runs, so both see the new session.
     * The game's callback under key 1 gets the bundle before callback.onFinished gets the raw
     * reply.
     */
    private void onLoginReply(Activity activity, Account account, String response, SDKCallback callback) {
        Bundle bundle = new Bundle();
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.optInt("code") != 1) {
                CommonUtils.showToast(activity, obj.optString("msg"));
                callback.onFailure();
                return;
            }
            JSONObject userinfo = obj.getJSONObject("data").getJSONObject("userinfo");
            String login = userinfo.getString("login_account");
            // show_account is optional and falls back to the login name; a reply with only
            // login_account alice shows alice.
            String show = userinfo.optString("show_account", login);
            String token = userinfo.getString("token");
            // Only guestLogin, or an autoLogin with no saved match, takes the password from the
            // reply.
            if (account == null && userinfo.has("password")) {
                account = new Account(login, userinfo.getString("password"));
            }
            if (account != null) {
                AccountManager.getInstance().saveAccount(activity, account);
            }
            ApplicationPrefUtils.setString(activity, "login_account", login);
            ApplicationPrefUtils.setString(activity, "app_pst", token);
            ApplicationPrefUtils.setString(activity, "SHOW_ACCOUNT", show);
            UserInformation.getInstance().setmUser(new User(login, show));
            bundle.putString("login_account", login);
            bundle.putString("token", token);
        } catch (JSONException e) {
            Logger.e("login reply unreadable: " + e);
            callback.onFailure();
            return;
        }
        BaseGameSDKCallback gameCallback = CallbackManager.getInstance().getCallback(1);
        if (gameCallback != null) {
            gameCallback.onSuccess(bundle);
        }
        callback.onFinished(response);
    }

    /**
     * POSTs the name/value pairs and the game id, as a form, to the server call urlName on a
     * thread of its own. The reply, or the failure, reaches callback on the main thread.
     */
    static void post(String urlName, final SDKCallback callback, String... params) {
        // An unknown urlName gives a null url. new URL then throws MalformedURLException, an
        // IOException, so the request ends in onFailure.
        final String url = UrlManager.getInstance().getUrlByName(urlName);
        Uri.Builder form = new Uri.Builder().appendQueryParameter("game_id", UserInformation.getInstance().getAppid());
        // After game_id, params are read as name/value pairs, and an odd last name with no value
        // is dropped. For example, ("a","1","b") sends game_id=<app id>&a=1.
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.appendQueryParameter(params[i], params[i + 1]);
        }
        final String body = form.build().getEncodedQuery();
        // The handler is bound to the main looper, so the callbacks run on the main thread
        // whichever thread called post.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                try {
                    // Any IOException leaves response null, which becomes onFailure. This includes
                    // an HTTP error status, which makes getInputStream throw.
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    response = read(conn.getInputStream());
                } catch (IOException e) {
                    Logger.e("request to " + url + " failed: " + e);
                }
                final String result = response;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callback.onFailure();
                        } else {
                            callback.onFinished(result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Collects the stream until read reports its end, closes it, and decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
