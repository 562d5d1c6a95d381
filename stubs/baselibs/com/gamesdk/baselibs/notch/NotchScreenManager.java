/* Stand-in for the com.gamesdk.baselibs base library, which no registry serves: only the members this SDK calls. */
package com.gamesdk.baselibs.notch;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;

public class NotchScreenManager {
    private final Context context;

    private NotchScreenManager(Context context) {
        this.context = context;
    }

    public static NotchScreenManager getInstance(Context context) {
        return new NotchScreenManager(context);
    }

    /** True when the activity's window reports a display cutout. */
    public boolean isNotch() {
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false;
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
