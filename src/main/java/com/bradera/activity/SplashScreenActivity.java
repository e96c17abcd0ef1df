/*
 * Startup screen that installs a process-wide crash handler, shows a SplashFragment built from the
 * intent extras, and starts the client service when CatfishService reports no instance. Activity
 * results are passed on to the splash fragment. The lifecycle overrides add nothing beyond their
 * super calls.
 */
package com.bradera.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bradera.fragment.SplashFragment;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishService;
import com.bradera.service.CrashHandler;
import com.dkm.imes.R;

public class SplashScreenActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Thread mUIThread = getMainLooper().getThread();
		// Applies to every thread without its own handler; it is installed before the fragment and
		// service setup, so failures there also reach CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        if(savedInstanceState == null){
            SplashFragment mainLayout = SplashFragment.newInstance(getIntent().getExtras());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Only on first creation; on recreation the fragment manager restores the splash
            // fragment, and replace clears anything already in the container.
            ft.replace(R.id.fr_splash, mainLayout);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();
        }
        setContentView(R.layout.splash_activity);

		// The service is only started when no instance exists yet; when getInstance returns
		// an instance nothing is started here.
		if(CatfishService.getInstance() == null) {
			Intent i = IntentRouter.createIntent(this, "com.bradera.service.CLIENTSERVICE");
			// Started from the application context, so the start is not tied to this activity's
			// context.
			Context mainContext =  getApplicationContext();

			mainContext.startService(i);
		}
	}
	
	/**
	 * onDestroy, onStart, onPause, onResume and onStop only defer to the framework.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String msg = "onActivityResult on activity: REQUESTCODE="
				+ requestCode;
		// Found by container id because the fragment was added without a tag; the result is
		// forwarded after the framework's own handling.
		SplashFragment fragment = (SplashFragment) getSupportFragmentManager().findFragmentById(R.id.fr_splash);
		fragment.onActivityResult(requestCode, resultCode, data);
	}


}
