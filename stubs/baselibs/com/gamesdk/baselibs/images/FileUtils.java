/* Stand-in for the com.gamesdk.baselibs base library, which no registry serves: only the members this SDK calls. */
package com.gamesdk.baselibs.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.gamesdk.baselibs.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {
    private final Context context;

    public FileUtils(Context context) {
        this.context = context;
    }

    /** Saves the bitmap as name.png in the app's pictures folder; returns its path, or "" when that fails. */
    public String saveBitmap(String name, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) return "";
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : "";
        } catch (Exception e) {
            Logger.e("saveBitmap failed: " + e);
            return "";
        }
    }
}
