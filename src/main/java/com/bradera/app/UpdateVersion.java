/*
 * Shows the forced-update prompt. It reads the repo key, version code, release code and
 * description from the intent, and gives each of the update and cancel buttons its own instance of
 * the same close listener. It also loads resources from the stored theme package. The database
 * listener is created in onCreate, then started in onStart together with a bind to the background
 * service, and onStop stops it and unbinds. The message is set on every start from a fixed string
 * resource.
 */
package com.bradera.app;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.service.CrashHandler;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

public class UpdateVersion extends FragmentActivity{
	CatfishApi service=null;
	private UpdateVersionDbListener bindingHelper=null;
	boolean serviceBound=false;
	private String repoKeyUnused=null;
	private String repoKey=null;
	private String versionCode=null;
	private String releaseCode=null;
	private String description=null;
	
	private Resources themeResources=null;
	private String themeName=null;
	private boolean themeLoaded=false;
	private static String lastTheme=null;
	ServiceConnection serviceConnection= new UpdateVersionServiceConnection(this);
	/**
	 * This runs in both onCreate and onStart, so the fields are read again from getIntent on each
	 * start.
	 */
	private void readIntentExtras(){
		Intent i = getIntent();
		repoKey=i.getStringExtra("repokey");
		versionCode=i.getStringExtra("versioncode");
		releaseCode=i.getStringExtra("releasecode");
		description=i.getStringExtra("description");		
	
	}
	@Override
	 public void onBackPressed() {
		super.onBackPressed();
     }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_version);
		this.getMainLooper().getThread();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		readIntentExtras();
		Button okbtn=(Button)findViewById( R.id.update_version_btn);
		okbtn.setOnClickListener(new UpdateVersionCloseListener(this));
		Button cancelbtn=(Button)findViewById( R.id.cancle_version_btn);
		cancelbtn.setOnClickListener(new UpdateVersionCloseListener(this));
		

		
		try {
			CatfishPreferences pr=  CatfishService.getPreferenceStore();
			if(pr!=null)themeName = pr.getString("theme", null);
			// If the stored package is not installed, the theme preference is cleared and a toast
			// is shown; themeLoaded is never set, so it stays false.
			if(!themeLoaded && themeName!=null && themeName.compareTo("")!=0){
				themeResources  = getPackageManager().getResourcesForApplication(themeName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("UpdateVersion","ganti theme gagal");
			CatfishService.getPreferenceStore().edit().putString("theme",null).commit();
			Toast.makeText(UpdateVersion.this, getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
		}
		// onStart and onStop call this listener without a null check, so it must exist before the
		// first onStart.
		bindingHelper= new UpdateVersionDbListener(this);
		
	
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		// By the time onDestroy runs, onStop has already stopped the listener and unbound the
		// service.
		bindingHelper= null;
		service=null;
	
	}
	@Override
	public void onPause(){
		super.onPause();
	
	}
	@Override
	public void onResume(){
		super.onResume();
		
	}
	@Override 
	protected void onSaveInstanceState(Bundle outState) { 
	 // On Honeycomb and later, a fixed pair is added and state is saved; below Honeycomb super is
	 // skipped and nothing is saved.
	 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		 outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE"); 
		 super.onSaveInstanceState(outState); 
	 }
	} 
	@Override
	public void onStart(){
		super.onStart();
		if(serviceBound==false){
			// The listener is started before the bind is requested, so it is running by the time
			// the connection callback arrives.
			bindingHelper.start();
			serviceBound=false;
			Intent intent= IntentRouter.createIntent(this,"com.bradera.service.UISERVICE");
			bindService(intent,serviceConnection, Context.BIND_AUTO_CREATE);			
		}	
		readIntentExtras();
		TextView text=(TextView)this.findViewById(R.id.message);
				
		text.setText(R.string.forceupdate_count_title);
	}
	@Override
	public void onStop(){
		super.onStop();
		bindingHelper.stop();
		if(serviceBound){ 
			if(serviceBound)unbindService(serviceConnection);			
		}
		// The flag is cleared even if the service was never bound, so the next onStart binds
		// again.
		serviceBound=false;
	
	}
	
}
