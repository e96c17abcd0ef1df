/*
 * Opens dialog 31 for the address row whose position the tapped view holds as an Integer tag,
 * sending that position as "pos", "Address" as "jenis" and the caller's name as "tag".
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.dialog.DialogFactory;

final class AddressPickClickListener implements View.OnClickListener {
	final ProfileEditFragment fragment;
	
	AddressPickClickListener(ProfileEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {

		Bundle args = new Bundle();
		
		Integer tag = (Integer) view.getTag();
		args.putInt("pos", tag);
		args.putString("jenis", "Address");
		args.putString("tag", "ProfileEditFragment");
		DialogFactory.showDialog(31, args, fragment.getActivity().getSupportFragmentManager(), fragment, fragment.context);
	}
}
