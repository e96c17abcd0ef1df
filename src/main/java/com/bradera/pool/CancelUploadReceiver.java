/*
 * Listens for the cancel-upload broadcast and sets the owning PoolUploadExecutor's cancelled flag
 * when the broadcast's sequence extra equals that executor's current sequence.
 */
package com.bradera.pool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CancelUploadReceiver extends BroadcastReceiver {
    final PoolUploadExecutor owner;

    CancelUploadReceiver(PoolUploadExecutor owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        long upTime = intent.getLongExtra("sequence", 0);

        // A missing extra reads as 0 and never cancels, and an executor whose sequence is 0 is
        // never cancelled either.
        if (upTime == 0 || this.owner.sequence == 0 || this.owner.sequence != upTime)
            return;

        String msg = "-----BATALKAN DOWNLOAD ---- SEQ-NYA = " + upTime + " OBJSEQ=" + this.owner.objectSequence + " SEQ " + this.owner.sequence;
        owner.cancelled = true;
    }


}
