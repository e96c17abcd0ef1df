/*
 * Lets the user pick a theme from a grid. Tapping a tile stores its position and opens dialog 1,
 * whose activate, uninstall and cancel buttons go to separate listeners. The activity binds to the
 * UI service when it starts or resumes, and refreshes the grid from the service's item list once a
 * service reference exists. The installed theme package named by the "theme" preference is
 * resolved to its Resources. onStart then applies that package's toolbar drawable, background and
 * title color to this screen. The options menu can reset to the default theme, which clears the
 * preference, raises "change_theme" and finishes.
 */
package com.bradera.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.CrashHandler;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import java.util.ArrayList;
import java.util.List;

public class ActivateTheme extends FragmentActivity implements AdapterView.OnItemClickListener
{
	private static LinearLayout layout = null;
	/**
	 * Refilled from service.getItemList() in onResume whenever a service reference is already
	 * held.
	 */
	ArrayList themes = null;
	private GridView themeGrid = null;
	/**
	 * Static, so it always points at the adapter of the most recently created instance; onResume
	 * notifies it after refreshing themes.
	 */
	static BaseAdapter themeAdapter;
	private com.bradera.service.CatfishEmptyListener themeHelper = null;
	/**
	 * Stays null until assigned outside the methods shown here and is reset in onDestroy; volatile
	 * so a write made on another thread is seen by the UI thread.
	 */
	volatile CatfishApi service = null;
	/**
	 * Guards the reloadSettings call in onActivityResult and is cleared in onStop after unbinding.
	 */
	boolean bound = false;
	private String op = null;

	ServiceConnection connection = new ActivateThemeServiceConnection( this );

	/**
	 * -1 means no tile chosen yet; onItemClick stores the tapped position before dialog 1 opens so
	 * the dialog's listeners can read it.
	 */
	int selectedPosition =  - 1;

	/**
	 * Tries "<name>.png" in the theme directory on external storage and, only if that fails to
	 * decode, "backup_<name>.png"; for name "blue" the second try is backup_blue.png.
	 */
	public static Drawable decodeThemeDrawable( final String name )
	{
		Bitmap bmp = BitmapFactory.decodeFile( Environment.getExternalStorageDirectory( ).getAbsolutePath( ) + "/Android/data/com.dkm.imes/theme/" + name + ".png" );
		if( bmp == null )
		{
			bmp = BitmapFactory.decodeFile( Environment.getExternalStorageDirectory( ).getAbsolutePath( ) + "/Android/data/com.dkm.imes/theme/backup_" + name + ".png" );
		}
		return new BitmapDrawable( bmp );
	}

	private Resources themeResources = null;
	private String themePackage = null;
	/**
	 * When true, both loadTheme and onStart skip resolving and applying any theme package.
	 */
	private boolean defaultTheme = false;

	// Load the theme package selected in the preferences
	private void loadTheme( )
	{
		try
		{
			CatfishPreferences control = CatfishService.getPreferenceStore( );
			if( control != null )
			{
				// themePackage only changes when a preference store exists; otherwise the value
				// from an earlier call is kept.
				themePackage = control.getString( "theme",null );
			}
			// A null or empty package name means no custom theme, so themeResources keeps whatever
			// it held before.
			if( defaultTheme || themePackage == null || themePackage.compareTo( "" ) == 0 )
			{
				return;
			}
			// Throws NameNotFoundException if the package is not installed, which the catch below
			// handles.
			themeResources = this.getPackageManager( ).getResourcesForApplication( themePackage );
		}
		catch( PackageManager.NameNotFoundException e )
		{
			e.printStackTrace( );
			Log.e( "ActivateTheme","ganti theme gagal" );
			CatfishPreferences stub = CatfishService.getPreferenceStore( );
			// Clearing the stored name makes the next loadTheme fall back to the default instead
			// of failing again.
			stub.edit( ).putString( "theme",null ).commit( );
			Toast.makeText( this,getResources( ).getString( R.string.not_theme ),Toast.LENGTH_LONG ).show( );
		}
	}

	/**
	 * Walks every installed application (flags 0) and stops at the first exact package-name match;
	 * returns false if none matches.
	 */
	public final boolean isPackageInstalled( String packagename )
	{
		PackageManager pm = getPackageManager( );

		boolean installed = false;

		List< ApplicationInfo > packages;
		packages = pm.getInstalledApplications( 0 );

		for( ApplicationInfo packageInfo : packages )
		{
			if( packageInfo.packageName.equals( packagename ) )
			{
				installed = true;
				break;
			}
		}
		return installed;
	}

	@Override
	protected void onActivityResult( int requestCode,int resultCode,Intent data )
	{
		super.onActivityResult( requestCode,resultCode,data );
		// RESULT_FIRST_USER closes this screen, RESULT_CANCELED asks a bound service to reload its
		// settings, and any other result is ignored.
		switch( resultCode )
		{
			case Activity.RESULT_FIRST_USER :
				finish( );
				break;
			case Activity.RESULT_CANCELED :
				if( bound )
				{
					service.reloadSettings( );
				}
				break;
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activate_theme );
		// Route uncaught errors to the crash handler
		( this.getMainLooper( ).getThread( ) ).setDefaultUncaughtExceptionHandler( new CrashHandler( ) );

		op = getIntent( ).getStringExtra( "op" );

		Button downloadButton = (Button)findViewById( R.id.download );
		downloadButton.setOnClickListener( new ThemeDownloadClickListener( this ) );
		themeGrid = (GridView)findViewById( R.id.theme_gridview );
		themeGrid.setAdapter( new ActivateThemeAdapter( ActivateTheme.this,this ) );
		themeGrid.setOnItemClickListener( this );

		// Kept in the static field so onResume can notify it after the theme list changes.
		themeAdapter = (BaseAdapter)themeGrid.getAdapter( );
		loadTheme( );
	}

