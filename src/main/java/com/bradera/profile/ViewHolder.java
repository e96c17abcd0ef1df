/*
 * Caches a list row's TextView so ContactTypeAdapter can relabel a recycled row without looking
 * the view up again.
 */
package com.bradera.profile;

import android.widget.TextView;

final class ViewHolder {
    TextView textView;
    final ContactTypeAdapter adapter;

    private ViewHolder(ContactTypeAdapter adapter) {
        this.adapter = adapter;
    }

    /* synthetic */ ViewHolder(ContactTypeAdapter adapter, byte b) {
        this(adapter);
    }
}
