/*
 * A round button built in code, with a small red point at its top right whose visibility comes
 * from the FloatDialog share-item preference. A down records the raw finger and view positions.
 * Moves beyond the touch slop become a drag that follows the finger. An up docks a drag at the
 * nearer screen edge, or otherwise calls performClick. The click hides the button and shows
 * FloatDialog anchored to it, and the getters report its side and position.
 */
package com.lanrato.h5gamessdk.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gamesdk.baselibs.utils.ApplicationPrefUtils;
import com.gamesdk.baselibs.utils.ResourceMan;
import com.gamesdk.baselibs.utils.ScreenUtils;

/**
 * The float button. Dragged, it docks on the nearer side of the screen; tapped, it hides and
 * opens the float menu beside itself.
 */
public class FloatView2 extends FrameLayout {
    private final ImageView redPoint;
    private final int touchSlop;
    /**
     * Starts true; it changes only when a drag ends.
     */
    private boolean isLeft = true;
    private boolean dragging;
    private float downX, downY, startX, startY;

    public FloatView2(Context context) {
        super(context);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(Color.parseColor("#53C3FC"));
        setBackground(gd);

        redPoint = new ImageView(context);
        redPoint.setImageResource(ResourceMan.getDrawableId(context, "sq_h5_sdk_drawable_red_point"));
        int pointSize = ScreenUtils.dip2px(context, 8);
        addView(redPoint, new LayoutParams(pointSize, pointSize, Gravity.TOP | Gravity.RIGHT));
        // The share item has not been opened yet.
        updateFloatRedPointState(!ApplicationPrefUtils.getBoolean(context, FloatDialog.KEY_FLOAT_SHARE_ITEM_SHOW, false),
                FloatMenuItem.FLOAT_MENU_INDEX_SHARE);

        // Touch slop in px. Finger movement within it still counts as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                new FloatDialog(getContext(), FloatView2.this).show(FloatView2.this);
            }
        });
    }

    public boolean isFloatLeftShow() {
        return isLeft;
    }

    public int[] getFloatPosition() {
        return new int[]{(int) getX(), (int) getY()};
    }

    /** The button's width and height in px. */
    public int getFloatSize() {
        return ScreenUtils.dip2px(getContext(), 48);
    }

    /** Shows or hides the red point; the menu item at index is the one it tells of. */
    public void updateFloatRedPointState(boolean show, int index) {
        redPoint.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen, so they stay steady while the view
                // itself moves under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Either axis past the slop starts a drag. Once set, dragging stays true until the
                // next down.
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    setX(startX + dx);
                    setY(startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Compares the button's centre with the screen's middle. With a screen 1080 px
                    // wide, a size of 144 px and x at 500, 572 < 540 is false, so the button docks
                    // right at x 936.
                    isLeft = getX() + getFloatSize() / 2f < FloatViewManager.screenWidth / 2f;
                    setX(isLeft ? 0 : FloatViewManager.screenWidth - getFloatSize());
                } else {
                    // This method handles down, move and up itself and never hands them to the
                    // superclass, so the tap has to be fired here.
                    performClick();
                }
                return true;
            default:
                // Other actions, such as cancel, get the default handling.
                return super.onTouchEvent(event);
        }
    }
}
