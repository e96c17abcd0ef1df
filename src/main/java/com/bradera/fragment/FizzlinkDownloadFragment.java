/*
 * Shows the file behind a deep-link key and lets the user download, view or share it. onCreateView
 * takes the key from the last path segment of the activity's intent data and wires the views and
 * listeners. onStart applies an optional installed theme, shows Cancel if the "download:<key>"
 * lock is already held, and binds the service; the connection then starts the cache lookup for the
 * key. The shared static handler reads this fragment's fields to update the screen, and queued
 * messages in pendingMessages are flushed once the service is bound.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.callback.PageLifecycle;
import com.bradera.customview.CFLoadingView;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.MimeTypeManager;
import com.bradera.util.ImageCacheConfig;
import com.bradera.util.ImageCacheFactory;
import com.bradera.util.MediaImageLoader;
import com.bradera.util.LockManager;
import com.dkm.imes.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Fields are package-private so the listeners, the service connection and the handler in this
 * package read and write them directly.
 */
public final class FizzlinkDownloadFragment extends Fragment implements PageLifecycle  {
	private View rootView;
	Activity activity;
	/**
	 * Created in onCreateView, started in onStart and stopped in onStop; it is handed to the
	 * service as the target for download results.
	 */
	DbResultHandler downloadController = null;
	/**
	 * Holds the binder cast to CatfishApi from onServiceConnected; it is null before connection
	 * and after onDestroy.
	 */
	volatile CatfishApi service = null;
	/**
	 * True from onServiceConnected until disconnect or onStop; DownloadClickListener will not
	 * start a download while it is false.
	 */
	boolean serviceBound = false;
	/**
	 * The last path segment of the deep link; it also forms the lock key "download:" +
	 * downloadKey.
	 */
	String downloadKey = null;
	String fileName = null;
	String filePath = null;
	/**
	 * Expected size in bytes. updateDownloadButtons compares it with the file's length to judge
	 * completeness, and a download starts only when it is above zero.
	 */
	int fileSize = 0;
	int progress = 0;
	String message = null;
	String senderName = null;
    String thumbUri = null;
	CFLoadingView loadingView = null;
	LinearLayout loadingLayout = null;
	TextView fileNameView = null;
	TextView fileSizeView = null;
	TextView senderNameView = null;
	TextView fileDescView = null;
	LinearLayout fileInfoLayout = null;
	Button viewButton = null;
	Button shareButton = null;
	Button downloadButton = null;
	/**
	 * Mirrors the download button: true means it shows Cancel. The click listener sets it, onStart
	 * sets it when the lock is held, and handler case 2 clears it.
	 */
	boolean downloading = false;
    private ImageView thumbImageView = null;
    /**
     * Set true in onResume and false in onPause.
     */
    boolean isResumed = false;

    // Pending results are delivered only while the page is resumed
    final boolean isReady() {
        return isResumed;
    }
    /**
     * Created in onCreateView; setPaused follows onPause and onResume.
     */
    private MediaImageLoader imageLoader = null;
    private Resources themeResources = null;
    private String themePackage = null;
    private boolean themeResolved = false;
    private RelativeLayout bottomBar;

	/**
	 * Hands the bundle to setArguments(info) before returning, so it is set before the fragment is attached.
	 */
	public static FizzlinkDownloadFragment newInstance(Bundle info) {
		FizzlinkDownloadFragment f = new FizzlinkDownloadFragment();
		f.setArguments(info);
		return f;
	}

	/**
	 * Shared by every instance. Messages queued here are only sent on by flushPendingMessages,
	 * when the service connects or when onResume() runs while bound.
	 */
	static ArrayList pendingMessages = new ArrayList();
	/**
	 * One handler serves every instance. It finds its target through the WeakFragmentHolder in
	 * each message, so it keeps no fragment reference of its own.
	 */
	static Handler handler = new DownloadMessageHandler();

