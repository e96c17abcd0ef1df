/*
 * Long-pressing a blacklist row opens a dialog carrying that row's user pin and user name, which
 * are read from the owning fragment's shared cursor.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bradera.dialog.DialogFactory;

final class BlackListLongClickListener implements AdapterView.OnItemLongClickListener {

	final BlackListFragment owner;

	BlackListLongClickListener(BlackListFragment blackListFragment) {
		this.owner = blackListFragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		// Moves the shared cursor to the pressed row, because the column reads below take their
		// values from the cursor's current row.
		owner.cursor.moveToPosition(position);

		Bundle bundle = new Bundle();
		bundle.putString("tag", "BlackListFragment");
		bundle.putString("userpin", owner.cursor.getString(owner.cursor.getColumnIndex("userpin")));
		bundle.putString("username", owner.cursor.getString(owner.cursor.getColumnIndex("username")));
		DialogFactory.showDialog(36, bundle, owner.getActivity().getSupportFragmentManager(), owner,
				owner.context);
		// Returning true consumes the long press.
		return true;
	}

}
