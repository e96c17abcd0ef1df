package com.bradera.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder dispatcher. It unpacks each transaction code, calls the matching IBraderaApi method and
 * writes the reply. Clients must use the same descriptor and codes.
 */
public abstract class CatfishApiStub extends Binder implements IBraderaApi
{
	public CatfishApiStub( )
	{
		// Clients must send this exact descriptor as their interface token, or enforceInterface
		// rejects the call.
		this.attachInterface( this,"com.bradera.api.IBraderaApiService" );
	}

	@Override
	public IBinder asBinder( )
	{
		return this;
	}

	@Override
	public boolean onTransact( int code,Parcel data,Parcel reply,int flags ) throws RemoteException
	{
		boolean result = true;
		switch( code )
		{
			// Codes not listed here go to Binder, which handles the system transactions and
			// returns false for the rest.
			default:
				result = super.onTransact( code,data,reply,flags );
				break;
			case INTERFACE_TRANSACTION:
				reply.writeString( "com.bradera.api.IBraderaApiService" );
				break;
			case GET_PIN:
				data.enforceInterface( "com.bradera.api.IBraderaApiService" );
				String logLine = getPin( );
				reply.writeNoException( );
				reply.writeString( logLine );
				break;
			case SET_RD_COUNTER:
				data.enforceInterface( "com.bradera.api.IBraderaApiService" );
				// Reads exactly one long. The reply carries only the no-exception header and no
				// return value.
				setRdCounter( data.readLong( ) );
				reply.writeNoException( );
				break;
			case GET_SESSION_KEY:
				data.enforceInterface( "com.bradera.api.IBraderaApiService" );
				String logLine1 = getSessionKey( );
				reply.writeNoException( );
				reply.writeString( logLine1 );
				break;
			case GET_RD_COUNTER:
				data.enforceInterface( "com.bradera.api.IBraderaApiService" );
				long logLine2 = getRdCounter( );
				reply.writeNoException( );
				reply.writeLong( logLine2 );
				break;
			case GET_SERVICE_STATE:
				data.enforceInterface( "com.bradera.api.IBraderaApiService" );
				int logLine3 = getServiceState( );
				reply.writeNoException( );
				reply.writeInt( logLine3 );
				break;
			case GET_THEME_PACKAGE:
				data.enforceInterface( "com.bradera.api.IBraderaApiService" );
				String themePackage = getThemePackage( );
				reply.writeNoException( );
				reply.writeString( themePackage );
				break;
		}
		return result;
	}

	public static final int INTERFACE_TRANSACTION = IBinder.INTERFACE_TRANSACTION;
	/**
	 * Codes are offsets from FIRST_CALL_TRANSACTION and do not follow declaration order:
	 * SET_RD_COUNTER is +4 and GET_RD_COUNTER is +3. Changing any offset breaks existing clients.
	 */
	public static final int GET_PIN = IBinder.FIRST_CALL_TRANSACTION;
	public static final int SET_RD_COUNTER = IBinder.FIRST_CALL_TRANSACTION + 0x4;
	public static final int GET_SERVICE_STATE = IBinder.FIRST_CALL_TRANSACTION + 0x1;
	public static final int GET_SESSION_KEY = IBinder.FIRST_CALL_TRANSACTION + 0x2;
	public static final int GET_RD_COUNTER = IBinder.FIRST_CALL_TRANSACTION + 0x3;
	public static final int GET_THEME_PACKAGE = IBinder.FIRST_CALL_TRANSACTION + 0x5;
}
