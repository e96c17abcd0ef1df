/*
 * On click, hides the soft keyboard, then shows the emoticon panel if it is hidden or hides it if
 * it is shown.
 */
package com.bradera.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class EmoticonToggleListener implements View.OnClickListener
{
	
	final EditStatusFragment fragment;
	
	EmoticonToggleListener(EditStatusFragment outer)
	{
		this.fragment = outer;
	}
	
	@Override
	public void onClick(View v)
	{
		InputMethodManager imm = (InputMethodManager) fragment.context
			.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The keyboard is hidden in both branches, so closing the panel does not bring the
		// keyboard back.
		imm.hideSoftInputFromWindow(fragment.statusEdit.getWindowToken(), 0);

		if (!fragment.emoticonBar.isPanelShown())
		{
			fragment.emoticonBar.showPanel();
		}
		else
		{
			fragment.emoticonBar.hidePanel();
		}
	}
}
