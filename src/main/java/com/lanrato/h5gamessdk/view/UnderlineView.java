/*
 * A TextView that, after drawing its text, draws a blue line across its full width at the bottom
 * while isSelected is true.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gamesdk.baselibs.utils.ScreenUtils;

/**
 * A tab title, underlined while selected.
 */
public class UnderlineView extends TextView {
    private final Paint linePaint = new Paint();

    public UnderlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#53C3FC"));
        linePaint.setStrokeWidth(ScreenUtils.dip2px(context, 2));
    }

    public void setTitle(String title) {
        setText(title);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            // The stroke is centred on y, so raising it by half the stroke width keeps the whole
            // line inside the view. With a 4px stroke and height 40, y is 38 and the line covers
            // 36 to 40.
            float y = getHeight() - linePaint.getStrokeWidth() / 2;
            canvas.drawLine(0, y, getWidth(), y, linePaint);
        }
    }
}
