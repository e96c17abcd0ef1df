package com.bradera.fragment;

import android.view.View;

final class BlackListAddCancelClickListener implements View.OnClickListener {
    final android.support.v4.app.DialogFragment dialog;
    final BlackListFragment fragment;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    BlackListAddCancelClickListener(BlackListFragment b, android.support.v4.app.DialogFragment h1) {
        fragment = b;
        dialog = h1;
    }
}
