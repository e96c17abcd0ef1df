package com.bradera.fragment;

import android.view.View;

final class ContactEntryNoOpClickListener implements View.OnClickListener {
    final ContactEntryAdapter adapter;

    ContactEntryNoOpClickListener(ContactEntryAdapter da) {
        adapter = da;
    }

    @Override
    public final void onClick(View view) {
    }
}
