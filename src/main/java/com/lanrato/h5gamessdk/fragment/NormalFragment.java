/*
 * Drives a two-tab account screen where one button either registers or logs in, depending on which
 * tab is shown. initView binds the views, loads the saved accounts and picks the starting tab.
 * showPage then records the active tab in the showPage field, which execute, the phone link and
 * the button text all follow. execute reads the active tab's fields, validates them in checkInfo
 * and sends a register or login request through LoginManager. Other clicks open web pages for
 * password recovery and the user agreement, go back, or show the saved-account drop-down.
 */
package com.lanrato.h5gamessdk.fragment;

import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.gamesdk.baselibs.utils.ApplicationPrefUtils;
import com.gamesdk.baselibs.utils.Logger;
import com.gamesdk.baselibs.utils.ResourceMan;
import com.gamesdk.baselibs.utils.SDKUtil;
import com.gamesdk.baselibs.utils.StringVerifyUtil;
import com.lanrato.h5gamessdk.view.UnderlineView;

public class NormalFragment extends BaseUserFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = "NormalFragment";

    /**
     * The login tab's panel and header; they are protected so subclasses can reach them.
     */
    protected LinearLayout ll_normal_login;
    protected UnderlineView view_normal_login;
    private LinearLayout ll_normal_register;
    private UnderlineView view_normal_register;
    private EditText et_register_account;
    private EditText et_register_pwd;
    private CheckBox ckb_user_agreement;
    private TextView tv_register_service;
    private TextView tv_forget_pwd;
    /**
     * Link to the phone flow; its text and target follow the active tab.
     */
    protected TextView tv_go_phone;


    @Override
    public void init() {
        super.init();
        Logger.i(TAG, "init");
    }

    @Override
    public void initView() {
        super.initView();
        Logger.i(TAG, "initView");

        view_normal_register = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "view_normal_register"));
        view_normal_register.setClickable(true);
        view_normal_register.setOnClickListener(this);
        view_normal_register.setTitle(getString(ResourceMan.getStringId(getActivity(), "sq_h5_sdk_normal_register")));
        // Register starts selected here, but showPage below sets the final tab state.
        view_normal_register.setSelected(true);

        ll_normal_register = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "ll_normal_register"));
        et_register_account = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_register_account"));
        // This fragment is the text watcher for all four input fields, through BaseFragment's
        // TextWatcher methods.
        et_register_account.addTextChangedListener(this);
        et_register_pwd = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_register_pwd"));
        et_register_pwd.addTextChangedListener(this);
        ckb_user_agreement = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "ckb_user_agreement"));
        tv_register_service = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_register_service"));
        tv_register_service.setClickable(true);
        tv_register_service.setOnClickListener(this);
        tv_forget_pwd = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_forget_pwd"));
        tv_forget_pwd.setClickable(true);
        tv_forget_pwd.setOnClickListener(this);
        // btn_register is shared: showPage relabels it, and execute decides whether it registers
        // or logs in.
        btn_register = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "btn_register"));
        btn_register.setOnClickListener(this);

        ll_normal_login = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "ll_normal_login"));
        view_normal_login = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "view_normal_login"));
        view_normal_login.setClickable(true);
        view_normal_login.setOnClickListener(this);
        view_normal_login.setSelected(false);
        view_normal_login.setTitle(getString(ResourceMan.getStringId(getActivity(), "sq_h5_sdk_normal_login")));
        et_login = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_login_account"));
        et_login.addTextChangedListener(this);
        et_login_pwd = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_login_pwd"));
        et_login_pwd.addTextChangedListener(this);
        tv_go_phone = mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_go_phone"));
        // The phone link is hidden when the SDK runs in guest mode.
        tv_go_phone.setVisibility(SQGamesSDK.getInstance().isGuestModel()?View.GONE:View.VISIBLE);
        initAccountData();
        // startPage 1 opens the login page; any other value opens the register page, so that
        // showPage and the phone link follow the page shown.
        showPage(startPage == 1 ? 1 : 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // tv_go_back pops the fragment stack and then asks the presenter to show the main view.
        if (v.equals(tv_go_back)) {
            SDKFragmentManager.getInstance().goBack(getActivity());
            loginPresenter.toMainView(getActivity());
        } else if (v.equals(btn_register)) {
            execute();
        } else if (v.equals(view_normal_login)) {
            showPage(1);
        } else if (v.equals(view_normal_register)) {
            showPage(0);
        } else if (v.equals(tv_forget_pwd)) {
            // Builds the password-recovery page address with the saved login account, saved token,
            // device code and app id as query parameters.
            Uri.Builder builder = Uri.parse("https://h5.gamevendor.example/sdk_password.html").buildUpon();
            String account = ApplicationPrefUtils.getString(getActivity(), "login_account", "");
            String pst = ApplicationPrefUtils.getString(getActivity(), "app_pst", "");
            String appid = UserInformation.getInstance().getAppid();
            int orientation = getActivity().getResources().getConfiguration().orientation;
            // Landscape gives pageStyle 1, which sends pagestyle 2. Portrait or any other
            // orientation keeps 0, which sends 1.
            int pageStyle = 0;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                pageStyle = 1;
            }
            builder.appendQueryParameter("platform", "37");
            builder.appendQueryParameter("clientid", UserInformation.getInstance().getData_device_code());
            builder.appendQueryParameter("pagestyle", pageStyle == 0 ? "1" : "2");
            builder.appendQueryParameter("user_token", pst);
            builder.appendQueryParameter("login_account", account);
            builder.appendQueryParameter("game_id", appid);
            builder.appendQueryParameter("c_game_id", appid);
            builder.appendQueryParameter("appstyle", "4");
            builder.appendQueryParameter("version_name", "1.4.0");
            UrlManager.getInstance().startWebView(getActivity(), builder.toString(), "找回密码", null);
        } else if (v.equals(tv_register_service)) {
            String userAgreement = getString(ResourceMan.getStringId(getActivity(), "sq_h5_sdk_register_service_text"));
            UrlManager.getInstance().startWebView(getActivity(), "https://h5.gamevendor.example/sdk_agreement.html", userAgreement, null);
        } else if (v.equals(iv_account_list)) {
            showAccountList(et_login);
        }
    }

    /**
     * Mode 0 shows the register panel, and any other value shows the login panel. The showPage
     * field is set to exactly 0 or 1, so later code need not recheck mode.
     */
    public void showPage(int mode) {
        Logger.i(TAG, "showPage page= " + mode);
        if (mode == 0) { //注册
            ll_normal_register.setVisibility(View.VISIBLE);
            ll_normal_login.setVisibility(View.GONE);
            view_normal_register.setSelected(true);
            view_normal_login.setSelected(false);
            btn_register.setText(ResourceMan.getStringId(getActivity(), "sq_h5_sdk_register"));
            // execute reads this field to choose which fields to read and passes it to checkInfo
            // as the page.
            showPage = 0;
            ll_normal_register.setVisibility(View.VISIBLE);
            et_register_account.setFocusable(true);
            tv_go_phone.setText("手机注册 >>");
        } else {
            ll_normal_login.setVisibility(View.VISIBLE);
            ll_normal_register.setVisibility(View.GONE);
            view_normal_register.setSelected(false);
            view_normal_login.setSelected(true);
            btn_register.setText(ResourceMan.getStringId(getActivity(), "sq_h5_sdk_login"));
            showPage = 1;
            et_login.setFocusable(true);
            tv_go_phone.setText("手机登录 >>");
        }
        // The listener is replaced on every call and reads showPage when clicked, so it opens the
        // phone page for the tab shown at click time.
        tv_go_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPhoneView(showPage);
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with a toast: account, then password, then
     * the agreement box, which is checked only on the register page (page 0). For example, a login
     * with an account but an empty password shows the password-empty toast and returns false.
     */
    private boolean checkInfo(int page, String account, String pwd) {
        if (StringVerifyUtil.isEmpty(account)) {
            SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sq_h5_sdk_account_empty"));
            return false;
        }
        if (StringVerifyUtil.isEmpty(pwd)) {
            SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sq_h5_sdk_pwd_empty"));
            return false;
        }

        if (page == 0 && !ckb_user_agreement.isChecked()) {
            SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sq_h5_sdk_not_read_user_agreement"));
            return false;
        }
        return true;
    }

    //显示账号登录面板
    private void showLoginPanel(boolean showLogin) {
        // Does nothing if the login panel isn't bound yet.
        if (ll_normal_login != null && showLogin) {
            ll_normal_login.setVisibility(View.VISIBLE);
        } else if (ll_normal_login != null && !showLogin) {
            ll_normal_login.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the register request with empty strings for the three middle arguments. Success closes
     * the hosting activity, and failure does nothing here.
     */
    private void executeRegRequest(String account, String pwd) {
        //注册
        LoginManager.getInstance().register(getActivity(), account, "", "", "", pwd, new SDKCallback() {
            @Override
            public void onFinished(String xmlData) {
                getActivity().finish();
            }

            @Override
            public void onFailure() {
            }
        });

    }

    private void executeLoginRequest(final String account, final String pwd) {
        // On success only the login panel is hidden; failure does nothing here.
        LoginManager.getInstance().normalLogin(getActivity(), account, pwd, "", new SDKCallback() {
            @Override
            public void onFinished(String xmlData) {
                showLoginPanel(false);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void execute() {
        String account = "";
        String pwd = "";
        // Reads the fields of the active tab, so text typed on the hidden tab doesn't affect the
        // request.
        if (showPage == 0) {//注册
            account = et_register_account.getText().toString();
            pwd = et_register_pwd.getText().toString();
        } else {//登录
            account = et_login.getText().toString();
            pwd = et_login_pwd.getText().toString();
        }
        // Nothing is sent when checkInfo fails, since it has already shown the reason.
        if (checkInfo(showPage, account, pwd)) {
            if (showPage == 0) {//注册
                executeRegRequest(account, pwd);
            } else {//登录
                executeLoginRequest(account, pwd);
            }
        }
    }


}
