package com.lanrato.h5gamessdk.floatview;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Adds the float button to the game's activity, and shows or hides it.
 */
public class FloatViewManager {
    private static final FloatViewManager instance = new FloatViewManager();
    /** The display's size in px, read when the button shows. */
    public static int screenWidth;
    public static int screenHeight;
    private FloatView2 floatView;

    public static FloatViewManager getInstance() {
        return instance;
    }

    /** context must be an Activity; the button is added to it the first time. */
    public void showFloatView(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        if (floatView == null || floatView.getContext() != activity) {
            floatView = new FloatView2(activity);
            int size = floatView.getFloatSize();
            activity.addContentView(floatView, new FrameLayout.LayoutParams(size, size));
            floatView.setY(screenHeight / 3f);
        }
        floatView.setVisibility(View.VISIBLE);
    }

    public void hideFloatView() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }
}
