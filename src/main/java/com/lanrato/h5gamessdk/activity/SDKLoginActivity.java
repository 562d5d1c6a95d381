/*
 * Builds its layout in code: a container FrameLayout with the shared CONTAINER_ID, in which
 * SDKFragmentManager swaps screens, and a close icon pinned top right that finishes the activity.
 * On a fresh start it picks the first screen. A non-empty app_pst opens the welcome screen with
 * the SHOW_ACCOUNT name in userName; otherwise LoginPresenterImpl.normalLogin decides.
 */
package com.lanrato.h5gamessdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gamesdk.baselibs.utils.ApplicationPrefUtils;
import com.gamesdk.baselibs.utils.StringVerifyUtil;
import com.lanrato.h5gamessdk.fragment.SDKFragmentManager;
import com.lanrato.h5gamessdk.presenter.LoginPresenterImpl;

/**
 * Hosts the login screens. With a session saved it greets the account and logs in again;
 * otherwise it opens account login, or register when no account is saved.
 */
public class SDKLoginActivity extends FragmentActivity {
    /** The view the login screens replace each other in. */
    public static final int CONTAINER_ID = View.generateViewId();
    /**
     * Kept as a field so that hideCloseIcon can reach it after onCreate.
     */
    private ImageView closeIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        FrameLayout container = new FrameLayout(this);
        // CONTAINER_ID is generated once for each class load, so every instance uses the id that
        // SDKFragmentManager replaces into.
        container.setId(CONTAINER_ID);
        root.addView(container);
        closeIcon = new ImageView(this);
        closeIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(closeIcon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setContentView(root);

        // Skipped on recreation, because the fragment manager restores the earlier screens itself.
        // Adding the first screen again would stack a duplicate.
        if (savedInstanceState == null) {
            if (StringVerifyUtil.isNotEmpty(ApplicationPrefUtils.getString(this, "app_pst", ""))) {
                Bundle args = new Bundle();
                args.putString("userName", ApplicationPrefUtils.getString(this, "SHOW_ACCOUNT", ""));
                SDKFragmentManager.getInstance().goFragmentView(this, 1, args);
            } else {
                new LoginPresenterImpl().normalLogin(this, null, null);
            }
        }
    }

    public void hideCloseIcon() {
        closeIcon.setVisibility(View.GONE);
    }
}
