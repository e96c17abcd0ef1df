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
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final void onStart() {
		super.onStart();
		Intent chat = new Intent("com.bradera.ui.CHAT");
		chat.setPackage(getActivity().getPackageName());
		if (getArguments() != null) {
			chat.putExtras(getArguments());
		}
		startActivity(chat);
		getActivity().finish();
	}
}
