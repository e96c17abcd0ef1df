package com.bradera.filemanager.mimetype;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A table from file extensions (with their dot, in lower case) to MIME types.
 */
public class MimeTypes {

    private final Map<String, String> mimeTypes = new HashMap<String, String>();

    public void put(String extension, String mimeType) {
        this.mimeTypes.put(extension.toLowerCase(Locale.US), mimeType);
    }

    /**
     * The MIME type for the extension of filename; the any-type pattern when the name has no extension or the
     * table does not know it.
     */
    public String getMimeType(String filename) {
        // lastIndexOf takes the last dot, so "a.tar.gz" looks up ".gz"; lowercasing matches put,
        // so ".JPG" finds a ".jpg" entry.
        int dot = filename.lastIndexOf('.');
        String mimeType = dot < 0 ? null : this.mimeTypes.get(filename.substring(dot).toLowerCase(Locale.US));
        return mimeType == null ? "*/*" : mimeType;
    }
}
