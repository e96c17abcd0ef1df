/*
 * Shows a gallery list of images, voice clips, videos and other files, and lets the user open,
 * comment on, move or remove them. On creation it binds to a UI service, and each fetch sends its
 * results back through serviceListener. The cursors it receives are read into selectedItems, keyed
 * by pin, or through dbCursor into the date, topic and conversation lists. A static flag shared by
 * every instance tracks multi-select mode. Activity results are queued until the service is bound
 * and the fragment has resumed. When the stored theme package can be loaded, its resources replace
 * the layout's default backgrounds and icons.
 */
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.customview.CFTopbarGallery;
import com.bradera.customview.CFTopbarMultiSelect;
import com.bradera.service.CatfishService;
import com.dkm.imes.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Several GalleryListView methods return fragment state instead of list data: getCount gives
 * viewMode, hasNext gives reverseMode, and isEmpty gives the multi-select flag.
 */
public final class GalleryMainFragment extends Fragment implements com.bradera.gallery.GalleryListView, com.bradera.callback.PageLifecycle {
	/**
	 * Static, so one flag covers all instances. enterSelectMode sets it and exitSelectMode clears
	 * it, and refresh, onSelectionToggled, isEmpty and isMultiSelectActive read it.
	 */
	private static boolean multiSelectActive = false;
	/**
	 * Holds Messages from onActivityResult that could not be sent yet. flushPendingMessages sends
	 * and empties it, and onDestroy empties it.
	 */
	private static ArrayList pendingMessages = new ArrayList();
	/**
	 * Receives messages whose what field is the request code, 6 or 7, and whose obj is a
	 * DeferredInvokeParams holding this fragment and the result intent.
	 */
	private static Handler messageHandler = new GalleryDeferredInvokeHandler();
	GalleryAdapter listAdapter;
	Activity activity;
	private LinearLayout rootLayout;
	private RetainFragment retainFragment = null;
	private boolean firstLoad = true;
	List topicList = new ArrayList();
	List conversationList = new ArrayList();
	List groupedItems = new ArrayList();
	/**
	 * Object ids added by deleteItem, removed by openItem and tested by isCached. Adding does not
	 * check for duplicates, so an id added twice stays present after a single openItem.
	 */
	List checkedKeys = new ArrayList();
	/**
	 * Maps pin strings to ProfileData records. It is null until swapCursor or setTag creates it,
	 * so every reader checks for null first.
	 */
	Map selectedItems = null;
	/**
	 * When true, pool, status and private-message fetches use their time-ordered variants.
	 */
	boolean reverseMode = false;
	private android.widget.Button unusedButton = null;
	/**
	 * exitSelectMode resets this to 0, and onPageRemoved clears the selection only while it is 0.
	 */
	int scrollState = 0;
	/**
	 * Volatile because the service connection callback sets it. It stays null until binding
	 * completes, and the fetch methods dereference it without a check.
	 */
	volatile com.bradera.service.CatfishApi uiService = null;
	volatile boolean serviceBound = false;
	GalleryCursorListener serviceListener = null;
	private ListView galleryList = null;
	private LinearLayout mainLayout = null;
	private LinearLayout extraLayout = null;
	/**
	 * Each load* method needs this set to a non-null cursor. It reads every row, closes the cursor
	 * and sets the field back to null, so every load needs a new cursor.
	 */
	Cursor dbCursor = null;
	private com.bradera.gallery.GalleryImageLoader imageLoader = null;
	/**
	 * isVisible reports true only when this equals 1.
	 */
	int loadState = 0;
	Resources themeResources = null;
	String themePackage = null;
	/**
	 * When true, it skips loading and applying theme resources even if a theme package is stored.
	 */
	boolean themeDisabled = false;
	/**
	 * Read from the "modeView" intent extra, default 0. From the titles and fetch calls: 0 all, 1
	 * pool, 2 status comments, 3 chat. Any other value fetches nothing and keeps the default
	 * title.
	 */
	int viewMode;
	com.bradera.customview.CFTopbarGallery topbarGallery;
	com.bradera.customview.CFTopbarMultiSelect multiSelectTopbar;
	ImageButton arrowButton;
	ImageButton timeButton;
	/**
	 * The single item the item dialog and the open actions work on. setConfig sets it as a copy,
	 * and onPageShown restores it from RetainFragment when it is null.
	 */
	com.bradera.service.ProfileData selectedItem = null;
	ServiceConnection serviceConnection = new GalleryServiceConnection(this);
	BroadcastReceiver dbUpdateReceiver = new RefreshReceiver(this);

	/**
	 * Called when the user confirms removal. The worker thread gets the map before the field is
	 * nulled, and the service removes its values. Nulling selectedItems before exitSelectMode
	 * keeps that method's clear() away from the map the thread and service are still using.
	 */
	static void removeSelectedItems(GalleryMainFragment fragment) {
		if (fragment.selectedItems != null) {
			Thread thread = new Thread(new RemoveItemsRunnable(fragment,
					fragment.selectedItems));
			fragment.uiService.removeFromGallery(fragment.serviceListener,
					fragment.selectedItems.values());
			thread.start();
			fragment.selectedItems = null;
			fragment.exitSelectMode();
			fragment.multiSelectTopbar.hidePanel();
		}
	}

