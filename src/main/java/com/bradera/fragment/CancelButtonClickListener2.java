package com.bradera.fragment;

import android.support.v4.app.h;
import android.view.View;

/**
 * Dismisses the dialog; fragment is kept but unused.
 */
final class CancelButtonClickListener2 implements View.OnClickListener
{
	final LikeViewPoolFragment fragment;
	final h dialog;
	
	public void onClick(View view)
	{
		dialog.b();
	}
	
	CancelButtonClickListener2(LikeViewPoolFragment fragment, h dialog1)
	{
		this.fragment = fragment;
		this.dialog = dialog1;
	}
}
