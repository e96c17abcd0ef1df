/*
 * Text watcher that acts only after an edit, posting a MarginAdjustRunnable on the fragment's root
 * view so that it runs 100 ms later rather than during the edit.
 */
package com.bradera.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class LayoutResizeWatcher implements TextWatcher {
    final PoolDiscussFragment owner;

    @Override
    public final void afterTextChanged(Editable arg0) {
        owner.getView().postDelayed(new MarginAdjustRunnable(this), 100L);
    }

    /**
     * The before and during callbacks are empty; each edit posts its own runnable, so several fast
     * keystrokes queue several runs.
     */
    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    LayoutResizeWatcher(PoolDiscussFragment pdf) {
        owner = pdf;
    }
}
