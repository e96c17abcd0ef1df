/*
 * Lists contacts parsed from a JSON string for a dialog that sends friend requests. The
 * constructor parses the "contacts" entries into parallel pins and names arrays plus a selected
 * array. getView binds one shared row layout that shows, depending on position, the select-all
 * header, a contact with its checkbox, or the final button row. The row listeners write back into
 * selected and selectAll, and the invite listener reads them to send requests before the dialog is
 * dismissed.
 */
package com.bradera.chat;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradera.service.CatfishApi;
import com.bradera.service.ServiceCallback;
import com.dkm.imes.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ContactsAdapter extends BaseAdapter {
    private Context context;
    final android.support.v4.app.DialogFragment dialog;
    private int maxShown = 4;
    String[] pins;
    private String[] names;
    ServiceCallback account;
    CatfishApi sender;
    String senderName;
    String senderReference;
    int contactCount;
    /**
     * selected[i] is -1 when contact i is unchecked and i itself when checked; getView and the
     * invite listener only test it against -1.
     */
    int[] selected;
    private CheckBox selectAllBox;
    boolean selectAll;

    public ContactsAdapter(Context context, android.support.v4.app.DialogFragment dialog, CatfishApi sender, ServiceCallback account, String senderName, String senderReference, String contactsData) {
        this.pins = null;
        this.names = null;
        this.contactCount = 0;
        this.selected = null;
        this.selectAllBox = null;
        this.selectAll = false;
        this.dialog = dialog;
        this.context = context;
        this.sender = sender;
        this.account = account;
        this.senderName = senderName;
        this.senderReference = senderReference;
        parseContacts(contactsData);
    }

    private void parseContacts(String contactsData) {
        try {
            int i;
            JSONObject json = new JSONObject(contactsData);
            if (json.has("contacts")) {
                JSONArray contacts = json.getJSONArray("contacts");
                int contactCount = contacts.length();
                this.pins = new String[contactCount];
                this.names = new String[contactCount];
                this.selected = new int[contactCount];
                this.contactCount = contactCount;
                // An entry missing "pin" or "name" throws and ends the loop in the catch; the
                // arrays and contactCount are already set, so the later slots keep their array
                // defaults.
                for (i = 0; i < contactCount; i++) {
                    JSONObject contact = contacts.getJSONObject(i);
                    this.pins[i] = contact.getString("pin");
                    this.names[i] = contact.getString("name");
                    this.selected[i] = -1;
                }
            }
        } catch (Exception e) {
            Log.e("ContactsAdapter", "Error: " + e.toString());
        }
    }

    // one extra row at the end holds the action buttons
    @Override
    public final int getCount() {
        // For example, 3 contacts give 4 rows: positions 0 to 2 are contacts and 3 is the button
        // row. With no contacts the count is 1.
        return this.contactCount + 1;
    }

    @Override
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        // Listeners are attached only when a row is inflated; they read the position from the
        // checkbox tag at event time, so a recycled row keeps working for whatever position it
        // shows next.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contacts_item_layout, null);
            holder = new ContactViewHolder(this, (byte) 0);
            holder.nameText = (TextView) convertView.findViewById(R.id.contactname);
            holder.inviteButton = (Button) convertView.findViewById(R.id.friendrequest_button);
            holder.inviteButton.setOnClickListener(new InviteSendClickListener(this));
            holder.cancelButton = (Button) convertView.findViewById(R.id.cancle_button);
            holder.cancelButton.setOnClickListener(new DismissClickListener(this));
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.addcheck);
            holder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(this));
            holder.selectAllBox = (CheckBox) convertView.findViewById(R.id.addall);
            holder.selectAllBox.setOnCheckedChangeListener(new SelectAllCheckListener(this));
            holder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.button);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item);
            holder.selectAllLayout = (LinearLayout) convertView.findViewById(R.id.checkaddall);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        // Row 0 carries the header above its own item; with no contacts row 0 is also the button
        // row, so header and buttons show together.
        if (position == 0) {
            holder.selectAllLayout.setVisibility(View.VISIBLE);
            // setChecked fires SelectAllCheckListener only when the state changes, and by then the
            // box matches selectAll, so the listener changes no selection.
            if (this.selectAll) {
                holder.selectAllBox.setChecked(true);
            } else {
                holder.selectAllBox.setChecked(false);
            }
        } else {
            holder.selectAllLayout.setVisibility(View.GONE);
        }
        if (position == this.contactCount) {
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
        } else {
            holder.buttonLayout.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            // The tag must be set before setChecked: a recycled box fires ItemCheckListener on the
            // change, which writes selected at the tag's position, so a stale tag would mark the
            // previous contact.
            holder.checkBox.setTag(Integer.valueOf(position));
            if (this.selected[position] != -1) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            if (!(this.pins == null || this.names == null)) {
                holder.nameText.setText(this.names[position]);
            }
        }
        return convertView;
    }
}
