/*
 * Drives the SDK's login activity through its screens: register, account login, welcome, the
 * tabbed main view, the phone view and the web pages it opens. Each screen is worked through views
 * found by resource name. The tests check the toasts, the accounts AccountManager saves, the
 * game's status text and the session token stored under "app_pst". Validation is checked field by
 * field: each toast is asserted before the next field is filled, so the order of these steps
 * follows the order of the checks. Results that depend on the server are awaited with waitFor
 * rather than read right after the click.
 */
package com.lanrato.h5gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gamesdk.baselibs.utils.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.activity.SDKWebActivity;
import com.lanrato.h5gamessdk.example.GameActivity;
import com.lanrato.h5gamessdk.fragment.BaseFragment;
import com.lanrato.h5gamessdk.fragment.NormalFragment;
import com.lanrato.h5gamessdk.fragment.NormalLoginFragment;
import com.lanrato.h5gamessdk.fragment.NormalRegFragment;
import com.lanrato.h5gamessdk.fragment.PhoneInitFragment;
import com.lanrato.h5gamessdk.fragment.WelcomeFragment;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.lanrato.h5gamessdk.presenter.LoginPresenterImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import accountserver.AccountServer;

public class LoginScreensTest extends GameTest {

    /**
     * Tests that expect a toast from the server first wait until the latest toast is non-null, and
     * only then call this.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /**
     * Each click is followed by idle(), so the assertions after it see the click's results, such
     * as a new screen or a toast.
     */
    private void click(String name) {
        view(name).performClick();
        idle();
    }

