package com.bradera.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The EditText the profile screens build in code and in their layouts.
 */
public class SafeEditText extends EditText {

    public SafeEditText(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor; the one-argument one is for building in code.
     */
    public SafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
