package com.renrotro.printphone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Java form of a Kotlin class with a companion object: callers use
 * BitmapUtil.Companion.saveBitmap(...).
 */
public class BitmapUtil {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Saves the bitmap as PNG (keeping transparency) to the app's external Pictures folder as
         * name + ".png".
         */
        public void saveBitmap(Context context, Bitmap bitmap, String name) {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(new File(dir, name + ".png"));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
