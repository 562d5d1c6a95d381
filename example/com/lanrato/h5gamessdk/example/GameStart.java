/*
 * Runs the example game end to end in a single Robolectric test. It builds GameActivity, takes the
 * SDKLoginActivity intent that the game started, and builds that activity from it. It fills the
 * first screen's fields by resource name and clicks through. It then runs the main looper until
 * the login activity finishes or ten seconds pass. Last, it takes the float button as the second
 * child of the game's content view, taps it and prints the latest popup's texts. find reaches
 * views, texts collects what they show and say prints each step.
 */
package com.lanrato.h5gamessdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrato.h5gamessdk.activity.SDKLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the example game under Robolectric, which stands in for the Android device,
 * and prints what the player sees at each step. Run it with: mvn -q test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void run() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        say("The game starts", game.status.getText());

        // Robolectric records a started activity instead of launching it, so the login activity is
        // built by hand from this intent.
        Intent intent = shadowOf(game).getNextStartedActivity();
        SDKLoginActivity login = Robolectric.buildActivity(SDKLoginActivity.class, intent).setup().get();
        // Runs posted work so the first screen's fragment transaction has committed before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = login.getSupportFragmentManager().findFragmentById(SDKLoginActivity.CONTAINER_ID);
        say("The SDK opens " + screen.getClass().getSimpleName(), texts(screen.getView()));

        View view = screen.getView();
        ((EditText) find(view, "et_login_account")).setText("alice");
        ((EditText) find(view, "et_login_pwd")).setText("pw1");
        find(view, "ckb_user_agreement").performClick();
        find(view, "btn_user_action").performClick();
        say("The player registers alice with password pw1 and ticks the agreement", "");
        // The wait uses wall-clock time, capped at ten seconds. Each pass runs queued main-looper
        // tasks so that results posted back can finish the activity.
        for (long deadline = System.currentTimeMillis() + 10000; !login.isFinishing() && System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        say("The login screen closes: " + login.isFinishing() + "; the game says", game.status.getText());

        // Index 1 because setContentView put the status text at index 0, and addContentView
        // appends the float button after it.
        View floatButton = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
        say("The float button shows", floatButton != null && floatButton.getVisibility() == View.VISIBLE);
        floatButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The float menu is a PopupWindow, taken as the latest one Robolectric recorded for the
        // application.
        PopupWindow menu = (PopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        say("The player taps it: the float menu", texts(menu.getContentView()));
        game.finish();
    }

    private static View find(View root, String name) {
        // Resolves the id from its layout name in the view's own app package, then looks it up
        // under root.
        return root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
    }

    /** The texts shown in view's tree: each visible text, or an empty field's hint. */
    private static String texts(View view) {
        // A hidden or gone subtree adds nothing, even if its children are visible.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof ViewGroup) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
            return sb.toString();
        }
        if (!(view instanceof TextView)) return "";
        TextView tv = (TextView) view;
        // An empty EditText with hint Password gives "(Password)", which is printed as
        // "[(Password)] ". A non-editable empty TextView gives nothing.
        String text = tv.getText().length() > 0 ? tv.getText().toString() : tv instanceof EditText ? "(" + tv.getHint() + ")" : "";
        return text.isEmpty() ? "" : "[" + text + "] ";
    }

    private static void say(String step, Object seen) {
        // An empty seen prints only the step, for example "== The player registers alice with
        // password pw1 and ticks the agreement".
        System.out.println("== " + step + (seen.toString().isEmpty() ? "" : ": " + seen));
    }
}
