package com.bradera.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.callback.PageLifecycle;
import com.bradera.customview.CFTopbarMultiSelect;
import com.bradera.dialog.DialogFactory;
import com.bradera.gallery.GalleryGridView;
import com.bradera.gallery.GalleryImageLoader;
import com.bradera.gallery.GalleryListView;
import com.bradera.gallery.LabelValuePair;
import com.bradera.gallery.StringPair;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishEmptyListener;
import com.bradera.service.CatfishService;
import com.bradera.service.ProfileData;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.ImageCacheConfig;
import com.bradera.util.ImageCacheFactory;
import com.dkm.imes.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Gallery page fragment that loads items from a cursor into records keyed by "<topic or
 * conversation key>:<sender pin>:<sequence>", runs a multi-select mode, and opens or deletes the
 * selected items.
 */
public final class GalleryViewAllFragment extends Fragment implements
		GalleryListView, PageLifecycle {

	/**
	 * Static, so results queued here are shared by every instance; each is held until the service
	 * is bound and the fragment is added, then sent by flushPendingMessages.
	 */
	private static ArrayList pendingMessages = new ArrayList();

	private static Handler messageHandler = new MessageHandler();

	/**
	 * Static, so the mode survives across instances and isMultiSelect can read it without a
	 * fragment reference.
	 */
	private static boolean multiSelectMode = false;

	private int viewMode;;

	Activity activity;

	private LinearLayout rootLayout;

	private List sentKeys = new ArrayList();

	private List failedKeys = new ArrayList();

	boolean dataLoaded;

	List selectedKeys = new ArrayList();

	Map records = null;

	private boolean timeMode = false;
	private boolean firstVisit = true;

	GalleryGridView gridView = null;

	CFTopbarMultiSelect topbar;

	private Button actionButton = null;

	int loadState = 0;

	private RetainFragment retainFragment = null;

	volatile CatfishApi uploadManager = null;

	volatile boolean serviceBound = false;

	CatfishEmptyListener galleryService = null;

	private LinearLayout galleryLayout = null;

	private GalleryImageLoader galleryAdapter = null;

	private int filterMode = 0;

	private Resources themeResources = null;
	private String themeName = null;
	private boolean themeFailed = false;

	public static boolean isMultiSelect() {
		return multiSelectMode;
	}

	static ItemLoadTask getItemLoadTask(GalleryViewAllFragment fragment,
			Map records, String path, boolean flag) {
		return new ItemLoadTask(fragment, records, path, flag);
	}

	private String getPathFromUri(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// managedQuery ties the cursor to the activity's lifecycle. A null cursor means the URI is
		// not a media-store row, so its raw path is returned as is.
		Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		} else {
			int columnIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// Only the first row is read; one URI is expected to match one image.
			if (!cursor.moveToFirst()) {
				return uri.getPath();
			}
			return cursor.getString(columnIndex);
		}
	}

	static String pathFromUri(GalleryViewAllFragment fragment, Uri uri) {
		return fragment.getPathFromUri(uri);
	}

	private void openProfileView(String filepath, String text) {
		Intent intent = IntentRouter.createIntent(getActivity(),
				"com.bradera.ui.PROFILEPHOTOVIEW");
		intent.putExtra("filepath", filepath);
		intent.putExtra("text", text);
		intent.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");
		startActivity(intent);
	}

	void clearRecords() {
		if (records != null) {
			records.clear();
		}
	}

	/**
	 * Sends queued activity results in order, then empties the queue so none is sent twice.
	 */
	static void flushPendingMessages() {
		if (pendingMessages != null && !pendingMessages.isEmpty()) {
			Iterator i = pendingMessages.iterator();
			while (i.hasNext()) {
				Message msg = (Message) i.next();
				messageHandler.sendMessage(msg);
			}
			pendingMessages.clear();
		}
	}

	/**
	 * Prefers filePath while the file still exists on disk. It falls back to the media-store path
	 * from uriData when filePath is null or the file is gone. It returns the original filePath,
	 * possibly null, when uriData is null.
	 */
	private String resolveFilePath(String filePath, String uriData) {
		Uri imageUri = null;
		if (uriData != null) {
			imageUri = Uri.parse(uriData);
		}
		if (filePath == null) {
			if (imageUri != null) {
				filePath = getPathFromUri(imageUri);
			}
		} else {
			File testFile = new File(filePath);
			if (!testFile.exists()) {
				if (imageUri != null) {
					filePath = getPathFromUri(imageUri);
				}
			}
		}
		return filePath;
	}

	/**
	 * Opens the directory picker only when something is recorded. Its result comes back with
	 * request code 6 through the fragment's result callback.
	 */
	static void pickTargetDirectory(GalleryViewAllFragment fragment) {
		if (fragment.records != null && fragment.records.size() > 0) {
			Intent intent = new Intent("com.bradera.ui.FILEMANAGER_PICKDIR");
			intent.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");
			fragment.startActivityForResult(intent, 6);
		}
	}

	public static GalleryViewAllFragment newInstance(Bundle args) {
		@SuppressWarnings("static-access")
		GalleryViewAllFragment fragment = new GalleryViewAllFragment();
		fragment.setArguments(args);
		return fragment;
	}

	static Map dropRecords(GalleryViewAllFragment fragment) {
		fragment.records = null;
		return null;
	}

	/**
	 * The delete thread gets its own reference to the map before records is nulled here.
	 * exitMultiSelect then finds records null and skips clearing, so the map the thread holds
	 * stays intact.
	 */
	static void deleteSelectedRecords(GalleryViewAllFragment fragment) {
		if (fragment.records != null) {
			Thread deleteThread = new Thread(new UploadTask(fragment,
					fragment.records));
			// The service removal is issued from this thread before the background thread starts.
			// It uses the same values collection the thread will process.
			fragment.uploadManager.removeFromGallery(fragment.galleryService,
					fragment.records.values());
			deleteThread.start();
			fragment.records = null;
			fragment.exitMultiSelect();
			fragment.topbar.hidePanel();
		}
	}

	/**
	 * Clears records first so no multi-select state carries over into the comment screen. The
	 * result returns with request code 7.
	 */
	static void openObjectComment(GalleryViewAllFragment fragment) {
		if (fragment.records != null) {
			fragment.records.clear();
		}
		if (fragment.selectedItem == null) {
			Log.e("GalleryMainView", "Unknown item or NULL item when open");
		} else {
			Intent intent = new Intent("com.bradera.ui.OBJECTCOMMENTVIEW");
			intent.putExtra("imagePath", fragment.selectedItem.recipient);
			intent.putExtra("message", fragment.selectedItem.message);
			intent.putExtra("objowner", fragment.selectedItem.name);
			intent.putExtra("objsequence", fragment.selectedItem.statusSeq);
			intent.putExtra("statusOwner", CatfishService.getCatfishId());
			// A null topic key marks a status item. Otherwise the item came from a pool, and the
			// topic key is split into publisher pin and sequence.
			if (fragment.selectedItem.alias == null) {
				intent.putExtra("fromwhere", "status");
			} else {
				intent.putExtra("fromwhere", "pool");
				// topic key holds "<publisher pin>:<publisher sequence>"
				intent.putExtra("publisherpin",
						fragment.selectedItem.alias.split(":")[0]);
				intent.putExtra("publishersequence",
						fragment.selectedItem.alias.split(":")[1]);
			}
			intent.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");
			fragment.startActivityForResult(intent, 7);
		}
	}

	/**
	 * Chooses a viewer by which path is set, in priority order: image, voice, data file, then
	 * thumbnail URI. Data files are dispatched by extension. Unrecognised extensions fall through
	 * to the SVG viewer after an error log.
	 */
	static void openSelectedItem(GalleryViewAllFragment fragment) {
		if (fragment.records != null) {
			fragment.records.clear();
		}
		ProfileData item = fragment.selectedItem;
		if (item == null) {
			Log.e("GalleryMainView", "Unknown item or NULL item when open");
		} else if (item.activity != null) {
			fragment.openProfileView(
					fragment.resolveFilePath(item.activity, item.recipient),
					item.message);
		} else if (item.setFriendProfile != null) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(new File(item.setFriendProfile)),
					"audio/*");
			// Starting a VIEW intent may throw when no app handles the type. It is caught so the
			// gallery stays open.
			try {
				intent.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");
				fragment.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (item.profile != null) {
			String dataPath = item.profile;
			if (dataPath.endsWith(".mp3")) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setDataAndType(Uri.fromFile(new File(dataPath)), "audio/mp3");
				try {
					intent.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");
					fragment.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (dataPath.endsWith(".svg")) {
				Intent intent = IntentRouter.createIntent(fragment.getActivity(),
						"com.bradera.svg.SVGViewer");
				intent.setDataAndType(Uri.fromFile(new File(dataPath)),
						"image/svg+xml");
				intent.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");
				// JPEG and PNG names go to the photo view below. Extension checks are
				// case-sensitive, so ".PNG" and ".Jpg" are not matched here.
				fragment.startActivity(intent);
			} else if (!dataPath.endsWith(".jpg") && !dataPath.endsWith(".png")
					&& !dataPath.endsWith(".JPG") && !dataPath.endsWith(".JPEG")
					&& !dataPath.endsWith(".jpeg")) {
				if (!dataPath.endsWith(".3gp") && !dataPath.endsWith(".flv")
						&& !dataPath.endsWith(".avi") && !dataPath.endsWith(".mkv")
						&& !dataPath.endsWith(".mp4")) {
					if (!dataPath.endsWith(".mpg") && !dataPath.endsWith(".wmp")
							&& !dataPath.endsWith(".apk")) {
						Log.e("GalleryMainView",
								"Unknown filetype for dataFilePath=" + dataPath);
						Intent intent = IntentRouter.createIntent(fragment.getActivity(),
								"com.bradera.svg.SVGViewer");
						intent.setDataAndType(Uri.fromFile(new File(dataPath)),
								"image/svg+xml");
						intent.putExtra("intentstring",
								"com.bradera.ui.GALLERYMAINACTIVITY");
						fragment.startActivity(intent);
					} else {
						// The MIME type is looked up from the extension, for example "a.mp4" gives
						// "mp4". The lookup may return null, in which case the intent carries no
						// type.
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						File file = new File(dataPath);
						String mimeType = MimeTypeMap.getSingleton()
								.getMimeTypeFromExtension(
										MimeTypeMap.getFileExtensionFromUrl(dataPath));
						intent.setDataAndType(Uri.fromFile(file), mimeType);
						try {
							intent.putExtra("intentstring",
									"com.bradera.ui.GALLERYMAINACTIVITY");
							fragment.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setDataAndType(Uri.fromFile(new File(dataPath)), "video/*");
					try {
						intent.putExtra("intentstring",
								"com.bradera.ui.GALLERYMAINACTIVITY");
						fragment.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				fragment.openProfileView(
						fragment.resolveFilePath(dataPath, item.recipient),
						item.message);
			}
		} else if (item.recipient != null) {
			fragment.openProfileView(
					fragment.resolveFilePath(null, item.recipient),
					item.message);
		}
	}

	/**
	 * Teardown runs in reverse of setup: the receiver and service binding registered in view
	 * creation are undone here. Queued results are dropped because their handler target is going
	 * away.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		galleryService.release();
		if (pendingMessages != null && !pendingMessages.isEmpty()) {
			pendingMessages.clear();
		}
		activity.unregisterReceiver(dbUpdateReceiver);
		dbUpdateReceiver = null;
		// unbindService on a connection that is not bound throws, so it is called only when the
		// connection reported binding.
		if (serviceBound) {
			activity.unbindService(serviceConnection);
		}
		serviceBound = false;
		uploadManager = null;
		if (records != null) {
			records.clear();
		}
		records = null;

		selectedItem = null;
		galleryAdapter = null;
	}

	public final void reloadGallery() {
		gridView.loadItems();
	}

	public final void cancelSelection() {
		if (multiSelectMode) {
			exitMultiSelect();
			topbar.hidePanel();
		} else {
			clearRecords();
		}
	}

	@Override
	public final boolean isEnabled() {
		return topbar.isAllSelected();
	}

	@Override
	public final boolean isVisible() {
		if (filterMode == 1) {
			return true;
		}
		return false;
	}

	@Override
	public final int getCount() {
		return viewMode;
	}

	@Override
	public final boolean hasNext() {
		return timeMode;
	}

	@Override
	public final android.view.View onCreateView(android.view.LayoutInflater inflater,
			android.view.ViewGroup container, android.os.Bundle savedState) {
		super.onCreate(savedState);
		rootLayout = (LinearLayout) inflater.inflate(
				R.layout.gallery_view_all_fragment, container, false);

		firstVisit = true;
		gridView = (GalleryGridView) rootLayout
				.findViewById(R.id.grid_gallery_view);

		Intent intent = activity.getIntent();
		viewMode = intent.getIntExtra("modeView", 0);
		timeMode = intent.getBooleanExtra("isTime", false);
		long firstTime;
		long secondTime;
		// In time mode the sequence range is applied up front. Each view mode below may then
		// override the title or the source.
		if (timeMode) {
			firstTime = intent.getLongExtra("firstMillis", 0);
			secondTime = intent.getLongExtra("secondMillis", 0);
			gridView.setSequenceRange(firstTime, secondTime);

		}
		switch (viewMode) {

		// Mode 0 always filters by the time range from the intent, whether or not time mode is
		// set.
		case 0:
			firstTime = intent.getLongExtra("firstMillis", 0);
			secondTime = intent.getLongExtra("secondMillis", 0);
			String fromConvList = intent.getStringExtra("date");
			gridView.setSequenceRange(firstTime, secondTime);
			TextView titleView = (TextView) rootLayout.findViewById(R.id.txt);
			titleView.setText(fromConvList + " ");
			break;
		case 1:
			// from topic
			if (timeMode) {
				fromConvList = intent.getStringExtra("date");
				titleView = (TextView) rootLayout.findViewById(R.id.txt);
				titleView.setText(fromConvList + " ");
				break;
			}
			String topicKey = intent.getStringExtra("topicKey");
			String topicTitle = intent.getStringExtra("title");
			LabelValuePair lvp = new LabelValuePair();
			lvp.setValue(topicTitle);
			lvp.setLabel(topicKey);
			gridView.setTopic(lvp);
			titleView = (TextView) rootLayout.findViewById(R.id.txt);
			titleView.setText(topicTitle + " ");
			break;
		case 2:
		case 3:
			// from conversation
			if (timeMode) {
				fromConvList = intent.getStringExtra("date");
				titleView = (TextView) rootLayout.findViewById(R.id.txt);
				titleView.setText(fromConvList + " ");
				break;
			}
			String convKey = intent.getStringExtra("conversation_key");
			// Only the owner pin is shown as the title; the conversation key goes to the grid.
			String convTitle = "conversation key : " + convKey;
			String ownerPin = intent.getStringExtra("user");
			StringPair sp = new StringPair();
			sp.setFirst(convKey);
			sp.setSecond(ownerPin);
			gridView.setConversation(sp);
			titleView = (TextView) rootLayout.findViewById(R.id.txt);
			titleView.setText(ownerPin + " ");
			break;
		}
		// galleryService must be read after setTopic or setConversation, since those decide what
		// the grid's adapter shows.
		galleryService = gridView.getGroupAdapter();
		final LinearLayout backHome = ((LinearLayout) rootLayout
				.findViewById(R.id.ll_home));
		backHome.setOnClickListener(new GalleryHomeClickListener(this));
		topbar = (CFTopbarMultiSelect) rootLayout
				.findViewById(R.id.tp_multi_select);
		topbar.hidePanel();
		topbar.setMultiSelectListener(new GalleryMainCallbacks(this));

		final ImageButton multiSelectButton = (ImageButton) rootLayout
				.findViewById(R.id.ib_multi_select);
		multiSelectButton.setOnClickListener(new GalleryMultiSelectToggleClickListener(this));

		Intent startIntent = IntentRouter.createIntent(activity,
				"com.bradera.service.UISERVICE");
		// The binding is asynchronous. serviceBound only turns true later in the connection
		// callback, and results received before then are queued.
		activity.bindService(startIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
		final ImageCacheConfig cacheConfig = new ImageCacheConfig("");
		// The memory cache uses one eighth of the heap limit, for example a 64 MB heap gives an 8
		// MB cache. The disk cache is off.
		cacheConfig.memorySize = (int) Runtime.getRuntime().maxMemory()
				/ 8;
		cacheConfig.diskCacheEnabled = false;
		galleryAdapter = new GalleryImageLoader(this.activity);
		galleryAdapter.setImageCache(ImageCacheFactory.createCache(
				(FragmentActivity) this.activity, cacheConfig));
		galleryLayout = (LinearLayout) rootLayout.findViewById(R.id.galleryMain);
		Intent intent1 = getActivity().getIntent();
		Bundle extras = intent1.getExtras();
		String intentString = null;
		if (extras != null) {
			intentString = extras.getString("intentstring");
		}
		ImageView galleryImage = (ImageView) rootLayout.findViewById(R.id.imageGallery);
		if (intentString != null && intentString.equals("com.bradera.ui.POOLLIST")){
			galleryImage.setImageResource(R.drawable.ic_pool);		
		}
		IntentFilter filter = new IntentFilter("com.dkm.paytrenmessenger.intents.action.GALLERY_DB_UPDATED");
		activity.registerReceiver(dbUpdateReceiver, filter);
		// Starts every new view outside multi-select. The flag is static and may still be set from
		// an earlier instance.
		exitMultiSelect();
		try {
			CatfishPreferences preferenceStore = CatfishService
					.getPreferenceStore();
			if (preferenceStore != null) {
				themeName = preferenceStore.getString("theme", null);
			}
			// A theme is a separate installed package named by the "theme" preference. An empty or
			// null name means the built-in look.
			if (!themeFailed && themeName != null
					&& themeName.compareTo("") != 0) {
				PackageManager pm = activity.getPackageManager();
				themeResources = pm.getResourcesForApplication(themeName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("GalleryMainView", "ganti theme gagal");
			CatfishPreferences preferences = CatfishService
					.getPreferenceStore();
			preferences.edit().putString("theme", null).commit();
			Toast.makeText(activity, getResources().getString(R.string.not_theme), Toast.LENGTH_LONG)
					.show();
		}		
		// Every theme resource is optional. getIdentifier returns 0 when a name is missing, so
		// each one is applied only when its id is above 0.
		if (themeResources != null && !themeFailed && themeName != null && themeName.compareTo("")!=0) {
			int colorID = themeResources.getIdentifier("mainColor", "string", themeName);
			int color2ID = themeResources.getIdentifier("secondaryColor", "string", themeName);
			
			TextView tvGalleryTitle = (TextView) rootLayout.findViewById(R.id.tvGalleryTitle);
			if (colorID>0)
			tvGalleryTitle.setTextColor(Color.parseColor(themeResources.getString(colorID)));
			
			//resource
			String category; //type
			String reqPackName = themeName;
			int bgId;
            int bgToolbar;
            int toolbarButtonId;            
            int arrowId;
            int galleryIconId;
            int multiSelectIconId;
			
			category = "drawable"; //type
			bgId = themeResources.getIdentifier("bg", category, reqPackName);
            bgToolbar = themeResources.getIdentifier("bg_topbar", category, reqPackName);
            toolbarButtonId = themeResources.getIdentifier("btn_topbar_onclick", category, reqPackName);
            arrowId = themeResources.getIdentifier("arrow_singleleft", category, reqPackName);
            galleryIconId = themeResources.getIdentifier("ic_gallery", category, reqPackName);
            multiSelectIconId = themeResources.getIdentifier("ic_multiselect", category, reqPackName);
            
            LinearLayout galleryMainLayout = (LinearLayout) rootLayout.findViewById(R.id.galleryMain);
            RelativeLayout toolbarGallery = (RelativeLayout) rootLayout.findViewById(R.id.toolbarGallery);
                        
            LinearLayout backButton = (LinearLayout) rootLayout.findViewById(R.id.ll_home);
            int paddingBottom = backButton.getPaddingBottom();
            int paddingTop = backButton.getPaddingTop();
            if (toolbarButtonId>0)
            	backButton.setBackgroundDrawable(themeResources.getDrawable(toolbarButtonId));
            backButton.setPadding(0, paddingTop, 0, paddingBottom);
            
            ImageView ivUpNav = (ImageView) rootLayout.findViewById(R.id.iv_upnav);
            ImageView imageGallery = (ImageView) rootLayout.findViewById(R.id.imageGallery);
            ImageButton multiSelect = (ImageButton) rootLayout.findViewById(R.id.ib_multi_select);
            int paddingLeft = multiSelect.getPaddingLeft();
            int paddingRight = multiSelect.getPaddingRight();
            if (toolbarButtonId>0)
            	multiSelect.setBackgroundDrawable(themeResources.getDrawable(toolbarButtonId));
            multiSelect.setPadding(paddingLeft, 0, paddingRight, 0);
            
            
            CFTopbarMultiSelect tpMultiSelect = (CFTopbarMultiSelect) rootLayout.findViewById(R.id.tp_multi_select);
            tpMultiSelect.applyTheme(themeResources, reqPackName);
            
            GalleryGridView gridGaleryView = (GalleryGridView) rootLayout.findViewById(R.id.grid_gallery_view);
            gridGaleryView.setResources(themeResources, reqPackName);
            
            if (bgId>0)
            	galleryMainLayout.setBackgroundDrawable(themeResources.getDrawable(bgId));
            if (bgToolbar>0)
            	toolbarGallery.setBackgroundDrawable(themeResources.getDrawable(bgToolbar));
            if (arrowId>0)
            	ivUpNav.setImageDrawable(themeResources.getDrawable(arrowId));
            if (galleryIconId>0)
            	imageGallery.setImageDrawable(themeResources.getDrawable(galleryIconId));
            if (multiSelectIconId>0)
            	multiSelect.setImageDrawable(themeResources.getDrawable(multiSelectIconId));
		}		
		return rootLayout;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		// Only successful results are forwarded. The message's what field carries the request
		// code, for example 6 for the directory picker or 7 for the comment screen.
		if (resultCode == activity.RESULT_OK) {
			Message msg = messageHandler.obtainMessage(requestCode,
					new ActivityResultTask(this, data));
			if (msg == null) {
				return;
			}
			// results are queued until the service is bound and the fragment is added
			if (serviceBound && isResumed()) {
				messageHandler.sendMessage(msg);
			} else {
				pendingMessages.add(msg);
			}
		}
	}

	@Override
	public final void onPageShown(int pageId,
			android.support.v4.app.DialogFragment dlgHandler, View v, Bundle args) {
		switch (pageId) {

		case 26:
			// item action dialog
			if (selectedItem == null) {
				// ada retained
				retainFragment = RetainFragment.findOrCreate(getActivity().getSupportFragmentManager(),
						"RetainGalleryFragment");
				selectedItem = (ProfileData) retainFragment.getData();
			}
			String senderKey = selectedItem == null ? null : selectedItem.status;
			String subject = selectedItem == null ? null : "#"+selectedItem.alias+"#"+selectedItem.status;
		
			Button btnObjComment = (Button) v.findViewById(R.id.bt_obj_comment);
			Button btnFizzlink = (Button) v.findViewById(R.id.bt_fizzlink);
			// The fizzlink button is enabled only when the item carries a non-empty link.
			if(selectedItem != null && selectedItem.messageType != null &&! selectedItem.messageType.equals("")){
		    	btnFizzlink.setEnabled(true);
				btnFizzlink.setOnClickListener(new GalleryShareSlinkClickListener(this, dlgHandler, selectedItem.messageType, selectedItem.profile, selectedItem.activity));
		    }else{
		    	btnFizzlink.setEnabled(false);
		    }
			break;

		case 28:
			// yes/no confirmation dialog
			Button yesButton = (Button) v.findViewById(R.id.bt_yes);
			yesButton.setOnClickListener(new YesClickListener(this, dlgHandler));
			Button noButton = (Button) v.findViewById(R.id.bt_no);
			noButton.setOnClickListener(new NoClickListener(this, dlgHandler));
			break;
		}
	}

	@Override
	public final void onAttach(android.app.Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	/**
	 * Rebuilds records from scratch on each new cursor, so entries set earlier through setTag are
	 * discarded.
	 */
	@Override
	public final void swapCursor(Cursor cur) {
		records = new HashMap();
		dataLoaded = false;
		if (cur.moveToFirst()) {
			do {
				ProfileData data = null;
				if (cur == null) {
					data = null;
				} else {
					data = new ProfileData();
					int sillyColumnIndex = cur.getColumnIndex("senderpin");
					int topickeyColIndex = cur.getColumnIndex("topic_key");
					int convKeyColIndex = cur.getColumnIndex("convkey");
					int sequenceColIndex = cur.getColumnIndex("sequence");
					int imagePathIndex = cur.getColumnIndex("imagepath");
					int voicePathIndex = cur.getColumnIndex("voicefilepath");
					int dataPathIndex = cur.getColumnIndex("datafilepath");
					int picidIndex = cur.getColumnIndex("imagethumburi");
					int messageIndex = cur.getColumnIndex("message");
					int objectownerpin = cur.getColumnIndex("objownerpin");
					int objectsequence = cur.getColumnIndex("objectsequence");
					data.alias = cur.getString(topickeyColIndex);
					data.name = cur.getString(sillyColumnIndex);
					data.status = cur.getString(convKeyColIndex);
					data.statusSeq = cur.getLong(sequenceColIndex);
					data.photoFileName = cur.getString(objectownerpin);
					data.lastActivity = cur.getLong(objectsequence);
					data.activity = cur.getString(imagePathIndex);
					data.profile = cur.getString(dataPathIndex);
					data.setFriendProfile = cur.getString(voicePathIndex);
					data.recipient = cur.getString(picidIndex);
					data.message = cur.getString(messageIndex);
					// The key prefix is the topic key when present, otherwise the conversation
					// key. For example, topic "t1", sender "p9" and sequence 42 give "t1:p9:42".
					if (data.alias == null) {
						data.pin = data.status + ":" + data.name + ":"
								+ String.valueOf(data.statusSeq);
					} else {
						data.pin = data.alias + ":" + data.name + ":"
								+ String.valueOf(data.statusSeq);
					}
					if (data.pin == null) {
						Log.e("GalleryMainView",
								"FATAL ERROR: record in position=");
						data = null;
					}
				}
				// Keys that repeat overwrite earlier rows, so each key holds only its last row.
				records.put(data.pin, data);
				String logText = "menaruh dsRecord dengan key : " + data.pin;
			} while (cur.moveToNext());
		}
	}

	ProfileData selectedItem = null;

	/**
	 * Stores a copy made by the ProfileData copy constructor, not the caller's instance.
	 */
	@Override
	public final void setConfig(ProfileData data) {
		selectedItem = null;
		selectedItem = new ProfileData(data);
	}

	@Override
	public final void removeItem(String key) {
		if (records != null && key != null && records.containsKey(key)) {
			records.remove(key);
		}
	}

	@Override
	public final void loadImage(String path, ImageView target) {
		try {
			galleryAdapter.loadImage(path, target);
		} catch (Exception e) {
		}
	}

	@Override
	public final void setTag(String key, Object tag) {
		if (key == null || tag == null) {
			return;
		}
		if (records == null) {
			records = new HashMap();
		}
		records.put(key, (ProfileData) tag);
	}

	/**
	 * Returns the multi-select flag, which the grid uses for this check.
	 */
	@Override
	public final boolean isEmpty() {
		return multiSelectMode;
	}

	@Override
	public final void onPageRemoved(int pageId) {
		// Records are cleared on page removal only while loadState is 0.
		if (loadState == 0) {
			clearRecords();
		}
	}

	@Override
	public final boolean isRefreshing() {
		return dataLoaded;
	}

	/**
	 * Opening the item dialog is ignored during multi-select. selectedItem is stored in the
	 * retained fragment so the dialog can recover it after recreation.
	 */
	@Override
	public final void refresh() {
		if (!multiSelectMode) {
			retainFragment = RetainFragment.findOrCreate(getActivity().getSupportFragmentManager(),
					"RetainGalleryFragment");
			retainFragment.setData(selectedItem);
			Bundle args = new Bundle();
			args.putString("tag", "GalleryMainView");
			DialogFactory.showDialog(26, args, getActivity().getSupportFragmentManager(),
					this, activity);
		}
	}

	@Override
	public final void onPageHidden(int pageId, android.support.v4.app.DialogFragment pageHandler,
			View v, Bundle args) {
		switch (pageId) {

		case 26:
			Button commentButton = (Button) v.findViewById(R.id.bt_obj_comment);
			commentButton.setOnClickListener(new CommentClickListener(this, pageHandler));

			Button openButton = (Button) v.findViewById(R.id.bt_open);
			openButton.setOnClickListener(new DismissThenUpdateClickListener(this, pageHandler));
			break;

		}
	}

	@Override
	public final boolean containsItem(String key) {
		if (records == null) {
			return false;
		}
		if (key == null) {
			return false;
		}
		return records.containsKey(key);
	}

	public final void startMultiSelect() {
		multiSelectMode = true;
		gridView.loadItems();
	}

	/**
	 * Null keys are ignored. Duplicates are allowed, so one key can appear more than once and
	 * openItem removes one copy per call.
	 */
	@Override
	public final void deleteItem(String key) {
		if (key == null) {
			return;
		}
		if (selectedKeys == null) {
			selectedKeys = new ArrayList();
		}
		selectedKeys.add(key);
	}

	/**
	 * topbar must already be set, so this is valid only after view creation.
	 */
	public final void exitMultiSelect() {
		multiSelectMode = false;
		topbar.clearSelection();
		if (records != null) {
			records.clear();
		}
		loadState = 0;
		gridView.refresh();
	}

	@Override
	public final void openItem(String key) {
		if (key == null) {
			return;
		}
		if (selectedKeys != null) {
			selectedKeys.remove(key);
		}
	}

	@Override
	public final boolean isCached(String key) {
		if (selectedKeys == null) {
			return false;
		}
		if (key == null) {
			return false;
		}
		return selectedKeys.contains(key);
	}

	BroadcastReceiver dbUpdateReceiver = new GalleryDbUpdateReceiver(this);

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	/**
	 * On a return to the page, anything but the first showing, the selection is reset and the
	 * items are reloaded. Queued results are flushed only once the service is bound.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		
		galleryAdapter.setPaused(false);
		if (!firstVisit) {
			topbar.hidePanel();
			exitMultiSelect();
			gridView.loadItems();
		}
		firstVisit = false;
		if(serviceBound){
			flushPendingMessages();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		galleryAdapter.setPaused(true);
	}

	ServiceConnection serviceConnection = new GalleryViewAllServiceConnection(this);

	

}
