package com.bradera.fragment;

import android.content.DialogInterface;

/**
 * Closes the activity when the progress dialog is cancelled.
 */
final class EwalletFetchCancelListener
implements DialogInterface.OnCancelListener {
    final EwalletMainFragment fragment;

    EwalletFetchCancelListener(EwalletMainFragment ewalletmainfragment) {
        this.fragment = ewalletmainfragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.fragment.activity.finish();
    }
}
