/*
 * Settings screen built from the main_setting preference XML. onCreate installs CrashHandler as
 * the default uncaught-exception handler, binds the UI service through UiServiceConnection and
 * attaches ReceiveTimeListener to status_receive_time. Dialog 0 lists itemNames through
 * OptimizeItemAdapter with checkboxes backed by checked. OptimizeOkListener asks for confirmation
 * before OptimizeConfirmListener acts through service. onDestroy unbinds the connection.
 */
package com.bradera.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CrashHandler;
import com.dkm.imes.R;

public class MainSetting extends PreferenceActivity{

	LayoutInflater inflater=null;
	/**
	 * One flag per itemNames entry, by index: 0 status, 1 pool, 2 private, 3 profil. The two
	 * arrays must keep the same length and order.
	 */
	boolean[] checked={false,false,false,false};
	String[] itemNames=null;
	/**
	 * Set by UiServiceConnection once the binding completes; null until then.
	 */
	CatfishApi service=null;
	boolean serviceBound=false;
	ServiceConnection connection=new UiServiceConnection(this);
	private BaseAdapter adapter=new OptimizeItemAdapter(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here rather than at field initialisation because string resources need the
		// attached activity context.
		itemNames=new String[]{getString(R.string.optimize_item_status),getString(R.string.optimize_item_pool),getString(R.string.optimize_item_private),getString(R.string.optimize_item_profil)};
		addPreferencesFromResource(R.xml.main_setting);
		getMainLooper().getThread();
	    // Register custom Unhandled Exception Handler
	    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		bindService(IntentRouter.createIntent(this,"com.bradera.service.UISERVICE"), connection, Context.BIND_AUTO_CREATE);
		ListPreference rate=(ListPreference)findPreference("status_receive_time");
		rate.setOnPreferenceChangeListener(new ReceiveTimeListener(this));
		inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=new Dialog(this);
		// Any id other than 0 still gets an empty dialog that is shown and returned.
		switch (id) {
			case 0:
			{
				dialog.setTitle(getString(R.string.optimize_title));
				dialog.setContentView(R.layout.optimize_dialog);
				Button okButton=(Button)dialog.findViewById(R.id.optimize_ok);
				Button cancelButton=(Button)dialog.findViewById(R.id.optimize_cancel);
				okButton.setOnClickListener(new OptimizeOkListener(this));
				cancelButton.setOnClickListener(new DialogDismissListener(this));
				ListView lst=(ListView)dialog.findViewById(R.id.optimizelist);
				lst.setAdapter(adapter);
				break;
			}
		}
		dialog.show();
		return dialog;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unbindService(connection);
	}
}
