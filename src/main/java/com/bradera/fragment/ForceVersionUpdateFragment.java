/*
 * Shows the screen that requires an app update, with the installed version label and an update
 * button. It starts its callback and binds the UI service in onStart, and stops the callback and
 * unbinds in onStop, while ForceVersionServiceConnection sets the bound flag once the binding
 * connects. onAttach has to run before onCreateView, because the version label is read through the
 * context stored there.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradera.activity.ForceVersionUpdateActivity;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.dkm.imes.R;

public final class ForceVersionUpdateFragment extends Fragment
{
	private Context context = null;
	
	CatfishApi service = null;
	private ForceVersionCallback callback = null;
	boolean bound = false;
	private String versionText = null;
	private RelativeLayout layout = null;
	private String titleText = null;
	private String sessionId = null;
	private String userName = null;
	private String userStatus = null;
	ServiceConnection connection = new ForceVersionServiceConnection(this);
	private static String tag = null;

	
	/**
	 * Builds the label as versionName, a dot and versionCode, so 2.1 with code 15 gives 2.1.15; a
	 * package that is not found leaves the result null.
	 */
	private static String getVersionLabel(Context context, Class<?> paramClass)
	{
		String str = null;
		try
		{
			ComponentName componentName = new ComponentName(context, paramClass);
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(componentName.getPackageName(), 0);
			str = packageInfo.versionName + "." + packageInfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException nameNotFoundException)
		{
		}
		return str;
	}
	
	/**
	 * Setting the arguments before the fragment is added lets the fragment manager restore them
	 * when it recreates the fragment.
	 */
	public static ForceVersionUpdateFragment newInstance(Bundle args) {
		ForceVersionUpdateFragment f = new ForceVersionUpdateFragment();
		f.setArguments(args);
		return f;
	}
	
    
    /**
     * Drops the callback and service references; by this point in the lifecycle onStop has already
     * run.
     */
    @Override
	public void onDestroy() {
		super.onDestroy();
		this.callback = null;
		this.service = null;
	}
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.layout = (RelativeLayout)inflater.inflate(R.layout.forceversionupdate, container, false);
		Button button = (Button)this.layout.findViewById(R.id.update_version_btn);
		button.setOnClickListener(new UpdateVersionClickListener(this));
		((TextView)this.layout.findViewById(R.id.tv_version)).setText(getResources().getString(R.string.version) + " " + getVersionLabel(this.context, ForceVersionUpdateActivity.class));
		return layout;
	}
    
    @Override
	public void onAttach(Activity ctx) {
		super.onAttach(ctx);
		this.context = ctx;
	}
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.callback = new ForceVersionCallback(this);
	}
    
    @Override
	public void onStart() {
		super.onStart();
		// A bind is requested only while not bound; the flag turns true later, in the connection
		// callback, not here.
		if (this.bound == false) {
			this.callback.start();
			this.bound = false;
			Intent i = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
			// Binds through the application context, which is the context used to unbind in onStop().
			getActivity().getApplicationContext().bindService(i, this.connection, Context.BIND_AUTO_CREATE);
		}
		((TextView)layout.findViewById(R.id.message)).setText(R.string.forceupdate_count_title);
	}
    
    @Override
	public void onResume() {
		super.onResume();
	}
    
    @Override
	public void onStop() {
		super.onStop();
		// Stops the callback that was started in onStart().
		this.callback.stop();
		// Unbinding only while bound keeps unbindService from throwing IllegalArgumentException
		// for a connection that is not registered, and the flag is reset for the next onStart.
		if (this.bound == true) {
			if (this.bound) {
				getActivity().getApplicationContext().unbindService(this.connection);
			}
		}
		this.bound = false;
	}
    
    @Override
	public void onPause() {
		super.onPause();
	}
}
