package com.bradera.span;

import android.content.Context;
import android.text.style.ImageSpan;

/**
 * Shows an emoticon image (a drawable resource) in place of the characters it spans.
 */
public class EmoticonSpan extends ImageSpan {

    public EmoticonSpan(Context context, Integer resourceId) {
        // ALIGN_BOTTOM lines the image up with the line's bottom, not its text baseline.
        super(context, resourceId.intValue(), ImageSpan.ALIGN_BOTTOM);
    }
}
