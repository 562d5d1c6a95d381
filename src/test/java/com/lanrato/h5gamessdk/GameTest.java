/*
 * Base for the Robolectric tests. Each test gets a fresh GameActivity and stops its server
 * afterwards. Helpers drive the paused main looper, wait on background requests, find views by
 * resource name, and open the login activity the SDK requested.
 */
package com.lanrato.h5gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.example.GameActivity;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Starts the example game, which starts the account server and asks the SDK to log in. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected GameActivity game;
    protected SDKLoginActivity login;
    protected ActivityController<SDKLoginActivity> loginController;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        game.server.stop();
    }

    /** The login activity the SDK last asked for, started. */
    protected SDKLoginActivity openLogin() {
        Intent intent = null;
        // Drains every started intent and keeps the last, so the newest login request wins over
        // older ones.
        for (Intent next; (next = shadowOf(game).getNextStartedActivity()) != null; ) {
            intent = next;
        }
        assertEquals(SDKLoginActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, and idle then runs the work
        // that start-up queued.
        loginController = Robolectric.buildActivity(SDKLoginActivity.class, intent).setup();
        login = loginController.get();
        idle();
        return login;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper's clock forward and runs the delayed tasks due in that span, such as
     * count-down ticks.
     */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Polls for up to 10 seconds of wall time, idling the main looper between checks. Replies from
     * LoginManager.post arrive as main-looper tasks, so they only run when the test idles. If time
     * runs out, the test fails with "timed out".
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            Thread.sleep(10);
        }
    }

    protected Fragment screen() {
        return login.getSupportFragmentManager().findFragmentById(SDKLoginActivity.CONTAINER_ID);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(String name) {
        return (T) find(screen().getView(), name);
    }

    protected static View find(View root, String name) {
        // Resolves the id from its name in the view's package resources.
        return root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
    }

    /** Registers on the server through the SDK, as a login before this one did. */
    protected void registerEarlier(String account, String pwd) throws Exception {
        // Phone, code and name are sent empty. Only onFinished sets done, so a failed register
        // makes waitFor run into its timeout.
        final boolean[] done = {false};
        LoginManager.getInstance().register(game, account, "", "", "", pwd, new SDKCallback() {
            @Override
            public void onFinished(String response) {
                done[0] = true;
            }

            @Override
            public void onFailure() {
            }
        });
        waitFor(() -> done[0]);
    }
}
