package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.gamesdk.baselibs.utils.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.activity.SDKWebActivity;
import com.lanrato.h5gamessdk.model.UserInformation;

/**
 * The server's addresses, built on one host setting, and the SDK's web pages.
 */
public class UrlManager {
    private static final UrlManager instance = new UrlManager();
    private String host = "https://h5.gamevendor.example";

    public static UrlManager getInstance() {
        return instance;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /** The address of a page or server call by its name; null for an unknown name. */
    public String getUrlByName(String name) {
        String path;
        switch (name) {
            case "FORGET_PWD": path = "/sdk_password.html"; break;
            case "USER_AGREEMENT": path = "/sdk_agreement.html"; break;
            case "INIT": path = "/sdk/init"; break;
            case "REGISTER": path = "/sdk/register"; break;
            case "LOGIN": path = "/sdk/login"; break;
            case "AUTO_LOGIN": path = "/sdk/auto_login"; break;
            case "GUEST": path = "/sdk/guest"; break;
            default: return null;
        }
        return host + path;
    }

    /** Adds the game, the saved account and session, and the device to a web page's address. */
    public String appendParams2WebUrl(Context context, String url) {
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("game_id", UserInformation.getInstance().getAppid())
                .appendQueryParameter("login_account", ApplicationPrefUtils.getString(context, "login_account", ""))
                .appendQueryParameter("user_token", ApplicationPrefUtils.getString(context, "app_pst", ""))
                .appendQueryParameter("clientid", UserInformation.getInstance().getData_device_code())
                .toString();
    }

    /** The float menu's page number page. */
    public String getFloatViewURL(Context context, int page) {
        return appendParams2WebUrl(context, host + "/sdk_float.html?page=" + page);
    }

    /** Opens url in the SDK's web activity under title; bundle's extras are passed on. */
    public void startWebView(Context context, String url, String title, Bundle bundle) {
        Intent intent = new Intent(context, SDKWebActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(SDKWebActivity.EXTRA_URL, url);
        intent.putExtra(SDKWebActivity.EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
