package com.lanrato.h5gamessdk;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.presenter.LoginPresenterImpl;

/**
 * The SDK's entry points for the game.
 */
public class SQGamesSDK {
    private static final SQGamesSDK instance = new SQGamesSDK();
    private boolean guestModel;

    public static SQGamesSDK getInstance() {
        return instance;
    }

    /** Call first, from the game's activity; loads the init config from the server. */
    public void init(Activity activity, String appId, boolean guestModel) {
        SDKAppManager.getInstance().setContext(activity);
        UserInformation.getInstance().setAppid(appId);
        this.guestModel = guestModel;
        InitConfigManager.getInstance().loadConfig();
    }

    /** In guest model the server makes an account; otherwise the login screens open. */
    public void login(Activity activity) {
        if (guestModel) {
            new LoginPresenterImpl().guestLogin((FragmentActivity) activity, null, CallbackManager.getInstance().getCallback(1));
        } else {
            activity.startActivity(new Intent(activity, SDKLoginActivity.class));
        }
    }

    public boolean isGuestModel() {
        return guestModel;
    }

    public void displayFloatView(Activity activity) {
        FloatViewManager.getInstance().showFloatView(activity);
    }
}
