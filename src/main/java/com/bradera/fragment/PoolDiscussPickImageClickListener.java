package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

final class PoolDiscussPickImageClickListener implements android.view.View.OnClickListener {
    final android.support.v4.app.DialogFragment dialog;
    final PoolDiscussFragment owner;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        owner.activity.startActivityForResult(intent, 15);
        dialog.dismiss();
    }

    PoolDiscussPickImageClickListener(PoolDiscussFragment b, android.support.v4.app.DialogFragment h1) {
        owner = b;
        dialog = h1;
    }
}
