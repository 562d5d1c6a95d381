/*
 * A process-wide holder, reached through getInstance, for three values: the app id sent as
 * game_id, the current User, and the device code sent as clientid. getData_device_code reads the
 * content resolver from SDKAppManager's context, so that context must be set first.
 */
package com.lanrato.h5gamessdk.model;

import android.provider.Settings;

import com.lanrato.h5gamessdk.manager.SDKAppManager;

/**
 * The game's app id, the current user and the device code.
 */
public class UserInformation {
    private static final UserInformation instance = new UserInformation();
    /**
     * Starts as a User with empty names, so getLogin_account returns an empty string rather than
     * null before any login.
     */
    private User mUser = new User("", "");
    private String appid = "";

    public static UserInformation getInstance() {
        return instance;
    }

    public User getmUser() {
        return mUser;
    }

    public void setmUser(User user) {
        mUser = user;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /** The device's ANDROID_ID. */
    public String getData_device_code() {
        return Settings.Secure.getString(SDKAppManager.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
