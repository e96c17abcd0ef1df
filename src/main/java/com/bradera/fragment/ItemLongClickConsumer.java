/*
 * Long-click handler for the theme grid that consumes every long click and does nothing else.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickConsumer implements AdapterView.OnItemLongClickListener {
	final ThemeSelectorFragment owner;

	private ItemLongClickConsumer(ThemeSelectorFragment fragment) {
		owner = fragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int firstVisibleItem, long selectedItem) {
		// Returning true marks the long press as handled, so the grid does not also deliver it as
		// an item click.
		return true;
	}

	/**
	 * The byte argument is ignored and only selects this constructor over the private one.
	 */
	ItemLongClickConsumer(ThemeSelectorFragment fragment, byte consumed) {
		this(fragment);
	}
}
