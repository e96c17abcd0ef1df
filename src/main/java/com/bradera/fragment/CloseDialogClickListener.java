package com.bradera.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * A listener that closes the dialog.
 *
 */
final class CloseDialogClickListener implements View.OnClickListener
{
	/**
	 * Calls dismiss() on the given dialog when clicked; it keeps the ThemeFragment reference but does
	 * not use it in onClick.
	 */
	CloseDialogClickListener(final ThemeFragment parentDialogBase, final DialogFragment dialog)
	{
		this.parentDialogBase = parentDialogBase;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view)
	{
		dialog.dismiss();
	}

	final DialogFragment dialog;
	final ThemeFragment parentDialogBase;
}
