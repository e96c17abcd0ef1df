/*
 * Negative-button handler for the grill confirmation alert. Its body is empty, so pressing it just
 * lets AlertDialog close the alert.
 */
package com.bradera.fragment;

import android.content.DialogInterface;

final class GrillCancelListener implements android.content.DialogInterface.OnClickListener {
    final GrillClickListener grill;

    GrillCancelListener(GrillClickListener poollistclick) {
        grill = poollistclick;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
