package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bradera.dialog.DialogFactory;

/**
 * Long press remembers the row and opens the row menu, dialog 17.
 */
final class CategoryChildItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final FriendsCategoryChildFragment fragment;

	CategoryChildItemLongClickListener(FriendsCategoryChildFragment f) {
		this.fragment = f;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View arg1, int groupPosition, long id) {

		fragment.selectedPosition = groupPosition;
		Bundle args = new Bundle();
		args.putString("tag", "FriendsCategoryChildFragment");
		DialogFactory.showDialog(17, args, fragment.getFragmentManager(), fragment,
				fragment.activity);

		// Returning true consumes the long press so no click follows it.
		return true;

	}

}
