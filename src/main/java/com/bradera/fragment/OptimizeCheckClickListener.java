/*
 * Copies a checkbox's checked state into the fragment's optimizeChecked array, at the index held
 * in the checkbox's tag; OptimizeItemAdapter sets that tag to the row position.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.CheckBox;

final class OptimizeCheckClickListener implements View.OnClickListener
{
	OptimizeCheckClickListener(final OptimizeItemAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v)
	{
		CheckBox check = (CheckBox) v;
		int pos = (Integer) check.getTag();
		
		if (check.isChecked() == true)
		{
			adapter.fragment.optimizeChecked[pos] = true;
		}
		else
		{
			adapter.fragment.optimizeChecked[pos] = false;
		}
	}
	
	final OptimizeItemAdapter adapter;
}
