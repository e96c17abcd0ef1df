/*
 * Parses the app's mimetypes XML resource once into a shared table and looks up MIME types by
 * path. getInstance builds the singleton and the table under the class lock; getMimeType is static
 * and reads that table without the lock, so getInstance must run first, otherwise mimeTypes is
 * null and the lookup throws NullPointerException.
 */
package com.bradera.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.bradera.filemanager.mimetype.MimeTypeParser;
import com.bradera.filemanager.mimetype.MimeTypes;
import com.dkm.imes.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class MimeTypeManager {

    private static MimeTypeManager instance = null;
    private static MimeTypes mimeTypes = null;

    private MimeTypeManager() {}

    public static synchronized MimeTypeManager getInstance(Context context) {
        if (instance == null) {
            instance = new MimeTypeManager();
            if (mimeTypes == null) {
                MimeTypeParser mimeTypesParser = new MimeTypeParser();
                XmlResourceParser xmlResourceParser = context.getResources().getXml(R.xml.mimetypes);
                // Parse and read errors are logged and rethrown unchecked; since instance is
                // already set, later getInstance calls do not parse again.
                try {
                    mimeTypes = mimeTypesParser.parse(xmlResourceParser);
                } catch (XmlPullParserException e) {
                    Log.e("MimeTypeManager", "PreselectedChannelsActivity: XmlPullParserException", e);
                    throw new RuntimeException("PreselectedChannelsActivity: XmlPullParserException");
                } catch (IOException e) {
                    Log.e("MimeTypeManager", "PreselectedChannelsActivity: IOException", e);
                    throw new RuntimeException("PreselectedChannelsActivity: IOException");
                }
            }
        }
        return instance;
    }

    public static String getMimeType(String path) {
        return mimeTypes.getMimeType(path);
    }

}
