/*
 * Long-press handler for message list rows. Like the bubble handler, it opens dialog 51 with the
 * fragment tag and the row position.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bradera.dialog.DialogFactory;

    final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    	ListItemLongClickListener(NicMessageChildFragment fragment) {
    		this.fragment = fragment;
    	}
    	final NicMessageChildFragment fragment;
		@Override
		public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
			Bundle arguments = new Bundle();
			arguments.putString("tag", "NicMessageChildFragment");
			arguments.putInt("position", position);
			// Returning true marks the long press as consumed, so the list does not also fire an
			// item click.
			DialogFactory.showDialog(51, arguments, fragment.getFragmentManager(), fragment, fragment.getActivity());
			return true;
		}
    }
