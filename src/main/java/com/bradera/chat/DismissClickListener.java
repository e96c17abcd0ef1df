/*
 * Closes the contacts dialog held by the adapter without sending anything, whatever rows are
 * checked.
 */
package com.bradera.chat;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final ContactsAdapter adapter;

    DismissClickListener(ContactsAdapter contactsAdapter) {
        this.adapter = contactsAdapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.dialog.dismiss();
    }
}
