/*
 * Shows the recent-updates list and connects it to the background service. onCreate builds a
 * memory-only image cache sized to an eighth of the maximum heap, gives the adapter this activity,
 * creates the database listener and starts an asynchronous bind. The service, serviceBound and
 * cursor fields are package-visible so that the service connection, the listener, the adapter and
 * the menu can share them. onResume starts the listener only once the service is bound. The clear
 * item asks the service to delete all updates, and onDestroy releases the listener, closes the
 * cursor and unbinds.
 */
package com.bradera.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.bradera.media.ImageReScaler;
import com.bradera.media.SizedBitmapLoader;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.CrashHandler;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.ImageCacheConfig;
import com.bradera.util.ImageCacheFactory;
import com.dkm.imes.R;

public class RecentUpdatesView  extends FragmentActivity {
	
	RecentUpdatesDbListener recentUpdatesHelper=null;
	CatfishApi service=null;
	boolean serviceBound=false;
	Cursor cursor=null;
	private Activity activity=null;
	BaseAdapter adapter=null;
	SizedBitmapLoader imageFetcher=null;
	/*
	 * untuk theme
	 */	
	private Resources themeResources=null;
	private String themeName=null;
	private boolean themeLoaded=false;

	/**
	 * Reads the theme package name from the preference store and, if it is non-empty, loads that
	 * application's resources. If the package is not installed, the stored theme is cleared and a
	 * toast is shown, so later calls fall back to the defaults. With an empty or null name,
	 * themeResources keeps whatever it held before.
	 */
	void loadThemeResources()  {
		try {
			CatfishPreferences pr=  CatfishService.getPreferenceStore();
			if(pr!=null)themeName = pr.getString("theme", null);
			if(themeName!=null && themeName.compareTo("")!=0)themeResources  = getPackageManager().getResourcesForApplication(themeName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("RecentUpdatesView","ganti theme gagal");
			CatfishService.getPreferenceStore().edit().putString("theme",null).commit();
			Toast.makeText(RecentUpdatesView.this, getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
		}
	}
	
	ServiceConnection serviceConnection= new RecentUpdatesServiceConnection(this);
	@Override
	public void onCreate( Bundle savedInstanceState) {
		String cacheDir="";
		ImageCacheConfig cacheParams=null;
		ListView listView=null;;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recentupdateview);
		this.getMainLooper().getThread();
		// This replaces the default handler for every thread in the process, not only for this
		// activity.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		loadThemeResources();
		cacheParams= new ImageCacheConfig( cacheDir);
		// The cast applies to maxMemory() before the division. For example, 67108864 bytes becomes
		// 8388608 bytes of cache.
		cacheParams.memorySize=(int) Runtime.getRuntime().maxMemory()/8;
		cacheParams.diskCacheEnabled=false;
		imageFetcher=new SizedBitmapLoader(this);
		imageFetcher.setImageCache(ImageCacheFactory.createCache(this,cacheParams));
		listView= (ListView) findViewById(android.R.id.list);
		adapter= new RecentUpdatesAdapter(this,this);
		listView.setAdapter(adapter);
		
		recentUpdatesHelper= new RecentUpdatesDbListener(this);
		Intent intent= IntentRouter.createIntent(this,"com.bradera.service.UISERVICE");
		// Binding is asynchronous, so service and serviceBound are only usable after the
		// connection callback. Code that touches the service checks serviceBound first.
		bindService(intent,serviceConnection, Context.BIND_AUTO_CREATE);	
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.recentupdates_menu, menu);
		return true;
	}

	@Override 
	protected void onSaveInstanceState(Bundle outState) { 
		 // On Honeycomb and later, a fixed key-value pair is added and the framework saves state
		 // as usual. Below Honeycomb, super is not called, so no state is saved at all.
		 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			 outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE"); 
			 super.onSaveInstanceState(outState); 
		 }
	} 
	@Override
	public void onDestroy(){
		super.onDestroy();
		// The listener is released and the cursor closed before unbinding. Setting cursor to null
		// makes the adapter's getCount return 0 and stops getView from reading the closed cursor.
		if(recentUpdatesHelper!=null) recentUpdatesHelper.release();
		recentUpdatesHelper=null;
		if(cursor!=null)cursor.close();
		cursor=null;
		if(serviceBound)unbindService(serviceConnection);
		activity= null;
		recentUpdatesHelper= null;
		service= null;
		serviceConnection= null;
		imageFetcher= null;
		adapter= null;
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	// Handle item selection
		boolean result=false;
		switch(item.getItemId()) {
			case R.id.clear_recentupdates:
					// When the service is not bound, the item is still reported as handled but
					// nothing is deleted.
					if(serviceBound)service.deleteAllRecentUpdates(recentUpdatesHelper);
					result=true;
					break;
			default:result=super.onOptionsItemSelected(item);
		}
		return result;
	}
	@Override
	public void onPause(){
		super.onPause();
		// Image loading pauses while the activity is hidden and resumes in onResume.
		imageFetcher.setPaused(true);
	}
	@Override
	public void onResume(){
		super.onResume();
		imageFetcher.setPaused(false);
		// On a first launch the bind callback has normally not arrived yet, so the listener is not
		// started here.
		if(serviceBound && service!=null)recentUpdatesHelper.start();
	}
	@Override
	public void onStart(){
		super.onStart();
		loadThemeResources();
		// The theme's "nopicture" drawable, scaled to 48, becomes the placeholder while photos
		// load. Without theme resources, the loader's default bitmap is used. themeLoaded is never
		// set here, so this check runs again on every start.
		if(themeResources!=null && !themeLoaded && themeName!=null && themeName.compareTo("")!=0){
			int themeResourceId=themeResources.getIdentifier("nopicture", "drawable", themeName);
			imageFetcher.setLoadingImage(ImageReScaler.decodeScaledResource(themeResources,themeResourceId,48.0F));
		}else{
			imageFetcher.loadDefaultLoadingBitmap();
		}
	}
	@Override
	public void onStop(){
		super.onStop();
	}
}