	@Override
	public Dialog onCreateDialog( int id )
	{
		Dialog dialog = null;
		// Only id 1 builds a dialog; any other id returns null.
		switch( id )
		{
			case 1 :
				String log = "Dialog selected:" + selectedPosition;
				dialog = new Dialog( this );
				dialog.setContentView( R.layout.lc_activate_theme );
				dialog.setTitle( getResources( ).getString( R.string.sc_longclick_dialog_title ) );

				Button closeButton = (Button)dialog.findViewById( R.id.cancle_button );
				closeButton.setOnClickListener( new ActivateThemeDismissListener( this ) );

				Button activateButton = (Button)dialog.findViewById( R.id.activate_button );
				activateButton.setOnClickListener( new ActivateThemeConfirmListener( this ) );

				Button uninstallButton = (Button)dialog.findViewById( R.id.uninstall_button );
				uninstallButton.setOnClickListener( new ActivateThemeDeleteListener( this ) );

				break;
			default :
				break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater( ).inflate( R.menu.theme_menu,menu );
		return true;
	}

	@Override
	public void onDestroy( )
	{
		super.onDestroy( );
		try
		{
			// Any exception here is only printed, including the NullPointerException thrown when
			// no service reference was ever set.
			service.reloadSettings( );
		}
		catch( Exception e )
		{
			e.printStackTrace( );
		}
		service = null;
		connection = null;
	}

	@Override
	public void onItemClick( AdapterView adapterview,View v,int position,long id )
	{
		String log = "posisi:" + position;
		selectedPosition = position;
		showDialog( 1 );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		boolean result = true;
		CatfishPreferences control = null;
		switch( item.getItemId( ) )
		{
			case R.id.default_theme :
				control = CatfishService.getPreferenceStore( );
				// The theme name and the "change_theme" flag are written in two separate
				// edit/commit calls.
				control.edit( ).putString( "theme",null ).commit( );
				control.edit( ).putBoolean( "change_theme",true ).commit( );

				finish( );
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
		// Binds only when neither bound nor holding a service. After onStop, bound is false but
		// service may still be set, so this branch reuses that old reference.
		if( !bound && service == null )
		{
			bound = false;
			// BIND_AUTO_CREATE starts the service if it is not already running.
			bindService( IntentRouter.createIntent( this,"com.bradera.service.UISERVICE" ),connection,BIND_AUTO_CREATE );
		}
		else
		{
			themes = service.getItemList( );
			themeAdapter.notifyDataSetChanged( );
		}
	}

	@Override
	protected void onSaveInstanceState( Bundle outState )
	{
		super.onSaveInstanceState( outState );
	}

	@Override
	public void onStart( )
	{
		super.onStart( );
		// onStart runs before onResume, so a bind requested here is usually what onResume sees;
		// bound is only ever cleared in this file.
		if( !bound )
		{
			bound = false;
			bindService( IntentRouter.createIntent( this,"com.bradera.service.UISERVICE" ),connection,BIND_AUTO_CREATE );
		}
		loadTheme( );
		// Non-null only if some loadTheme call resolved an installed package.
		if( themeResources != null )
		{
			if( defaultTheme )
			{
				return;
			}
			if( themePackage == null || themePackage.compareTo( "" ) == 0 )
			{
				return;
			}

			// getIdentifier returns 0 for a name the package does not define.
			int toolbar = themeResources.getIdentifier( "toolbar","drawable",themePackage );
			int nColor = themeResources.getIdentifier( "nameColor","string",themePackage );
			int frontBackground = themeResources.getIdentifier( "frontBackground","string",themePackage );

			LinearLayout myProfile = (LinearLayout)findViewById( R.id.myprofile );
			myProfile.setBackgroundDrawable( themeResources.getDrawable( toolbar ) );

			LinearLayout list = (LinearLayout)findViewById( R.id.activate_theme );
			// A "frontBackground" string starting with '#', such as "#FF0000", is parsed as a
			// color. A missing or non-hex value falls back to the package's "bg" drawable.
			if( frontBackground > 0 && themeResources.getString( frontBackground ).charAt( 0 ) == '#' )
			{
				list.setBackgroundColor( Color.parseColor( themeResources.getString( frontBackground ) ) );
			}
			else
			{
				int bgId = themeResources.getIdentifier( "bg","drawable",themePackage );
				list.setBackgroundDrawable( themeResources.getDrawable( bgId ) );
			}

			TextView myNick = (TextView)findViewById( R.id.title );
			// The package's "nameColor" string must be a color Color.parseColor accepts.
			myNick.setTextColor( Color.parseColor( themeResources.getString( nColor ) ) );
		}
	}

	@Override
	public void onStop( )
	{
		super.onStop( );
		// Unbinds only when bound, so a stop that comes before any bind does nothing here.
		if( bound )
		{
			unbindService( connection );
		}
		bound = false;
	}
}