	/**
	 * Clears the selection map and opens the comment view for selectedItem with request code 7.
	 * The result then comes back through onActivityResult.
	 */
	static void openObjectComment(GalleryMainFragment fragment) {
		if (fragment.selectedItems != null) {
			fragment.selectedItems.clear();
		}
		if (fragment.selectedItem == null) {
			Log.e("GalleryMainFragment", "Unknown item or NULL item when open");
		} else {
			Intent intent = new Intent("com.bradera.ui.OBJECTCOMMENTVIEW");
			intent.putExtra("imagePath", fragment.selectedItem.recipient);
			intent.putExtra("message", fragment.selectedItem.message);
			intent.putExtra("objowner", fragment.selectedItem.name);
			intent.putExtra("objsequence", fragment.selectedItem.statusSeq);
			intent.putExtra("statusOwner", CatfishService.getCatfishId());
			// A null alias (topic_key column) means a status item. Otherwise the alias is split on
			// ':': "P1:42" gives publisherpin "P1" and publishersequence "42". An alias with no
			// colon throws ArrayIndexOutOfBoundsException at index 1.
			if (fragment.selectedItem.alias == null) {
				intent.putExtra("fromwhere", "status");
			} else {
				intent.putExtra("fromwhere", "pool");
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
	 * Checks the record's path fields in a fixed order. As filled by swapCursor, these are
	 * activity (imagepath), setFriendProfile (voicefilepath), profile (datafilepath), then
	 * recipient (imagethumburi). The first non-null field decides how the item opens.
	 */
	static void openSelectedItem(GalleryMainFragment fragment) {
		if (fragment.selectedItems != null) {
			fragment.selectedItems.clear();
		}
		if (fragment.selectedItem == null) {
			Log.e("GalleryMainFragment", "Unknown item or NULL item when open");
		} else if (fragment.selectedItem.activity != null) {
			fragment.openProfilePhotoView(fragment.resolveFilePath(
					fragment.selectedItem.activity,
					fragment.selectedItem.recipient),
					fragment.selectedItem.message);
		} else if (fragment.selectedItem.setFriendProfile != null) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(new File(
					fragment.selectedItem.setFriendProfile)), "audio/*");
			intent.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");
			// startActivity throws ActivityNotFoundException when no installed app handles the
			// intent. The catch only prints the stack trace, so nothing opens.
			try {
				fragment.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (fragment.selectedItem.profile != null) {
			String dataFilePath = fragment.selectedItem.profile;
			// Extension tests are case-sensitive. Only the JPG and JPEG image forms are also
			// checked in upper case, so a name ending in ".PNG" or ".MP4" reaches the last branch.
			if (dataFilePath.endsWith(".mp3")) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setDataAndType(Uri.fromFile(new File(dataFilePath)),
						"audio/mp3");
				intent.putExtra("intentstring",
						"com.bradera.ui.GALLERYMAINACTIVITY");
				try {
					fragment.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (dataFilePath.endsWith(".svg")) {
				Intent intent = com.bradera.navigation.IntentRouter.createIntent(
						fragment.getActivity(), "com.bradera.svg.SVGViewer");
				intent.setDataAndType(Uri.fromFile(new File(dataFilePath)),
						"image/svg+xml");
				intent.putExtra("intentstring",
						"com.bradera.ui.GALLERYMAINACTIVITY");
				fragment.startActivity(intent);
			} else if (!dataFilePath.endsWith(".jpg")
					&& !dataFilePath.endsWith(".png")
					&& !dataFilePath.endsWith(".JPG")
					&& !dataFilePath.endsWith(".JPEG")
					&& !dataFilePath.endsWith(".jpeg")) {
				if (!dataFilePath.endsWith(".3gp")
						&& !dataFilePath.endsWith(".flv")
						&& !dataFilePath.endsWith(".avi")
						&& !dataFilePath.endsWith(".mkv")
						&& !dataFilePath.endsWith(".mp4")) {
					// A file that matches none of the lists is logged and sent to the SVG viewer
					// as "image/svg+xml".
					if (!dataFilePath.endsWith(".mpg")
							&& !dataFilePath.endsWith(".wmp")
							&& !dataFilePath.endsWith(".apk")) {
						Log.e("GalleryMainFragment",
								"Unknown filetype for dataFilePath=" + dataFilePath);
						Intent intent = com.bradera.navigation.IntentRouter.createIntent(
								fragment.getActivity(), "com.bradera.svg.SVGViewer");
						intent.setDataAndType(
								Uri.fromFile(new File(dataFilePath)),
								"image/svg+xml");
						intent.putExtra("intentstring",
								"com.bradera.ui.GALLERYMAINACTIVITY");
						fragment.startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						File file = new File(dataFilePath);
						// Only .mpg, .wmp and .apk reach here. The MIME type comes from the
						// platform map and is null if the extension is not listed there.
						String mimeTypeFromExtension = MimeTypeMap.getSingleton()
								.getMimeTypeFromExtension(
										MimeTypeMap.getFileExtensionFromUrl(dataFilePath));
						intent.setDataAndType(Uri.fromFile(file),
								mimeTypeFromExtension);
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
					intent.setDataAndType(Uri.fromFile(new File(dataFilePath)),
							"video/*");
					try {
						intent.putExtra("intentstring",
								"com.bradera.ui.GALLERYMAINACTIVITY");
						fragment.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				fragment.openProfilePhotoView(fragment.resolveFilePath(
						dataFilePath, fragment.selectedItem.recipient),
						fragment.selectedItem.message);
			}
		} else if (fragment.selectedItem.recipient != null) {
			fragment.openProfilePhotoView(fragment.resolveFilePath(null,
					fragment.selectedItem.recipient),
					fragment.selectedItem.message);
		}
	}

	public static boolean isMultiSelectActive() {
		return multiSelectActive;
	}

	/**
	 * Gives helper classes a way to build the task with this fragment, the map, a string and a
	 * flag.
	 */
	static SelectedItemsTask createSelectedItemsTask(
			GalleryMainFragment fragment, Map map, String value, boolean flag) {
		return new SelectedItemsTask(fragment, map, value, flag);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (pendingMessages != null && pendingMessages.isEmpty() == false) {
			pendingMessages.clear();
		}
		// Undoes the registration made in onCreateView. After this the field is null, so a second
		// onDestroy would throw.
		activity.unregisterReceiver(dbUpdateReceiver);
		dbUpdateReceiver = null;
		serviceListener.release();
		// Unbinding a connection that was never bound throws IllegalArgumentException, so it is
		// done only when serviceBound is set.
		if (serviceBound) {
			activity.unbindService(serviceConnection);
		}
		serviceBound = false;
		serviceListener = null;
		uiService = null;
		if (selectedItems != null) {
			selectedItems.clear();
		}
		selectedItems = null;
		selectedItem = null;
		imageLoader = null;
	}

	/**
	 * Asks the service to refill the list for the current mode, and the results return to
	 * serviceListener. Mode 0 always uses the time-ordered fetch, whatever reverseMode is. Needs
	 * uiService to be non-null.
	 */
	public final void runViewModeAction() {
		switch (viewMode) {
		case 0:
			uiService.fetchAllGalleryUrlTime(serviceListener);
			break;
		case 1:
			if (reverseMode) {
				uiService.fetchGalleryPoolTime(serviceListener);
			} else {
				uiService.fetchGalleryPool(serviceListener);
			}
			break;
		case 2:
			if (reverseMode) {
				uiService.fetchGalleryStatusTime(serviceListener);
			} else {
				uiService.fetchGalleryStatus(serviceListener);
			}
			break;
		case 3:
			if (reverseMode) {
				uiService.fetchGalleryPrivateMessageTime(serviceListener);
			} else {
				uiService.fetchGalleryPrivateMessages(serviceListener);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up the "_data" column for the URI through Activity.managedQuery, which leaves the
	 * cursor's lifecycle to the activity. If the query returns null, the URI's own path is used.
	 */
	private String getPathFromUri(Uri selectedUri) {
		String selectedMediaPath = null;
		String[] projection = new String[] { "_data" };
		Cursor cursor = activity.managedQuery(selectedUri, projection, null,
				null, null);
		if (cursor == null) {
			selectedMediaPath = selectedUri.getPath();
		} else {
			// Throws IllegalArgumentException when the provider returns a cursor without a "_data"
			// column.
			int idx = cursor.getColumnIndexOrThrow("_data");
			// Reads the first row only. An empty cursor leaves the path null.
			if (cursor.moveToFirst()) {
				selectedMediaPath = cursor.getString(idx);
			}
		}
		return selectedMediaPath;
	}

	/**
	 * Static bridge so helper classes in this package can reach the private lookup.
	 */
	static String pathFromUri(GalleryMainFragment fragment, Uri uri) {
		return fragment.getPathFromUri(uri);
	}

	/**
	 * Opens the photo viewer with the resolved file path and the item's message text.
	 */
	private void openProfilePhotoView(String path, String text) {
		Intent i = com.bradera.navigation.IntentRouter.createIntent(
				this.getActivity(), "com.bradera.ui.PROFILEPHOTOVIEW");
		i.putExtra("filepath", path);
		i.putExtra("text", text);
		i.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");
		this.startActivity(i);
	}

	void clearSelectedItems() {
		if (selectedItems != null) {
			selectedItems.clear();
		}
	}

	/**
	 * Outside select mode this only empties the map. Inside it, leaving the mode also hides the
	 * multi-select bar.
	 */
	public final void onSelectionToggled() {
		if (multiSelectActive) {
			exitSelectMode();
			multiSelectTopbar.hidePanel();
		} else {
			clearSelectedItems();
		}
	}

	/**
	 * Sends queued messages in the order they arrived, then empties the queue. The queue is
	 * static, so messages queued by any instance are sent through the same handler.
	 */
	static void flushPendingMessages() {
		if (pendingMessages != null && pendingMessages.isEmpty() == false) {
			for (Iterator it = pendingMessages.iterator(); it.hasNext();) {
				Message m = (Message) it.next();
				messageHandler.sendMessage(m);
			}
			pendingMessages.clear();
		}
	}

	@Override
	public final boolean isEnabled() {
		// Reports whether the multi-select bar has all items selected.
		return multiSelectTopbar.isAllSelected();
	}

	@Override
	public final boolean isVisible() {
		return loadState == 1;
	}

	private String resolveFilePath(String candidatePath, String rawUriString) {
		Uri dataUri = null;
		if (rawUriString != null) {
			dataUri = Uri.parse(rawUriString);
		}
		if (candidatePath == null) {
			if (dataUri != null) {
				candidatePath = getPathFromUri(dataUri);
			}
		} else {
			File candidate = new File(candidatePath);
			if (!candidate.exists() && dataUri != null) {
				candidatePath = getPathFromUri(dataUri);
			}
		}
		return candidatePath;
	}

	/**
	 * Standard fragment factory. Arguments set here survive recreation.
	 */
	public static GalleryMainFragment newInstance(Bundle arguments) {
		GalleryMainFragment instance = new GalleryMainFragment();
		instance.setArguments(arguments);
		return instance;
	}

	/**
	 * Starts the directory picker with request code 6, but only while at least one item is
	 * selected.
	 */
	static void pickTargetDirectory(GalleryMainFragment fragment) {
		if (fragment.selectedItems != null && fragment.selectedItems.size() > 0) {
			Intent intent = new Intent("com.bradera.ui.FILEMANAGER_PICKDIR");
			intent.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");
			fragment.startActivityForResult(intent, 6);
		}
	}

	/**
	 * Asks the service to fetch the data for the current mode's next step. Results come back on
	 * serviceListener, as with runViewModeAction.
	 */
	static void runViewModeGroupAction(GalleryMainFragment fragment) {
		switch (fragment.viewMode) {
		case 0:
			fragment.uiService.fetchGalleryToSelected(fragment.serviceListener);
			break;
		case 1:
			fragment.uiService.fetchGalleryPoolToSelected(fragment.serviceListener);
			break;
		case 2:
			fragment.uiService.fetchGalleryStatusCommentToSelected(fragment.serviceListener);
			break;
		case 3:
			fragment.uiService.fetchGalleryPrivateMessageToSelected(fragment.serviceListener);
			break;
		default:
			break;
		}
	}

	static void loadGroupedItems(GalleryMainFragment fragment) {
		List dateItems = new ArrayList();
		// Column 0 is read as a long timestamp for each row. Only consecutive rows are merged, so
		// the cursor must be sorted by time or the same day can appear more than once.
		if (fragment.dbCursor.moveToFirst()) {
			do {
				dateItems.add(new com.bradera.gallery.DayBounds(
						fragment.dbCursor.getLong(0)));
			} while (fragment.dbCursor.moveToNext());
		}
		List groups = new ArrayList();
		// A starting value of 0 means the first row always opens a group, since a real
		// date key is positive.
		int lastSum = 0;
		// keep only the first item of each run with the same day, month and year
		for (com.bradera.gallery.DayBounds dateGroup : (List<com.bradera.gallery.DayBounds>) dateItems) {
			// Turns a date into one comparable integer. For example, year Y, month 3, day 7 gives
			// Y*10000 + 307, so two different days never produce the same key.
			int sum = dateGroup.year * 10000 + dateGroup.month * 100 + dateGroup.dayOfMonth;
			if (lastSum != sum) {
				groups.add(dateGroup);
				lastSum = sum;
			}
		}
		fragment.groupedItems = groups;
		fragment.dbCursor.close();
		fragment.dbCursor = null;
	}

	/**
	 * Builds label/value pairs, with topic_key as the label and title as the value. The column
	 * indexes are looked up again for each row.
	 */
	static void loadTopics(GalleryMainFragment fragment) {
		List topics = new ArrayList();
		if (fragment.dbCursor.moveToFirst()) {
			do {
				com.bradera.gallery.LabelValuePair topic = new com.bradera.gallery.LabelValuePair();
				int topicKeyIdx = fragment.dbCursor.getColumnIndex("topic_key");
				int titleIdx = fragment.dbCursor.getColumnIndex("title");
				topic.setValue(fragment.dbCursor.getString(titleIdx));
				topic.setLabel(fragment.dbCursor.getString(topicKeyIdx));
				topics.add(topic);
			} while (fragment.dbCursor.moveToNext());
		}
		fragment.topicList = topics;
		fragment.dbCursor.close();
		fragment.dbCursor = null;
	}

	/**
	 * Keeps every row in cursor order. The first string is the full convkey and the second is the
	 * username.
	 */
	static void loadConversations(GalleryMainFragment fragment) {
		List conversations = new ArrayList();
		if (fragment.dbCursor.moveToFirst()) {
			do {
				com.bradera.gallery.StringPair conversation = new com.bradera.gallery.StringPair();
				int convKeyIdx = fragment.dbCursor.getColumnIndex("convkey");
				int usernameIdx = fragment.dbCursor.getColumnIndex("username");
				conversation.setFirst(fragment.dbCursor.getString(convKeyIdx));
				conversation.setSecond(fragment.dbCursor.getString(usernameIdx));
				conversations.add(conversation);
			} while (fragment.dbCursor.moveToNext());
		}
		fragment.conversationList = conversations;
		fragment.dbCursor.close();
		fragment.dbCursor = null;
	}

	/**
	 * Keeps one entry per second segment of convkey. For example, "a:b:c" gives key "b", and a
	 * later row whose key is also "b" is skipped, so the username from the first row stays. A
	 * convkey without ':' throws ArrayIndexOutOfBoundsException.
	 */
	static void loadUniqueConversations(GalleryMainFragment fragment) {
		List conversations = new ArrayList();
		List knownKeys = new ArrayList();
		if (fragment.dbCursor.moveToFirst()) {
			do {
				com.bradera.gallery.StringPair conversation = new com.bradera.gallery.StringPair();
				int convKeyIdx = fragment.dbCursor.getColumnIndex("convkey");
				int usernameIdx = fragment.dbCursor.getColumnIndex("username");
				String key = fragment.dbCursor.getString(convKeyIdx).split(":")[1];
				int found = 0;
				// Scans every known key with no early exit. The work therefore grows with the
				// number of rows times the number of distinct keys.
				for (String knownKey : (List<String>) knownKeys) {
					found = knownKey.equals(key) ? 1 : found;
				}
				if (found == 0) {
					String str = "conversation key : " + key;
					knownKeys.add(key);
					conversation.setFirst(key);
					conversation.setSecond(fragment.dbCursor.getString(usernameIdx));
					conversations.add(conversation);
				}
			} while (fragment.dbCursor.moveToNext());
		}
		fragment.conversationList = conversations;
		fragment.dbCursor.close();
		fragment.dbCursor = null;
	}

	/**
	 * Drops the map without clearing it, so any other holder of the old map keeps its contents.
	 */
	static Map resetSelectedItems(GalleryMainFragment fragment) {
		fragment.selectedItems = null;
		return null;
	}

	@Override
	public final int getCount() {
		return viewMode;
	}

	@Override
	public final boolean hasNext() {
		return reverseMode;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootLayout = (LinearLayout) inflater.inflate(R.layout.gallery_main_fragment, container, false);
		com.bradera.util.ImageCacheConfig config = new com.bradera.util.ImageCacheConfig("");
		firstLoad = true;
		// The cast applies before the division. A 64 MiB heap (67108864 bytes) gives an
		// 8388608-byte memory cache.
		config.memorySize = (int) Runtime.getRuntime().maxMemory() / 8;
		config.diskCacheEnabled = false;
		Intent intent = activity.getIntent();
		viewMode = intent.getIntExtra("modeView", 0);
		imageLoader = new com.bradera.gallery.GalleryImageLoader(activity);
		imageLoader.setImageCache(com.bradera.util.ImageCacheFactory.createCache((android.support.v4.app.FragmentActivity)activity, config));
		// Created before bindService so the service callbacks and the first fetch have a listener
		// to report to.
		serviceListener = new GalleryCursorListener(this, (byte) 0);
		Intent bindIntent = com.bradera.navigation.IntentRouter.createIntent(
				this.getActivity(), "com.bradera.service.UISERVICE");
		// BIND_AUTO_CREATE starts the service if needed. uiService stays null
		// until the connection callback sets it.
		activity.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		mainLayout = (LinearLayout) rootLayout.findViewById(R.id.galleryMain);
		listAdapter = new GalleryAdapter(this);
		galleryList = (ListView) rootLayout.findViewById(android.R.id.list);
		galleryList.setAdapter(listAdapter);
		galleryList
				.setOnScrollListener(new GalleryScrollListener(this));
		LinearLayout homebutton = (LinearLayout) rootLayout
				.findViewById(R.id.ll_home);
		homebutton.setOnClickListener(new FriendListOpenListener(this));
		topbarGallery = (com.bradera.customview.CFTopbarGallery) rootLayout
				.findViewById(R.id.tp_gallery);
		timeButton = (ImageButton) rootLayout.findViewById(R.id.ib_time);
		arrowButton = (ImageButton) rootLayout.findViewById(R.id.ib_arrow);
		topbarGallery.setShowListener(new HideViewCallback(this));
		// Only the "all" view shows the gallery topbar with the mode listener. Filtered views show
		// the time toggle instead of the arrow.
		if (viewMode == 0) {
			timeButton.setVisibility(View.GONE);
			arrowButton.setVisibility(View.VISIBLE);
			topbarGallery.showPanel();
			topbarGallery
					.setGalleryListener(new GalleryModeListener(this));
		} else {
			topbarGallery.hidePanel();
			timeButton.setVisibility(View.VISIBLE);
			arrowButton.setVisibility(View.GONE);
		}
		arrowButton.setOnClickListener(new ArrowToggleListener(this));
		timeButton.setOnClickListener(new TimeIconToggleListener(this));
		multiSelectTopbar = (com.bradera.customview.CFTopbarMultiSelect) rootLayout
				.findViewById(R.id.tp_multi_select);
		multiSelectTopbar.hidePanel();
		multiSelectTopbar
				.setMultiSelectListener(new GalleryMenuCallback(this));
		((ImageButton) rootLayout.findViewById(R.id.ib_multi_select))
				.setOnClickListener(new ExpandToggleListener(this));
		TextView tvGalleryTitle = (TextView) rootLayout
				.findViewById(R.id.tvGalleryTitle);
		// Mode 0 keeps the title text set in the layout.
		switch (viewMode) {
		case 1:
			tvGalleryTitle.setText(getString(R.string.gallery_pool));
			break;
		case 2:
			tvGalleryTitle
					.setText(getString(R.string.gallery_status_comment));
			break;
		case 3:
			tvGalleryTitle.setText(getString(R.string.gallery_chat));
			break;
		}
		String intentString = null;
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null) {
			intentString = bundle.getString("intentstring");
		}
		ImageView galleryImage = (ImageView) rootLayout
				.findViewById(R.id.imageGallery);
		// The gallery icon is set only when the hosting intent says it was opened as the gallery
		// activity.
		if (intentString != null
				&& intentString.equals("com.bradera.ui.GALLERYMAINACTIVITY")) {
			galleryImage.setImageResource(R.drawable.ic_gallery);
		}
		IntentFilter intentFilter = new IntentFilter(
				"com.dkm.paytrenmessenger.intents.action.GALLERY_DB_UPDATED");
		activity.registerReceiver(dbUpdateReceiver, intentFilter);
		// exitSelectMode must run after the buttons, multi-select bar and adapter above are
		// assigned, because it uses all of them. It also clears the static flag, which an earlier
		// instance may have left set.
		arrowButton.setImageResource(R.drawable.arrow_singleup);
		exitSelectMode();
		try {
			com.bradera.setting.CatfishPreferences ps = com.bradera.service.CatfishService.getPreferenceStore();
			if (ps != null) {
				themePackage = ps.getString("theme", null);
			}
			// An empty or missing theme name means the built-in look. A theme package that cannot
			// be found is reset to null in preferences and reported once with a long toast.
			if ((themeDisabled == false) && themePackage != null
					&& (themePackage.compareTo("") != 0)) {
				themeResources = activity.getPackageManager(
						)
						.getResourcesForApplication(
								themePackage);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("GalleryMainFragment", "ganti theme gagal");
			com.bradera.service.CatfishService.getPreferenceStore().edit().putString("theme", null).commit();
			Toast.makeText(activity,
					getResources().getString(R.string.not_theme), Toast.LENGTH_LONG)
					.show();
		}
		int multiSelectIcon;
		int theme;
		int homeUp;
		int upNavIcon;
		int arrowDownIcon;
		int itemPaddingLeft;
		LinearLayout mainLayout;
		LinearLayout toolbarLayout;
		LinearLayout homebuttonLayout;
		ImageView iv_upnav;
		ImageView imageGallery;
		ImageButton ibMultiSelect;
		ImageButton ibArrow;
		ImageView ibTiime;
		ListView listView;
		if (themeResources != null && (themeDisabled == false)
				&& themePackage != null && (themePackage.compareTo("") != 0)) {
			// getIdentifier returns 0 when the theme package lacks a resource, so each "> 0" check
			// keeps the layout's default for that view.
			int mainColor = themeResources.getIdentifier(
					"mainColor", "string", themePackage);
			int secondaryColor = themeResources
					.getIdentifier("secondaryColor", "string", themePackage);
			TextView tvGallery = (TextView) rootLayout
					.findViewById(R.id.tvGalleryTitle);
			if (mainColor > 0) {
				tvGallery.setTextColor(android.graphics.Color
						.parseColor(
								themeResources.getString(mainColor)));
			}
			theme = themeResources.getIdentifier("bg",
					"drawable", themePackage);
			int toolbarViewGallery = themeResources.getIdentifier(
					"bg_topbar", "drawable", themePackage);
			homeUp = themeResources
					.getIdentifier("btn_topbar_onclick", "drawable",
							themePackage);
			upNavIcon = themeResources
					.getIdentifier("arrow_singleleft", "drawable",
							themePackage);
			int imageArrowGallery = themeResources
					.getIdentifier("ic_bradera", "drawable", themePackage);
			multiSelectIcon = themeResources
					.getIdentifier("ic_multiselect", "drawable",
							themePackage);
			arrowDownIcon = themeResources.getIdentifier(
					"arrow_singledown", "drawable", themePackage);
			int icTime = themeResources.getIdentifier(
					"ic_time_active", "drawable", themePackage);
			int bgSelector = themeResources.getIdentifier(
					"bg_selector", "drawable", themePackage);
			int selector = themeResources.getIdentifier(
					"selector", "drawable", themePackage);
			mainLayout = (LinearLayout) rootLayout
					.findViewById(R.id.galleryMain);
			toolbarLayout = (LinearLayout) rootLayout
					.findViewById(R.id.toolbarGallery);
			homebuttonLayout = (LinearLayout) rootLayout
					.findViewById(R.id.ll_home);
			// The vertical paddings are saved so that, after the background is replaced, they can
			// be restored while the horizontal padding is set to 0.
			itemPaddingLeft = homebuttonLayout
					.getPaddingBottom();
			int itemPaddingRight = homebuttonLayout.getPaddingTop();
			if (homeUp > 0) {
				homebuttonLayout.setBackgroundDrawable(themeResources
						.getDrawable(homeUp));
			}
			homebuttonLayout.setPadding(0, itemPaddingRight, 0,
					itemPaddingLeft);
			iv_upnav = (ImageView) rootLayout
					.findViewById(R.id.iv_upnav);
			imageGallery = (ImageView) rootLayout
					.findViewById(R.id.imageGallery);
			ibMultiSelect = (ImageButton) rootLayout
					.findViewById(R.id.ib_multi_select);
			int ibPaddingLeft = ibMultiSelect.getPaddingLeft();
			int ibPadddingRight = ibMultiSelect.getPaddingRight();
			if (homeUp > 0) {
				ibMultiSelect.setBackgroundDrawable(themeResources
						.getDrawable(homeUp));
			}
			// Setting a background drawable can replace a view's padding with the drawable's, so
			// the saved horizontal padding is applied again with 0 vertical padding.
			ibMultiSelect.setPadding(ibPaddingLeft, 0, ibPadddingRight, 0);
			ibArrow = (ImageButton) rootLayout
					.findViewById(R.id.ib_arrow);
			itemPaddingLeft = ibArrow.getPaddingLeft();
			int ibArrowPaddingRight = ibArrow.getPaddingRight();
			if (homeUp > 0) {
				ibArrow.setBackgroundDrawable(themeResources
						.getDrawable(homeUp));
			}
			ibArrow.setPadding(itemPaddingLeft, 0, ibArrowPaddingRight, 0);
			ibTiime = (ImageView) rootLayout
					.findViewById(R.id.ib_time);
			listView = (ListView) rootLayout
					.findViewById(android.R.id.list);
			CFTopbarGallery tpGallery = (CFTopbarGallery) rootLayout
					.findViewById(R.id.tp_gallery);
			CFTopbarMultiSelect tpMultiSelect = (CFTopbarMultiSelect) rootLayout
					.findViewById(R.id.tp_multi_select);
			// Both topbars apply the same theme resources to their own child views.
			tpGallery.applyTheme(themeResources, themePackage);
			tpMultiSelect.applyTheme(themeResources, themePackage);
			if (theme > 0) {
				mainLayout.setBackgroundDrawable(themeResources
						.getDrawable(theme));
			}
			if (toolbarViewGallery > 0) {
				toolbarLayout.setBackgroundDrawable(themeResources
						.getDrawable(toolbarViewGallery));
			}
			if (upNavIcon > 0) {
				iv_upnav.setImageDrawable(themeResources
						.getDrawable(upNavIcon));
			}
			if (imageArrowGallery > 0) {
				imageGallery.setImageDrawable(themeResources
						.getDrawable(imageArrowGallery));
			}
			if (multiSelectIcon > 0) {
				ibMultiSelect.setImageDrawable(themeResources
						.getDrawable(multiSelectIcon));
			}
			if (arrowDownIcon > 0) {
				ibArrow.setImageDrawable(themeResources
						.getDrawable(arrowDownIcon));
			}
			if (icTime > 0) {
				ibTiime.setImageDrawable(themeResources
						.getDrawable(icTime));
			}
			if (bgSelector > 0) {
				listView.setBackgroundDrawable(themeResources
						.getDrawable(bgSelector));
			}
			if (selector > 0) {
				listView.setSelector(themeResources
						.getDrawable(selector));
			}
		}
		return rootLayout;

	}

	/**
	 * Only RESULT_OK results are handled. Each becomes a Message whose "what" is the request
	 * code: 7 from openObjectComment and 6 from pickTargetDirectory. If the service is not bound
	 * yet, or the second condition fails, the message is queued in pendingMessages instead of
	 * being sent. That keeps a result from being handled before uiService exists.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			Message message = messageHandler.obtainMessage(requestCode,
					new DeferredInvokeParams(this, data));
			if (message != null) {
				// The platform delivers results before onResume, so isResumed is usually false at
				// this point. The message is queued and sent by the flush in onResume.
				if (serviceBound && this.isResumed()) {
					messageHandler.sendMessage(message);
				} else {
					pendingMessages.add(message);
				}
			}
		}
	}

	@Override
	public final void onPageShown(int id,
			android.support.v4.app.DialogFragment dialogFragment, View rootView,
			Bundle bundle) {
		Button bt_fizzlink;
		switch (id) {
		// Dialog 26 can be rebuilt after the activity is recreated, while selectedItem is null.
		// refresh stored the item in RetainFragment so it can be read back here.
		case 26:
			if (selectedItem == null) {
				retainFragment = RetainFragment
						.findOrCreate(getActivity().getSupportFragmentManager(),
								"RetainGalleryFragment");
				selectedItem = (com.bradera.service.ProfileData) retainFragment
						.getData();
			}
			String topicKey = selectedItem == null ? null : selectedItem.status;
			String illustration = selectedItem == null ? null : "#" + selectedItem.alias + "#"
					+ selectedItem.status;
			Button bt_obj_comment = (Button) rootView
					.findViewById(R.id.bt_obj_comment);
			bt_fizzlink = (Button) rootView
					.findViewById(R.id.bt_fizzlink);
			// The link button is enabled only when the item has a non-empty messageType. The
			// listener receives the data file path and the image path.
			if (selectedItem != null && selectedItem.messageType != null
					&& !(selectedItem.messageType.equals(""))) {
				bt_fizzlink.setEnabled(true);
				bt_fizzlink
						.setOnClickListener(new GalleryMainFizzlinkClickListener(
								this, dialogFragment,
								selectedItem.messageType,
								selectedItem.profile,
								selectedItem.activity));
			} else {
				bt_fizzlink.setEnabled(false);
			}
			break;
		// Dialog 28 wires its yes and no buttons to this fragment through the two listener
		// classes.
		case 28:
			bt_fizzlink = (Button) rootView.findViewById(R.id.bt_yes);
			bt_fizzlink.setOnClickListener(new DialogPrimaryListener(this,
					dialogFragment));
			bt_fizzlink = (Button) rootView.findViewById(R.id.bt_no);
			bt_fizzlink.setOnClickListener(new DialogDismissSyncListener(this,
					dialogFragment));
			break;
		}
	}

	@Override
	public final void onAttach(Activity activity) {
		// Saved before super so onCreateView and other callbacks can use the host activity.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public final void swapCursor(Cursor cursor) {
		// Builds a new map, so any earlier selection is dropped. A pin that appears in two rows
		// keeps only the later row. The cursor must be non-null because moveToFirst is called on
		// it, and it is not closed here.
		selectedItems = new HashMap();

		if (cursor.moveToFirst()) {
			do {
				com.bradera.service.ProfileData record = null;
				if (cursor == null) {
					record = null;
				} else {
					record = new com.bradera.service.ProfileData();
					int colIdx = cursor.getColumnIndex("senderpin");
					int colIdx2 = cursor.getColumnIndex("topic_key");
					int colIdx3 = cursor.getColumnIndex("convkey");
					int colIdx4 = cursor.getColumnIndex("sequence");
					int colIdx5 = cursor.getColumnIndex("imagepath");
					int colIdx6 = cursor.getColumnIndex("voicefilepath");
					int sIdx7 = cursor.getColumnIndex("datafilepath");
					int colIdx8 = cursor.getColumnIndex("imagethumburi");
					int colIdx9 = cursor.getColumnIndex("message");
					int colIdx10 = cursor.getColumnIndex("objownerpin");
					int colIdx11 = cursor
							.getColumnIndex("objectsequence");
					record.alias = cursor.getString(colIdx2);
					record.name = cursor.getString(colIdx);
					record.status = cursor.getString(colIdx3);
					record.statusSeq = cursor.getLong(colIdx4);
					record.photoFileName = cursor.getString(colIdx10);
					record.lastActivity = cursor.getLong(colIdx11);
					record.activity = cursor.getString(colIdx5);
					record.profile = cursor.getString(sIdx7);
					record.setFriendProfile = cursor.getString(colIdx6);
					record.recipient = cursor.getString(colIdx8);
					record.message = cursor.getString(colIdx9);
					// The key is topic_key, or convkey when topic_key is null, then senderpin,
					// then sequence. For example, alias "T1", name "P9" and sequence 5 give pin
					// "T1:P9:5".
					if (record.alias == null) {
						record.pin = record.status + ":" + record.name + ":" + String.valueOf(record.statusSeq);
					} else {
						record.pin = record.alias + ":" + record.name + ":"
								+ String.valueOf(record.statusSeq);
					}
					if (record.pin == null) {
						Log.e("GalleryMainFragment",
								"FATAL ERROR: record in position=");
						record = null;
					}
				}
				selectedItems.put(record.pin, record);
				String str = "menaruh dsRecord dengan key : " + record.pin;
			} while (cursor.moveToNext());
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Stores a copy built by ProfileData's copy constructor rather than the passed object.
	 */
	@Override
	public final void setConfig(com.bradera.service.ProfileData profileLinkItem) {
		selectedItem = null;
		String str = "slink dari item : " + profileLinkItem.messageType;
		selectedItem = new com.bradera.service.ProfileData(profileLinkItem);
	}

	@Override
	public final void removeItem(String changesKey) {
		if (selectedItems == null) {
		} else if (changesKey == null) {
		} else {
			if (selectedItems.containsKey(changesKey)) {
				selectedItems.remove(changesKey);
			}
		}
	}

	/**
	 * Any exception from the loader is swallowed, so a failed load leaves the ImageView as it was.
	 */
	@Override
	public final void loadImage(String filePath, ImageView imageView) {
		try {
			imageLoader.loadImage(filePath, imageView);
		} catch (Exception ex) {
		}
	}

	/**
	 * Null keys or values are ignored. The map is created on first use, and a value that is not a
	 * ProfileData throws ClassCastException.
	 */
	@Override
	public final void setTag(String changesKey, Object changesValue) {
		if (changesKey == null) {
		} else if (changesValue == null) {
		} else {
			if (selectedItems == null) {
				selectedItems = new HashMap();
			}
			selectedItems.put(changesKey,
					(com.bradera.service.ProfileData) changesValue);
		}
	}

	@Override
	public final boolean isEmpty() {
		return multiSelectActive;
	}

	@Override
	public final void onPageRemoved(int id) {
		if (scrollState == 0) {
			clearSelectedItems();
		}
	}

	@Override
	public final boolean isRefreshing() {
		return false;
	}

	/**
	 * In multi-select mode this does nothing. Otherwise it saves selectedItem in RetainFragment so
	 * onPageShown can restore it, then shows dialog 26 with this fragment as its page callback.
	 */
	@Override
	public final void refresh() {
		if (multiSelectActive) {
		} else {
			retainFragment = RetainFragment
					.findOrCreate(getActivity().getSupportFragmentManager(),
							"RetainGalleryFragment");
			retainFragment.setData(selectedItem);
			Bundle args = new Bundle();
			args.putString("tag", "GalleryMainFragment");
			com.bradera.dialog.DialogFactory
                    .showDialog(
                            26, args,
                            getActivity().getSupportFragmentManager(), this,
                            activity);
		}
	}

	@Override
	public final void onPageHidden(int id,
			android.support.v4.app.DialogFragment dialogFragment, View rootView,
			Bundle bundle) {
		Button pageCloser;
		switch (id) {
		// For dialog 26, the comment and open buttons get listeners bound to this fragment and the
		// dialog.
		case 26:
			Button bt_obj_comment = (Button) rootView
					.findViewById(R.id.bt_obj_comment);
			bt_obj_comment.setOnClickListener(new DialogSecondaryListener(this,
					dialogFragment));
			pageCloser = (Button) rootView.findViewById(R.id.bt_open);
			pageCloser.setOnClickListener(new DialogTertiaryListener(this,
					dialogFragment));
			break;
		}
	}

	@Override
	public final boolean containsItem(String objectId) {
		if (selectedItems == null) {
			return false;
		}
		if (objectId == null) {
			return false;
		} else {
			return selectedItems.containsKey(objectId);
		}
	}

	/**
	 * Hides the gallery bar and disables the sort buttons while selecting. notifyDataSetChanged
	 * makes the adapter redraw its rows for the new mode.
	 */
	public final void enterSelectMode() {
		topbarGallery.hidePanel();
		arrowButton.setImageResource(R.drawable.arrow_singledown);
		arrowButton.setEnabled(false);
		timeButton.setEnabled(false);
		multiSelectActive = true;
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public final void deleteItem(String objectId) {
		if (objectId == null) {
		} else {
			if (checkedKeys == null) {
				checkedKeys = new ArrayList();
			}
			checkedKeys.add(objectId);
		}
	}

	/**
	 * Re-enables the sort buttons, clears the bar's selection and the map, and resets scrollState.
	 * The adapter then redraws its rows.
	 */
	public final void exitSelectMode() {
		arrowButton.setEnabled(true);
		timeButton.setEnabled(true);
		multiSelectActive = false;
		multiSelectTopbar.clearSelection();
		if (selectedItems != null) {
			selectedItems.clear();
		}
		scrollState = 0;
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void onResume() {
		super.onResume();
		imageLoader.setPaused(false);
		// The first resume after onCreateView skips the reload. Later resumes leave select mode
		// and fetch again, which needs uiService to be bound already.
		if (firstLoad == false) {
			multiSelectTopbar.hidePanel();
			exitSelectMode();
			runViewModeAction();
		}
		firstLoad = false;
		// When the service is not yet bound, queued results stay in pendingMessages until a later
		// flush.
		if (serviceBound) {
			flushPendingMessages();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Pausing the loader while the fragment is in the background is undone in onResume.
		imageLoader.setPaused(true);
	}

	@Override
	public final void openItem(String objectId) {
		if (objectId == null) {
		} else {
			if (checkedKeys == null) {
			} else {
				// List.remove takes out one occurrence, so an id added twice by deleteItem is
				// still reported by isCached.
				checkedKeys.remove(objectId);
			}
		}
	}

	@Override
	public final boolean isCached(String objectId) {
		// Null ids and a null list both report false rather than throwing.
		if (checkedKeys == null) {
			return false;
		} else {
			if (objectId == null) {
				return false;
			} else {
				return checkedKeys.contains(objectId);
			}
		}
	}
}
