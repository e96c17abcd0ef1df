/*
 * Lists incoming friend requests and lets the user act on them. onAttach stores the
 * FriendsActivity. onCreateView builds the list, binds the UI service through
 * RequestServiceConnection and sets up a memory-only image loader. Once the service connects, it
 * fetches all requests into requestListener, and each resume fetches them again. Tapping a row
 * copies its cursor columns into a bundle and shows dialog 41, whose buttons onPageShown wires to
 * listeners that read service, serviceBound and requestListener back from this fragment.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.activity.FriendsActivity;
import com.bradera.callback.PageLifecycle;
import com.bradera.navigation.IntentRouter;
import com.bradera.media.ImageReScaler;
import com.bradera.media.SizedBitmapLoader;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.ImageCacheConfig;
import com.bradera.util.ImageCacheFactory;
import com.dkm.imes.R;

import org.json.JSONObject;

public final class FriendsNewRequestFragment extends BaseFragment implements
		android.widget.AdapterView.OnItemClickListener, PageLifecycle {

	/**
	 * Callback for every service call made by this fragment and its dialog listeners. It is
	 * created in onCreateView, then released and cleared in onDestroy.
	 */
	FriendRequestListener requestListener;
	CatfishApi service;
	/**
	 * Set true by RequestServiceConnection on connect. Menu and dialog actions check it before
	 * calling service.
	 */
	boolean serviceBound;
	/**
	 * Request rows that onItemClick reads by list position. It is closed and cleared in onDestroy.
	 */
	Cursor cursor;
	private Activity activity;
	ListView listView;
	// Adapter Untuk list view
	BaseAdapter adapter;
	SizedBitmapLoader imageLoader;
	/**
	 * Resources of the stored theme package, loaded in onStart. They stay null when no theme is
	 * set, the theme is disabled or the package cannot be found.
	 */
	Resources themeResources;
	String themePackage;
	boolean themeDisabled;
	ServiceConnection serviceConnection;
	/**
	 * Set in onAttach by a cast, so the host must be a FriendsActivity or onAttach throws
	 * ClassCastException.
	 */
	FriendsActivity friendsActivity;

	public FriendsNewRequestFragment() {
		requestListener = null;
		service = null;
		serviceBound = false;
		cursor = null;
		this.activity = null;
		listView = null;
		adapter = null;
		imageLoader = null;
		themeResources = null;
		themePackage = null;
		themeDisabled = false;
		friendsActivity = null;
		// One connection object serves both the bind in onCreateView and the unbind in onDestroy,
		// which must be the same instance.
		serviceConnection = new RequestServiceConnection(this);
	}

	/**
	 * Returns the value under key s1 as a string. It returns "" when the key is absent or the text
	 * does not parse as a JSON object; parse errors are logged. For example, {"name":"a"} with key
	 * name gives "a".
	 */
	public static String getJsonString(String jsonString, String s1) {
		String temp = "";
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			if (jsonObject.has(s1)) {
				temp = jsonObject.getString(s1);
			}
		} catch (Exception exception) {
			Log.e("FriendsNewRequestFragment",
					(new StringBuilder("Error: "))
							.append(exception.toString()).toString());
		}
		return temp;
	}

	/**
	 * Returns true only when json parses as an object that has a name key. A parse failure is
	 * logged and gives false.
	 */
	public static boolean hasJsonName(String json) {
		boolean flag = false;
		try {
			JSONObject jsonobject = new JSONObject(json);
			if (jsonobject.has("name")) {
				flag = true;
			}
		} catch (Exception exception) {
			Log.e("FriendsNewRequestFragment", (new StringBuilder("Error: "))
					.append(exception.toString()).toString());
		}
		return flag;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// requestListener is non-null here only if onCreateView ran. It is released before
		// unbinding, and the fields are then nulled so the fragment drops its references.
		requestListener.release();
		friendsActivity.unbindService(serviceConnection);
		imageLoader = null;
		requestListener = null;
		service = null;
		if (cursor != null) {
			cursor.close();
		}
		cursor = null;
		serviceConnection = null;
	}

	@Override
	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
		ImageCacheConfig imagecacheconfig;
		android.content.Intent serviceIntent;
		View view = layoutinflater.inflate(R.layout.friends_new_request_fragment_layout, viewgroup, false);
		// The listener must exist before binding, because onServiceConnected fetches requests with
		// it right away.
		requestListener = new FriendRequestListener(this);
		listView = (ListView) view.findViewById(R.id.lv_friends_new_request);
		adapter = new FriendRequestAdapter(this, friendsActivity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		serviceIntent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
		
		if(activity == null)
		{
			// BIND_AUTO_CREATE starts the service if it is not running.
			friendsActivity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
		else
		{
			activity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
		( imagecacheconfig = new ImageCacheConfig("")).memorySize = (int) Runtime.getRuntime().maxMemory() / 8;
		imagecacheconfig.diskCacheEnabled = false;
		imageLoader = new SizedBitmapLoader(friendsActivity);
		imageLoader.setImageCache(ImageCacheFactory.createCache(
				friendsActivity, imagecacheconfig));
		// A theme's nopic drawable, scaled with 75, becomes the loading placeholder only when a
		// non-empty theme package is set and enabled. Otherwise the loader's default placeholder
		// is used.
		if (themeResources != null && !themeDisabled && themePackage != null
				&& themePackage.compareTo("") != 0) {
			int i = themeResources.getIdentifier("nopic", "drawable",
					themePackage);
			imageLoader.setLoadingImage(ImageReScaler.decodeScaledResource(
					themeResources, i, 75F));
			
		} else {
			imageLoader.loadDefaultLoadingBitmap();
		}
		return view;
	}

	@Override
	public final String getTitle() {
		return "FriendsNewRequestFragment";
	}

	/**
	 * Fills in a dialog that DialogFactory has just built. Id 41 is the per-request action dialog
	 * and id 36 the blacklist confirmation; any other id is left alone. Each listener receives the
	 * dialog so it can dismiss it after acting.
	 */
	@Override
	public final void onPageShown(final int resource, final android.support.v4.app.DialogFragment dialog,
			View view, Bundle bundle) {
		
		Button yesBtn;
		Button noBtn;
		 
		switch (resource) {
		case 41: {
		
			((TextView) view.findViewById(R.id.username))
					.setText(bundle.getString("friendname"));
			Button acceptButton = (Button) view.findViewById(R.id.accept_button);
			Button ignoreButton = (Button) view.findViewById(R.id.ignore_button);
			Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
			Button blacklistButton = (Button) view.findViewById(R.id.blacklist_button);
			Button refreshButton = (Button) view.findViewById(R.id.refresh_button);
			blacklistButton.setVisibility(View.VISIBLE);
			refreshButton.setOnClickListener(new FriendsNewRequestRefreshClickListener(FriendsNewRequestFragment.this, bundle, dialog));
			blacklistButton.setOnClickListener(new BlacklistClickListener(this, bundle, dialog));
			cancelButton.setOnClickListener(new NewRequestActionCancelClickListener(this, dialog));
			ignoreButton.setOnClickListener(new IgnoreClickListener(this, bundle, dialog));
			acceptButton.setOnClickListener(new AcceptClickListener(this, bundle, dialog));

			return;
		}
		case 36: {

			((TextView) view.findViewById(R.id.tv_text))
					.setText((new StringBuilder(
							getString(R.string.blacklist_this_title))).append(" ")
							.append(bundle.getString("friendname"))
							.append(" (")
							.append(bundle.getString("friendpin"))
							.append(")").toString());
			yesBtn = (Button) view.findViewById(R.id.yes_button);
			noBtn = (Button) view.findViewById(R.id.no_button);
			yesBtn.setText(getString(R.string.blacklist_butontitle));
			yesBtn.setOnClickListener(new BlacklistConfirmClickListener(this, bundle, dialog));
			noBtn.setOnClickListener(new NewRequestBlacklistCancelClickListener(this, dialog));

			return;
		}
		default: {
				 
			 return;
		}
		 
		}
	}

	/**
	 * Runs before onCreateView and onStart, which both depend on friendsActivity.
	 */
	@Override
	public final void onAttach(Activity activity) {
		friendsActivity = (FriendsActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public final void onPageRemoved(int resource) {
		
	}

	/**
	 * Wires the three buttons of dialog 50, the add-friend chooser that SendRequestClickListener
	 * opens for this page, to the NIC, QR-code and QR-code-file listeners.
	 */
	@Override
	public final void onPageHidden(int resource, final android.support.v4.app.DialogFragment dialog,
			View view, Bundle bundle) {
		switch (resource) {
		case 50: {
			Button addbyui;
			Button addByQr;
			Button addbyqrfile;

			addbyui = (Button) view.findViewById(R.id.bt_by_nic);
			addByQr = (Button) view.findViewById(R.id.bt_by_qr_code);
			addbyqrfile = (Button) view.findViewById(R.id.bt_by_qr_code_file);
 
		
			addbyui.setOnClickListener(new AddByNicClickListener(this, dialog));
			addByQr.setOnClickListener(new AddByQrCodeClickListener(this, dialog));
			addbyqrfile.setOnClickListener(new QrCodeFileClickListener(this, dialog));
			return;
		}
		default:
			return;
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		// On Honeycomb and newer, a marker entry is written before the superclass saves its state.
		// Below Honeycomb, neither step runs.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			bundle.putString("WORKAROUND_FOR_BUG_19917_KEY",
					"WORKAROUND_FOR_BUG_19917_VALUE");
			super.onSaveInstanceState(bundle);
		}
	}

	@Override
	public final void onMenuItemSelected(int menuItem) {
		switch (menuItem) {

		case R.id.friends_new_menu_accept_all:
			// Accept-all and ignore-all are sent only while the service is bound; otherwise the
			// menu choice has no effect. Any other menu id is ignored.
			if (serviceBound) {
				service.acceptAllFriends(requestListener);
			}
			break;
		case R.id.friends_new_menu_ignore_all:
			if (serviceBound) {
				service.ignoreAllFriends(requestListener);

			}
			break;
		}
	}

	@Override
	public final void onStart() {
		Object obj;
		super.onStart();
		int notification_id = friendsActivity.getIntent().getIntExtra(
				"notification_id", 0);
		// A nonzero notification_id in the launching intent is cancelled when this page starts. A
		// missing extra defaults to 0, which skips the cancel.
		if (notification_id != 0) {
			FriendsActivity activity = friendsActivity;
			((NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE))
					.cancel(notification_id);
		}
		try {
			// Resolves a stored theme package to its Resources. If the package is missing, the
			// stored theme is cleared, a toast is shown and themeResources keeps its old value.
			CatfishPreferences prefsStore = CatfishService
					.getPreferenceStore();
			if (prefsStore != null) {
				themePackage = prefsStore.getString("theme", null);
			}
			if (!themeDisabled && themePackage != null
					&& themePackage.compareTo("") != 0) {
				themeResources = getActivity().getPackageManager()
						.getResourcesForApplication(themePackage);
			}
		} catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
			namenotfoundexception.printStackTrace();
			Log.e("FriendsNewRequestFragment", "ganti theme gagal");
			CatfishService.getPreferenceStore().edit()
					.putString("theme", null).commit();
			Toast.makeText(getActivity(),
					getResources().getString(R.string.not_theme), Toast.LENGTH_LONG)
					.show();
		}
		if (themeResources == null || themeDisabled || themePackage == null
				|| themePackage.compareTo("") == 0) {
			return;
		}
		
		int i = themeResources.getIdentifier("bg", "drawable", themePackage);
		// getIdentifier returns 0 when the theme has no bg drawable, so the layout keeps its own
		// background.
		if (i <= 0) {
			return;
		} else {
			obj = getView().findViewById(R.id.ll_root);
			((View) (obj)).setBackgroundDrawable(themeResources
					.getDrawable(i));
			return;
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
	}


	

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long idlong) {
		// Position i is used directly as the cursor row, so the cursor must hold the same rows, in
		// the same order, as the adapter. The copied columns plus the current user's id form the
		// bundle that dialog 41 and its listeners read.
		cursor.moveToPosition(i);
		int senderpin = cursor.getColumnIndex("senderpin");
		int sendername = cursor.getColumnIndex("sendername");
		int message = cursor.getColumnIndex("message");
		int messagetype = cursor.getColumnIndex("messagetype");
		int sequenceidx = cursor.getColumnIndex("sequence");
		Bundle bundle = new Bundle();
		bundle.putString("friendpin", cursor.getString(senderpin));
		bundle.putString("friendname", cursor.getString(sendername));
		bundle.putString("message", cursor.getString(message));
		bundle.putString("userpin", CatfishService.getCatfishId());
		bundle.putLong("sequence", cursor.getLong(sequenceidx));
		com.bradera.dialog.DialogFactory.showDialog(41,
				bundle, getFragmentManager(), this, friendsActivity);

	}

	@Override
	public final void onResume() {
		super.onResume();
		// The image loader is turned off while paused; loading resumes here.
		if (imageLoader != null) {
			imageLoader.setPaused(false);
		}
		// Refetches so requests that arrived while paused appear. Before the first connect,
		// onServiceConnected does the initial fetch instead.
		if (serviceBound && service != null) {
			service.fetchAllFriendRequests(requestListener);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (imageLoader != null) {
			imageLoader.setPaused(true);
		}
		 
	}
}
