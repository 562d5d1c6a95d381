package com.lanrato.h5gamessdk;

import android.os.Bundle;

/**
 * The game's callbacks, registered by type in CallbackManager.
 */
public interface BaseGameSDKCallback {

    void onSuccess(Bundle bundle);

    void onFail(String msg);
}
