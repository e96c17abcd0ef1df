/*
 * Editor action listener that returns false for every action, so each action counts as not
 * consumed and the text view keeps its default handling.
 */
package com.bradera.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

final class EmptyEditorActionListener implements TextView.OnEditorActionListener {
    final PoolDiscussFragment owner;

    EmptyEditorActionListener(PoolDiscussFragment b) {
        owner = b;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        return false;
    }
}
