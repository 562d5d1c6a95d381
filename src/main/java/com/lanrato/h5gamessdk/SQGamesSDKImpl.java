/*
 * Ends a session by emptying the app_pst preference, putting an empty user in place and hiding the
 * float button. It then tells the game through callback.
 */
package com.lanrato.h5gamessdk;

import android.app.Activity;
import android.os.Bundle;

import com.gamesdk.baselibs.utils.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.model.User;
import com.lanrato.h5gamessdk.model.UserInformation;

public class SQGamesSDKImpl {

    /** Ends the session; with showLogin the login opens again. */
    public void sdkLogout(Activity activity, boolean showLogin, BaseGameSDKCallback callback) {
        ApplicationPrefUtils.setString(activity, "app_pst", "");
        UserInformation.getInstance().setmUser(new User("", ""));
        FloatViewManager.getInstance().hideFloatView();
        if (callback != null) {
            callback.onSuccess(new Bundle());
        }
        // The preference is cleared before this point, so a non-guest login opens the account
        // screens rather than the welcome screen.
        if (showLogin) {
            SQGamesSDK.getInstance().login(activity);
        }
    }
}
