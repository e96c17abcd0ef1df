/*
 * Shows a checkable list of topics and hands the chosen content to a bound service. onAttach keeps
 * the host as poolActivity, and everything else relies on it. onCreateView wires the buttons and
 * the TopicListAdapter, starts one service and binds another through serviceConnection. onResume
 * asks the binder to fetch topics into cursorCallback. The list reads the shared cursor, and
 * TopicCheckListener fills selectedKeys from it. onPageShown fills the confirmation dialog page,
 * and onDestroy releases the callback and cursor and unbinds the service.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.activity.SendViaPoolActivity;
import com.bradera.callback.PageLifecycle;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public final class SendViaPoolFragment extends Fragment implements PageLifecycle {
	
	/**
	 * Holds the topic_key strings of the ticked rows. TopicCheckListener adds and removes keys,
	 * and the adapter reads them to restore checkbox state on recycled rows.
	 */
	ArrayList selectedKeys ;
	ListAdapter adapter = null ;
	private ListView listView ;
	public SendViaPoolCursorCallback cursorCallback = null ;
	public CatfishApi serviceBinder = null ;
	/**
	 * onDestroy unbinds only while this is true. onCreateView clears it before binding, so it
	 * reflects only the current binding.
	 */
	boolean serviceBound = false ;
	/**
	 * Holds the topic rows the adapter shows. While it is null the list has zero rows; onDestroy
	 * closes it and clears it.
	 */
	Cursor cursor = null ;
	private Activity hostActivity = null ;
	
	private Bundle savedArgs = null ;
	
	/**
	 * These are static, so every instance shares them, and each onCreateView overwrites them with
	 * the current username and id.
	 */
	public static String userName = null ;
	public static String userKey = null ;
	private String themeName = null ;
    private Resources themeResources = null ;
    private boolean themeDisabled = false ;
	
	SendViaPoolActivity poolActivity = null;
	/**
	 * Created with the fragment. onDestroy sets it to null, so a destroyed instance cannot bind
	 * again.
	 */
	ServiceConnection serviceConnection = new SendViaPoolServiceConnection(this) ;
	
	private String spareText1 = null ;
	private String spareText2 = null ;
	private String spareText3 = null ;
	private String spareText4 = null ;
	
	/**
	 * Builds the fragment and hands the arguments to setArguments(), which stores them for later use.
	 */
	public static SendViaPoolFragment newInstance(Bundle args) {
		SendViaPoolFragment sShareViaPoolFragment = new SendViaPoolFragment();
		sShareViaPoolFragment.setArguments(args);
		
		return sShareViaPoolFragment;
	}
	
	@Override
	public final void onAttach(Activity activity) {
		// The cast throws ClassCastException if the fragment is attached to any other activity
		// type.
		poolActivity = (SendViaPoolActivity) activity ;
		super.onAttach(activity);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Requires onCreateView to have run first, because cursorCallback is created there.
		cursorCallback.release() ;
		if (cursor != null) cursor.close() ;
		// Unbinds before serviceConnection is set to null, because unbindService needs the same
		// connection object that was bound.
		if (serviceBound) poolActivity.unbindService(serviceConnection) ;
		cursor = null ;
		serviceConnection = null ;
		cursorCallback = null ;
	}
	
	@Override
	public final void onPageRemoved(int pageId) {
		
	}
	
	@Override
	public final void onPageHidden(int pageId, DialogFragment sDialog, View mView, Bundle args) {
		
	}
	
	@Override
	public final void onPageShown(int pageId, DialogFragment sDialog, View mView, Bundle args) {
		// Page 5 is the send confirmation dialog that ShareToPoolClickListener opens.
		if (pageId == 5) {
			Button positifBtn = (Button)mView.findViewById(R.id.positif_btn) ;
			EditText editText = (EditText)mView.findViewById(R.id.editText) ;
			// Because "multifile" is checked first, a bundle holding both keys gets the multifile
			// layout: a text title and no thumbnail.
			if (args != null && args.containsKey("multifile")) {
				ImageView ivThumb = (ImageView)mView.findViewById(R.id.iv_imgthumb) ;
				TextView tvTitle = (TextView)mView.findViewById(R.id.tv_title) ;
				
				ivThumb.setVisibility(View.GONE) ;
				tvTitle.setVisibility(View.VISIBLE) ;
				tvTitle.setVisibility(View.VISIBLE) ;
				tvTitle.setText(getString(R.string.message)) ;
				editText.setText("") ;
			}
			else if (args != null && args.containsKey("filepath")) {
				ImageView ivThumb = (ImageView)mView.findViewById(R.id.iv_imgthumb) ;
				TextView tvTitle = (TextView)mView.findViewById(R.id.tv_title) ;
				
				ivThumb.setVisibility(View.VISIBLE) ;
				tvTitle.setVisibility(View.VISIBLE) ;
				// The thumbnail is the icon of an app that can view the file. The MIME type is
				// first taken from the extension. If no viewer matches, a ".mp3" path is retried
				// as "audio/mp3", and any other path uses a type guessed from its name. If all of
				// these fail, the app icon is shown.
				Uri screenshotUri = Uri.parse(args.getString("filepath"));
				String extension = MimeTypeMap.getFileExtensionFromUrl(args.getString("filepath")) ;
				String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
				Drawable sDrawable = findIconForMime(screenshotUri, type) ;
				if (sDrawable == null) {
					if (args.getString("filepath").endsWith(".mp3")) {
						sDrawable = findIconForMime(screenshotUri, "audio/mp3") ;
					}
					else {
						type = URLConnection.guessContentTypeFromName(args.getString("filepath"));
						sDrawable = findIconForMime(screenshotUri, type) ;
					}
				}
				if (sDrawable != null) {
					ivThumb.setImageDrawable(sDrawable) ;		
				}
				else {
					ivThumb.setImageResource(R.drawable.icon) ;
				}
				tvTitle.setVisibility(View.VISIBLE) ;
				File file = new File(args.getString("filepath")) ;
				tvTitle.setText(file.getName()) ;
				editText.setText("") ;
			}
			else {
				editText.setText("") ;
				ImageView ivThumb = (ImageView)mView.findViewById(R.id.iv_imgthumb) ;
				TextView tvTitle = (TextView)mView.findViewById(R.id.tv_title) ;
				
				ivThumb.setVisibility(View.GONE) ;
				tvTitle.setVisibility(View.VISIBLE) ;
				tvTitle.setText(R.string.message) ;
				editText.setText("") ;
			}
			// Both dialog buttons get new listeners each time the page is shown, so they always
			// act on this call's args, editText and dialog.
			positifBtn.setOnClickListener(new SendConfirmListener(this, args, editText, sDialog));
			Button negatifBtn = (Button)mView.findViewById(R.id.negatif_btn) ;
			negatifBtn.setOnClickListener(new CancelSendListener(this, sDialog));
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View sView = inflater.inflate(R.layout.send_via_pool_fragment_layout, container, false) ;
		userName = CatfishService.getPreferenceStore().getString("username", null);
		userKey = CatfishService.getCatfishId() ;
		LayoutInflater sLayoutInflater = (LayoutInflater)poolActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new list is made each time the view is created, so ticks from an earlier view are
		// lost.
		selectedKeys = new ArrayList() ;
		cursorCallback = new SendViaPoolCursorCallback(this) ;
		Button btnShareToPool = (Button)sView.findViewById(R.id.btnShareToPool) ;
		Button btnCancelShareToPool = (Button)sView.findViewById(R.id.btnCancelShareToPool);
		btnCancelShareToPool.setOnClickListener(new FinishClickListener(this));
		btnShareToPool.setOnClickListener(new ShareToPoolClickListener(this));
		listView = (ListView)sView.findViewById(R.id.lv_send_via_pool);
		adapter = new TopicListAdapter(this, poolActivity);
		listView.setAdapter(adapter) ;
		serviceBound = false ;
		// CLIENTSERVICE is started rather than bound, so it keeps running on its own. The UI
		// service is then bound with BIND_AUTO_CREATE through serviceConnection.
		Intent temp = IntentRouter.createIntent(getActivity(), "com.bradera.service.CLIENTSERVICE");
		poolActivity.startService(temp);
		Intent clientServiceRoute = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE") ;

		if (hostActivity == null) {
			poolActivity.bindService(clientServiceRoute, serviceConnection, Context.BIND_AUTO_CREATE);
		}
		else {
			hostActivity.bindService(clientServiceRoute, serviceConnection, Context.BIND_AUTO_CREATE);
		}
		return sView ;
	}
	
	@Override
	public final void onResume() {
		super.onResume() ;
		// Topics are fetched on every resume once the flag or the binder is set; with neither set,
		// nothing is fetched here.
		if (serviceBound) {
			serviceBinder.fetchTopics(cursorCallback);
		}
		else if (serviceBinder != null) {
			serviceBinder.fetchTopics(cursorCallback) ;
		}	
	}
	
	public final String getFilePathFromUri(Uri fileUri) {
        String filePath = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = poolActivity.managedQuery(fileUri, proj, null, null, null);
        // sharing from contacts closes the screen
        if (fileUri.toString().contains("contacts")) poolActivity.finish();
        if (cursor == null) { 
            //if cursor null, try to get path directly. it could be absolute path
            filePath = fileUri.getPath();
        } else {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // A missing column or an empty result falls back to the URI's own path.
            if (column_index >= 0 && cursor.moveToFirst()) filePath = cursor.getString(column_index);
            if (filePath == null) filePath = fileUri.getPath();
        }
        return filePath;
    }
	
	@Override
	public final void onStart() {
		super.onStart();
		// Loads the resources of the installed package named in the "theme" preference. A null or
		// empty name keeps the default look.
		try {
			CatfishPreferences temp = CatfishService.getPreferenceStore() ;
			if (temp != null) {
				themeName = temp.getString("theme", null) ;
			}
			if (!themeDisabled && (themeName != null && themeName.compareTo("") != 0)) {
				themeResources = getActivity().getPackageManager().getResourcesForApplication(themeName) ;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// The theme package is not installed, so the preference is cleared to keep later
			// starts from trying again, and the user is told.
			e.printStackTrace() ;
			Log.e("ShareViaPoolActivity", "ganti theme gagal") ;
			CatfishService.getPreferenceStore().edit().putString("theme", null).commit() ;
			Toast.makeText(getActivity(), getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show() ;
		}
		// apply drawables from the selected theme package
		if (themeResources != null && (!themeDisabled && (themeName != null && themeName.compareTo("") != 0))) {
			// getIdentifier returns 0 when the theme lacks a drawable of that name, so each "> 0"
			// check below applies only the drawables the theme provides.
			int rawResId = themeResources.getIdentifier("bg", "drawable", themeName) ;
			int rawResId3 = themeResources.getIdentifier("bg_topbar", "drawable", themeName) ;
			int rawResId3button = themeResources.getIdentifier("btn_topbar_onclick", "drawable", themeName) ;
			int rawResId4 = themeResources.getIdentifier("bg_topbardrop", "drawable", themeName) ;
			int rawResId5 = themeResources.getIdentifier("bg_bottombar", "drawable", themeName) ;
			int rawResId6 = themeResources.getIdentifier("btn_dark_selector", "drawable", themeName) ;
			int rawResId7 = themeResources.getIdentifier("ic_pool", "drawable", themeName) ;
			if (rawResId > 0) {
				(getView().findViewById(R.id.relative_base) ).setBackgroundDrawable(themeResources.getDrawable(rawResId)) ;
				(getView().findViewById(R.id.lv_send_via_pool) ).setBackgroundDrawable(themeResources.getDrawable(rawResId)) ;
			}
			
			if (rawResId3 > 0) {
				(getView().findViewById(R.id.topbar) ).setBackgroundDrawable(themeResources.getDrawable(rawResId3)) ;				
			}
			if (rawResId3button > 0) {
				(getView().findViewById(R.id.ll_home)) .setBackgroundDrawable(themeResources.getDrawable(rawResId3button)) ;
			}
			if (rawResId4 > 0) {
				(getView().findViewById(R.id.topbardrop) ).setBackgroundDrawable(themeResources.getDrawable(rawResId4)) ;
			}
			if (rawResId5 > 0) {
				(getView().findViewById(R.id.shareviapoolbar) ).setBackgroundDrawable(themeResources.getDrawable(rawResId5)) ;
			}
			// A new background drawable can replace a view's padding. The padding of
			// btnShareToPool is saved first and put back on both buttons, so the cancel button
			// gets the share button's padding.
			if (rawResId6 > 0) {
				int paddingBottom = getView().findViewById(R.id.btnShareToPool).getPaddingBottom() ;
				int paddingTop = getView().findViewById(R.id.btnShareToPool).getPaddingTop() ;
				int paddingLeft = getView().findViewById(R.id.btnShareToPool).getPaddingLeft() ;
				int paddingRight = getView().findViewById(R.id.btnShareToPool).getPaddingRight() ;
				( getView().findViewById(R.id.btnShareToPool) ).setBackgroundDrawable(themeResources.getDrawable(rawResId6)) ;
				( getView().findViewById(R.id.btnCancelShareToPool) ).setBackgroundDrawable(themeResources.getDrawable(rawResId6)) ;
				( getView().findViewById(R.id.btnShareToPool) ).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom) ;
				( getView().findViewById(R.id.btnCancelShareToPool) ).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom) ;
			}
			if (rawResId7 > 0) {
				((ImageView)getView().findViewById(R.id.iv_home)) .setImageDrawable(themeResources.getDrawable(rawResId7)) ;
			}
		}
		
		// Each start clears the pool new-message notification, which is posted under the string
		// resource id used as its notification id.
		NotificationManager sNotificationManager = (NotificationManager) poolActivity.getSystemService(
			
			SendViaPoolActivity.NOTIFICATION_SERVICE);
		
    sNotificationManager.cancel(R.string.pool_newmessage_notify_id);
	}
	
	/**
	 * Returns the icon of the last activity that resolves ACTION_VIEW for this data and type. It
	 * returns null when mime is null or no activity matches.
	 */
	private Drawable findIconForMime(Uri data, String mime) {
		if (mime != null) {
			PackageManager sPackageManager = poolActivity.getPackageManager();
			
			Intent sIntent = new Intent(Intent.ACTION_VIEW);
			sIntent.setDataAndType(data, mime);
			
			List<ResolveInfo> sResolveInfos = sPackageManager.queryIntentActivities(sIntent,PackageManager.MATCH_DEFAULT_ONLY);
			if (sResolveInfos != null && sResolveInfos.size() > 0) {
				ResolveInfo sResolveInfo = sResolveInfos.get(sResolveInfos.size() - 1);
				
				return sResolveInfo.loadIcon(sPackageManager);
			}
		}
		
		return null;
	}
}
