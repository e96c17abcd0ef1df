package com.bradera.api;

import android.os.IInterface;

/**
 * Remote API; CatfishApiStub dispatches each method by transaction code.
 */
public interface IBraderaApi extends IInterface
{
	String getPin( );

	void setRdCounter( long value );

	int getServiceState( );

	String getSessionKey( );

	long getRdCounter( );

	String getThemePackage( );
}
