/*
 * Reads each flag and the share address once, when the object is built. The getters only return
 * the stored values, and toString prints all six for logging.
 */
package com.lanrato.h5gamessdk.floatview;

import org.json.JSONObject;

/**
 * Which optional float menu items the init config shows, and the share page's address.
 */
public class FloatConfig {
    private final boolean showActivity;
    private final boolean showWelfares;
    private final boolean showBBS;
    private final boolean showShare;
    private final boolean showWX;
    private final String shareQrcodeUrl;

    /**
     * optBoolean gives false and optString gives an empty string for a missing key. An empty
     * object therefore hides every optional item and leaves the share address empty.
     */
    public FloatConfig(JSONObject obj) {
        showActivity = obj.optBoolean("activity");
        showWelfares = obj.optBoolean("welfares");
        showBBS = obj.optBoolean("bbs");
        showShare = obj.optBoolean("share");
        showWX = obj.optBoolean("wx");
        shareQrcodeUrl = obj.optString("share_qrcode_url");
    }

    public boolean isFloatShowActivity() {
        return showActivity;
    }

    public boolean isFloatShowWelfares() {
        return showWelfares;
    }

    public boolean isFloatShowBBS() {
        return showBBS;
    }

    public boolean isFloatShowShare() {
        return showShare;
    }

    public boolean isFloatShowWX() {
        return showWX;
    }

    public String getFloatShareQrcodeUrl() {
        return shareQrcodeUrl;
    }

    @Override
    public String toString() {
        return "FloatConfig{activity=" + showActivity + ", welfares=" + showWelfares + ", bbs=" + showBBS
                + ", share=" + showShare + ", wx=" + showWX + ", shareQrcodeUrl=" + shareQrcodeUrl + "}";
    }
}
