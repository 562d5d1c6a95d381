/*
 * A verification-code button that, once started, disables itself and counts down for 60 seconds in
 * 1-second steps before restoring its label. The inflated RoundTextView shows either the label or
 * the remaining seconds, and setEnabled switches its rounded background between a blue and a grey
 * colour. The static isSendCodeValid flag, shared by every instance, is false from the first tick
 * until reset runs when the countdown finishes.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.gamesdk.baselibs.utils.CountDownTimer;
import com.gamesdk.baselibs.utils.DateTimeUtil;
import com.gamesdk.baselibs.utils.ResourceMan;

public class CountDownView extends FrameLayout {

    /**
     * 60 seconds in total, ticking every 1000 ms.
     */
    private static final long MILLIS_IN_FUTURE = 60 * 1000;
    private static final long COUNTDOWN_INTERVAL = 1000;

    private MyCountDownTimer mMyCountDownTimer;
    private Context mContext;
    /**
     * Static, so one running countdown marks sending as not allowed for every instance and for any
     * code reading this flag.
     */
    public static boolean isSendCodeValid = true;

    private RoundTextView mTextView;

    final private String enableBgColor = "#53C3FC";
    final private String invalidBgColor = "#ACB0B3";
    private float textSize = 12.0f;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater mInflater = LayoutInflater.from(context);
        // The layout's root must be a RoundTextView, or this cast fails.
        mTextView = (RoundTextView) mInflater.inflate(ResourceMan.getLayoutId(mContext, SDKAppManager.getInstance().getResName("SDK_COUNT_DOWN_LAYOUT")), null);
        addView(mTextView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        mTextView.setEnabled(enabled);
        // Relies on RoundTextView overriding setBackgroundColor to recolour its rounded drawable
        // instead of replacing it.
        mTextView.setBackgroundColor(enabled ? Color.parseColor(enableBgColor)
                : Color.parseColor(invalidBgColor));
    }

    public void prepareCountDownTime() {
        mTextView.setTextSize(textSize);
        // The string resource id goes straight to setText, which loads the text; reset reaches the
        // same text through getString.
        mTextView.setText(ResourceMan.getStringId(mContext, SDKAppManager.getInstance().getResName("SDK_GET_VERIFY_CODE")));

        // The button stays disabled until a countdown finishes and reset enables it.
        setEnabled(false);
    }

    /**
     * 60s计时完成后，重置RTV
     */
    public void reset() {
        mTextView.setTextSize(textSize);
        mTextView.setText(mContext.getString(ResourceMan.getStringId(mContext, SDKAppManager.getInstance().getResName("SDK_GET_VERIFY_CODE"))));
        mTextView.setTextColor(Color.WHITE);

        setEnabled(true);

        isSendCodeValid = true;
    }

    public void startCountDownTime() {
        // A new timer is made on each start and the field keeps only the latest one, which is the
        // one cancelCountDownTime stops.
        mMyCountDownTimer = new MyCountDownTimer(MILLIS_IN_FUTURE, COUNTDOWN_INTERVAL);
        mMyCountDownTimer.start();
    }

    public void cancelCountDownTime() {
        // Null until the first start, so cancelling before any countdown does nothing.
        if (mMyCountDownTimer != null)
            mMyCountDownTimer.cancel();
    }

    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTextView.setTextSize(textSize);
            mTextView.setTextColor(Color.WHITE);
            // Set on every tick, so the flag goes false as soon as the first tick arrives.
            isSendCodeValid = false;
            mTextView.setText(DateTimeUtil.getSecond(millisUntilFinished) + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the label, white text, enabled state and isSendCodeValid.
            reset();
        }
    }
}
