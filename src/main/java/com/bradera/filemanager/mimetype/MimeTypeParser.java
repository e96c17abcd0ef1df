package com.bradera.filemanager.mimetype;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a MIME type table: a MimeTypes element holding type elements with the attributes
 * extension (".jpg") and mimetype ("image/jpeg").
 */
public class MimeTypeParser {

    public MimeTypes parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        MimeTypes mimeTypes = new MimeTypes();
        // Walks the whole document, so how deeply type elements are nested does not matter.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Only type elements are read; the MimeTypes root and other tags are passed over.
            if (event == XmlPullParser.START_TAG && "type".equals(parser.getName())) {
                String extension = parser.getAttributeValue(null, "extension");
                String mimeType = parser.getAttributeValue(null, "mimetype");
                // An entry missing either attribute is skipped.
                if (extension != null && mimeType != null) {
                    mimeTypes.put(extension, mimeType);
                }
            }
        }
        return mimeTypes;
    }
}
