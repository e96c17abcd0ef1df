package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

final class PickImageClickListener3 implements android.view.View.OnClickListener {
    final android.support.v4.app.DialogFragment dialog;
    final PoolDiscussFragment owner;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        owner.activity.startActivityForResult(intent, 15);
        dialog.dismiss();
    }

    PickImageClickListener3(PoolDiscussFragment b, android.support.v4.app.DialogFragment h1) {
        owner = b;
        dialog = h1;
    }
}
