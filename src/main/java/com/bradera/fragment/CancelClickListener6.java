package com.bradera.fragment;

import android.support.v4.app.h;
import android.view.View;

/**
 * Dismisses the dialog; fragment is kept but unused.
 */
final class CancelClickListener6 implements View.OnClickListener
{
	final LikeViewPoolFragment fragment;
	final h dialog;
	
	public void onClick(View view)
	{
		dialog.b();
	}
	
	CancelClickListener6(LikeViewPoolFragment fragment, h dialog1)
	{
		this.fragment = fragment;
		this.dialog = dialog1;
	}
}
