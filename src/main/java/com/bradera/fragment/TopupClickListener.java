/*
 * Top-up button handler from EwalletMainFragment: it opens dialog 47 with no arguments through the
 * activity's support fragment manager; 47 is the id whose payment button onPageShown wires.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;

import com.bradera.dialog.DialogFactory;

final class TopupClickListener
implements View.OnClickListener {
    final EwalletMainFragment fragment;

    TopupClickListener(EwalletMainFragment ewalletmainfragment) {
        this.fragment = ewalletmainfragment;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = null;
        DialogFactory.showDialog(47, bundle, this.fragment.getActivity().getSupportFragmentManager(), this.fragment, this.fragment.activity);
    }
}
