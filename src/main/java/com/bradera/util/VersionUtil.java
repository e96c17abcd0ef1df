package com.bradera.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Patterns;

/**
 * Platform version checks and memory figures.
 */
public final class VersionUtil {

    private VersionUtil() {
    }

    /**
     * True from Gingerbread on, where BackgroundTask needs no early loading on the main thread.
     */
    public static boolean isReady() {
        // The check includes Gingerbread itself.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * True from Jelly Bean on (View.setBackground exists).
     */
    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * The app's memory class in MB.
     */
    public static int getMemoryClass(Context context) {
        // The per-app heap limit as ActivityManager reports it.
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    }

    public static int bitmapByteCount(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    public static boolean isValidEmail(CharSequence email) {
        // A null address is false without matching. matches() needs the whole sequence to be an
        // address, so an address with text around it fails.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
