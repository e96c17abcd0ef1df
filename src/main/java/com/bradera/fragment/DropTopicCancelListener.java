package com.bradera.fragment;

import android.content.DialogInterface;

final class DropTopicCancelListener implements DialogInterface.OnClickListener {
    final PoolDiscussFragment owner;

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }

    DropTopicCancelListener(PoolDiscussFragment b) {
        owner = b;
    }
}
