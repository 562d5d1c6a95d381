/*
 * Adds the phone field and a page-dependent title to the shared account screen. The static
 * show_phone is read once and then cleared. The back arrow hands control to the presenter's main
 * view.
 */
package com.lanrato.h5gamessdk.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gamesdk.baselibs.utils.ResourceMan;

/**
 * Phone register (page 0) or login (any other page). A number typed on another screen comes in
 * show_phone.
 */
public class PhoneInitFragment extends BaseUserFragment {
    public static String show_phone;

    @Override
    public void initView() {
        super.initView();
        TextView tv_title = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_title"));
        // showPage is -1 when absent, so a missing page gives the login title.
        tv_title.setText(showPage == 0 ? "手机注册" : "手机登录");
        EditText et_phone = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_phone"));
        if (show_phone != null) {
            et_phone.setText(show_phone);
            // Cleared after use, so the number fills only the next phone screen that is created.
            show_phone = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.equals(tv_go_back)) {
            loginPresenter.toMainView(getActivity());
        }
    }
}
