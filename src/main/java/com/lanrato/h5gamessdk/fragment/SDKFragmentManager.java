/*
 * Process-wide router. Each goFragmentView overload ends in the three-argument form, which maps
 * the id to a fragment class and its layout name, stores the name in the arguments and replaces
 * what is in CONTAINER_ID. Every switch goes on the back stack, so goBack pops to the previous
 * screen and finishes the activity only when the stack is empty. An unknown id is logged and
 * nothing changes.
 */
package com.lanrato.h5gamessdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.gamesdk.baselibs.utils.Logger;
import com.lanrato.h5gamessdk.activity.SDKLoginActivity;

/**
 * Switches SDKLoginActivity between its screens by view id: 1 welcome, 2 the main register and
 * login tabs, 4 account login, 5 account register, 49 phone.
 */
public class SDKFragmentManager {
    private static final SDKFragmentManager instance = new SDKFragmentManager();

    public static SDKFragmentManager getInstance() {
        return instance;
    }

    public void goFragmentView(Fragment fragment, int viewId) {
        // getActivity is null while the fragment is detached, so this must be called while it is
        // attached.
        goFragmentView(fragment.getActivity(), viewId);
    }

    public void goFragmentView(FragmentActivity activity, int viewId) {
        goFragmentView(activity, viewId, new Bundle());
    }

    /** args become the new screen's arguments, with its layout's name added. */
    public void goFragmentView(FragmentActivity activity, int viewId, Bundle args) {
        BaseFragment fragment;
        String layout;
        switch (viewId) {
            case 1: fragment = new WelcomeFragment(); layout = "sq_h5_sdk_fragment_welcome"; break;
            case 2: fragment = new NormalFragment(); layout = "sq_h5_sdk_fragment_normal"; break;
            case 4: fragment = new NormalLoginFragment(); layout = "sq_h5_sdk_fragment_normal_login"; break;
            case 5: fragment = new NormalRegFragment(); layout = "sq_h5_sdk_fragment_normal_reg"; break;
            case 49: fragment = new PhoneInitFragment(); layout = "sq_h5_sdk_fragment_phone_init"; break;
            default:
                Logger.e("no view " + viewId);
                return;
        }
        // The caller's own Bundle gets the layout key, so a caller reusing that Bundle sees the
        // added entry.
        args.putString(BaseFragment.LAYOUT_NAME, layout);
        fragment.setArguments(args);
        // Every switch, the first screen included, is a back-stack entry that goBack can pop.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(SDKLoginActivity.CONTAINER_ID, fragment)
                .addToBackStack(null)
                .commit();
    }

    /** Back to the screen before; the activity closes when there is none. */
    public void goBack(Activity activity) {
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // This counts back-stack entries, not screens shown.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            activity.finish();
        }
    }
}
