/*
 * Shows the device's current time, date and time-zone name, and leaves the result as canceled
 * unless the adjust button's listener changes it.
 */
package com.bradera.app;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dkm.imes.R;

import java.util.Calendar;

public class AdjustTimeVIew extends Activity
{
	@Override
	public void onBackPressed( )
	{
		super.onBackPressed( );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.adjust_time_view );
		TextView timeText = (TextView)findViewById( R.id.timeTxt );
		TextView dateText = (TextView)findViewById( R.id.dateTxt );
		TextView zoneText = (TextView)findViewById( R.id.zoneTxt );

		Calendar calendar = Calendar.getInstance( );
		zoneText.setText( "(" + calendar.getTimeZone( ).getDisplayName( ) + ")" );
		// Hours are not padded but minutes are, so 09:05 is shown as "9:05".
		timeText.setText( String.format( "%d:%02d", calendar.get( Calendar.HOUR_OF_DAY ), calendar.get( Calendar.MINUTE ) ) );
		// Calendar months are zero-based, so one is added; the text is month/day/year without
		// padding.
		dateText.setText( ( calendar.get( Calendar.MONTH ) + 1 ) + "/" + calendar.get( Calendar.DAY_OF_MONTH ) + "/" + calendar.get( Calendar.YEAR ) );

		// The result is canceled by default, so leaving through Back reports cancellation.
		setResult( RESULT_CANCELED );

		Button adjustButton = (Button)findViewById( R.id.adjustButton );
		adjustButton.setOnClickListener( new AdjustTimeClickListener( this ) );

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
			// super is only called on HONEYCOMB and later, so on older versions the default state
			// save is skipped.
			super.onSaveInstanceState( outState );
		}

	}
}
