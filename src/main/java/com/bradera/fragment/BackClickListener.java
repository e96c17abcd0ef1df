/*
 * Click handler that finishes the fragment's host activity; EwalletMainFragment attaches it to the
 * ll_home layout in onCreateView.
 */
package com.bradera.fragment;

import android.view.View;

final class BackClickListener
implements View.OnClickListener {
    final EwalletMainFragment fragment;

    BackClickListener(EwalletMainFragment ewalletmainfragment) {
        this.fragment = ewalletmainfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.activity.finish();
    }
}
