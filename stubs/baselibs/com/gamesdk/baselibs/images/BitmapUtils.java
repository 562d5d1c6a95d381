/* Stand-in for the com.gamesdk.baselibs base library, which no registry serves: only the members this SDK calls. */
package com.gamesdk.baselibs.images;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapUtils {

    /** Draws the view, at its laid-out size, into a new bitmap. */
    public static Bitmap convertViewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
