/*
 * Receives the theme table from the service and fills the lists of the owning
 * ThemeSelectorFragment. It then swaps the loading view for the grid and refreshes the adapter.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.service.CatfishEmptyListener;

import java.util.ArrayList;
import java.util.Arrays;

public final class ThemeDataHandler extends CatfishEmptyListener {
	final ThemeSelectorFragment owner;

	public ThemeDataHandler(ThemeSelectorFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onTable(String[][] data) {
		
		// Row 1 holds package names and row 0 holds labels, paired by index, so data needs at
		// least two rows. Copying into ArrayList makes the lists resizable, unlike Arrays.asList.
		owner.themePackages = new ArrayList(Arrays.asList(data[1]));
		owner.themeLabels = new ArrayList(Arrays.asList(data[0]));
		owner.loadingView.setVisibility(View.GONE);				
		owner.themeGrid.setVisibility(View.VISIBLE);
		owner.loadingView.stop();
		owner.adapter.notifyDataSetChanged();
	}
}
