/*
 * A TextView with a blue background of 5dp rounded corners and 8dp horizontal padding, drawn by a
 * GradientDrawable set in the constructor. setBackgroundColor is overridden to recolour that
 * drawable, so the rounded shape survives colour changes.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gamesdk.baselibs.utils.ScreenUtils;

public class RoundTextView extends TextView {

    final private String rtvBgColor = "#53C3FC";//蓝色

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //GradientDrawable对象其实是XML的一个代码实现，可以直接通过setBackground()来设置圆角
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(rtvBgColor));//背景颜色
        gd.setCornerRadius(ScreenUtils.dip2px(context, 5f));

        setPadding(ScreenUtils.dip2px(context, 8f), 0, ScreenUtils.dip2px(context, 8f), 0);

        // setBackground exists only from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(gd);
        } else {
            setBackgroundDrawable(gd);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // The cast assumes the background is still the constructor's GradientDrawable; any other
        // drawable type here throws ClassCastException.
        GradientDrawable myGrad = (GradientDrawable) getBackground();
        myGrad.setColor(color);
    }
}
