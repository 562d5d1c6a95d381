/*
 * Tests guest login end to end against the game's test server. In guest mode, login must show an
 * AccountImageDialog with the new account and password, save that account, update the game's
 * status text and write one PNG screenshot to the app's pictures folder. Other tests cover a
 * screenshot that cannot be written and a server that cannot be reached. The helpers read a
 * dialog's text views by their resource names.
 */
package com.lanrato.h5gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.widget.TextView;

import com.lanrato.h5gamessdk.example.GameActivity;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.view.AccountImageDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class GuestLoginTest extends GameTest {

    /** Logs in as a guest; the dialog once its title settles on the saved or failed state. */
    private Dialog guestLogin() throws Exception {
        // Passing true for guest model makes login take the guest path, where the server makes the
        // account, instead of starting SDKLoginActivity.
        SQGamesSDK.getInstance().init(game, GameActivity.APP_ID, true);
        // The dialog showing before login is kept so that the wait below ignores it. This matters
        // when one test logs in twice and the earlier account dialog is still the latest.
        final Dialog before = ShadowDialog.getLatestDialog();
        SQGamesSDK.getInstance().login(game);
        // Both titles the tests check, the saved one and the failed one, start with this prefix,
        // so the wait ends on either result.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && title(ShadowDialog.getLatestDialog()).startsWith("图片保存"));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Looks the view up by resource name in the dialog's decor view and casts it, so the name must
     * belong to a TextView.
     */
    private static String text(Dialog dialog, String name) {
        return ((TextView) find(dialog.getWindow().getDecorView(), name)).getText().toString();
    }

    private static String title(Dialog dialog) {
        return text(dialog, "text_dialog_title");
    }

    @Test
    public void guestLoginShowsTheNewAccountAndSavesItsScreenshot() throws Exception {
        Dialog dialog = guestLogin();
        assertTrue(dialog instanceof AccountImageDialog && dialog.isShowing());
        assertEquals("图片保存成功！", title(dialog));
        // Index 0 of getCompoundDrawables is the left drawable, so the title must carry an icon on
        // its left.
        assertNotNull(((TextView) find(dialog.getWindow().getDecorView(), "text_dialog_title")).getCompoundDrawables()[0]);
        String account = text(dialog, "text_save_account_account");
        // The name and password shown in the dialog must match the first account AccountManager
        // has saved.
        ArrayList<Account> saved = AccountManager.getInstance().getAccountsList(game);
        assertEquals(account, saved.get(0).getName());
        assertEquals(text(dialog, "text_save_account_pwd"), saved.get(0).getPwd());
        assertEquals("已登录：" + account, game.status.getText().toString());
        // Exactly one file is expected: the screenshot of the account dialog.
        File[] shots = game.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, shots.length);
        byte[] magic = new byte[4];
        try (FileInputStream in = new FileInputStream(shots[0])) {
            assertEquals(4, in.read(magic));
        }
        // ISO-8859-1 maps each byte to the character of the same value, so the file's first four
        // bytes must read as the start of the PNG signature.
        assertEquals("\u0089PNG", new String(magic, "ISO-8859-1"));

        // The back key must leave the dialog open; only btn_ok closes it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        find(dialog.getWindow().getDecorView(), "btn_ok").performClick();
        assertFalse(dialog.isShowing());

        // A second guest login must show a different account name from the first.
        assertNotEquals(account, text(guestLogin(), "text_save_account_account"));
    }

    @Test
    public void aScreenshotThatCannotBeSavedIsReported() throws Exception {
        File pictures = game.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // A plain file is put where the pictures folder was, so the screenshot cannot be written
        // inside it. File.delete succeeds only on an empty folder.
        assertTrue(pictures.delete() && pictures.createNewFile());
        assertEquals("图片保存失败！", title(guestLogin()));
    }

    @Test
    public void anUnreachableServerShowsNoDialog() throws Exception {
        // The server is stopped before init, so both the config request and the guest login
        // request fail.
        game.server.stop();
        SQGamesSDK.getInstance().init(game, GameActivity.APP_ID, true);
        SQGamesSDK.getInstance().login(game);
        // The requests run in real time, so the test sleeps first. idle() then runs whatever they
        // posted to the main thread, where SDKCallback results arrive.
        Thread.sleep(300);
        idle();
        assertEquals(null, ShadowDialog.getLatestDialog());
        // The status keeps its not-logged-in text because no login completed.
        assertEquals("未登录", game.status.getText().toString());
    }
}
