package com.lanrato.h5gamessdk.manager;

import android.content.Context;

import java.util.Locale;

/**
 * Keeps the game's activity and maps the SDK's resource keys to resource names.
 */
public class SDKAppManager {
    private static final SDKAppManager instance = new SDKAppManager();
    private Context context;

    public static SDKAppManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * SDK_ACCOUNT_EMPTY gives sq_h5_sdk_account_empty.
     */
    public String getResName(String key) {
        return "sq_h5_" + key.toLowerCase(Locale.ROOT);
    }
}
