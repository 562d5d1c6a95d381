/*
 * Declares the login actions a presenter carries out. Each takes the hosting FragmentActivity. All
 * but toMainView also take a Bundle of arguments and the game's BaseGameSDKCallback.
 */
package com.lanrato.h5gamessdk.presenter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanrato.h5gamessdk.BaseGameSDKCallback;

/**
 * The login entry points, each a screen of SDKLoginActivity, or the guest login.
 */
public interface LoginPresenter {

    void guestLogin(FragmentActivity mContext, Bundle bundle, BaseGameSDKCallback callback);

    void phoneLogin(FragmentActivity mContext, Bundle bundle, BaseGameSDKCallback callback);

    void normalLogin(FragmentActivity mContext, Bundle bundle, BaseGameSDKCallback callback);

    void normalReg(FragmentActivity mContext, Bundle bundle, BaseGameSDKCallback callback);

    void toMainView(FragmentActivity mContext);

    void register(FragmentActivity activity, Bundle bundle, BaseGameSDKCallback callback);
}
