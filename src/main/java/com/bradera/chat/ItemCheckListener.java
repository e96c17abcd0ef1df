/*
 * Keeps the adapter's selected array in step with one contact checkbox, whose tag holds its row
 * position.
 */
package com.bradera.chat;

import android.widget.CompoundButton;

final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ContactsAdapter adapter;

    ItemCheckListener(ContactsAdapter contactsAdapter) {
        this.adapter = contactsAdapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Integer position = (Integer) buttonView.getTag();
        if (isChecked) {
            this.adapter.selected[position.intValue()] = position.intValue();
            return;
        }
        this.adapter.selected[position.intValue()] = -1;
        // Unchecking one contact ends select-all. selectAll is cleared before the refresh, so when
        // the header box is rebound to unchecked, the other selections stay as they are.
        if (this.adapter.selectAll) {
            this.adapter.selectAll = false;
            this.adapter.notifyDataSetChanged();
        }
    }
}
