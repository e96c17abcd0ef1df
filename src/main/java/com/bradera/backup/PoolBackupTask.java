/*
 * Runnable that runs only the pool backup through the manager.
 */
package com.bradera.backup;

import android.content.Context;

final class PoolBackupTask implements Runnable
{
	final BackupManager manager;
	private final Context context;
	
	public PoolBackupTask(final BackupManager manager, Context context)
	{
		this.manager = manager;
		this.context = context;
	}

	@Override
	public final void run()
	{
		// The boolean result is ignored, so this task sends no toast of its own, unlike the full
		// backup.
		manager.backupPool(context);
	}

}
