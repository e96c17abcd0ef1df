package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * Confirm button for page 36. The stored userpin is removed from the blacklist only when bound,
 * and dialog.dismiss() runs either way.
 */
final class BlacklistYesClickListener implements View.OnClickListener {
	final ThemeSelectorFragment owner;
	final Bundle arguments;
	final android.support.v4.app.DialogFragment dialog;

	BlacklistYesClickListener(ThemeSelectorFragment fragment, Bundle data, android.support.v4.app.DialogFragment dialog) {
		owner = fragment;
		arguments = data;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		String pin = arguments.getString("userpin");
		if (owner.bound) {
			owner.service.removeFromBlacklist(owner.callback, pin);
		}
		dialog.dismiss();
	}
}
