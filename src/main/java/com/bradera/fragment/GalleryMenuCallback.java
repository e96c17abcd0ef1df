/*
 * Handles the multi-select top bar actions of the gallery. onOpen sets loadState to 2 and shows
 * dialog 28 tagged "GalleryMainFragment", but only when something is selected. onClose and onReset
 * set loadState to 3 and 1 before calling pickTargetDirectory, so that call runs with the new
 * value. onSelectAll starts a fresh checkedKeys list before the group action. onDeselectAll drops
 * checkedKeys and empties selectedItems, and both end with runViewModeAction to refresh.
 */
package com.bradera.fragment;

import android.os.Bundle;

import com.bradera.customview.TopbarMultiSelectCallback;
import com.bradera.dialog.DialogFactory;

import java.util.ArrayList;

final class GalleryMenuCallback implements TopbarMultiSelectCallback
{
	final GalleryMainFragment fragment;

	GalleryMenuCallback(final GalleryMainFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onOpen()
	{
		// With a null or empty selection the action does nothing and loadState is left as it was.
		if (fragment.selectedItems != null && fragment.selectedItems.size() > 0)
		{
			fragment.loadState = 2;
			Bundle bundle = new Bundle();
			bundle.putString("tag", "GalleryMainFragment");
			DialogFactory.showDialog(28, bundle, fragment.getActivity().getSupportFragmentManager(), fragment, fragment.activity);
			return;
		} else
		{
			return;
		}
	}

	@Override
	public final void onClose()
	{
		fragment.loadState = 3;
		GalleryMainFragment.pickTargetDirectory(fragment);
	}

	@Override
	public final void onReset()
	{
		fragment.loadState = 1;
		GalleryMainFragment.pickTargetDirectory(fragment);
	}

	@Override
	public final void onSelectAll()
	{
		fragment.checkedKeys = new ArrayList<>();
		GalleryMainFragment.runViewModeGroupAction(fragment);
		fragment.runViewModeAction();
	}

	@Override
	public final void onDeselectAll()
	{
		if (fragment.checkedKeys != null)
		{
			fragment.checkedKeys.clear();
			fragment.checkedKeys = null;
		}
		if (fragment.selectedItems != null)
		{
			fragment.selectedItems.clear();
		}
		fragment.runViewModeAction();
	}
}
