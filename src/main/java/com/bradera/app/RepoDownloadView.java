/*
 * Shows one theme picked from the download list. It reads the repo, title, package name, op and an
 * optional update flag from the launching intent, and wires the download button to a click
 * listener that receives this activity. While unbound it binds to the background service in
 * onStart or onResume. Once a service reference exists, it shows the service's profile image,
 * which the list screen set just before the launch, as the preview background. onStop unbinds, and
 * onDestroy sets the cancelled result that the list screen acts on.
 */
package com.bradera.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CrashHandler;
import com.dkm.imes.R;

public class RepoDownloadView extends FragmentActivity{

	String repoName=null;
	ImageView imageView=null;
	String operation=null;
	String title=null;
	String packageName=null;
	/**
	 * The connection callback writes this field, and the lifecycle methods read it.
	 */
	volatile CatfishApi service=null;
	boolean serviceBound=false;
	/*
	 * untuk theme
	 */

	Drawable themeDrawable=null;
	private Resources themeResources=null;
	private String themeName=null;
	private boolean themeLoaded=false;
	ServiceConnection serviceConnection= new RepoViewServiceConnection(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.svg_download_view);
		this.getMainLooper().getThread();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		
		Intent i = getIntent();
		repoName=i.getStringExtra("repo");
		operation=i.getStringExtra("op");
		packageName=i.getStringExtra("packagename");
		imageView= (ImageView) this.findViewById(R.id.imageView1);
		TextView textView=(TextView)this.findViewById(R.id.title);
		textView.setText(i.getStringExtra("title"));
		title=i.getStringExtra("title");
		
		Button buttonView=(Button)this.findViewById(R.id.button1);
		buttonView.setOnClickListener(new RepoDownloadClickListener( this));
		// Any value for the "update" extra switches the button to its update label.
		if(i.getStringExtra("update")!=null){
			buttonView.setText(this.getResources().getString(R.string.update_button_title));
		}
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		// RESULT_CANCELED tells the list screen to release its service.
		setResult(Activity.RESULT_CANCELED);
		service=null;
		serviceConnection=null;
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	@Override
	public void onResume(){
		super.onResume();
		// onStop clears serviceBound but not service. After a restart, onStart therefore binds
		// again, while onResume takes the else branch and reads the image through the reference it
		// kept.
		if(serviceBound==false && service==null){
			serviceBound=false;
			Intent intent= IntentRouter.createIntent(this,"com.bradera.service.UISERVICE");
			bindService(intent,serviceConnection, Context.BIND_AUTO_CREATE);	
		}else{
			themeDrawable=service.getProfileImage();
			imageView.setBackgroundDrawable(themeDrawable);
		}
		
	}
	@Override 
	protected void onSaveInstanceState(Bundle outState) { 
		 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			 outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE"); 
			 super.onSaveInstanceState(outState); 
		 }
	} 
	@Override
	public void onStart(){
		super.onStart();
		if(serviceBound==false){
			serviceBound=false;
			Intent intent= IntentRouter.createIntent(this,"com.bradera.service.UISERVICE");
			bindService(intent,serviceConnection, Context.BIND_AUTO_CREATE);	
		}else{
			themeDrawable=service.getProfileImage();
			imageView.setBackgroundDrawable(themeDrawable);
		}			

	}
	@Override
	public void onStop(){
		super.onStop();
		// The activity unbinds only when bound, and always clears the flag so the next onStart
		// binds again.
		if(serviceBound)unbindService(serviceConnection);	
		serviceBound=false;
	}

}
