/*
 * SpannableStringBuilder whose replace catches any exception and returns the builder instead of
 * throwing, so the caller sees no error from a failing edit.
 */
package com.bradera.util;

import android.text.SpannableStringBuilder;

public final class SafeSpannableStringBuilder extends SpannableStringBuilder {
    public SafeSpannableStringBuilder() {
        super("");
    }

    public SafeSpannableStringBuilder(CharSequence text) {
        // A null text throws here.
        super(text, 0, text.length());
    }

    @Override // android.text.SpannableStringBuilder, android.text.Editable
    public final SpannableStringBuilder replace(int st, int en, CharSequence source, int start, int end) {
        try {
            return super.replace(st, en, source, start, end);
        } catch (Exception e) {
            return this;
        }
    }
}
