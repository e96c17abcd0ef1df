/*
 * Click handler that opens dialog type 37 through DialogFactory, hosted by the activity's support
 * fragment manager. The bundle carries the tag "OurProfileFragment", and the fragment and its
 * context are passed along.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.dialog.DialogFactory;

final class OpenProfileListener implements View.OnClickListener {
    final OurProfileFragment profileFragment;

    OpenProfileListener(OurProfileFragment ourProfileFragment) {
        this.profileFragment = ourProfileFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", "OurProfileFragment");
        DialogFactory.showDialog(37, bundle, this.profileFragment.getActivity().getSupportFragmentManager(), this.profileFragment, this.profileFragment.context);
    }
}
