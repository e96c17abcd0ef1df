/*
 * Dialog button handler tied to a GrillMemberClickListener; its onClick takes no action at all.
 */
package com.bradera.fragment;

final class ConfirmNoListener implements android.content.DialogInterface.OnClickListener {

    final GrillMemberClickListener parent;

    ConfirmNoListener(GrillMemberClickListener grillMemberClickListener) {
        parent = grillMemberClickListener;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int i) {

    }
}
