/*
 * Shows the current notifications as a list. onCreateView copies the entries of
 * NotificationHelper's shared map into items and registers a ListPostListener, so later adds and
 * removes reach this fragment; it also wires the buttons, binds the UI service and applies an
 * optional theme package. Selection lives in selectedItems, keyed by list position and changed by
 * the static removeItemAt and selectAll helpers. onAttach must run before onCreateView because the
 * attached activity is used for the adapter and the bind, and onDestroy undoes the listener, the
 * task runner and the binding.
 */
package com.bradera.notificationfront;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.customview.CFTopbarDropDown;
import com.bradera.fragment.RetainFragment;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class NotificationFrontFragment extends Fragment
		 implements android.widget.AdapterView.OnItemClickListener {

	/**
	 * The arguments are the launching intent's extras and can be null when the intent carried
	 * none.
	 */
	public static NotificationFrontFragment newInstance(Bundle args){
		NotificationFrontFragment fragment = new NotificationFrontFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	// Sends the queued messages to the message handler and empties the queue
	static void flushPendingMessages() {
		// A null or empty queue does nothing. Otherwise the messages go out in queue order and the
		// queue is emptied afterwards, so a later flush sends none of them twice.
		if (pendingMessages != null && !pendingMessages.isEmpty()) {
			for (Message message : (ArrayList<Message>) pendingMessages) {
				messageHandler.sendMessage(message);
			}
			pendingMessages.clear();
		}
	}
	
	// Takes the item at the position out of the list and keeps or drops its selection entry
	static void removeItemAt(NotificationFrontFragment fragment, int position, boolean selected) {
		if (fragment.items != null) {
			NotificationItem item;
			// The removal locks the list so that other code synchronizing on items sees it whole;
			// an out-of-range position throws from ArrayList.
			synchronized (fragment.items) {
				item = (NotificationItem) fragment.items.remove(position);
			}
			// A selected item is kept in selectedItems under its old position, and an unselected
			// one drops any entry there; for example, removeItemAt(f, 2, true) moves items[2] into
			// selectedItems[2].
			if (selected) {
				fragment.selectedItems.put(position, item);
			} else {
				fragment.selectedItems.remove(Integer.valueOf(position));
			}
		}
	}
	
	// Selects every item or clears the selection, then refreshes the list
	static void selectAll(NotificationFrontFragment fragment, boolean select) {
		// The selection is rebuilt from scratch. With three items and select true, keys 0, 1 and 2
		// map to those items; with select false the map ends empty. A null or empty list leaves
		// the selection as it was.
		if (fragment.items != null && fragment.items.size() > 0) {
			fragment.selectedItems.clear();
			if (select) {
				for (int position = 0; position < fragment.items.size(); position++) {
					fragment.selectedItems.put(position, fragment.items.get(position));
				}
			}
		}
		// This runs even for an empty list, so the rows and their checkboxes redraw in every case.
		fragment.adapter.notifyDataSetChanged();
	}
		
	// Fragment lifecycle methods
	@Override
	public final void onDestroy(){
		super.onDestroy();
		if(pendingMessages!=null&&!pendingMessages.isEmpty()){
			pendingMessages.clear();
		}
		// Detaching the listener stops the helper's add and remove tasks from calling back into
		// this destroyed fragment.
		NotificationHelper.clearListener();
		
		controller.getTaskRunner().stop();
		// The service is unbound only when the flag says bound, since unbindService rejects a
		// connection that was never registered.
		if(serviceBound) activity.unbindService(serviceConnection);
		serviceBound = false;
		statusService = null;
		// With the adapter null, StatusUpdateCallback ignores later alias changes.
		adapter = null;
	}
	
	
	// Instance Fields
	private View rootView;	
	Handler handler;
	/**
	 * A snapshot of the helper's entries, taken in onCreateView.
	 */
	List items;
	StatusActionController controller;	
	/**
	 * Maps a list position to the NotificationItem chosen in multi-select.
	 */
	Map selectedItems;
	/**
	 * Maps a pin to an alias; StatusUpdateCallback fills it.
	 */
	Map aliases = new HashMap();
	
	private RetainFragment fragmentLoader = null;
	public CatfishApi statusService = null;
	NotificationItem pendingItem = null;	
	public boolean serviceBound = false;
	BaseAdapter adapter = null;
	private ListView listView = null;
	
	RelativeLayout multiSelectBar = null;
	
	NotificationFrontActivity activity = null;
	
	private Map cache = new HashMap();
	private final Map itemCache = new HashMap();
	private Map statusCache = new HashMap();
	
	/**
	 * Render this fragment's view and return it to parent activity
	 * 
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.notification_front_fragment, container, false);
		
		// The handler is created on the thread running onCreateView, so work posted to it runs on
		// the UI thread.
		handler = new Handler();
		controller = new StatusActionController(getActivity());
		
		items = new ArrayList();
		// getNotifications also cancels the status bar notification when the map is empty. The row
		// order follows HashMap iteration, not arrival time.
		for (Iterator it = NotificationHelper.getNotifications(getActivity()).entrySet().iterator(); it.hasNext();) {
			Map.Entry m = (Map.Entry) it.next();	
			items.add((NotificationItem) m.getValue());
		}
	
		// The listener is set only after items is filled, so updates apply to a complete list; the
		// helper keeps just one listener, so this replaces any earlier one.
		NotificationHelper.setListener(new ListPostListener(this));
		
		selectedItems = new HashMap();
		
		multiSelectBar = (RelativeLayout) rootView.findViewById(R.id.rl_multi_select);
		CFTopbarDropDown dropdownBar = (CFTopbarDropDown) rootView.findViewById(R.id.tp_dummy);		
		
		listView = (ListView) rootView.findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
		
		LinearLayout homeButton = (LinearLayout) rootView.findViewById(R.id.ll_home);
		homeButton.setOnClickListener(new StartActivityClickListener(this));
				
		Button delete = (Button) rootView.findViewById(R.id.bt_delete);
		delete.setOnClickListener(new DropDownClickListener(this, dropdownBar));
		
		
		// activity is set in onAttach, which the fragment lifecycle runs before onCreateView.
		adapter = new NotificationAdapter(this, activity);
		
		listView.setAdapter(adapter);
		
		// Bind to Catfish Service
		if (!serviceBound) {
			// The task runner and status callback start before the bind, so both are running by
			// the time the service can answer.
			controller.getTaskRunner().start();
			statusCallback.start();
			serviceBound = false;
			Intent serviceIntent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
			// BIND_AUTO_CREATE creates the service if it is not already running.
			activity.bindService(serviceIntent, serviceConnection, Activity.BIND_AUTO_CREATE);
		}
		
		CheckBox select_all = (CheckBox) rootView.findViewById(R.id.cb_select_all);
		select_all.setOnClickListener(new CheckBoxToggleListener(this, select_all));	
		
		try {
			CatfishPreferences pref = CatfishService.getPreferenceStore();
			if (pref!=null) { 
				// The theme preference holds a package name; its Resources are loaded below unless
				// themes are disabled or the name is null or empty.
				themePackage = pref.getString("theme", null);
			}
			
			if(!themeDisabled&&themePackage!=null&&themePackage.compareTo("")!=0)themeResources = activity.getPackageManager().getResourcesForApplication(themePackage);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("NotificationFrontFragment", "ganti theme gagal");
			// A package that is not installed throws NameNotFoundException. The preference is then
			// reset to null so later screens don't try it again, and the user sees a toast.
			CatfishService.getPreferenceStore().edit().putString("theme", null).commit();
			Toast.makeText(activity, getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
		}
		
		
		// getIdentifier returns 0 when the theme package lacks a resource, and each use below
		// checks for a positive id so the layout default stays.
		if(themeResources!=null && !themeDisabled && themePackage!=null && themePackage.compareTo("")!=0)
		{
			//Check if resources exist, if not, use default value
			int x = themeResources.getIdentifier("mainColor", "string", themePackage);
			themeResources.getIdentifier("secondaryColor", "string", themePackage);
			
			TextView title = (TextView) rootView.findViewById(R.id.tv_title);
			// mainColor is a string resource holding a color such as "#FF0000", which
			// Color.parseColor turns into a color int.
			if(x>0)title.setTextColor(Color.parseColor(themeResources.getString(x)));
			
			int i = themeResources.getIdentifier("bg", "drawable", themePackage);
			int j = themeResources.getIdentifier("bg_topbar", "drawable", themePackage);
			int k = themeResources.getIdentifier("btn_topbar_onclick", "drawable", themePackage);
			int l = themeResources.getIdentifier("arrow_singleleft", "drawable", themePackage);
			int m = themeResources.getIdentifier("ic_bradera", "drawable", themePackage);
			themeResources.getIdentifier("ic_uploadfizzlink", "drawable", themePackage);
			themeResources.getIdentifier("ic_multiselect", "drawable", themePackage);
			int p = themeResources.getIdentifier("bg_topbardrop", "drawable", themePackage);
			int q = themeResources.getIdentifier("btn_dark_selector", "drawable", themePackage);
			LinearLayout baseLayout = (LinearLayout) rootView.findViewById(R.id.baseLL);
			
			// Padding is saved first because setting a background drawable can replace it with the
			// drawable's own padding; the saved values are put back after each background change.
			int oldPTop = baseLayout.getPaddingTop();
			int oldPBot = baseLayout.getPaddingBottom();
			int oldPRight = baseLayout.getPaddingRight();
			int oldPLeft = baseLayout.getPaddingLeft();
			
			if (i > 0) {
				baseLayout.setBackgroundDrawable(themeResources.getDrawable(i));
			}
			baseLayout.setPadding(oldPLeft, oldPTop, oldPRight, oldPBot);
			
			RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.myprofile);
			int oldPTop2 = layout.getPaddingTop();
			int oldPBot2 = layout.getPaddingBottom();
			int oldPRight2 = layout.getPaddingRight();
			int oldPLeft2 = layout.getPaddingLeft();
			
			if (j > 0) {
				layout.setBackgroundDrawable(themeResources.getDrawable(j));
			}
			layout.setPadding(oldPLeft2, oldPTop2, oldPRight2, oldPBot2);
			
			LinearLayout homeLayout = (LinearLayout) rootView.findViewById(R.id.ll_home);
			oldPTop2 = homeLayout.getPaddingTop();
			oldPBot2 = homeLayout.getPaddingBottom();
			oldPRight2 = homeLayout.getPaddingRight();
			oldPLeft2 = homeLayout.getPaddingLeft();
			
			if (k > 0) {
				homeLayout.setBackgroundDrawable(themeResources.getDrawable(k));
			}
			homeLayout.setPadding(oldPLeft2, oldPTop2, oldPRight2, oldPBot2);
			
			ImageView iv = (ImageView) rootView.findViewById(R.id.iv_upnav);
			ImageView iv2= (ImageView) rootView.findViewById(R.id.iv_home);
			
			layout = (RelativeLayout) rootView.findViewById(R.id.rl_multi_select);
			oldPTop2 = layout.getPaddingTop();
			oldPBot2 = layout.getPaddingBottom();
			oldPRight2 = layout.getPaddingRight();
			oldPLeft2 = layout.getPaddingLeft();
			
			if (p > 0) {
				layout.setBackgroundDrawable(themeResources.getDrawable(p));
			}
			layout.setPadding(oldPLeft2, oldPTop2, oldPRight2, oldPBot2);
			
			Button btn = (Button) rootView.findViewById(R.id.bt_delete);
			int oldPTop3 = btn.getPaddingTop();
			int oldPBot3 = btn.getPaddingBottom();
			int oldPRight3 = btn.getPaddingRight();
			int oldPLeft3 = btn.getPaddingLeft();
			
			if (q > 0) {
				btn.setBackgroundDrawable(themeResources.getDrawable(q));
			}
			btn.setPadding(oldPLeft3, oldPTop3, oldPRight3, oldPBot3);
			
			if(l>0)iv.setImageDrawable(themeResources.getDrawable(l));
			if(m>0)iv2.setImageDrawable(themeResources.getDrawable(m));
			
		}
		
		return rootView;
	}
	
	/**
	 * Filled in onCreateView; it stays null when no theme is set or loading failed.
	 */
	Resources themeResources = null;
	String themePackage = null;
	/**
	 * When true, the theme is skipped and the default resources are used.
	 */
	boolean themeDisabled = false;
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data){
	}	
			
	@Override
	public final void onAttach(Activity activity){
		// The cast requires the host to be NotificationFrontActivity; any other host throws
		// ClassCastException here.
		this.activity = (NotificationFrontActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public final void onStop(){
		super.onStop();
	}
	
	/**
	 * Created together with the fragment and started in onCreateView before the bind.
	 */
	public StatusUpdateCallback statusCallback = new StatusUpdateCallback(this);

	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {					
	}		
	
	// Closes the screen once there are no notifications left
	@Override
	public final void onResume() {
		super.onResume();
		// When the shared map is empty the screen closes, and getNotifications has already
		// cancelled the status bar notification by then; for example, if the last entry was
		// removed while the screen was paused, resuming finishes it.
		if(NotificationHelper.getNotifications(getActivity())!=null&&NotificationHelper.getNotifications(getActivity()).size()<=0){
			getActivity().finish();
		}
	}
	
	
	/**
	 * The same instance must be passed to both bindService and unbindService.
	 */
	ServiceConnection serviceConnection = new CatfishServiceConnection(this);
	boolean loading = false;

	final boolean isServiceReady() {
		// Checks only the service reference; serviceBound is kept separately.
		return statusService != null;
	}

	// Leaves the selection mode: the row checkboxes are hidden again
	final void stopShareLoading() {
		loading = false;
		if (adapter != null) adapter.notifyDataSetChanged();
	}
	
	private EditText searchBox = null;


	/**
	 * Static, so the queue is shared by every instance of the fragment and outlives a single one
	 * until a flush or onDestroy empties it.
	 */
	static ArrayList pendingMessages = new ArrayList();
	static Handler messageHandler = new DeferredInvokeHandler();

}
