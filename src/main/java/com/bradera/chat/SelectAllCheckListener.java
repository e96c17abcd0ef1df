/*
 * Checks or unchecks every contact from the header box of ContactsAdapter, writing each index or
 * -1 into selected and refreshing the list.
 */
package com.bradera.chat;

import android.widget.CompoundButton;

final class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ContactsAdapter adapter;

    SelectAllCheckListener(ContactsAdapter contactsAdapter) {
        this.adapter = contactsAdapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int i;
        if (isChecked) {
            // Only a change against selectAll acts. When getView sets the box to match selectAll,
            // it passes through without touching selected; for example, a rebind with both true
            // skips the loop.
            if (!this.adapter.selectAll) {
                for (i = 0; i < this.adapter.pins.length; i++) {
                    this.adapter.selected[i] = i;
                }
                this.adapter.notifyDataSetChanged();
            }
            this.adapter.selectAll = true;
            return;
        }
        if (this.adapter.selectAll) {
            for (i = 0; i < this.adapter.pins.length; i++) {
                this.adapter.selected[i] = -1;
            }
            this.adapter.notifyDataSetChanged();
        }
        this.adapter.selectAll = false;
    }
}
