package com.bradera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Bitmaps stored one file per key in a cache directory. When a write takes the directory past
 * maxSize bytes, the least recently used files (oldest modification time; read touches them) go
 * first.
 */
final class DiskCache {

    private static final String TAG = "DiskCache";
    /**
     * clear and trimToSize delete only files with this prefix; other files in the directory stay.
     */
    private static final String PREFIX = "cache_";

    private final File directory;
    private final long maxSize;
    /**
     * JPEG keeps no transparency; setCompression changes the format and quality for later writes.
     */
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 70;

    private DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /**
     * The directory for uniqueName inside the app's cache directory.
     */
    static File getDirectory(Context context, String uniqueName) {
        return new File(context.getCacheDir(), uniqueName);
    }

    /**
     * A cache in directory (created when missing), or null when it can't be written.
     */
    static DiskCache open(File directory, long maxSize) {
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // The mkdirs result is not checked; this test decides whether the cache can be used.
        if (directory.isDirectory() && directory.canWrite()) {
            return new DiskCache(directory, maxSize);
        }
        return null;
    }

    void setCompression(Bitmap.CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        this.quality = quality;
    }

    private File fileFor(String key) {
        try {
            // Encoding makes any key a single file name, so "a/b" is stored as "cache_a%2Fb".
            return new File(this.directory, PREFIX + URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized boolean contains(String key) {
        return fileFor(key).exists();
    }

    synchronized void write(String key, Bitmap bitmap) {
        File file = fileFor(key);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(this.compressFormat, this.quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "write " + key, e);
            // A failed write removes the partial file and skips trimming.
            file.delete();
            return;
        }
        // Trimming after every write keeps the directory within maxSize once this returns.
        trimToSize();
    }

    synchronized Bitmap read(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        // Touching the file makes it the newest, so trimming removes it last; a file that can't be
        // decoded reads as null.
        file.setLastModified(System.currentTimeMillis());
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    synchronized void clear() {
        File[] files = this.directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(PREFIX)) {
                    file.delete();
                }
            }
        }
    }

    private void trimToSize() {
        File[] files = this.directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        // Oldest modification time first, so the least recently used files go first.
        java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        // Example: maxSize 100 with files of 60 (older) and 50 bytes deletes the 60 and leaves 50.
        for (int i = 0; size > this.maxSize && i < files.length; i++) {
            if (files[i].getName().startsWith(PREFIX)) {
                size -= files[i].length();
                files[i].delete();
            }
        }
    }
}
