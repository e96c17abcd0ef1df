package com.bradera.customview;

import android.text.Editable;

import com.bradera.util.SafeSpannableStringBuilder;

/**
 * The Editable factory of the chat input: its text is a SafeSpannableStringBuilder.
 */
final class EditableFactoryProvider extends Editable.Factory {

    /**
     * One shared instance; the factory holds no state.
     */
    private static final EditableFactoryProvider FACTORY = new EditableFactoryProvider();

    static Editable.Factory getFactory() {
        return FACTORY;
    }

    @Override
    public Editable newEditable(CharSequence source) {
        // Every call gives a new builder around source.
        return new SafeSpannableStringBuilder(source);
    }
}
