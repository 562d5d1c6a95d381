/*
 * Runnable that, when run, shows the fragment's account popup as a drop-down below the given text
 * field; aListView must already be set.
 */
package com.lanrato.h5gamessdk.fragment;

import android.widget.EditText;

class ShowAccountListRunnable implements Runnable{
    final EditText etView;
    final BaseUserFragment fragment;

    ShowAccountListRunnable(BaseUserFragment fragment,EditText etView){
        this.fragment = fragment;
        this.etView = etView;
    }

    @Override
    public void run() {
        fragment.aListView.showAsDropDown(etView);
    }
}
