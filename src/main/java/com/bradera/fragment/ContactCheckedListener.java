/*
 * Keeps the fragment's pendingGroups list in step with a contact checkbox: checking adds the row's
 * friendpin and unchecking removes it. The checkbox tag holds the row position, which the adapter
 * sets before it calls setChecked.
 */
package com.bradera.fragment;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class ContactCheckedListener implements CheckBox.OnCheckedChangeListener {
  final SendViaFragment fragment;

  private ContactCheckedListener(SendViaFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The byte argument is ignored; this constructor only delegates to the private one.
   */
  ContactCheckedListener(SendViaFragment fragment, byte b) {
    this(fragment);
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    CheckBox cb = (CheckBox)buttonView;
			
			if(isChecked)
			{String msgd = "masuk ke centang di posisi" + (Integer)cb.getTag();
				// This moves the fragment's shared cursor, so any later reader must reposition it
				// before use.
				fragment.cursor.moveToPosition((Integer)cb.getTag());
				int friendpin_idx		= fragment.cursor.getColumnIndex("friendpin");
				// The contains check keeps a friendpin from being listed twice when the adapter
				// re-checks a recycled row.
				if (!fragment.pendingGroups.contains(fragment.cursor.getString(friendpin_idx)))
				{
					fragment.pendingGroups.add(fragment.cursor.getString(friendpin_idx));
				}
			}
			else
			{String msgc = "masuk ke uncentang di posisi" + (Integer)cb.getTag();
				fragment.cursor.moveToPosition((Integer)cb.getTag());
				int friendpin_idx		= fragment.cursor.getColumnIndex("friendpin");
				fragment.pendingGroups.remove(fragment.cursor.getString(friendpin_idx));
			}
			String msge="";
			for(int j =0; j<fragment.pendingItems.size(); j++)
			{
				msge += ","+ fragment.pendingItems.get(j);
				
			}
			msge = "isi dari lis"+msge;
  }
}
