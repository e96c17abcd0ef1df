package com.bradera.fragment;

import android.content.DialogInterface;

final class LeaveTopicCancelListener implements DialogInterface.OnClickListener {
    final PoolDiscussFragment owner;

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }

    LeaveTopicCancelListener(PoolDiscussFragment b) {
        owner = b;
    }
}
