/*
 * Contract exposing a text field and a way to replace its text.
 */
package com.bradera.callback;

import android.widget.EditText;

public interface EditTextHolder {
    EditText getEditText();
    void setText(String text);
}
