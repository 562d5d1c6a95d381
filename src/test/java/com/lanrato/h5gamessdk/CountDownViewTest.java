/*
 * Drives CountDownView's timer on Robolectric's paused main looper. It checks the label text, its
 * enabled state and the static isSendCodeValid flag, first through a full count and then through a
 * cancelled one.
 */
package com.lanrato.h5gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanrato.h5gamessdk.view.CountDownView;
import com.lanrato.h5gamessdk.view.RoundTextView;

import org.junit.Test;


public class CountDownViewTest extends GameTest {

    @Test
    public void countsDownSixtySecondsThenSendsAgain() {
        CountDownView view = new CountDownView(game, null);
        TextView label = (RoundTextView) view.getChildAt(0);
        view.prepareCountDownTime();
        assertEquals("获取验证码", label.getText().toString());
        assertFalse(label.isEnabled());

        view.startCountDownTime();
        idle();
        // idle runs the first tick, so the label reads 60 before any time passes.
        assertEquals("60秒", label.getText().toString());
        assertFalse(CountDownView.isSendCodeValid);
        idleFor(1000);
        assertEquals("59秒", label.getText().toString());
        idleFor(60000);
        assertEquals("获取验证码", label.getText().toString());
        assertTrue(label.isEnabled());
        assertTrue(CountDownView.isSendCodeValid);

        view.startCountDownTime();
        idleFor(3000);
        view.cancelCountDownTime();
        idleFor(10000);
        // Cancelling after 3 seconds freezes the label at 60 − 3 = 57 and keeps isSendCodeValid
        // false; ten more seconds change nothing.
        assertEquals("57秒", label.getText().toString());
        assertFalse(CountDownView.isSendCodeValid);
    }
}
