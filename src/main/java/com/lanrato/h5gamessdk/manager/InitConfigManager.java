package com.lanrato.h5gamessdk.manager;

import com.gamesdk.baselibs.utils.Logger;
import com.lanrato.h5gamessdk.floatview.FloatConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's init config from the server: which float menu items show.
 */
public class InitConfigManager {
    private static final InitConfigManager instance = new InitConfigManager();
    private FloatConfig floatConfig;

    public static InitConfigManager getInstance() {
        return instance;
    }

    /** Null until the config has loaded. */
    public FloatConfig getFloatConfig() {
        return floatConfig;
    }

    /** Drops the config held and loads the game's from the server. */
    public void loadConfig() {
        floatConfig = null;
        LoginManager.post("INIT", new SDKCallback() {
            @Override
            public void onFinished(String response) {
                try {
                    floatConfig = new FloatConfig(new JSONObject(response).getJSONObject("data").getJSONObject("float"));
                } catch (JSONException e) {
                    Logger.e("init config unreadable: " + e);
                }
            }

            @Override
            public void onFailure() {
                Logger.e("init config not loaded");
            }
        });
    }
}
