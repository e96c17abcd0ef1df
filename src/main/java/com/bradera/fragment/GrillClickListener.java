/*
 * Asks for confirmation before a member is removed from the pool. A click builds an alert with a
 * warning icon, title, message and two buttons. Yes goes to GrillConfirmListener with the member
 * id read from the bundle's "sender" key, and cancel goes to GrillCancelListener. The listener
 * keeps the fragment and the member dialog so the confirm handler can reach both.
 */
package com.bradera.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.dkm.imes.R;

final class GrillClickListener implements View.OnClickListener {
    final PoolMemberFragment fragment;
    final Bundle args;
    final android.support.v4.app.DialogFragment dialogFragment;

    GrillClickListener(PoolMemberFragment poolMemberFragment,
                       Bundle bundle, android.support.v4.app.DialogFragment dialogfragment) {
        fragment = poolMemberFragment;
        args = bundle;
        dialogFragment = dialogfragment;
    }

    @Override
    public final void onClick(View view) {
        final String sender = args.getString("sender");
        AlertDialog alertdialog = (new AlertDialog.Builder(view.getContext()))
                .create();
        alertdialog.setTitle(fragment.getString(R.string.grill_fizz));
        alertdialog.setMessage(fragment.getString(R.string.grill_fizz_alert));
        alertdialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertdialog.setButton(fragment.getString(R.string.yes),
                new GrillConfirmListener(this, sender));
        alertdialog.setButton2(fragment.getString(R.string.cancel_button_title),
                new GrillCancelListener(this));
        alertdialog.show();
    }

}
