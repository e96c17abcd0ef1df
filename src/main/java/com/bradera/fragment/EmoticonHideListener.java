/*
 * Closes the emoticon panel when the status text field is tapped; it does nothing when the panel
 * is already hidden.
 */
package com.bradera.fragment;

import android.view.View;

final class EmoticonHideListener implements View.OnClickListener
{
	final EditStatusFragment fragment;
	
	EmoticonHideListener(EditStatusFragment outer)
	{
		this.fragment = outer;
	}
	
	@Override
	public void onClick(View v)
	{
		if (fragment.emoticonBar.isPanelShown())
		{
			fragment.emoticonBar.hidePanel();
		}
	}
}
