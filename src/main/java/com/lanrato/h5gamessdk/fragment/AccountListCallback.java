/*
 * Handles the account drop-down's clear and delete actions by editing the owning
 * BaseUserFragment's fields, views and account list directly.
 */
package com.lanrato.h5gamessdk.fragment;

import android.view.View;

import com.lanrato.h5gamessdk.manager.AccountManager;
import com.gamesdk.baselibs.utils.Logger;
import com.lanrato.h5gamessdk.view.AccountListAdapter;

class AccountListCallback implements AccountListAdapter.Callback {
    final BaseUserFragment fragment;

    AccountListCallback(BaseUserFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void empty() {
        fragment.et_login.setText("");
        fragment.et_login_pwd.setText("");
        fragment.aListView.dismiss();
    }

    @Override
    public void delete(int index) {
        // Does nothing when the list is null or empty. The entry is read before it is removed, so
        // AccountManager drops the stored copy first and then the in-memory list loses it.
        if (fragment.accountInfo != null && fragment.accountInfo.size() > 0) {
            Logger.d("del account:" + fragment.accountInfo.get(index).getName());
            AccountManager.getInstance().removeAccount(fragment.getContext(), fragment.accountInfo.get(index));
            fragment.accountInfo.remove(index);
            if (fragment.aListView != null) {
                fragment.updatePopupWindowHeight();
            }
            // The list arrow stays visible only while two or more accounts remain. For example,
            // deleting from 2 accounts down to 1 closes the popup and hides the arrow.
            if (fragment.accountInfo.size() <= 1) {
                if (fragment.aListView != null) {
                    fragment.aListView.dismiss();
                }
                fragment.iv_account_list.setVisibility(View.GONE);
            } else {
                fragment.iv_account_list.setVisibility(View.VISIBLE);
            }
        }
    }
}
