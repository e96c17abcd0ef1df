/*
 * Shows the comment conversation for one object, lets the user post new comments, and can restyle
 * its views from an installed theme package. onAttach stores the host activity and requires it to
 * implement EmoticonBarCallback. onCreateView builds the image loaders, the adapter and the list
 * listeners, and binds the service. onStart reads the object's owner, sequence and origin from the
 * host's launch intent, then either binds or re-registers the listener. onStop and onDestroy undo
 * those steps. The helper classes in this package read and write the fragment's package-private
 * fields directly, so those fields are the state they share.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.callback.EmoticonBarCallback;
import com.bradera.customview.CFTopbarEmoticon;
import com.bradera.service.CatfishService;
import com.dkm.imes.R;

import java.util.ArrayList;
import java.util.Random;

public final class ObjectCommentFragment extends Fragment
{ 
	private EmoticonBarCallback actionListener;
	private Intent launchIntent = null;
	Context activity;
	com.bradera.media.SizedBitmapLoader imageLoader;
	com.bradera.util.ImageLoader loadingHelper;
	com.bradera.service.CatfishApi commentService;
	ServiceConnection serviceConnection;
	/**
	 * Created in onCreateView before the service is bound, so CommentServiceConnection always
	 * finds it set. It is set back to null in onDestroy.
	 */
	ConversationQueryListener commentListener = null;
	String statusOwner = null;
	long publisherSequence;
	/**
	 * Set to true by CommentServiceConnection only when the connection actually arrives, not when
	 * bindService is called. Unbinding, listener removal and sending all depend on it.
	 */
	boolean serviceBound = false;
	Cursor cursor = null;
	/**
	 * resolveSenderName reads this cursor by position, on the assumption that row i belongs to the
	 * pin at index i of friendPins.
	 */
	Cursor friendCursor = null;
	BaseAdapter adapter = null;
	boolean isFirstLoad = true;
	private com.bradera.media.SvgBitmapCache thumbnailLoader = null;
	private ImageButton emoticonButton = null;
	ListView commentList = null;
	long lastLoadedId = 0;
	String objectOwner = null;
	long objectSequence;
	/**
	 * Static, so every instance shares it. Each onStart overwrites it with the current service id.
	 */
	static String userPin = null;
	ArrayList friendPins = null;
	/**
	 * Set by SendMessageListener after a send and read by finishWithRefresh.
	 */
	boolean needsRefresh = false;
	com.bradera.service.MessageType commentType = null;
	String publisherPin = null;
	/**
	 * 1 when the launch intent's "fromwhere" extra is "pool", otherwise 2. It is passed to the
	 * service with each sent comment.
	 */
	int sourceType;
	private Resources themeResources = null;
	private String themePackage = null;
	private boolean themeDisabled = false;
	View rootView = null;

	// Looks up the alias of a friend in the friend cursor by the friend's position in friendPins.
	static String resolveSenderName(ObjectCommentFragment fragment, String pin) {
		// Returns null when the friend cursor is missing or empty, when the pin is not in
		// friendPins (indexOf gives -1), or when its index is past the cursor's last row.
		if (fragment.friendCursor != null && fragment.friendCursor.getCount() > 0) {
			String friendInfo = "Friendlist not null, pin:" + pin;
			int index = fragment.friendPins.indexOf(pin);
			if (index >= 0 && index < fragment.friendCursor.getCount()) {
				int columnIndex = fragment.friendCursor.getColumnIndex("friendalias");
				// This moves the shared cursor, so any other reader must position it again before
				// reading.
				fragment.friendCursor.moveToPosition(index);
				return fragment.friendCursor.getString(columnIndex);
			}
		}
		return null;
	}
	
	/**
	 * Seeding Random makes the same seed give the same color every time. Averaging each channel
	 * with 85 maps the range 0..255 into 42..170, so colors are never very dark or very bright.
	 * For example, channel values 0 and 255 become 42 and 170.
	 */
	public static int colorFromSeed(int seed) {
		Color color = new Color();
		Random random = new Random(seed);
		int red = random.nextInt(256);
		int green = random.nextInt(256);
		int blue = random.nextInt(256);
		return Color.rgb((red + 85) /2, (green + 85)/2, (blue + 85)/2);
	}
	
	/**
	 * The bundle is stored as the fragment's arguments, and onStart reads it back through
	 * getArguments().
	 */
	public static ObjectCommentFragment newInstance(Bundle objectCommentInfo) {
		ObjectCommentFragment f = new ObjectCommentFragment();
		f.setArguments(objectCommentInfo);
		return f;
	}
	
	/**
	 * The connection is created here so that it already exists when onCreateView or onStart binds.
	 * onDestroy sets it to null.
	 */
	public ObjectCommentFragment() {
		serviceConnection = new CommentServiceConnection(this);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// The unbind happens only while the flag shows a live binding, because unbindService
		// throws IllegalArgumentException for a connection that is not bound.
		if (serviceBound) {
			activity.unbindService(serviceConnection);
		}

		imageLoader = null;
		thumbnailLoader = null;
		commentListener = null;
		commentService = null;
		// The cursor is closed before the reference is dropped, which releases its database
		// resources.
		if (cursor != null) cursor.close();
		cursor = null;
		serviceConnection = null;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.object_comment_fragment_layout,container, false);
		commentListener = new ConversationQueryListener(this); 

		com.bradera.util.ImageCacheConfig cacheParams = new com.bradera.util.ImageCacheConfig("");
		// The memory cache gets one eighth of the maximum heap. For example, a 64 MB heap gives an
		// 8 MB cache.
		cacheParams.memorySize = (int) Runtime.getRuntime().maxMemory() / 8;
		cacheParams.diskCacheEnabled = false;

		imageLoader = new com.bradera.media.SizedBitmapLoader(activity, CatfishService.getCatfishId());
		// Requires the host activity to be a FragmentActivity; any other host throws
		// ClassCastException here.
		imageLoader.setImageCache(com.bradera.util.ImageCacheFactory.createCache((FragmentActivity)activity, cacheParams));
		thumbnailLoader = new com.bradera.media.SvgBitmapCache(activity);

		commentList = (ListView)rootView.findViewById(android.R.id.list);
		adapter = new ConversationAdapter(this,activity);
		commentList.setAdapter(adapter);

		commentList.setOnItemLongClickListener(new ObjectCommentItemLongClickListener(
				this));
		commentList.setOnItemClickListener(new CommentItemClickListener(this));

		// This binds only when no connection has arrived yet. The flag becomes true later, inside
		// CommentServiceConnection.
		if (!serviceBound) {
			serviceBound = false;
			Intent intent = com.bradera.navigation.IntentRouter.createIntent(getActivity(), 
					"com.bradera.service.UISERVICE");
			activity.bindService(intent, serviceConnection,
					Context.BIND_AUTO_CREATE);
		}

		com.bradera.util.DiskCacheParams cacheParams2 = new com.bradera.util.DiskCacheParams(
				"");
		// The size is computed in bytes as one third of the device memory class. For example, a
		// memory class of 48 MB gives 1024*1024*48/3 = 16,777,216 bytes.
		cacheParams2.memorySize = 1024 * 1024 * com.bradera.util.VersionUtil.getMemoryClass(activity) / 3;
		cacheParams2.diskCacheEnabled = false;

		loadingHelper = new com.bradera.util.ImageLoader(activity);
		loadingHelper.setImageCache(com.bradera.util.DiskCacheManager
				.create((FragmentActivity) activity, cacheParams2));
		
		rootView.findViewById(R.id.user_message);
		final CFTopbarEmoticon toolbarEmoticon = 
				(CFTopbarEmoticon) rootView.findViewById(R.id.toolbarEmoticon);

		toolbarEmoticon.hidePanel();
		// actionListener is set in onAttach, which the fragment lifecycle runs before
		// onCreateView, so it is non-null here.
		actionListener.onEmoticonBarAttached(toolbarEmoticon);

		ImageButton emoticonButton = (ImageButton) rootView.findViewById(R.id.bt_emoticon);
		emoticonButton.setOnClickListener(new ObjectCommentShowEmoticonClickListener(this, toolbarEmoticon));
		try{
			themePackage = CatfishService.getPreferenceStore().getString("theme", null);
			// A theme applies only when the "theme" preference names a non-empty package.
			if (!themeDisabled && themePackage != null && themePackage.compareTo("") != 0)        
			{
				themeResources = activity.getPackageManager().getResourcesForApplication(themePackage); 
			}
			
		} catch (PackageManager.NameNotFoundException e2) {
			e2.printStackTrace();
			Log.e("ObjectCommentFragment", "ganti theme gagal");
    		CatfishService.getPreferenceStore().edit().putString("theme", null).commit();	
    	    Toast.makeText(activity, getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
		}
	    if(themeResources!=null && !themeDisabled && themePackage != null && themePackage.compareTo("")!=0){

			// getIdentifier returns 0 when the theme lacks a resource, so each "> 0" check below
			// leaves that view's default in place.
			int mainColorId = themeResources.getIdentifier("mainColor", "string", themePackage);
			int secondColorId = themeResources.getIdentifier("secondaryColor", "string", themePackage);
			TextView filename = (TextView) rootView.findViewById(R.id.filename);
			if(mainColorId > 0){
				// Color.parseColor throws IllegalArgumentException if the theme's string is not a
				// color it can parse.
				filename.setTextColor(Color.parseColor(themeResources.getString(mainColorId)));
			}
			TextView filemessage = (TextView) rootView.findViewById(R.id.filemessage);
			if(secondColorId > 0){
				filemessage.setTextColor(Color.parseColor(themeResources.getString(secondColorId)));
			}

			int bg1 = themeResources.getIdentifier("bg", "drawable", themePackage);
			int bg2 = themeResources.getIdentifier("bg_topbar", "drawable", themePackage);
			int bg3 = themeResources.getIdentifier("btn_topbar_onclick", "drawable", themePackage);
			int bg4 = themeResources.getIdentifier("arrow_singleleft", "drawable", themePackage);
			int bg5 = themeResources.getIdentifier("ic_bradera", "drawable", themePackage);
			int bg6 = themeResources.getIdentifier("bg_cardwhite", "drawable", themePackage);
			int bg7 = themeResources.getIdentifier("btn_on_click", "drawable", themePackage);
			int bg8 = themeResources.getIdentifier("arrow_doubledown_dark", "drawable", themePackage);
			int bg9 = themeResources.getIdentifier("bg_bottombar", "drawable", themePackage);
			int bg10 = themeResources.getIdentifier("ic_emoticon", "drawable", themePackage);
			int bg11 = themeResources.getIdentifier("inputbg_chat_selector", "drawable", themePackage);
			int bg12 = themeResources.getIdentifier("nopic_pool", "drawable", themePackage);

			RelativeLayout makecommentview= (RelativeLayout)rootView.findViewById(R.id.statuscomment_view);
			RelativeLayout fileprofile= (RelativeLayout)rootView.findViewById(R.id.fileprofile);
			LinearLayout llhome = (LinearLayout)rootView.findViewById(R.id.ll_home);
			ImageView ivupnav = (ImageView)rootView.findViewById(R.id.iv_upnav);
			ImageView filephoto = (ImageView)rootView.findViewById(R.id.filephoto);
			LinearLayout llobject = (LinearLayout)rootView.findViewById(R.id.ll_object);
			ImageView imgTopicPhoto = (ImageView)rootView.findViewById(R.id.imgTopicPhoto);
			LinearLayout llcomment = (LinearLayout)rootView.findViewById(R.id.ll_comment);
			ImageButton ibarr = (ImageButton)rootView.findViewById(R.id.ib_arr);
			LinearLayout llcommentstatusentry = (LinearLayout)rootView.findViewById(R.id.comment_status_entry);
			ImageButton addemoticonbutton = (ImageButton)rootView.findViewById(R.id.add_emoticon_button);
			EditText usermessage = (EditText)rootView.findViewById(R.id.user_message);
			if(bg1 > 0){
				makecommentview.setBackgroundDrawable(themeResources.getDrawable(bg1));
			}
			if(bg2 > 0){
				fileprofile.setBackgroundDrawable(themeResources.getDrawable(bg2));
			}
			if(bg3 > 0){
				llhome.setBackgroundDrawable(themeResources.getDrawable(bg3));
			}
			if(bg4 > 0){
				ivupnav.setImageDrawable(themeResources.getDrawable(bg4));
			}
			if(bg5 > 0){
				filephoto.setImageDrawable(themeResources.getDrawable(bg5));
			}
			if(bg6 > 0){
				// The same card drawable is loaded twice, giving the object panel and the comment
				// panel separate Drawable instances.
				llobject.setBackgroundDrawable(themeResources.getDrawable(bg6));
				llcomment.setBackgroundDrawable(themeResources.getDrawable(bg6));
			}
			if(bg12 > 0){
				imgTopicPhoto.setImageDrawable(themeResources.getDrawable(bg12));
			}
			if(bg7 > 0){
				ibarr.setBackgroundDrawable(themeResources.getDrawable(bg7));
			}
			if(bg8 > 0){
				ibarr.setImageDrawable(themeResources.getDrawable(bg8));
			}
			if(bg9 > 0){
				llcommentstatusentry.setBackgroundDrawable(themeResources.getDrawable(bg9));
			}
			if(bg10 > 0){
				addemoticonbutton.setImageDrawable(themeResources.getDrawable(bg10));
			}
			if(bg11 > 0){
				usermessage.setBackgroundDrawable(themeResources.getDrawable(bg11));
			}
	    }
		return rootView;
	}

    /**
     * This only sets the host's result, with a "Refresh" extra of true, and only after a comment
     * has been sent. It does not finish the activity.
     */
    public final void finishWithRefresh()
    {
        if (needsRefresh)
        {
            Intent intent = new Intent();
            intent.putExtra("Refresh", true);
            ((Activity) activity).setResult(Activity.RESULT_OK, intent);
        }
    }

	@Override
	public final void onAttach(Activity activity)
	{
		super.onAttach(activity);

		try
		{
			// A host that does not implement EmoticonBarCallback fails at attach time, with the
			// activity named in the exception message.
			actionListener = (EmoticonBarCallback) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString()+" must implement IOnChatFragmentAction");
		}

		// This context is used for binding, for the image loaders and for theme lookup, so it must
		// be set before onCreateView.
		this.activity = activity;        
	}

	@Override
	public final void onStart() {

		super.onStart();
		
		userPin = 
			CatfishService.getCatfishId();

		if(imageLoader != null) {
			imageLoader.loadDefaultLoadingBitmap();
		}

		Button sendButton = (Button) rootView.findViewById(R.id.send_button);
		sendButton.setOnClickListener(new SendMessageListener(this));

		emoticonButton = 
				(ImageButton) rootView.findViewById(R.id.add_emoticon_button);
		emoticonButton.setOnClickListener(new ShowEmoticonDialogListener(this));

		Bundle arg = getArguments();
		ImageView mFilePhoto = (ImageView) rootView.findViewById(R.id.filephoto);
		String urlthumbNail = "imagethumb"+arg.getString("imagePath");
		// The object's fields come from the host's launch intent rather than from the arguments
		// bundle.
		launchIntent = ((Activity) activity).getIntent();
		// The thumbnail loads only when the intent carries an "imagePath" extra.
		if (launchIntent.getStringExtra("imagePath")!=null){
			if (thumbnailLoader != null)
			{

				thumbnailLoader.loadImage(launchIntent.getStringExtra("imagePath"), mFilePhoto);

			}
		}

		TextView textView = (TextView) rootView.findViewById(R.id.filemessage);
		textView.setText(launchIntent.getStringExtra("message"));

		objectOwner = launchIntent.getStringExtra("objowner");
		// The sequence defaults to 0 when the extra is absent.
		objectSequence = launchIntent.getLongExtra("objsequence", 0);
		statusOwner = launchIntent.getStringExtra("statusOwner");
		publisherPin = launchIntent.getStringExtra("publisherpin");

		// The publisher sequence arrives as a string extra. Long.parseLong throws
		// NumberFormatException if it is not numeric; when it is absent, the previous value is
		// kept.
		if (launchIntent.getStringExtra("publishersequence") != null)
			publisherSequence = Long.parseLong(launchIntent.getStringExtra("publishersequence"));

		String fromWhere = launchIntent.getStringExtra("fromwhere");
		// The "fromwhere" extra must be present, since compareTo is called on it. "pool" gives
		// sourceType 1 and OBJECTCOMMENT_POOL; any other value gives 2 and OBJECTCOMMENT.
		sourceType = (fromWhere.compareTo("pool") == 0)?
				1:
					2;

				commentType = (fromWhere.compareTo("pool") == 0)?
						com.bradera.service.MessageType.OBJECTCOMMENT_POOL:
							com.bradera.service.MessageType.OBJECTCOMMENT;

						String objectInfo = "long objsequence" + objectSequence;

						// The listener is started here and stopped again in onStop.
						commentListener.start(); 

						// On the first start the service is bound and the listeners are added in
						// onServiceConnected. On later starts while still bound, onStop has
						// removed them, so they are added again here.
						if (!serviceBound) {
							serviceBound = false;
							Intent intent = com.bradera.navigation.IntentRouter.createIntent(getActivity(), 
									"com.bradera.service.UISERVICE");
							activity.bindService(intent, serviceConnection,
									Context.BIND_AUTO_CREATE);
						} else {
							commentService.addNewObjectCommentListener(commentListener);
							commentService.addNewMessageListener(commentListener);
						}

						if (loadingHelper != null) {
							loadingHelper.setLoadingText(getString(R.string.loading_message));
						}
	}

	@Override
	public final void onStop() {
		super.onStop();
		commentListener.stop();

		// The listeners are removed only while bound, because commentService is set only once the
		// connection arrives.
		if (serviceBound) {
			CatfishService.unregisterListener("com.bradera.action.HASNEWOBJECTCOMMENT", commentListener);
			commentService.removeNewMessageListener(commentListener); 
		}
	}

    @Override
    public final void onResume() {
        super.onResume();
        // Image loading is resumed on both loaders; onPause() pauses them again.
        imageLoader.setPaused(false);
        thumbnailLoader.setPaused(false);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Image loading is paused while the fragment is not in the foreground. Both loaders come
        // from onCreateView, which runs before onResume and onPause.
        imageLoader.setPaused(true);
        thumbnailLoader.setPaused(true);
    }
}
