/*
 * Opens dialog 31 for an email row, passing a new bundle that holds the tapped view's row position
 * under "pos", the section "Email" under "jenis" and the fragment tag.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.dialog.DialogFactory;

final class EmailAddClickListener implements android.view.View.OnClickListener {

    EmailAddClickListener(ProfileEditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        // The view's tag must hold an Integer; any other tag fails this cast.
        bundle.putInt("pos", ((Integer) view.getTag()).intValue());
        bundle.putString("jenis", "Email");
        bundle.putString("tag", "ProfileEditFragment");
        DialogFactory.showDialog(31, bundle, fragment.getActivity().getSupportFragmentManager(), fragment, fragment.context);
    }

    final ProfileEditFragment fragment;
}
