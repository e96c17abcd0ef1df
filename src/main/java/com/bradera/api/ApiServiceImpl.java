package com.bradera.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;

/**
 * Server side of the binder API. Each method reads or writes state reached through static calls on
 * CatfishService.
 */
final class ApiServiceImpl extends CatfishApiStub
{
	final BraderaApiService service;
	
	ApiServiceImpl( BraderaApiService service )
	{
		this.service = service;
	}

	@Override
	public final String getPin()
	{
		return CatfishService.getCatfishId( );
	}

	@Override
	public final void setRdCounter( long value )
	{
		final SharedPreferences sp = CatfishService.getInstance( ).getSharedPreferences( "com.bradera.pref",Context.MODE_PRIVATE );
		String logLine = " Set RDCOUNTER FROM API rdcounter = " + value;

		// Zero is never stored, so this call cannot set the counter back to 0. getRdCounter
		// returns 0 only while nothing has been stored.
		if( value != 0 )
		{
			sp.edit( ).putLong( "rdcounter",value ).commit( );
		}
	}

	@Override
	public final int getServiceState( )
	{
		return CatfishService.getServerPortsUnused( );
	}

	@Override
	public final String getSessionKey( )
	{
		return CatfishService.nextServerHost( );
	}

	@Override
	public final long getRdCounter( )
	{
		final SharedPreferences sp = CatfishService.getInstance( ).getSharedPreferences( "com.bradera.pref",Context.MODE_PRIVATE );
		return sp.getLong( "rdcounter",0 );
	}

	@Override
	public final String getThemePackage( )
	{
		CatfishPreferences preferences = CatfishService.getPreferenceStore( );
		String result = null;
		// Returns null when the preference store is unavailable or no theme is set.
		if( preferences != null )
		{
			result = preferences.getString( "theme",null );
		}
		String logLine = "theme package from bradera : " + result;

		return result;
	}
}
