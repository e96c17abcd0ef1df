/*
 * Click handler for the generate-key button; it reads the fragment's key service and cursor
 * callback only while the fragment's bound flag is true.
 */
package com.bradera.fragment;

import android.view.View;

import com.bradera.service.CatfishApi;

final class GenerateKeyClickListener implements View.OnClickListener
{
	final MigrateKeyFragment fragment;

	GenerateKeyClickListener (MigrateKeyFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick (View view)
	{
		if (this.fragment.bound)
		{
			CatfishApi service = this.fragment.keyService;
			NullCursorCallback callback = this.fragment.cursorCallback;
		}
	}
}
