/*
 * On a dialog button press, deletes the conference member with the stored pin through the parent's
 * fragment, then dismisses the dialog.
 */
package com.bradera.fragment;

final class ConfirmYesListener implements android.content.DialogInterface.OnClickListener {

    final GrillMemberClickListener parent;
    final String pin;

    ConfirmYesListener(GrillMemberClickListener grillMemberClickListener, String pin) {
        parent = grillMemberClickListener;
        this.pin = pin;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int i) {
        // The user's pin, the topic key and poolCallback all come from the parent's fragment.
        parent.fragment.catfishApi.deleteConferenceMember(parent.fragment.poolCallback,
                parent.fragment.userPin,parent.fragment.topicKey,pin);
        dialogInterface.dismiss();
    }
}
