/*
 * Runnable that backs up the friend list, the pool and the categories in that order, passing true
 * to both static helpers.
 */
package com.bradera.backup;

import android.content.Context;

import com.bradera.service.CatfishService;
import com.dkm.imes.R;

final class FullBackupTask implements Runnable
{
	final BackupManager manager;
	private Context context;	
	
	public FullBackupTask(final BackupManager manager, final Context context)
	{
		this.manager = manager;
		this.context = context;
	}

	@Override
	public final void run()
	{
		BackupManager.backupFriendList(manager, context, true);
		
		// The toast is sent only when backupPool returns true.
		if (manager.backupPool(context))
		{
			CatfishService.sendToast(context.getString(R.string.poollocalBackupSuccess));
		}

		BackupManager.backupCategories(manager, context, true);
	}

}
