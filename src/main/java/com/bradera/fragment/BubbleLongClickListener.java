/*
 * Long-press handler for a message bubble. It bundles the row position with the fragment tag and
 * asks DialogFactory to show dialog 51 for the adapter's fragment.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.dialog.DialogFactory;

final class BubbleLongClickListener implements View.OnLongClickListener {
	BubbleLongClickListener(MessageListAdapter adapter, int position) {
		this.adapter  = adapter;
		this.position = position;
	}
	final MessageListAdapter adapter;
	final int position;
	@Override
	public final boolean onLongClick(View v) {
		Bundle arguments = new Bundle();
		arguments.putString("tag", "NicMessageChildFragment");
		// The "position" key is the same one CopyMessageClickListener reads to move the message
		// cursor.
		arguments.putInt("position", position);
		DialogFactory.showDialog(51, arguments, adapter.fragment.getFragmentManager(), adapter.fragment, adapter.fragment.getActivity());
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
