package com.bradera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Target of the home-screen shortcut that ChatFragment.addHomeShortcut installs: opens the chat
 * with the friend whose pin the shortcut carries, then closes its own screen.
 */
public final class ShortcutManagerFragment extends Fragment {

	public static ShortcutManagerFragment newInstance(Bundle args) {
		ShortcutManagerFragment fragment = new ShortcutManagerFragment();
		fragment.e(args);
		return fragment;
	}

	@Override
	public final void f() {
		super.f();
		Intent chat = new Intent("com.bradera.ui.CHAT");
		// setPackage keeps the CHAT action inside this app.
		chat.setPackage(l().getPackageName());
		// Extras are copied only when k() is non-null; otherwise the chat intent carries none.
		if (k() != null) {
			chat.putExtras(k());
		}
		a(chat);
		// This screen closes once the chat has been started.
		l().finish();
	}
}
