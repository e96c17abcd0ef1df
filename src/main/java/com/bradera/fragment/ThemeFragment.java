/*
 * Lists installed themes in a grid and lets the user activate, uninstall, reset or download them.
 * onStart binds to the UI service when not bound, InstalledThemeServiceConnection receives the
 * bind, and onStop unbinds. onResume reloads themes from the service and notifies the shared
 * themeAdapter. onItemClick opens dialog 27 with the chosen index; onPageShown then wires the
 * activate and uninstall buttons, and onPageHidden wires the cancel button. onDestroy asks the
 * service to reload settings.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.bradera.callback.PageLifecycle;
import com.bradera.dialog.DialogFactory;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.dkm.imes.R;

import java.util.ArrayList;
import java.util.List;

public final class ThemeFragment extends Fragment implements PageLifecycle,AdapterView.OnItemClickListener{
	
	Context context;
	private View rootView;
	/**
	 * Replaced from service.getItemList in onResume; null until then.
	 */
	ArrayList<String[]> themes = null;
	private GridView themeGrid=null;
	volatile CatfishApi service = null;
	boolean bound = false;
	private String operation = null;
	/**
	 * Index of the chosen theme, -1 until onItemClick or onPageShown sets it.
	 */
	int selectedIndex=-1;
	private Resources resources = null;
	private String themeName = null;
	private static LinearLayout progressLayout = null;
	private boolean active =false;
	
	ServiceConnection connection = new InstalledThemeServiceConnection(this);
	/**
	 * Static, so each onCreateView overwrites it and it refers to the grid adapter created last.
	 */
	static BaseAdapter themeAdapter;
	
	// Falls back to the backup copy when the theme image is missing
	public static Drawable loadThemeDrawable(String name)
	{
		// Reads <external storage>/Android/data/com.dkm.imes/theme/<name>.png first. The fallback
		// looks under com.bradera/theme with a "backup_" prefix.
		Bitmap decodedBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.dkm.imes/theme/"+name+".png");
		if(decodedBitmap==null)
			decodedBitmap =BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.bradera/theme/"+"backup_"+name+".png");
				// If both decodes fail, the drawable is built from a null bitmap.
				Drawable d 	 = new BitmapDrawable(decodedBitmap);	
		return d;
	}
	
	/**
	 * The extras become the fragment's arguments; onCreateView reads "op" from them.
	 */
	public static ThemeFragment newInstance(Bundle extras)
	{
		ThemeFragment f = new ThemeFragment();
		
	    f.setArguments(extras);
	    return f;
	}
	
	
	 @Override
	 public final void onDestroy()
	 {
	    super.onDestroy();
	    
		// Catches any exception from reloadSettings, including the NullPointerException when no
		// bind ever completed, and prints its stack trace.
		try 
		{
			service.reloadSettings();
		}
	    catch (Exception e)
		{
	    	e.printStackTrace();
		}
	    service = null;
	    connection = null;
	 }
	
	 @Override
	 public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
	    {
	        rootView = layoutinflater.inflate(R.layout.activate_theme_fragment, viewgroup, false);
	            ImageButton resetIntelliIMEButton =
	            		(ImageButton)rootView.findViewById(R.id.ib_default);
	            resetIntelliIMEButton.setOnClickListener(new ThemeResetClickListener(this));
	            
	        operation = getArguments().getString("op");
	        

		
	 	    Button btnDownload = (Button)rootView.findViewById(R.id.download);
	 	   btnDownload.setOnClickListener(new ThemeDownloadListener(this));
	 	   themeGrid = (GridView)rootView.findViewById(R.id.theme_gridview);
	 
	 	   themeGrid.setAdapter(new ThemeListAdapter(this,context));
	 	   // The next line replaces this listener, so InstalledThemeItemClickListener gets the clicks.
	 	   themeGrid.setOnItemClickListener(this);
	 	   themeGrid.setOnItemClickListener(new InstalledThemeItemClickListener(this));
	 	   // Kept in the static field so that onResume can notify it after reloading themes.
	 	   themeAdapter = (BaseAdapter)themeGrid.getAdapter();
	 	  
        return rootView;
	}
	 
	 @Override
	 public final void onActivityResult(int requestCode, int resultCode, Intent data)
	 {
		 super.onActivityResult(requestCode,resultCode,data);
		 
		 // Switches on the result code, not the request code. 0 (RESULT_CANCELED) reloads settings
		 // while bound, and 1 (RESULT_FIRST_USER) finishes the hosting activity.
		 switch (resultCode)
		 {
		 	case 0:
		 		if(bound)
		 		{
		 			service.reloadSettings();
		 		}
		 		break;
		 	case 1:
		 		((Activity) context).finish();
		 		break;
		}
	 }

	@Override
	public final void onPageShown(int position,	android.support.v4.app.DialogFragment fragmentmanager, View view,
			Bundle args) 
	{

		// Reads back the index that onItemClick stored under "selected".
		this.selectedIndex= args.getInt("selected");
		 Button btnActive = (Button)view.findViewById(R.id.bt_active);
			
		 btnActive.setOnClickListener(new ThemeActivateClickListener(this,fragmentmanager));
		 
		Button btnUninstall = (Button)view.findViewById(R.id.bt_uninstall);
		btnUninstall.setOnClickListener(new UninstallClickListener(this,fragmentmanager));
	}

	@Override
	public final void onAttach(Activity activity)
	{
		super.onAttach(activity);
		context = activity;
	}
	
	/**
	 * Compares every installed application's package name for an exact match, so an empty list
	 * gives false.
	 */
	public final boolean isPackageInstalled(String m_packageName)
	{
	    PackageManager pm = context.getPackageManager();
	    List<ApplicationInfo> packages = pm.getInstalledApplications(0);
	    for (ApplicationInfo packageInfo : packages) 
	    {

	        if(packageInfo.packageName.equals(m_packageName)) return true;
	    }
	    return false;
	}
	

	@Override
	public final void onPageRemoved(int position)
	{
	}

	@Override
	public final void onPageHidden(int position,android.support.v4.app.DialogFragment fragmentmanager, View view,
			Bundle args) {
		Button btnCancel = (Button)view.findViewById(R.id.bt_cancel);
		btnCancel.setOnClickListener(new CloseDialogClickListener(this,fragmentmanager));
		
	}
	
   @Override
    public final void onStart()
    {
        super.onStart();
        // Binds on start only when not bound; onStop unbinds on stop.
        if(!this.bound)
        {          
        
        	this.bound = false;
			Intent intent =
					IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
        	// Binds through the activity context, and onStop unbinds with that same context.
        	context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
 
        }
    }
    
    @Override
    public final void onStop()
    {
        super.onStop();
        if(this.bound){
 		   context.unbindService(connection);
		}
        // bound is cleared even when no unbind happened, so the next onStart binds again.
        bound = false;
    }

	@Override
	public void onItemClick(AdapterView arg0, View v, int position, long id) {
		String po = "posisi:"+position;
		this.selectedIndex = position;
		Bundle args = new Bundle();
		args.putString("tag", "ActivateTheme");
		args.putInt("selected", position);
		// The args carry the tag "ActivateTheme" and the position under "selected", which
		// onPageShown reads back.
		DialogFactory.showDialog
	 	(27, args, getActivity().getSupportFragmentManager(),this, context);
	}
	
	
    @Override
    public final void onResume()
    {
        super.onResume();
        // Three paths: unbound with no service starts a bind, unbound with a service left from an
        // earlier bind reads the list directly, and bound reads the list. onStop clears bound but
        // not service, so a later onResume can reuse the old service.
        if(!bound)
        {
        	if(service==null)
        	{
        		bound = false;
        		Intent intent =
        				IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
        		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        	}else
        	   { 
        		   if(service!=null )
        		   {
        		       themes = service.getItemList();
        		       // themeAdapter is static, so this needs onCreateView to have run in some
        		       // instance.
        		       themeAdapter.notifyDataSetChanged();
        		   }   
        	   }
        }else 
        {
        	themes = service.getItemList();
        	themeAdapter.notifyDataSetChanged();
        	
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }
	
}
