/*
 * Shows the change log and contributor list kept in the service's preference store. onCreate
 * creates the refresh callback and binds to the UI service, and ChangeLogServiceConnection sets
 * service and bound once the bind completes. onCreateView finds the two text views and calls
 * refreshLog. refreshLog shows the stored texts or an update notice, and while nothing is stored
 * and the service is bound it asks the service for an update. onDestroy releases the callback and
 * unbinds.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

public final class ChangeLogFragment extends Fragment{

	private Context context = null;
	private ChangeLogCallback callback = null;
	
    /**
     * Set by ChangeLogServiceConnection, and only used here while bound is true.
     */
    CatfishApi service = null;
    boolean bound = false;
    private TextView changeLogView = null;
    private TextView contributorsView = null;
    
	ServiceConnection connection = new ChangeLogServiceConnection(this);

	/**
	 * Must run after onCreateView, because it writes to both text views. Each missing key falls
	 * back to R.string.update_alert.
	 */
	final void refreshLog()
	{
		CatfishPreferences pref = CatfishService.getPreferenceStore();
		changeLogView.setText(pref.getString("change_log", getString(R.string.update_alert)));
		contributorsView.setText(pref.getString("contributors", getString(R.string.update_alert)));
		String change_log = pref.getString("change_log", "");
		// Nothing stored yet: ask the service for the change log
		if (change_log.compareTo("") == 0)
		{
			if (bound) service.triggerUpdate();
		}
	}
	
    @Override
    public final void onDestroy()
    {
    	super.onDestroy();
    	
    	// callback is created in onCreate, so this relies on onCreate having run.
    	this.callback.release();

    	if (bound)
    	{
    		// Unbinds through the application context, the same context bindService used in
    		// onCreate.
    		getActivity().getApplicationContext().unbindService(connection);
    	}
    }
    
    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
    	RelativeLayout rootView = 
    			(RelativeLayout)layoutinflater.inflate(R.layout.changelogfragment, viewgroup, false);

        changeLogView = (TextView)rootView.findViewById(R.id.change_log);
        contributorsView = (TextView)rootView.findViewById(R.id.contributors);
        
        refreshLog();
        
        return rootView;
    }
    
	@Override
	public final void onAttach(Activity activity)
	{
		super.onAttach(activity);
		context = activity;
	}	

    @Override
    public final void onCreate(Bundle savedInstance)
    {
    	super.onCreate(savedInstance);
    	
    	this.callback = new ChangeLogCallback(this);
    	Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
		getActivity().getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
    
}
