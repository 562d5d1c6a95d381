/*
 * Shared setup for the account screens. init reads showPage and startPage, each -1 when absent,
 * and makes a LoginPresenterImpl. initView looks up the common views by resource name and sets
 * this fragment as their click listener; any view a subclass layout lacks stays null.
 * initAccountData loads saved accounts newest first and fills the fields from the newest. The
 * drop-down PopupWindow is built on the first showAccountList call and sized by
 * updatePopupWindowHeight. Tapping a row fills both fields from accountInfo at that position.
 */
package com.lanrato.h5gamessdk.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gamesdk.baselibs.utils.DisplayUtil;
import com.gamesdk.baselibs.utils.ResourceMan;
import com.gamesdk.baselibs.utils.SoftKeyBordUtils;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.presenter.LoginPresenter;
import com.lanrato.h5gamessdk.presenter.LoginPresenterImpl;
import com.lanrato.h5gamessdk.view.AccountListAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Base for the account screens: the account and password fields, the back arrow and the
 * saved-account drop-down. The page to show comes in the arguments as "showPage" and "startPage".
 */
public class BaseUserFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    protected EditText et_login;
    protected EditText et_login_pwd;
    protected TextView tv_go_back;
    protected ImageView iv_account_list;
    protected Button btn_register;
    protected Button btn_user_action;
    protected LoginPresenter loginPresenter;
    protected int showPage;
    protected int startPage;
    protected boolean isPwdDisplay = false;
    protected PopupWindow aListView;
    protected ArrayList<Account> accountInfo = new ArrayList<Account>();

    @Override
    public void init() {
        super.init();
        loginPresenter = new LoginPresenterImpl();
        Bundle args = getArguments();
        // getArguments must not be null here. SDKFragmentManager always sets arguments, and the -1
        // default marks a missing page.
        showPage = args.getInt("showPage", -1);
        startPage = args.getInt("startPage", -1);
    }

    @Override
    public void initView() {
        super.initView();
        et_login = findWithClick("et_login_account");
        et_login_pwd = findWithClick("et_login_pwd");
        tv_go_back = findWithClick("tv_go_back");
        iv_account_list = findWithClick("iv_account_list");
    }

    /** The view, with this as its click listener; null where the layout has none. */
    private <T extends View> T findWithClick(String name) {
        T view = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), name));
        // The null check lets subclasses whose layouts lack some of these views share this code.
        if (view != null) {
            view.setOnClickListener(this);
        }
        return view;
    }

    /** Saved accounts, newest first; the newest fills the fields. */
    protected void initAccountData() {
        accountInfo = AccountManager.getInstance().getAccountsList(getActivity());
        // AccountManager keeps the oldest first, so reversing puts the newest at index 0. The list
        // is a new copy on each call, so reversing it leaves the stored order as it was.
        Collections.reverse(accountInfo);
        if (iv_account_list != null) {
            // The arrow shows only with two or more accounts; with one account the fields already
            // hold it.
            iv_account_list.setVisibility(accountInfo.size() > 1 ? View.VISIBLE : View.GONE);
        }
        if (accountInfo.size() > 0) {
            // Both fields must be present here. Unlike the arrow, they are not null-checked.
            et_login.setText(accountInfo.get(0).getName());
            et_login_pwd.setText(accountInfo.get(0).getPwd());
        }
    }

    /** One row a saved account, five at the most. */
    protected void updatePopupWindowHeight() {
        if (aListView != null) {
            // Allows 43 dp per row, capped at five rows: 3 accounts give 129 dp and 8 give 215 dp.
            int height = DisplayUtil.dip2px(getContext(), 43 * Math.min(accountInfo.size(), 5));
            aListView.setHeight(height);
            if (aListView.isShowing()) {
                // An open window is resized in place. A closed one uses the height stored by
                // setHeight the next time it shows.
                aListView.update(et_login.getWidth(), height);
            }
        }
    }

    /** Opens the saved-account drop-down below etView, or closes it when open or with fewer than two. */
    protected void showAccountList(EditText etView) {
        // Built on the first call only and kept for every later call.
        if (aListView == null) {
            View view = LayoutInflater.from(getActivity()).inflate(ResourceMan.getLayoutId(getActivity(),
                    SDKAppManager.getInstance().getResName("SDK_POP_ACCOUNT_LIST")), null);
            ListView lvAccountList = view.findViewById(ResourceMan.getResourceId(getActivity(), "lvAccountList"));
            lvAccountList.setAdapter(new AccountListAdapter(getActivity(), accountInfo, new AccountListCallback(this)));
            lvAccountList.setOnItemClickListener(this);
            // Matches the field's width. The focusable flag lets the window take touches and key
            // input while it is open.
            aListView = new PopupWindow(view, etView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            aListView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            updatePopupWindowHeight();
        }
        // A call while the window is open closes it, like a toggle. With fewer than two accounts
        // it never opens.
        if (aListView.isShowing() || accountInfo.size() < 2) {
            aListView.dismiss();
        } else {
            SoftKeyBordUtils.closeKeybord(etView, getActivity());
            // The window appears 100 ms later, after the keyboard has been asked to close.
            etView.postDelayed(new ShowAccountListRunnable(this, etView), 100);
        }
    }

    /** Opens the phone screen on page 0 (register) or another page (login). */
    protected void goPhoneView(int page) {
        Bundle args = new Bundle();
        args.putInt("showPage", page);
        // 49 is the phone screen's id in SDKFragmentManager. No other arguments are carried over.
        SDKFragmentManager.getInstance().goFragmentView(getActivity(), 49, args);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes accountInfo, the same list the adapter was given.
        aListView.dismiss();
        et_login.setText(accountInfo.get(position).getName());
        et_login_pwd.setText(accountInfo.get(position).getPwd());
    }
}
