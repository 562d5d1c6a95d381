/*
 * Tests the float button and its popup menu after a login against the example game's server.
 * Helpers find the FloatView2 among the content children, open the menu by clicking it, and tap a
 * named view or grid cell. Each step also checks that the button hides while the menu shows and
 * returns afterwards. The tests cover the item list and the pages items open, the red point on the
 * share item, reused grid cells, an empty menu when the init config fails, logout, docking after a
 * drag, and the exit and SQ dialogs.
 */
package com.lanrato.h5gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gamesdk.baselibs.utils.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.activity.SDKWebActivity;
import com.lanrato.h5gamessdk.example.GameActivity;
import com.lanrato.h5gamessdk.floatview.FloatDialog;
import com.lanrato.h5gamessdk.floatview.FloatMenuItem;
import com.lanrato.h5gamessdk.floatview.FloatView2;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.fragment.NormalLoginFragment;
import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.view.ExitDialog;
import com.lanrato.h5gamessdk.view.SQDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;

public class FloatMenuTest extends GameTest {

    private FloatView2 floatButton() {
        return floatButton(game);
    }

    /**
     * Returns null when no FloatView2 is among the activity's content children.
     */
    private static FloatView2 floatButton(GameActivity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatView2) return (FloatView2) content.getChildAt(i);
        }
        return null;
    }

    private void loginAlice() throws Exception {
        // Waits for the init config so the menu has items, then registers alice on the server. The
        // loop after that drains every intent started so far, so tap later sees only the page the
        // menu opens.
        waitFor(() -> InitConfigManager.getInstance().getFloatConfig() != null);
        registerEarlier("alice", "pw1");
        while (shadowOf(game).getNextStartedActivity() != null) ;
    }

    /** Taps the float button; returns the menu it opens. */
    private PopupWindow openMenu() {
        floatButton().performClick();
        idle();
        assertEquals(View.GONE, floatButton().getVisibility());
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    /**
     * Each grid cell is a ViewGroup with the title TextView as child 0 and the red point as child
     * 1.
     */
    private static String title(ListAdapter items, int i) {
        return ((TextView) ((ViewGroup) items.getView(i, null, null)).getChildAt(0)).getText().toString();
    }

    private static int redPoint(ListAdapter items, int i) {
        return ((ViewGroup) items.getView(i, null, null)).getChildAt(1).getVisibility();
    }

    /** Taps the view named in the menu, or the grid item at position; the page it opens. */
    private Intent tap(PopupWindow menu, String name, int position) {
        View v = find(menu.getContentView(), name);
        // A negative position clicks the named view itself. Otherwise the named view is the grid,
        // and position picks the cell.
        if (position < 0) v.performClick();
        else ((GridView) v).performItemClick(null, position, 0);
        idle();
        assertFalse(menu.isShowing());
        assertEquals(View.VISIBLE, floatButton().getVisibility());
        // Null when the tap started no activity, as with the close button.
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void floatMenuShowsTheConfiguredItemsAndOpensTheirPages() throws Exception {
        loginAlice();
        assertEquals(View.VISIBLE, floatButton().getVisibility());
        assertEquals(View.VISIBLE, floatButton().getChildAt(0).getVisibility());
        PopupWindow menu = openMenu();
        assertEquals("alice", ((TextView) find(menu.getContentView(), "sdk_float_dialog_text_account_name")).getText().toString());
        ListAdapter items = ((GridView) find(menu.getContentView(), "sdk_float_dialog_grid_menu")).getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < items.getCount(); i++) titles.append(title(items, i)).append(' ');
        // Eight titles in this order, with the red point checked only on the share cell at
        // position 6.
        assertEquals("帐号 礼包 公告 客服 活动 优惠券 分享 公众号 ", titles.toString());
        assertEquals(View.VISIBLE, redPoint(items, 6));

        // Grid position 1 opens float page 2 in SDKWebActivity. appendParams2WebUrl adds the game
        // id, the account and the saved app_pst token to its address.
        Intent gift = tap(menu, "sdk_float_dialog_grid_menu", 1);
        assertEquals(SDKWebActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("礼包", gift.getStringExtra(SDKWebActivity.EXTRA_TITLE));
        Uri url = Uri.parse(gift.getStringExtra(SDKWebActivity.EXTRA_URL));
        assertEquals("/sdk_float.html", url.getPath());
        assertEquals("2", url.getQueryParameter("page"));
        assertEquals(GameActivity.APP_ID, url.getQueryParameter("game_id"));
        assertEquals("alice", url.getQueryParameter("login_account"));
        assertEquals(ApplicationPrefUtils.getString(game, "app_pst", null), url.getQueryParameter("user_token"));

        // Share opens the config's QR code URL as given, not a float page. Opening it hides the
        // red point on both the button (child 0) and the share cell.
        Intent share = tap(openMenu(), "sdk_float_dialog_grid_menu", 6);
        assertEquals("分享", share.getStringExtra(SDKWebActivity.EXTRA_TITLE));
        assertEquals(InitConfigManager.getInstance().getFloatConfig().getFloatShareQrcodeUrl(), share.getStringExtra(SDKWebActivity.EXTRA_URL));
        assertEquals(View.GONE, floatButton().getChildAt(0).getVisibility());
        menu = openMenu();
        items = ((GridView) find(menu.getContentView(), "sdk_float_dialog_grid_menu")).getAdapter();
        assertEquals(View.GONE, redPoint(items, 6));

        // The vouchers text outside the grid opens page 6.
        Intent vouchers = tap(menu, "sdk_float_dialog_text_vouchers", -1);
        assertEquals("优惠券", vouchers.getStringExtra(SDKWebActivity.EXTRA_TITLE));
        assertEquals("6", Uri.parse(vouchers.getStringExtra(SDKWebActivity.EXTRA_URL)).getQueryParameter("page"));
        assertNull(tap(openMenu(), "sdk_float_dialog_btn_close", -1));

        // A fresh game activity with its own server stopped shows the button without the red
        // point, so the seen state outlives the first activity.
        GameActivity next = Robolectric.buildActivity(GameActivity.class).setup().get();
        next.server.stop();
        SQGamesSDK.getInstance().displayFloatView(next);
        assertEquals(View.GONE, floatButton(next).getChildAt(0).getVisibility());
    }

    @Test
    public void aReplacedMenuListShowsEachItemsOwnIcon() throws Exception {
        loginAlice();
        FloatDialog menu = (FloatDialog) openMenu();
        GridView grid = (GridView) find(menu.getContentView(), "sdk_float_dialog_grid_menu");
        // Cell 0 is kept so it can be passed back as convertView after the list is reversed. The
        // reused cell must then show the former last item's title and its top compound drawable,
        // index 1, not the old icon.
        ViewGroup cell = (ViewGroup) grid.getAdapter().getView(0, null, grid);
        ArrayList<FloatMenuItem> reversed = new ArrayList<>(menu.getMenuList());
        Collections.reverse(reversed);
        menu.setMenuList(reversed);
        menu.updateList();
        TextView item = (TextView) ((ViewGroup) grid.getAdapter().getView(0, cell, grid)).getChildAt(0);
        assertEquals("公众号", item.getText().toString());
        assertEquals(reversed.get(0).getMenuResId(), shadowOf(item.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    @Test
    public void withNoConfigTheMenuIsEmpty() throws Exception {
        // Lets the first config load, stops the server and inits again. loadConfig clears the
        // config, the 300 ms sleep lets the request thread fail, and idle delivers onFailure,
        // which leaves the config null.
        waitFor(() -> InitConfigManager.getInstance().getFloatConfig() != null);
        game.server.stop();
        SQGamesSDK.getInstance().init(game, GameActivity.APP_ID, false);
        Thread.sleep(300);
        idle();
        assertNull(InitConfigManager.getInstance().getFloatConfig());
        SQGamesSDK.getInstance().displayFloatView(game);
        GridView grid = (GridView) find(openMenu().getContentView(), "sdk_float_dialog_grid_menu");
        // With no config the grid has no adapter at all, not an empty one.
        assertNull(grid.getAdapter());
    }

    @Test
    public void logoutFromTheMenuEndsTheSessionAndOpensLogin() throws Exception {
        loginAlice();
        // Logout hides the button, clears the saved token and the current user, and shows the
        // logged-out status in the game. It then starts the login activity on its
        // account-and-password screen.
        find(openMenu().getContentView(), "sdk_float_dialog_btn_logout").performClick();
        idle();
        assertEquals(View.GONE, floatButton().getVisibility());
        assertEquals("", ApplicationPrefUtils.getString(game, "app_pst", null));
        assertEquals("", UserInformation.getInstance().getmUser().getLogin_account());
        assertEquals("已注销", game.status.getText().toString());
        openLogin();
        assertTrue(screen() instanceof NormalLoginFragment);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void draggedRightTheButtonDocksOnTheRightEdge() throws Exception {
        loginAlice();
        FloatView2 button = floatButton();
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 400, 210, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400, 210, 0));
        assertFalse(button.isFloatLeftShow());
        assertEquals(FloatViewManager.screenWidth - button.getFloatSize(), button.getFloatPosition()[0]);
        assertEquals(View.VISIBLE, button.getVisibility());

        PopupWindow menu = openMenu();
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) menu.getContentView().getRootView().getLayoutParams();
        // The menu window must end at or before the button's x, so a right-docked button opens it
        // to its left.
        assertTrue(at.x + menu.getWidth() <= button.getFloatPosition()[0]);
    }

    @Test
    public void exitDialogReportsConfirmOrCancelAndHidesTheButton() {
        SQGamesSDK.getInstance().displayFloatView(game);
        final int[] confirmed = {0}, cancelled = {0};
        ExitDialog exit = new ExitDialog(game, new ExitDialog.Callback() {
            @Override
            public void onConfirm() {
                confirmed[0]++;
            }

            @Override
            public void onCancel() {
                cancelled[0]++;
            }
        });
        // Round 0 presses the negative button, round 1 the positive button, and round 2 presses
        // back. The negative button confirms once and the other two each cancel, so the counts
        // (confirmed, cancelled) after each round are (1,0), (1,1) and (1,2).
        int[] buttons = {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE, 0};
        for (int i = 0; i < 3; i++) {
            exit.show();
            // In each round the button hides while the dialog shows and is visible again once the
            // dialog closes.
            assertEquals(View.GONE, floatButton().getVisibility());
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            if (buttons[i] != 0) dialog.getButton(buttons[i]).performClick();
            else dialog.onBackPressed();
            idle();
            assertFalse(dialog.isShowing());
            assertEquals(View.VISIBLE, floatButton().getVisibility());
            assertEquals(1, confirmed[0]);
            assertEquals(i, cancelled[0]);
        }
    }

    @Test
    public void sqDialogHidesTheButtonWhileShown() {
        SQGamesSDK.getInstance().displayFloatView(game);
        SQDialog dialog = new SQDialog(game);
        dialog.show();
        assertEquals(View.GONE, floatButton().getVisibility());
        dialog.dismiss();
        // idle runs the queued main-looper work, including the dismiss listener, before the check.
        idle();
        assertEquals(View.VISIBLE, floatButton().getVisibility());
    }
}
