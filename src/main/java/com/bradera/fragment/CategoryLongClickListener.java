/*
 * Long-press handler for the category list. It remembers the pressed row and opens dialog 13, the
 * category options.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.bradera.dialog.DialogFactory;

final class CategoryLongClickListener implements AdapterView.OnItemLongClickListener
{
	final FriendsCategoryFragment friendsFragment;

	CategoryLongClickListener(FriendsCategoryFragment friendsFragment) {
		this.friendsFragment = friendsFragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View v,int position, long id) {
		friendsFragment.selectedPosition = position;
		String s = "idx cat" + position;
		
		// Both the delete path (selectedPosition) and the rename path (renamePosition) later read
		// this row.
		friendsFragment.renamePosition = position;
		DialogFactory.showDialog(13,null,friendsFragment.getFragmentManager(),friendsFragment,friendsFragment.activity);
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}
}
