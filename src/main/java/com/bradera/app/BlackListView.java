package com.bradera.app;

import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CrashHandler;
import com.dkm.imes.R;

/**
 * Lists blacklisted nicknames. A database listener is attached to the service while the screen is
 * started.
 */
public class BlackListView extends FragmentActivity
{
	private String selectedPin = null;
	BlackListDbListener blackList = null;
	CatfishApi service = null;
	boolean bound = false;
	Cursor cursor = null;
	BaseAdapter adapter = null;
	private ListView list = null;
	private long lastId = 0;
	private final int blockDialogId = 2;
	private final int addDialogId = 3;
	private String selectedPinName = null;

	ServiceConnection connection = new BlackListServiceConnection( this );

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.blacklist_nic_view );

		// Route uncaught errors to the crash handler
		( this.getMainLooper( ).getThread( ) ).setDefaultUncaughtExceptionHandler( new CrashHandler( ) );
		blackList = new BlackListDbListener( this );
		list = (ListView)findViewById( android.R.id.list );
		adapter = new BlackListAdapter( this,this );
		list.setAdapter( adapter );

		list.setOnItemLongClickListener( new BlackListItemLongClickListener( this,(byte)0 ) );
		list.setOnItemClickListener( new BlackListItemClickListener( this ) );
		// bound is false in onCreate, so this always requests a bind.
		if( !bound )
		{
			bound = false;
			bindService( IntentRouter.createIntent( this,"com.bradera.service.UISERVICE" ),connection,BIND_AUTO_CREATE );
		}
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		super.onCreateOptionsMenu( menu );
		// Item id 1 is matched in onOptionsItemSelected to open the add dialog.
		menu.add( 0,1,0,getString( R.string.add_to_blacklist ) );
		return true;
	}

	@Override
	public void onDestroy( )
	{
		super.onDestroy( );
		// The service is unbound only here. onStop just removes the listener, so the binding lasts
		// across stop and start.
		if( bound )
		{
			unbindService( connection );
		}
		blackList = null;
		service = null;
		// The cursor belongs to this activity and is closed only when it is destroyed.
		if( cursor != null )
		{
			cursor.close( );
		}
		cursor = null;
		connection = null;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		boolean result = true;
		switch( item.getItemId( ) )
		{
			case 1 :
				showDialog( addDialogId );
				break;
			default :
				result = super.onOptionsItemSelected( item );
				break;
		}
		return result;
	}

	@Override
	public void onPause( )
	{
		super.onPause( );
	}

	@Override
	public void onResume( )
	{
		super.onResume( );
	}

	@Override
	protected void onSaveInstanceState( Bundle outState )
	{
		/*
		 * Workaround for Android bug #19917
		 */
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
		{
			outState.putString( "WORKAROUND_FOR_BUG_19917_KEY",
					"WORKAROUND_FOR_BUG_19917_VALUE" );
			super.onSaveInstanceState( outState );
		}
	}

	@Override
	public void onStart( )
	{
		super.onStart( );
		if( !bound )
		{
			bound = false;
			bindService( IntentRouter.createIntent( this,"com.bradera.service.UISERVICE" ),connection,BIND_AUTO_CREATE );
		}
		else
		{
			// When already bound, the listener is registered again on every start, paired with its
			// removal in onStop.
			service.addBlacklistNicNameListener( blackList );
		}
	}

	@Override
	public void onStop( )
	{
		super.onStop( );
		// The listener is stopped before it is removed from the service.
		blackList.stop( );

		if( bound )
		{
			service.removeBlacklistNicNameListener( blackList );
		}
	}
}
