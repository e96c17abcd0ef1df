/*
 * Serves queries over the sticker store through a static UriMatcher. The matcher maps the path
 * "stickers" to code 1 and "stickerpackage" to code 2, and query dispatches on that code to
 * StickerDatabase's static queries. Insert, delete, update and getType change nothing and return 0
 * or null.
 */
package com.bradera.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.bradera.sticker.StickerDatabase;

/** Provides access to the sticker database */
public class StickerProvider extends ContentProvider {
    /**
     * Built once in the static block. A URI matching neither path yields NO_MATCH, so query takes
     * its default branch.
     */
    public static final UriMatcher uriMatcher;

    public static final Uri stickersUri = Uri
            .parse("content://com.bradera.sticker/stickers");
    public static final Uri packagesUri = Uri
            .parse("content://com.bradera.sticker/stickerpackage");

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.bradera.sticker", "stickers", 1);
        uriMatcher.addURI("com.bradera.sticker", "stickerpackage", 2);
    }

    @Override
    public int delete(Uri uri, String s, String[] as) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * Synchronized, so concurrent queries on this provider run one at a time.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // A StickerDatabase is constructed with the provider's context on every query, before the
        // static query methods run; the instance itself is not kept.
        new StickerDatabase(getContext());
        switch (uriMatcher.match(uri)) {
            case 1:
                cursor = StickerDatabase.queryAllStickers();
                break;

            case 2:
                cursor = StickerDatabase.queryAllPackages();
                break;

            // An unmatched URI returns a null cursor rather than an empty one.
            default:
                break;
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String s,
            String[] as) {
        return 0;
    }
}
