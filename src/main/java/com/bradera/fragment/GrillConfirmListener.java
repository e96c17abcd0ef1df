/*
 * Confirms a member removal. It asks the service client to delete the member from the fragment's
 * topic as the current user, then closes both the confirmation alert and the member dialog behind
 * it.
 */
package com.bradera.fragment;

import android.content.DialogInterface;

final class GrillConfirmListener implements DialogInterface.OnClickListener {
    final GrillClickListener grill;
    final String sender;

    GrillConfirmListener(GrillClickListener poollistclick, String memberId) {
        grill = poollistclick;
        sender = memberId;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        grill.fragment.serviceClient
                .deleteConferenceMember(grill.fragment.controller, PoolMemberFragment.currentUserId,
                        grill.fragment.topicKey, sender);
        dialoginterface.dismiss();
        grill.dialogFragment.dismiss();
    }
}
