package com.bradera.fragment;

import android.view.View;

/**
 * Clicks are accepted and have no effect.
 */
final class EmptyClickListener2 implements View.OnClickListener {
    final ContactEntryAdapter adapter;

    EmptyClickListener2(ContactEntryAdapter da) {
        adapter = da;
    }

    @Override
    public final void onClick(View view) {
    }
}
