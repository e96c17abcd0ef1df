package com.bradera.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Finds the file behind a picked content Uri.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * The file path of a file: Uri, or the path the media store records for a content: Uri; null
     * when the provider knows no path.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            return index >= 0 && cursor.moveToFirst() ? cursor.getString(index) : null;
        } finally {
            cursor.close();
        }
    }
}
