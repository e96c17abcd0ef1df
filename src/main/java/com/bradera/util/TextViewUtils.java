package com.bradera.util;

import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Turns web addresses, e-mail addresses, phone numbers and map addresses in a TextView's text into
 * links (mask: the Linkify flags). The named masks add nothing to the flags they are combined with.
 */
public final class TextViewUtils {

    public static final int LINK_MASK = 0;
    public static final int LINK_FLAGS = 0;
    public static final int DEFAULT_MASK = 0;
    public static final int EXTRA_LINKS = 0;
    public static final int alignFlags = 0;
    public static final int textFlags = 0;

    private TextViewUtils() {
    }

    public static boolean addLinks(TextView textView, int mask) {
        return Linkify.addLinks(textView, mask);
    }
}
