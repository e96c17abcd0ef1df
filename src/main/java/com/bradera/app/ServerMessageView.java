package com.bradera.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishEmptyListener;
import com.dkm.imes.R;

/**
 * Lists the announcements the server sent (server messages), newest first, each with its text and
 * time: action com.bradera.ui.SERVERMESSAGEVIEW, which the home screen starts after the
 * announcement notification. It binds the UI service, asks for the stored messages and hears new
 * ones while it is open.
 */
public class ServerMessageView extends FragmentActivity
{
	CatfishApi service = null;
	boolean bound = false;
	Cursor cursor = null;

	final CatfishEmptyListener serverMessages = new CatfishEmptyListener( )
	{
		@Override
		public final void onCursor( String queryKey,Cursor c,int totalPending )
		{
			// Only the server message query is handled here; any other key goes to the base
			// listener.
			if( queryKey.compareTo( "com.bradera.pool.db.SERVER_MESSAGE" ) == 0 )
			{
				// The adapter reads this cursor directly, so the old one is closed only as the new
				// one replaces it.
				if( cursor != null )
				{
					cursor.close( );
				}
				cursor = c;
				adapter.notifyDataSetChanged( );
			}
			else
			{
				super.onCursor( queryKey,c,totalPending );
			}
		}
	};

	final BaseAdapter adapter = new BaseAdapter( )
	{
		@Override
		public final int getCount( )
		{
			// Until the service has answered there is no cursor and the list is empty.
			return cursor == null ? 0 : cursor.getCount( );
		}

		@Override
		public final Object getItem( int position )
		{
			// Rows are read straight from the cursor in getView, so the position is all an item
			// needs to be.
			return position;
		}

		@Override
		public final long getItemId( int position )
		{
			return position;
		}

		@Override
		public final View getView( int position,View convertView,ViewGroup parent )
		{
			if( convertView == null )
			{
				convertView = getLayoutInflater( ).inflate( R.layout.servermessagelistitem,parent,false );
			}
			// getCount is 0 while cursor is null, so no row is asked for before the first cursor
			// arrives.
			cursor.moveToPosition( position );
			// Time.set(long) takes milliseconds, so the timestamp column is read as such; the row
			// shows it as hours:minutes:seconds day-month-year.
			Time date = new Time( );
			date.set( cursor.getLong( cursor.getColumnIndex( "timestamp" ) ) );
			( (TextView)convertView.findViewById( R.id.message ) ).setText( cursor.getString( cursor.getColumnIndex( "message" ) ) );
			( (TextView)convertView.findViewById( R.id.timestamp ) ).setText( date.format( "%H:%M:%S %d-%m-%Y" ) );
			return convertView;
		}
	};

	ServiceConnection connection = new ServiceConnection( )
	{
		@Override
		public final void onServiceConnected( ComponentName componentname,IBinder iBinder )
		{
			service = (CatfishApi)iBinder;
			bound = true;
			// The listener is registered before the list is requested, as the other list screens do.
			service.registerServerMessageListener( serverMessages );
			service.fetchServerMessages( serverMessages );
		}

		@Override
		public final void onServiceDisconnected( ComponentName componentname )
		{
			// With bound false, onDestroy skips unregistering the listener and unbinding.
			bound = false;
		}
	};

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.servermessageview );
		( (ListView)findViewById( android.R.id.list ) ).setAdapter( adapter );
		// BIND_AUTO_CREATE starts the UI service if it is not running yet.
		bindService( IntentRouter.createIntent( this,"com.bradera.service.UISERVICE" ),connection,BIND_AUTO_CREATE );
	}

	@Override
	public void onDestroy( )
	{
		super.onDestroy( );
		// Listener and connection are released together, and only while bound.
		if( bound )
		{
			service.unregisterServerMessageListener( serverMessages );
			unbindService( connection );
		}
		if( cursor != null )
		{
			cursor.close( );
		}
		// Cleared after closing so any later adapter call sees an empty list rather than a closed
		// cursor.
		cursor = null;
	}
}
