/*
 * Process-wide registry that maps an int type to at most one callback. Setting a type again
 * replaces the earlier callback.
 */
package com.lanrato.h5gamessdk.callback;

import android.util.SparseArray;

import com.lanrato.h5gamessdk.BaseGameSDKCallback;

/**
 * Holds the game's callbacks by type: 1 is login, 6 is logout.
 */
public class CallbackManager {
    private static final CallbackManager instance = new CallbackManager();
    private final SparseArray<BaseGameSDKCallback> callbacks = new SparseArray<BaseGameSDKCallback>();

    public static CallbackManager getInstance() {
        return instance;
    }

    public void setCallback(int type, BaseGameSDKCallback callback) {
        callbacks.put(type, callback);
    }

    public BaseGameSDKCallback getCallback(int type) {
        // Returns null when nothing is registered for the type, so every caller has to allow for
        // null.
        return callbacks.get(type);
    }
}
