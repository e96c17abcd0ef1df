/*
 * Runnable that runs BackupManager's friend-list backup with the manager and context given at
 * construction.
 */
package com.bradera.backup;

import android.content.Context;

final class FriendBackupTask implements Runnable
{
	final BackupManager manager;

	private Context context;	
	private boolean flag;
	
	public FriendBackupTask(final BackupManager manager, final Context context)
	{
		this.manager = manager;
		flag = true;
		this.context = context;
		
		this.flag = false;
	}

	@Override
	public final void run()
	{
		// flag is false here, the constructor's final value for it.
		BackupManager.backupFriendList(manager, context, flag);
	}

}
