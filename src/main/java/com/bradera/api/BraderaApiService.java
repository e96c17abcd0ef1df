package com.bradera.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Exported service through which other apps read this app's PIN, session key, service state,
 * theme package and rd counter (binder interface IBraderaApi, descriptor
 * "com.bradera.api.IBraderaApiService").
 */
public class BraderaApiService extends Service
{
	/**
	 * One binder for the service's whole life: every client that binds gets this same instance.
	 */
	private final ApiServiceImpl binder = new ApiServiceImpl( this );

	@Override
	public IBinder onBind( Intent intent )
	{
		return binder;
	}
}
