/*
 * Feeds ContactDetailFragment's items list to its ListView, one row per ContactEntry, showing only
 * the entry's value. The row count and the row contents always read the fragment's live list, so
 * changes appear after notifyDataSetChanged. Recycled row views are reused through a
 * ListItemHolder kept in the view's tag.
 */
package com.bradera.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dkm.imes.R;

final class ContactEntryAdapter extends BaseAdapter {
	final ContactDetailFragment contactDetailFragment;

	private ContactEntryAdapter(ContactDetailFragment contactDetailFragment0) {
		this.contactDetailFragment = contactDetailFragment0;
	}

	ContactEntryAdapter(ContactDetailFragment contactDetailFragment0, byte b) {
		this(contactDetailFragment0);
	}

	@Override
	public final int getCount() {
		// A null list counts as zero rows.
		return contactDetailFragment.items == null ? 0 : contactDetailFragment.items.size();
	}

	@Override
	public final Object getItem(int index) {
		return null;
	}

	@Override
	public final long getItemId(int id) {
		return 0L;
	}

	@Override
	public final View getView(int index, View view, ViewGroup viewgroup) {
		ListItemHolder itemHolder = null;
		// A new row is inflated and its child views are looked up once. A recycled row gets them
		// back from its tag, which avoids repeated findViewById calls.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) contactDetailFragment.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.phone_contact_item, null);
			itemHolder = new ListItemHolder(contactDetailFragment, (byte)0);
			itemHolder.titleView = (TextView) view.findViewById(R.id.tv_item);
			itemHolder.iconView = (ImageView) view.findViewById(R.id.iv_categori);
			itemHolder.checkBox = (CheckBox) view.findViewById(R.id.cb_item);
			itemHolder.checkBox.setOnClickListener(new ContactEntryNoOpClickListener(this));
			view.setTag(itemHolder);
		} else {
			itemHolder = (ListItemHolder) view.getTag();
		}

		// The index comes from the ListView within getCount; items is read directly with no bounds
		// check here.
		ContactEntry contactEntry = (ContactEntry) contactDetailFragment.items.get(index);
		itemHolder.titleView.setText(contactEntry.getValue());
		return view;
	}
}
