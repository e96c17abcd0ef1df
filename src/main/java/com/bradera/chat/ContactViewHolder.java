/*
 * Holds the views of one contacts row. ContactsAdapter.getView fills the fields once when it
 * inflates a row, stores the holder as the view's tag, and takes it back from there when the row
 * is reused.
 */
package com.bradera.chat;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ContactViewHolder {
    final ContactsAdapter owner;
    CheckBox checkBox;
    Button inviteButton;
    TextView nameText;
    Button cancelButton;
    LinearLayout buttonLayout;
    LinearLayout itemLayout;
    LinearLayout selectAllLayout;
    CheckBox selectAllBox;

    private ContactViewHolder(ContactsAdapter contactsAdapter) {
        this.owner = contactsAdapter;
    }

    ContactViewHolder(ContactsAdapter contactsAdapter, byte b) {
        this(contactsAdapter);
    }
}
