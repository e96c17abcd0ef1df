/*
 * Editor action listener that never consumes an action, so the text view's default handling always
 * runs.
 */
package com.bradera.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {

    EditorActionListener(ChatFragment chatFragment) {
    }

    @Override
    public boolean onEditorAction(TextView view, int action, KeyEvent arg2) {
        // Returning false reports that the action was not handled here.
        return false;
    }
}
