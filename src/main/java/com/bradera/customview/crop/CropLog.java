/*
 * Logs an error message and its throwable under the fixed tag android-crop.
 */
package com.bradera.customview.crop;

import android.util.Log;

final class CropLog {
    public static final void logError(final String msg, final Throwable tr) {
        Log.e("android-crop", msg, tr);
    }
}