    private void type(String name, String text) {
        ((EditText) view(name)).setText(text);
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    /**
     * Counts the accounts AccountManager has saved for the game.
     */
    private int accountsSaved() {
        return AccountManager.getInstance().getAccountsList(game).size();
    }

    /** Ends the earlier session; the SDK opens its login again. */
    private void logoutAndOpenLogin() {
        // Without this logout, openLogin shows the welcome screen for the account just registered,
        // as in welcomeScreenLogsInAgainAfterOneSecond. After it, the account login screen shows
        // instead.
        new SQGamesSDKImpl().sdkLogout(game, true, null);
        openLogin();
    }

    /** With alice and bob saved, bob newest: the drop-down lists both, fills alice's and forgets bob. */
    private void pickAliceThenDeleteBob() {
        // Opens the drop-down of saved accounts. idleFor(100) gives the popup time to appear.
        click("iv_account_list");
        idleFor(100);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView list = (ListView) find(pop.getContentView(), "lvAccountList");
        ListAdapter rows = list.getAdapter();
        // The newest account is listed first: row 0 is bob and row 1 is alice.
        assertEquals(2, rows.getCount());
        // Picking row 1 fills alice's name and password into the form and closes the popup.
        list.performItemClick(null, 1, 1);
        assertEquals("alice", text("et_login_account"));
        assertEquals("pw1", text("et_login_pwd"));
        assertFalse(pop.isShowing());

        // A fresh view is built for row 0, bob, and its delete icon is clicked. This works because
        // getView attaches the icon's listener.
        find(rows.getView(0, null, list), "ivDelete").performClick();
        assertEquals(1, accountsSaved());
        assertEquals("alice", AccountManager.getInstance().getAccountsList(game).get(0).getName());
        // With only one saved account left, the drop-down arrow hides.
        assertEquals(View.GONE, view("iv_account_list").getVisibility());
    }

    @Test
    public void registerScreenChecksEachFieldThenRegistersAndCloses() throws Exception {
        openLogin();
        assertTrue(screen() instanceof NormalRegFragment);
        click("btn_user_action");
        // Checks run in this order: empty account, then an account that looks like an 11-digit
        // phone number (pointed to phone login), then empty password, then the unchecked user
        // agreement.
        assertEquals("请输入账号", toast());
        type("et_login_account", "13800138000");
        click("btn_user_action");
        assertEquals("您填写的是手机号码，请在下方选择手机登录", toast());
        type("et_login_account", "alice");
        click("btn_user_action");
        assertEquals("请输入密码", toast());
        type("et_login_pwd", "pw1");
        click("btn_user_action");
        assertEquals("请先阅读并同意用户协议", toast());
        // The real-time sleep and idle() show that no request went out while the agreement was
        // unchecked. Had one gone out, the activity would be finishing or an account would be
        // saved.
        Thread.sleep(200);
        idle();
        assertFalse(login.isFinishing());
        assertEquals(0, accountsSaved());

        ((CheckBox) view("ckb_user_agreement")).setChecked(true);
        click("btn_user_action");
        // Once the agreement is checked, registering closes the login activity, marks alice as
        // logged in and saves her account.
        waitFor(login::isFinishing);
        assertEquals("已登录：alice", game.status.getText().toString());
        assertEquals("alice", AccountManager.getInstance().getAccountsList(game).get(0).getName());
    }

    @Test
    public void registeringATakenNameShowsTheServersRefusal() throws Exception {
        // alice is registered first, so registering the same name again must return the server's
        // refusal. The register screen then stays open.
        registerEarlier("alice", "pw1");
        logoutAndOpenLogin();
        click("tv_go_reg_account");
        assertTrue(screen() instanceof NormalRegFragment);
        type("et_login_account", "alice");
        type("et_login_pwd", "pw2");
        ((CheckBox) view("ckb_user_agreement")).setChecked(true);
        click("btn_user_action");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该账号已被注册", toast());
        assertFalse(login.isFinishing());
        assertTrue(screen() instanceof NormalRegFragment);
    }

    @Test
    public void registerScreenFieldControlsAndLinks() {
        openLogin();
        EditText pwd = view("et_login_pwd");
        // Each click on the eye toggles the password field between plain text and password
        // transformation.
        click("iv_pwd_eye");
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click("iv_pwd_eye");
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        type("et_login_account", "bob");
        // The clear icon shows while the field has text and hides again once the icon empties it.
        assertEquals(View.VISIBLE, view("iv_clean").getVisibility());
        click("iv_clean");
        assertEquals("", text("et_login_account"));
        assertEquals(View.GONE, view("iv_clean").getVisibility());

        // The Done action on the password field submits just like the button, so the now-empty
        // account gives the first validation toast.
        pwd.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("请输入账号", toast());

        type("et_login_account", "13800138000");
        // The phone login link carries the number typed in the account field over to the phone
        // screen.
        click("tv_go_phone_login");
        assertTrue(screen() instanceof PhoneInitFragment);
        assertEquals("13800138000", text("et_phone"));
        click("tv_go_back");
        assertTrue(screen() instanceof NormalFragment);
    }

    @Test
    public void loginScreenOffersTheSavedAccounts() throws Exception {
        registerEarlier("alice", "pw1");
        registerEarlier("bob", "pw2");
        logoutAndOpenLogin();
        assertTrue(screen() instanceof NormalLoginFragment);
        // bob, registered last, is filled in with his password.
        assertEquals("bob", text("et_login_account"));
        assertEquals("pw2", text("et_login_pwd"));

        pickAliceThenDeleteBob();

        // A wrong password gives the server's error toast and keeps the activity open.
        type("et_login_pwd", "wrong");
        click("btn_user_action");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", toast());
        assertFalse(login.isFinishing());
        type("et_login_pwd", "pw1");
        ((EditText) view("et_login_pwd")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> game.status.getText().toString().equals("已登录：alice") && ShadowToast.shownToastCount() == 1);
        waitFor(login::isFinishing);
    }

    @Test
    public void welcomeScreenLogsInAgainAfterOneSecond() throws Exception {
        registerEarlier("alice", "pw1");
        // The token saved by registerEarlier is kept so the test can show the auto-login replaced
        // it.
        String token = ApplicationPrefUtils.getString(game, "app_pst", "");
        openLogin();
        assertTrue(screen() instanceof WelcomeFragment);
        // The name is shown with a leading space.
        assertEquals(" alice", text("tv_welcome_user"));
        // Advancing the main looper by one second fires the welcome screen's delayed login. The
        // token must then differ from the one saved before.
        idleFor(1000);
        waitFor(login::isFinishing);
        assertNotEquals(token, ApplicationPrefUtils.getString(game, "app_pst", ""));
    }

    @Test
    public void welcomeScreenGoesToTheMainViewWhenTheSessionIsUnknown() throws Exception {
        registerEarlier("alice", "pw1");
        game.server.stop();
        // A new AccountServer on port 0 takes a free port, which getPort reports, and the host is
        // pointed at it. The session saved for alice was made on the stopped server.
        game.server = new AccountServer(0);
        UrlManager.getInstance().setHost("http://127.0.0.1:" + game.server.getPort());
        openLogin();
        idleFor(1000);
        waitFor(() -> screen() instanceof NormalFragment);
        // After the delay the auto-login fails: a toast shows, the main view opens and the
        // activity stays.
        assertEquals("登录已失效，请重新登录", toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void switchAccountStopsTheAutoLogin() throws Exception {
        registerEarlier("alice", "pw1");
        String token = ApplicationPrefUtils.getString(game, "app_pst", "");
        openLogin();
        // Switching account from the welcome screen must cancel the pending one-second login.
        click("btn_switch_account");
        assertTrue(screen() instanceof NormalFragment);
        // Two seconds of looper time plus a real sleep and idle() give any late login time to
        // land. The screen, the open activity and the unchanged token show that none did.
        idleFor(2000);
        Thread.sleep(200);
        idle();
        assertTrue(screen() instanceof NormalFragment);
        assertFalse(login.isFinishing());
        assertEquals(token, ApplicationPrefUtils.getString(game, "app_pst", ""));
    }

    @Test
    public void welcomeScreenClosedWithinOneSecondLogsNothingIn() throws Exception {
        registerEarlier("alice", "pw1");
        String token = ApplicationPrefUtils.getString(game, "app_pst", "");
        openLogin();
        // The login activity is destroyed before its one-second delay ends. The unchanged token
        // afterwards shows the delayed login did not run.
        loginController.pause().stop().destroy();
        idleFor(2000);
        Thread.sleep(200);
        idle();
        assertEquals(token, ApplicationPrefUtils.getString(game, "app_pst", ""));
    }

    @Test
    public void aFieldWithoutAClearIconTakesText() {
        openLogin();
        click("tv_go_back");
        ((BaseFragment) screen()).registerCleanEditText(view("et_register_account"));
        type("et_register_account", "bob");
        assertEquals("bob", text("et_register_account"));
    }

    @Test
    public void mainViewSwitchesTabsAndRegisters() throws Exception {
        openLogin();
        click("tv_go_back");
        assertTrue(screen() instanceof NormalFragment);
        // The main view opens on its register tab: the register section shows, the button reads as
        // register and the register tab is selected.
        assertEquals(View.VISIBLE, view("ll_normal_register").getVisibility());
        assertEquals("注册", text("btn_register"));
        assertTrue(view("view_normal_register").isSelected());
        // The login tab hides the register section, shows the login one and relabels the button.
        click("view_normal_login");
        assertEquals(View.GONE, view("ll_normal_register").getVisibility());
        assertEquals(View.VISIBLE, view("ll_normal_login").getVisibility());
        assertEquals("登录", text("btn_register"));
        assertTrue(view("view_normal_login").isSelected());
        // From the login tab, the phone link opens the phone view titled for login.
        click("tv_go_phone");
        assertEquals("手机登录", text("tv_title"));
        click("tv_go_back");

        // After going back, the phone link reads as registration and opens the phone view titled
        // for registering.
        assertEquals("手机注册 >>", text("tv_go_phone"));
        click("tv_go_phone");
        assertEquals("手机注册", text("tv_title"));
        click("tv_go_back");
        // The terms link starts SDKWebActivity with the agreement page and its title.
        click("tv_register_service");
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals("/sdk_agreement.html", Uri.parse(web.getStringExtra(SDKWebActivity.EXTRA_URL)).getPath());
        assertEquals("用户协议", web.getStringExtra(SDKWebActivity.EXTRA_TITLE));

        // The main view's register button runs the same checks, in the same order, as the register
        // screen.
        click("btn_register");
        assertEquals("请输入账号", toast());
        type("et_register_account", "carol");
        click("btn_register");
        assertEquals("请输入密码", toast());
        type("et_register_pwd", "pw3");
        click("btn_register");
        assertEquals("请先阅读并同意用户协议", toast());
        ((CheckBox) view("ckb_user_agreement")).setChecked(true);
        click("btn_register");
        waitFor(login::isFinishing);
        assertEquals("已登录：carol", game.status.getText().toString());
    }

    @Test
    public void mainViewLogsInAndOpensForgotPassword() throws Exception {
        registerEarlier("alice", "pw1");
        registerEarlier("bob", "pw2");
        logoutAndOpenLogin();
        click("tv_go_back");
        click("view_normal_login");
        assertEquals("bob", text("et_login_account"));
        pickAliceThenDeleteBob();
        // With alice picked in the form, the forgot-password link still sends bob as login_account
        // and an empty user_token. Both come from the saved preferences, not from the form: bob
        // was the last login, and the token is empty after logout.
        click("tv_forget_pwd");
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals("找回密码", web.getStringExtra(SDKWebActivity.EXTRA_TITLE));
        Uri url = Uri.parse(web.getStringExtra(SDKWebActivity.EXTRA_URL));
        assertEquals("/sdk_password.html", url.getPath());
        assertEquals("37", url.getQueryParameter("platform"));
        assertEquals("1", url.getQueryParameter("pagestyle"));
        assertEquals("bob", url.getQueryParameter("login_account"));
        assertEquals("", url.getQueryParameter("user_token"));
        assertEquals(GameActivity.APP_ID, url.getQueryParameter("game_id"));
        assertEquals(GameActivity.APP_ID, url.getQueryParameter("c_game_id"));
        assertEquals("4", url.getQueryParameter("appstyle"));
        assertEquals("1.4.0", url.getQueryParameter("version_name"));
        assertTrue(url.getQueryParameterNames().contains("clientid"));
        // Starting SDKWebActivity with that intent shows the page title first, then a WebView that
        // loads exactly the URL passed.
        ViewGroup page = (ViewGroup) Robolectric.buildActivity(SDKWebActivity.class, web).setup().get()
                .<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        assertEquals("找回密码", ((TextView) page.getChildAt(0)).getText().toString());
        assertEquals(url.toString(), shadowOf((WebView) page.getChildAt(1)).getLastLoadedUrl());

        // On the login tab, btn_register submits a login. The first try uses a wrong password;
        // success shows as the login section hiding and the status naming alice.
        click("btn_register");
        type("et_login_pwd", "pw0");
        click("btn_register");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", toast());
        type("et_login_pwd", "pw1");
        click("btn_register");
        waitFor(() -> view("ll_normal_login").getVisibility() == View.GONE);
        assertEquals("已登录：alice", game.status.getText().toString());
    }

    @Test
    public void presenterAndBaseFragmentNavigation() {
        openLogin();
        click("tv_go_account_login");
        assertTrue(screen() instanceof NormalLoginFragment);
        click("tv_go_back");
        assertTrue(screen() instanceof NormalFragment);
        ((BaseFragment) screen()).goPhoneView();
        idle();
        assertEquals("手机登录", text("tv_title"));
        ((BaseFragment) screen()).goNormalRegView();
        idle();
        assertTrue(screen() instanceof NormalRegFragment);
        new LoginPresenterImpl().toMainView(login);
        idle();
        ((BaseFragment) screen()).goNormalView();
        idle();
        assertTrue(screen() instanceof NormalRegFragment);

        // After init in guest model, the main view hides the phone link.
        SQGamesSDK.getInstance().init(game, GameActivity.APP_ID, true);
        new LoginPresenterImpl().toMainView(login);
        idle();
        assertEquals(View.GONE, view("tv_go_phone").getVisibility());
    }
}
