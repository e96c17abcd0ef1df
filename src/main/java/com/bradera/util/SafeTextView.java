package com.bradera.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView the profile screens build in code and in their layouts.
 */
public class SafeTextView extends TextView {

    public SafeTextView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor; the one-argument one is for building in code.
     */
    public SafeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
