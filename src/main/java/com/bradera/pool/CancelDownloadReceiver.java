/*
 * Flags the PoolDownloadExecutor as cancelled when a broadcast's sequence extra equals that
 * executor's nonzero sequence.
 */
package com.bradera.pool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CancelDownloadReceiver
  extends BroadcastReceiver
{
  final PoolDownloadExecutor download;
  
  CancelDownloadReceiver(PoolDownloadExecutor download)
  {
    this.download = download;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    long requestedSequence = intent.getLongExtra("sequence", 0L);
    // A missing extra reads as 0, which never passes this check, so such a broadcast cancels
    // nothing.
    if ((requestedSequence != 0L) && (this.download.sequence != 0L) && (this.download.sequence == requestedSequence))
    {
      String logText = "-----BATALKAN DOWNLOAD ---- SEQ-NYA = " + requestedSequence;
      this.download.cancelled = true;
    }
  }
}