    /**
     * Sends the queued messages in list order, then clears the list so none is sent twice; a null
     * or empty list does nothing.
     */
    static void flushPendingMessages() {
		if (pendingMessages != null && ! pendingMessages.isEmpty()) {
			for (Iterator it = pendingMessages.iterator(); it.hasNext();) {
				Message msg = (Message)it.next();
				handler.sendMessage(msg);
			}

			pendingMessages.clear();
		}
	}

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // remove pending messages
        if (pendingMessages != null && ! pendingMessages.isEmpty()) {
            pendingMessages.clear();
        }
        downloadController = null;
        service = null;
        serviceConnection = null;
        imageLoader = null;
    }

	/**
	 * Built as a field initializer, so the connection exists before onStart binds with it.
	 */
	ServiceConnection serviceConnection = new DownloadServiceConnection(this);

	/**
	 * Shows the bottom bar, then treats the file as downloaded only if filePath exists on disk
	 * with a length equal to fileSize. For example, a 5000-byte file with fileSize 5000 shows all
	 * three buttons, while a partial 3000-byte file shows only download. It needs the views that
	 * onCreateView finds.
	 */
	final void updateDownloadButtons() {
        bottomBar.setVisibility(View.VISIBLE);

		boolean downloaded = false;

		if (filePath != null) {
			File f = new File(filePath);
			if (f.exists() && f.length() == fileSize) {
				downloaded = true;
			}
		}

		if (downloaded) {
			downloadButton.setText(getString(R.string.redownload));
			downloadButton.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);
			viewButton.setVisibility(View.VISIBLE);
			// fileHelper is fetched only once a complete file is present; ViewFileClickListener
			// reads it.
			fileHelper = MimeTypeManager.getInstance(activity);

		} else {
			downloadButton.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.GONE);
			viewButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Parses json and returns the string under key. If the text is not a JSON object or lacks the
	 * key, the input comes back unchanged. For example, {"message":"hi"} with key "message" gives
	 * "hi", and plain "hi" also gives "hi".
	 */
	public final String getJsonString(String json, String key){
		JSONObject obj;
		try {
			obj = new JSONObject(json);

			if (obj.has(key)) {
				json = obj.getString(key);
				Log.e("FizzlinkDownloadFragment", "slink:@" + key + "@ datae:" + downloadKey);
			}

		} catch (Exception e) {
			// just return the original copy
			Log.e("FizzlinkDownloadFragment", "Error: " + e.toString());
		}

		return json;
	}

	/**
	 * Assigned in onPageHidden for page 5 and emptied in onPageShown, so onPageShown depends on
	 * onPageHidden having run for that dialog.
	 */
	EditText messageInput;
	private ImageView dialogThumbView;

	/**
	 * For page 5, hides the image thumbnail, shows the message title caption and empties the
	 * message input.
	 */
	@Override public final void onPageShown(int page, android.support.v4.app.DialogFragment dialog, View dialogView, Bundle dialogState) {
		// populate dialog if necessary for given page number
		switch (page) {
		case 5:
			dialogThumbView = (ImageView)dialogView
					.findViewById(R.id.iv_imgthumb);
			dialogThumbView.setVisibility(View.GONE);

			TextView cap = (TextView)dialogView.findViewById(R.id.tv_filename);
			cap.setVisibility(View.VISIBLE);
			cap.setText(getString(R.string.fizzlink_message_title));
			
			messageInput.setText("");
			break;
		}
	}

	@Override public final void onPageRemoved(int page) {
	}

	/**
	 * For page 5, sets the dialog title, captures the message EditText, and binds OK to the share
	 * listener and Cancel to the cancel listener, both of which get the dialog.
	 */
	@Override public final void onPageHidden(int page, final android.support.v4.app.DialogFragment dialog, View dialogView, Bundle dialogState) {
		switch (page) {
		case 5:
			TextView titleText = (TextView)dialogView
			.findViewById(R.id.tv_title);
			titleText.setText(activity.getResources().getString(R.string.fizzlink));
			
			Button okButton = (Button)dialogView.findViewById(R.id.positif_btn);
			messageInput = (EditText)dialogView.findViewById(R.id.editText);
			okButton.setOnClickListener(new SlinkShareClickListener(this, dialog));

			Button cancelButton = (Button)dialogView.findViewById(R.id.negatif_btn);
			cancelButton.setOnClickListener(new FizzlinkDownloadShareCancelClickListener(this, dialog));
			break;
		}
	}

	@Override
	public final void onAttach(Activity activity) {
		// Stored for onCreateView, onStart and the listeners, which reach the activity through
		// this field.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The last two arguments ensure LayoutParams are inflated
		// properly.
		rootView = inflater.inflate(
		    R.layout.fizzlink_download_fragment_layout, container, false);
		
		// The key comes from the intent's data URI. With no URI, the activity is finished and only
		// the home button is wired.
		Intent deeplinkIntent = activity.getIntent();
		Uri data = deeplinkIntent.getData();

		if(data == null){
			activity.finish();
		}else{
			String fullUrl = data.getScheme() + "://" + data.getHost() + "/" + data.getLastPathSegment();
			downloadKey = data.getLastPathSegment();
			if(downloadKey.compareTo("null") == 0){
				activity.finish();
			}

			TextView tFullUrl = (TextView) rootView.findViewById(R.id.fullUrl);
			tFullUrl.setText("" + fullUrl);
			tFullUrl.setVisibility(View.GONE);

            bottomBar = (RelativeLayout) rootView.findViewById(R.id.rl_bottom);
			downloadButton = (Button) rootView.findViewById(R.id.bt_download);
			viewButton = (Button) rootView.findViewById(R.id.bt_view);
			shareButton = (Button) rootView.findViewById(R.id.bt_share);
			
			// Each listener keeps this fragment and reads its fields at click time, so it sees the
			// current state.
			downloadButton.setOnClickListener(new DownloadClickListener(this));
			viewButton.setOnClickListener(new ViewFileClickListener(this));
			shareButton.setOnClickListener(new FizzlinkDownloadShareClickListener(this));

			loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
			loadingView = (CFLoadingView) rootView.findViewById(R.id.loading);

			loadingView.loadBitmap();
			loadingView.postRedraw();

			fileNameView = (TextView) rootView.findViewById(R.id.fileName);
			fileSizeView = (TextView) rootView.findViewById(R.id.fileSize);
			fileInfoLayout = (LinearLayout) rootView.findViewById(R.id.fileInfo);

			fileDescView = (TextView) rootView.findViewById(R.id.fileDesc);
			senderNameView = (TextView) rootView.findViewById(R.id.filesendername);

            ImageView thumbView = (ImageView) rootView.findViewById(R.id.fizzlinkThumb);
            thumbView.setOnClickListener(new ThumbClickListener(this));
		}

		LinearLayout home = (LinearLayout)rootView.findViewById(R.id.ll_home);
		home.setOnClickListener(new FizzlinkDownloadHomeClickListener(this));

		ImageCacheConfig conf = new ImageCacheConfig("");
		// The memory cache gets one eighth of the maximum heap (a 64 MB heap gives 8 MB), and disk
		// caching is off.
		conf.memorySize = (int)Runtime.getRuntime().maxMemory() / 8;
		conf.diskCacheEnabled = false;

		imageLoader = new MediaImageLoader(activity);
		// The cast requires the host activity to be a FragmentActivity.
		imageLoader.setImageCache(ImageCacheFactory.createCache((FragmentActivity)activity, conf));
		thumbImageView = (ImageView)rootView.findViewById(R.id.fizzlinkThumb);

		// A new controller is made on each onCreateView; onStart and onStop use whichever one is
		// current.
		downloadController = new DbResultHandler(this);

		Bundle extras = getActivity().getIntent().getExtras();

		String intentstring = null;

		if (extras != null) {
			intentstring = extras.getString("intentstring");
		}

		ImageView form = (ImageView) rootView.findViewById(R.id.iv_home);

		//kembalikan ketab master
		if(intentstring != null) {
			// An "intentstring" extra of com.bradera.ui.POOLLIST swaps the home icon for the pool
			// icon.
			if (intentstring.equals("com.bradera.ui.POOLLIST")) {
				form.setImageResource(R.drawable.ic_pool);
			}
		}

		// bottomBar is set only when the intent had data, so the buttons are untouched otherwise.
		if (bottomBar != null) {
			updateDownloadButtons();
		}

		return rootView;
	}

	@Override
	public final void onStart() {
		super.onStart();

		try {
			// The theme package name comes from the "theme" preference. If that package is not
			// installed, the preference is cleared and a toast is shown, leaving the default look.
			CatfishPreferences prefStore = CatfishService.getPreferenceStore();
			if (prefStore != null)
				themePackage = prefStore.getString("theme", null);

			if (!themeResolved && themePackage != null && themePackage.compareTo("") != 0) {
				themeResources = activity.getPackageManager().getResourcesForApplication(themePackage);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("FizzlinkDownloadFragment", "ganti theme gagal");
			CatfishService.getPreferenceStore().edit().putString("theme", null).commit();
			Toast.makeText(activity, getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
		}

		// For each themed view, the padding is read first and set back after the background swap,
		// because setting a background drawable can replace the view's padding with the
		// drawable's. A resource the theme lacks (id 0) keeps the default.
		if(themeResources != null && !themeResolved && themePackage != null && themePackage.compareTo("") != 0){
			int mainColorId = themeResources.getIdentifier("mainColor", "string", themePackage);
			int secondaryColorId = themeResources.getIdentifier("secondaryColor", "string", themePackage);

			TextView tTitle = (TextView) rootView.findViewById(R.id.tv_title);
			if(mainColorId > 0){
				// The theme's mainColor string must be a format Color.parseColor accepts, such as
				// #RRGGBB.
				tTitle.setTextColor(Color.parseColor(themeResources.getString(mainColorId)));
			}

			int mainBg = themeResources.getIdentifier("bg","drawable", themePackage);
			int topbar = themeResources.getIdentifier("bg_topbar","drawable", themePackage);
			int topbar_onclick = themeResources.getIdentifier("btn_topbar_onclick","drawable", themePackage);
			int up_nav = themeResources.getIdentifier("arrow_singleleft","drawable", themePackage);
			int home = themeResources.getIdentifier("ic_bradera","drawable", themePackage);
			int cardwhite = themeResources.getIdentifier("bg_cardwhite","drawable", themePackage);

			int bottombar = themeResources.getIdentifier("bg_bottombar","drawable", themePackage);
			int button = themeResources.getIdentifier("btn_dark_selector","drawable", themePackage);

			RelativeLayout parent = (RelativeLayout)rootView.findViewById(R.id.sendVia);
			int paddingTop = parent.getPaddingTop();
			int paddingBottom = parent.getPaddingBottom();
			int paddingRight = parent.getPaddingRight();
			int paddingLeft = parent.getPaddingLeft();

			if(mainBg > 0) {
				parent.setBackgroundDrawable(themeResources.getDrawable(mainBg));
			}

			parent.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);

			RelativeLayout topbarlayout = (RelativeLayout)rootView.findViewById(R.id.topbar);
			paddingTop = topbarlayout.getPaddingTop();
			paddingBottom = topbarlayout.getPaddingBottom();
			paddingRight = topbarlayout.getPaddingRight();
			paddingLeft = topbarlayout.getPaddingLeft();
			if(topbar > 0) {
				topbarlayout.setBackgroundDrawable(themeResources.getDrawable(topbar));
			}

			topbarlayout.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);

			LinearLayout homelayout = (LinearLayout)rootView.findViewById(R.id.ll_home);
			paddingTop = homelayout.getPaddingTop();
			paddingBottom = homelayout.getPaddingBottom();
			paddingRight = homelayout.getPaddingRight();
			paddingLeft = homelayout.getPaddingLeft();

			if(topbar_onclick > 0) {
				homelayout.setBackgroundDrawable(themeResources.getDrawable(topbar_onclick));
			}

			homelayout.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);

			ImageView upnav = (ImageView)rootView.findViewById(R.id.iv_upnav);
			ImageView home_img = (ImageView)rootView.findViewById(R.id.iv_home);

			LinearLayout bodylayout = (LinearLayout)rootView.findViewById(R.id.ll_bg_cardwhite);
			paddingTop = bodylayout.getPaddingTop();
			paddingBottom = bodylayout.getPaddingBottom();
			paddingRight = bodylayout.getPaddingRight();
			paddingLeft = bodylayout.getPaddingLeft();

			if(cardwhite > 0) {
				bodylayout.setBackgroundDrawable(themeResources.getDrawable(cardwhite));
			}

			bodylayout.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);

			RelativeLayout bottomlayout = (RelativeLayout)rootView.findViewById(R.id.rl_bottom);
			paddingTop = bottomlayout.getPaddingTop();
			paddingBottom = bottomlayout.getPaddingBottom();
			paddingRight = bottomlayout.getPaddingRight();
			paddingLeft = bottomlayout.getPaddingLeft();

			if(bottombar > 0) {
				bottomlayout.setBackgroundDrawable(themeResources.getDrawable(bottombar));
			}

			bottomlayout.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);

			Button shareBtn = (Button)rootView.findViewById(R.id.bt_share);
			paddingTop = shareBtn.getPaddingTop();
			paddingBottom = shareBtn.getPaddingBottom();
			paddingRight = shareBtn.getPaddingRight();
			paddingLeft = shareBtn.getPaddingLeft();

			if(button > 0) {
				shareBtn.setBackgroundDrawable(themeResources.getDrawable(button));
			}

			shareBtn.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);

			Button viewBtn = (Button)rootView.findViewById(R.id.bt_view);
			paddingTop = viewBtn.getPaddingTop();
			paddingBottom = viewBtn.getPaddingBottom();
			paddingRight = viewBtn.getPaddingRight();
			paddingLeft = viewBtn.getPaddingLeft();

			if(button > 0) {
				viewBtn.setBackgroundDrawable(themeResources.getDrawable(button));
			}

			viewBtn.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);

			Button downloadBtn = (Button)rootView.findViewById(R.id.bt_download);
			paddingTop = downloadBtn.getPaddingTop();
			paddingBottom = downloadBtn.getPaddingBottom();
			paddingRight = downloadBtn.getPaddingRight();
			paddingLeft = downloadBtn.getPaddingLeft();

			if(button > 0) {
				downloadBtn.setBackgroundDrawable(themeResources.getDrawable(button));
			}

			downloadBtn.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);

			if(up_nav > 0) {
				upnav.setImageDrawable(themeResources.getDrawable(up_nav));
			}

			if(home > 0) {
				home_img.setImageDrawable(themeResources.getDrawable(home));
			}
		}

		//check download, locked by other page?
		String filedownloadkey = "download:" + downloadKey;
		// A download started from another page holds the same lock, so this page opens showing
		// Cancel.
		boolean lock = LockManager.isLocked(filedownloadkey);
		if(lock) {
			downloading = true;
			downloadButton.setText(getString(R.string.cancel_button_title));
		}

		if (!serviceBound) {
			// The controller is started before binding because onServiceConnected hands it to the
			// cache query task.
			downloadController.start();
			serviceBound = false;

			Intent i = IntentRouter.createIntent(this.getActivity(), "com.bradera.service.UISERVICE");
			// The service is resolved by action name through IntentRouter; BIND_AUTO_CREATE
			// creates it if it is not running.
			activity.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
		}

	}

	@Override
	public final void onStop() {
		super.onStop();
		// Stops the controller started in onStart. Unbinding only while bound avoids the
		// IllegalArgumentException that unbindService throws for a connection that is not
		// registered.
		downloadController.stop();

		if (serviceBound) {
			activity.unbindService(serviceConnection);
		}
		// Cleared on every stop so the next onStart binds again.
		serviceBound = false;
	}

	@Override
	  public final void onResume() {
		  super.onPause();
		  isResumed = true;
		  if (serviceBound) {
			  // Messages queued while paused are sent here if already bound; otherwise the
			  // connection sends them once it connects.
			  flushPendingMessages();
		  }
		  imageLoader.setPaused(false);
	  }


	@Override
    public final void onPause() {
        super.onPause();
        isResumed = false;
        imageLoader.setPaused(true);
	}

	/**
	 * Set by updateDownloadButtons once a complete file exists.
	 */
	MimeTypeManager fileHelper;

    /**
     * Receives either the file name (handler case 1) or thumbUri (case 4); the loader puts the
     * image into the fizzlinkThumb view.
     */
    public final void loadThumbnail(String filename) {
        imageLoader.loadImage(filename, thumbImageView);
    }
    
}
