/*
 * Shows one pool topic (title, sender, inviter, date, message, member and comment counts, photo
 * and attachment) taken from the host activity's intent extras, and hands each button to a small
 * listener class that reads this fragment's fields. onAttach must run before onCreateView, which
 * fills the views, applies an optional installed theme and creates the controller last. onStart
 * binds a UI service only once that controller exists, and onDestroy stops it and unbinds.
 * Successful activity results become messages for a static handler, held in a static queue until
 * the fragment is both bound and resumed.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.activity.PoolInfoActivity;
import com.bradera.app.EmojiSpanner;
import com.bradera.customview.CFInterceptLink;
import com.bradera.navigation.IntentRouter;
import com.bradera.media.PhotoStorage;
import com.bradera.pool.DownloadTask;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.BitmapUtils;
import com.bradera.util.ClosableInterceptView;
import com.bradera.util.TextViewUtils;
import com.dkm.imes.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class PoolInfoFragment extends Fragment 
{

	// Results that arrive while the service is not bound or the fragment is not resumed
	private static ArrayList pendingMessages = new ArrayList();
	/**
	 * Static, so every instance posts to the same handler; each message's obj is an IntentHolder
	 * pairing the receiving fragment with its result intent.
	 */
	static Handler handler = new PoolInfoHandler(); 
	/**
	 * Found in onCreateView; setInterceptText and tryHideInterceptLink use it unchecked, so they
	 * need onCreateView to have reached that step.
	 */
	CFInterceptLink interceptLink = null;

	/**
	 * Created in onCreateView and set to null in onDestroy(); the lifecycle methods below check it for
	 * null before use.
	 */
	public PoolListCallback controller = null;
	/**
	 * Gates binding in onStart, flushing in onResume, queueing in onActivityResult and unbinding
	 * in onDestroy; this class itself only ever assigns false.
	 */
	boolean bound = false;

	boolean ready = false;
	
	
	
	/**
	 * Delivers every queued message to the handler in the order queued and then empties the queue;
	 * because both are static, this flushes results from any instance.
	 */
	static void sendPendingMessages()
	{
		if (pendingMessages == null)
		{
			return;
		}

		if (pendingMessages.isEmpty())
		{
			return;
		}

		Iterator itr = pendingMessages.iterator();
		while (itr.hasNext())
		{
			Message m = (Message)itr.next();
			handler.sendMessage(m);
		}

		// sendMessage only enqueues on the handler and runs nothing here, so the list is not
		// changed during iteration and clearing afterwards drops nothing.
		pendingMessages.clear();
	}

	/**
	 * Used in onDestroy, while bound, to remove the controller as a new-topic listener before
	 * unbinding.
	 */
	public com.bradera.service.CatfishApi serviceBinder = null;
	private Button viewMemberButton = null;
	private Button discussButton = null;
	private Button editButton = null;
	TextView titleText = null;
	private TextView senderText = null;
    private TextView inviterText = null;
	private TextView dateText = null;
	TextView messageText = null;
	private TextView countText = null;

	Button muteButton;
	
	/**
	 * One connection per instance; onDestroy nulls it after unbinding.
	 */
	ServiceConnection serviceConnection = 
		new PoolInfoServiceConnection(this);

	
	/**
	 * The host activity's intent extras, not getArguments(); the listener classes read it
	 * directly, and it stays null when the intent has no extras.
	 */
	Bundle arguments = null;
	ImageView topicPhoto = null;
	ImageView attachImage = null;
	Button openFileButton = null;
    private LinearLayout invitorLayout = null;
	/**
	 * These strings are copied from the extras in onCreateView; EditClickListener forwards title,
	 * message, imagePath and attachPath.
	 */
	String message  = null;
	String title = null;
	String username = null;
	String imagePath = null;
	String attachPath = null;
	String topicKey = null;
	/**
	 * When true, onCreateView hides the discuss button; a missing key reads as false.
	 */
	private boolean pending = false;
	
	private View rootView;
	
	
	
	/**
	 * The bundle is passed on through setArguments(); onCreateView reads its fields from the host activity's
	 * intent extras instead.
	 */
	public static PoolInfoFragment newInstance(Bundle bundle)
	{
		
		PoolInfoFragment f = new PoolInfoFragment();
		f.setArguments(bundle);
		return f;
	}
	
	
	/**
	 * Set in onAttach; onCreateView, onStart and onDestroy use it unchecked, so it must be
	 * attached first.
	 */
	PoolInfoActivity activity = null;
	private LinearLayout toolbarLayout = null;
	private RelativeLayout bottomToolbar = null;
	private ImageView topicPhotoView = null;
	private Resources themeResources = null;
	private String themePackage = null;
	/**
	 * Nothing in this class sets useDefaultTheme to true, so theming depends only on the stored
	 * theme package resolving.
	 */
	private boolean useDefaultTheme = false;
    


	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// The queue is static, so this also discards results queued by any other instance.
		if (pendingMessages != null)
		{
			if (!pendingMessages.isEmpty())
			{
				pendingMessages.clear();
			}
		}
		
		// The field is typed CFInterceptLink; release() is called only when the found view is also
		// a ClosableInterceptView.
		if (interceptLink != null && interceptLink instanceof ClosableInterceptView)
		{
			interceptLink.release();
		}
		
        // Skipped if onCreateView returned early, because controller is only created at the end of
        // onCreateView.
        if (controller != null)
            controller.stop();

        // serviceBinder and activity are used without null checks, so bound must be true only
        // while a connection is live.
        if (bound)
        {
            serviceBinder.removeNewTopicListener(controller);
            activity.unbindService(serviceConnection);
        }

        // Nulling the connection means onStart() cannot bind again on this instance.
        serviceConnection = null;
        // With controller null, onStart's check fails, so this instance never starts or binds
        // again.
        controller = null;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.pool_info_fragment_layout, 
										container, false);
		
		viewMemberButton = (Button)rootView.findViewById(R.id.btnViewMember);
		discussButton = (Button)rootView.findViewById(R.id.btnDiscuss);
		editButton = (Button)rootView.findViewById(R.id.btnEditPool);
		titleText = (TextView)rootView.findViewById(R.id.tvTitle);
		senderText = (TextView)rootView.findViewById(R.id.tvSender);
		inviterText = (TextView) rootView.findViewById(R.id.tvInvitor);
		dateText = (TextView)rootView.findViewById(R.id.tvDate);
		countText = (TextView)rootView.findViewById(R.id.tvCount);
		messageText = (TextView)rootView.findViewById(R.id.tvMessage);

		topicPhoto = (ImageView)rootView.findViewById(R.id.imgTopicPhoto);
		attachImage = (ImageView)rootView.findViewById(R.id.ivAttach);
		openFileButton = (Button)rootView.findViewById(R.id.btnOpenFile);
		invitorLayout = (LinearLayout) rootView.findViewById(R.id.invitor);
		
		// Needs onAttach to have stored the activity; the bundle given to newInstance is ignored
		// here.
		arguments = activity.getIntent().getExtras();
		
		// Returning null leaves no view and no controller, so later lifecycle calls skip the
		// controller.
		if (arguments == null)
			return null;
		
		username = arguments.getString("username");
		title = arguments.getString("title");
		message  = arguments.getString("message");
		attachPath = arguments.getString("attach_path");
		imagePath = arguments.getString("image_path");
		topicKey = arguments.getString("topic_key");
		pending = arguments.getBoolean("pending", false);
		
		// Returning here leaves the views found but without text or listeners, and no controller
		// is made.
		if (topicKey == null)
		{
			Log.e("PoolInfoFragment", "topic key is NULL");
			return null;
		}
		
		if (pending)
		{
			discussButton.setVisibility(View.GONE);
		}
		
		if (arguments.getString("invitor") != null) {
			inviterText.setText(EmojiSpanner.applyEmoji(this.getActivity(), arguments.getString("invitor")));
        	TextViewUtils.addLinks(inviterText, 
        				TextViewUtils.alignFlags | 7);
        	
        } else {         	
        	inviterText.setVisibility(View.GONE);  
        	invitorLayout.setVisibility(View.GONE);
        }
		
		toolbarLayout = (LinearLayout)rootView.findViewById(R.id.toolbarjudul);
		bottomToolbar = (RelativeLayout)rootView.findViewById(R.id.botomtolbar);
		topicPhotoView = (ImageView)rootView.findViewById(R.id.imgTopicPhoto);

        // Only the part before the first colon is compared with the current user's id; for example
        // "abc:42" with id "abc" shows the edit button. A key without a colon is compared whole.
        String[] keyItems = topicKey.split(":");

        if (keyItems[0].compareTo(CatfishService.getCatfishId()) == 0)
        {
        	editButton.setVisibility(View.VISIBLE);
        }
        else
        {
        	editButton.setVisibility(View.GONE);
        }

		// The link starts hidden and appears only through setInterceptText.
		interceptLink = (CFInterceptLink)rootView.findViewById(R.id.cf_intercept_link);
		interceptLink.hideLink();
		interceptLink.setDismissCallback(new PoolInfoInterceptLinkListener(this));
		
		// Title and message are read from the extras again rather than from the fields; both hold
		// the same values.
		titleText.setText(EmojiSpanner.applyEmoji(this.getActivity(), arguments.getString("title")));
		senderText.setText(EmojiSpanner.applyEmoji(this.getActivity(), arguments.getString("sender")));
		dateText.setText(arguments.getString("date"));
		messageText.setText(EmojiSpanner.applyEmoji(this.getActivity(), arguments.getString("message")));
		
		TextViewUtils.addLinks(titleText, 
				TextViewUtils.alignFlags | 7);
		TextViewUtils.addLinks(senderText, 
				TextViewUtils.alignFlags | 7);
		TextViewUtils.addLinks(messageText, 
				TextViewUtils.alignFlags | 7);
		
		// With member_count 5 and discuss_count 2 this shows 5, a space, the members string, two
		// spaces, 2, a space, the comments string; a missing count key reads as 0.
		countText.setText(arguments.getInt("member_count") 
							+ " " + getString(R.string.members) + "  "
							+ arguments.getInt("discuss_count") 
							+ " " + getString(R.string.comments));
		
		// Without image_thumb the photo keeps the layout's image and gets no click listener.
		if (arguments.getString("image_thumb") != null)
		{
			Bitmap bitmap = null;

			// On the first onCreateView of an instance themeResources is still null here, because
			// it is loaded further down, so loadUriPhoto is used; the themed loader applies only
			// when the view is created again on the same instance.
			if (themeResources == null || useDefaultTheme ||
					themePackage == null || themePackage.compareTo("") == 0)
			{
				bitmap = PhotoStorage.
					loadUriPhoto(activity.getApplicationContext(), 
							arguments.getString("image_thumb"));
			}
			else
			{
				bitmap = PhotoStorage.
					loadUriPhotoOrPoolDefault(activity.getApplicationContext(), 
										arguments.getString("image_thumb"),
										themeResources, themePackage);
			}

			// Rounding is applied to whichever bitmap the branch above returned.
			bitmap = BitmapUtils.roundBitmap(bitmap);
			
			topicPhoto.setImageBitmap(bitmap);
			
			topicPhoto.setOnClickListener(new ImageOpenListener(this));
			
		}
		
		if (arguments.getString("attach_path") != null)
		{
			attachImage.setVisibility(View.VISIBLE);
			openFileButton.setVisibility(android.view.View.VISIBLE);
			File f = new File(arguments.getString("attach_path"));
			// Only paths under DownloadTask.POOL_DIR lose the first 13 characters of the file
			// name; a name shorter than 13 characters makes substring throw
			// StringIndexOutOfBoundsException.
			if (f.getAbsolutePath().startsWith(DownloadTask.POOL_DIR))
			{
				// files in the pool folder carry a 13-character name prefix
				openFileButton.setText(getString(R.string.open) + " " + f.getName().substring(13));
			}
			else
			{
				openFileButton.setText(getString(R.string.open) + " " + f.getName());
			}
			// The listener gets this same File, so the button opens the path shown in its label.
			openFileButton.setOnClickListener(new AttachOpenListener(this, f));
		}
		
		discussButton.setOnClickListener(new DiscussClickListener(this));
		viewMemberButton.setOnClickListener(new MemberClickListener(this));
		editButton.setOnClickListener(new EditClickListener(this));

		muteButton = (Button)rootView.findViewById(R.id.bt_mute);
	    muteButton.setOnClickListener(new PoolMuteToggleClickListener(this));
	    
	    LinearLayout home = (LinearLayout) rootView.findViewById(R.id.ll_home);
	    home.setOnClickListener(new FriendListRedirectListener(this));
		
	    // Created last, so a non-null controller means setup finished; onStart and onDestroy test
	    // it before starting, binding and stopping.
	    controller = new PoolListCallback(this);
	    
        try
        {
            CatfishPreferences store = CatfishService.getPreferenceStore();
            if (store != null)
            {
                // The stored theme is a package name; a missing store or key leaves themePackage
                // null and skips theming.
                themePackage = store.getString("theme", null);
            }

            if (!useDefaultTheme && themePackage != null &&
                    themePackage.compareTo("") != 0)
            {
                // Loads the named package's resources so theme drawables and strings can be looked
                // up by name below.
                themeResources = activity.
                    getPackageManager().
                    getResourcesForApplication(themePackage);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            Log.e("PoolInfoFragment", "ganti theme gagal");
            // An uninstalled theme package is cleared from preferences so the lookup is not
            // retried, and themeResources stays null so no styling is applied.
            CatfishService.getPreferenceStore().edit().
                putString("theme", null).commit();
            Toast.makeText(activity, getResources().getString(R.string.not_theme), 
                            Toast.LENGTH_LONG).show();
        }

        // getIdentifier returns 0 when the theme package has no resource of that name and type, so
        // each positive test below keeps the layout's own look for that view.
        if (themeResources != null && !useDefaultTheme && themePackage != null && !themePackage.equals(""))
        {
            int mainColorIdentifier = themeResources.getIdentifier("mainColor", "string", themePackage);
        	int secondColorIdentifier = themeResources.getIdentifier("secondaryColor", "string", themePackage);
        	TextView title = (TextView) rootView.findViewById(R.id.tv_title);
        	// The theme string must be a color Color.parseColor accepts, such as "#3366CC";
        	// anything else throws IllegalArgumentException.
        	if (mainColorIdentifier > 0) title.setTextColor(Color.parseColor(themeResources.getString(mainColorIdentifier)));
        	
        	int bgResIdentifier = themeResources.getIdentifier("bg", "drawable", themePackage);
        	int bgTopbarIdentifier = themeResources.getIdentifier("bg_topbar", "drawable", themePackage);
        	int onclickTopbarIdentifier = themeResources.getIdentifier("btn_topbar_onclick", "drawable", themePackage);
        	int arrowIdentifier = themeResources.getIdentifier("arrow_singleleft", "drawable", themePackage);
        	int homePoolIdentifier = themeResources.getIdentifier("ic_pool", "drawable", themePackage);
        	int judulTopicPoolIdentifier = themeResources.getIdentifier("bg_cardblack", "drawable", themePackage);
        	int fotoPoolIdentifier = themeResources.getIdentifier("nopic_pool", "drawable", themePackage);
        	int bubbleMessageIdentifier = themeResources.getIdentifier("bubble_status", "drawable", themePackage);
        	int buttonBlackIdentifier = themeResources.getIdentifier("btn_dark_selector", "drawable", themePackage);
        	int backgroundWhiteIdentifier = themeResources.getIdentifier("bg_cardwhite", "drawable", themePackage);
        	int attachIdentifier = themeResources.getIdentifier("ic_attach", "drawable", themePackage);
        	int buttonAttachIdentifier = themeResources.getIdentifier("btn_light_selector", "drawable", themePackage);
        	int embossIdentifier = themeResources.getIdentifier("bg_bottombar", "drawable", themePackage);

        	RelativeLayout layoutUtama = (RelativeLayout)rootView.findViewById(R.id.conferenceProfile);

        	// Padding is saved first and set back after the new background, because a background
        	// drawable with its own padding, such as a nine-patch, replaces the view's padding.
        	int paddingTop = layoutUtama.getPaddingTop();
        	int paddingBottom = layoutUtama.getPaddingBottom();
			int paddingRight = layoutUtama.getPaddingRight();
        	int paddingLeft = layoutUtama.getPaddingLeft();

        	if (bgResIdentifier > 0)
        	layoutUtama.setBackgroundDrawable(themeResources.getDrawable(bgResIdentifier));
        	layoutUtama.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        	layoutUtama = (RelativeLayout)rootView.findViewById(R.id.topbar);

        	paddingTop = layoutUtama.getPaddingTop();
        	paddingBottom = layoutUtama.getPaddingBottom();
        	paddingRight = layoutUtama.getPaddingRight();
        	paddingLeft = layoutUtama.getPaddingLeft();

        	if (bgTopbarIdentifier > 0)
        	layoutUtama.setBackgroundDrawable(themeResources.getDrawable(bgTopbarIdentifier));
        	layoutUtama.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        	LinearLayout layoutBack = (LinearLayout)rootView.findViewById(R.id.ll_home);

        	paddingTop = layoutBack.getPaddingTop();
        	paddingBottom = layoutBack.getPaddingBottom();
        	paddingRight = layoutBack.getPaddingRight();
        	paddingLeft = layoutBack.getPaddingLeft();

        	if (onclickTopbarIdentifier > 0)
        	layoutBack.setBackgroundDrawable(themeResources.getDrawable(onclickTopbarIdentifier));
        	layoutBack.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        	ImageView continueBack = (ImageView)rootView.findViewById(R.id.iv_upnav);
        	ImageView imageHome = (ImageView)rootView.findViewById(R.id.iv_home);

        	LinearLayout judul = (LinearLayout)rootView.findViewById(R.id.toolbarjudul);

        	paddingTop = judul.getPaddingTop();
        	paddingBottom = judul.getPaddingBottom();
        	paddingRight = judul.getPaddingRight();
        	paddingLeft = judul.getPaddingLeft();

        	if (judulTopicPoolIdentifier > 0)
        	judul.setBackgroundDrawable(themeResources.getDrawable(judulTopicPoolIdentifier));
        	judul.setPadding(paddingLeft, paddingTop, paddingRight,  paddingBottom);


        	ImageView bubble = (ImageView)rootView.findViewById(R.id.imgTopicPhoto);

        	TextView messageTopic = (TextView)rootView.findViewById(R.id.tvMessage);

        	paddingTop = messageTopic.getPaddingTop();
        	paddingBottom = messageTopic.getPaddingBottom();
        	paddingRight = messageTopic.getPaddingRight();
        	paddingLeft = messageTopic.getPaddingLeft();

        	if (bubbleMessageIdentifier > 0)
        	messageTopic.setBackgroundDrawable(themeResources.getDrawable(bubbleMessageIdentifier));
        	messageTopic.setPadding(paddingLeft, paddingTop, paddingRight,  paddingBottom);

        	Button mute = (Button)rootView.findViewById(R.id.bt_mute);

        	paddingTop = mute.getPaddingTop();
        	paddingBottom = mute.getPaddingBottom();
        	paddingRight = mute.getPaddingRight();
        	paddingLeft = mute.getPaddingLeft();

        	// The same dark button drawable styles mute, discuss, members and edit.
        	if (buttonBlackIdentifier > 0)
        	mute.setBackgroundDrawable(themeResources.getDrawable(buttonBlackIdentifier));
        	mute.setPadding(paddingLeft, paddingTop, paddingRight,  paddingBottom);

        	LinearLayout creator = (LinearLayout)rootView.findViewById(R.id.creator);

        	paddingTop = creator.getPaddingTop();
        	paddingBottom = creator.getPaddingBottom();
        	paddingRight = creator.getPaddingRight();
        	paddingLeft = creator.getPaddingLeft();

        	// The white card drawable is shared by the creator and invitor blocks.
        	if (backgroundWhiteIdentifier > 0)
        		creator.setBackgroundDrawable(themeResources.getDrawable(backgroundWhiteIdentifier));
        	creator.setPadding(paddingLeft, paddingTop, paddingRight,  paddingBottom);

        	LinearLayout invitor = (LinearLayout)rootView.findViewById(R.id.invitor);

        	paddingTop = invitor.getPaddingTop();
        	paddingBottom = invitor.getPaddingBottom();
        	paddingRight = invitor.getPaddingRight();
        	paddingLeft = invitor.getPaddingLeft();

        	if (backgroundWhiteIdentifier > 0)
        		invitor.setBackgroundDrawable(themeResources.getDrawable(backgroundWhiteIdentifier));
        	invitor.setPadding(paddingLeft, paddingTop, paddingRight,  paddingBottom);

        	ImageView attachImageView = (ImageView) rootView.findViewById(R.id.ivAttach);

        	// This local shadows the field but finds the same view.
        	Button openFileButton = (Button)rootView.findViewById(R.id.btnOpenFile);

        	paddingTop = openFileButton.getPaddingTop();
        	paddingBottom = openFileButton.getPaddingBottom();
        	paddingRight = openFileButton.getPaddingRight();
        	paddingLeft = openFileButton.getPaddingLeft();

        	if (buttonAttachIdentifier > 0)
        	openFileButton.setBackgroundDrawable(themeResources.getDrawable(buttonAttachIdentifier));
        	openFileButton.setPadding(paddingLeft, paddingTop, paddingRight,  paddingBottom);

        	RelativeLayout bottomBar = (RelativeLayout)rootView.findViewById(R.id.botomtolbar);

        	paddingTop = bottomBar.getPaddingTop();
        	paddingBottom = bottomBar.getPaddingBottom();
        	paddingRight = bottomBar.getPaddingRight();
        	paddingLeft = bottomBar.getPaddingLeft();

        	if (embossIdentifier > 0)
        	bottomBar.setBackgroundDrawable(themeResources.getDrawable(embossIdentifier));
        	bottomBar.setPadding(paddingLeft, paddingTop, paddingRight,  paddingBottom);

        	Button discuss = (Button)rootView.findViewById(R.id.btnDiscuss);

        	paddingTop = discuss.getPaddingTop();
        	paddingBottom = discuss.getPaddingBottom();
        	paddingRight = discuss.getPaddingRight();
        	paddingLeft = discuss.getPaddingLeft();

        	if (buttonBlackIdentifier > 0)
        	discuss.setBackgroundDrawable(themeResources.getDrawable(buttonBlackIdentifier));
        	discuss.setPadding(paddingLeft, paddingTop, paddingRight,  paddingBottom);


        	Button members = (Button)rootView.findViewById(R.id.btnViewMember);

        	paddingTop = members.getPaddingTop();
        	paddingBottom = members.getPaddingBottom();
        	paddingRight = members.getPaddingRight();
        	paddingLeft = members.getPaddingLeft();

        	if (buttonBlackIdentifier > 0)
        	members.setBackgroundDrawable(themeResources.getDrawable(buttonBlackIdentifier));
        	members.setPadding(paddingLeft, paddingTop, paddingRight,  paddingBottom);

        	Button edit = (Button)rootView.findViewById(R.id.btnEditPool);

        	paddingTop = edit.getPaddingTop();
        	paddingBottom = edit.getPaddingBottom();
        	paddingRight = edit.getPaddingRight();
        	paddingLeft = edit.getPaddingLeft();

        	if (buttonBlackIdentifier > 0)
        	edit.setBackgroundDrawable(themeResources.getDrawable(buttonBlackIdentifier));
        	edit.setPadding(paddingLeft, paddingTop, paddingRight,  paddingBottom);

        	// Icons change only their image, so no padding needs restoring.
        	if (arrowIdentifier > 0)
        	continueBack.setImageDrawable(themeResources.getDrawable(arrowIdentifier));

        	if (homePoolIdentifier > 0)
        	imageHome.setImageDrawable(themeResources.getDrawable(homePoolIdentifier));

        	if (attachIdentifier > 0)
        		attachImageView.setImageDrawable(themeResources.getDrawable(attachIdentifier));
        }
        
        
        
        
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Cancelled or failed results are dropped; only RESULT_OK reaches the handler.
		if (resultCode != Activity.RESULT_OK)
		{
			return;
		}

		// The request code becomes the message's what, which is how the handler tells results
		// apart.
		Message m = handler.obtainMessage(requestCode, new IntentHolder(this, intent));
		if (m == null)
		{
			return;
		}

		// While unbound or not resumed, the result waits in the queue until onResume() or the connection
		// callback delivers it.
		if (!bound || !isResumed())
		{
			pendingMessages.add(m);
		}
		else
		{
			handler.sendMessage(m);
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		// The cast throws ClassCastException when the host is not a PoolInfoActivity; the field is
		// set before super.onAttach runs.
		this.activity = (PoolInfoActivity)activity;
		super.onAttach(activity);
		} 
		
		@Override
		public void onStart()
		{
			super.onStart();

			// Requires a controller, so nothing binds when onCreateView returned early; the
			// controller starts before the bind request.
			if (!bound && controller != null)
			{
				controller.start();
				bound = false;
				Intent i = IntentRouter.createIntent(this.getActivity(), 
						"com.bradera.service.UISERVICE");
				// BIND_AUTO_CREATE creates the service if it is not running.
				activity.bindService(i, serviceConnection, 
					Context.BIND_AUTO_CREATE);
			}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// Unbound, the queue keeps waiting; flushing here covers results that arrived while
		// paused.
		if (bound)
		{
			sendPendingMessages();
		}
	}
	
	public void setInterceptText(String interceptText)
	{
		// Shows the intercept link with the given text.
		interceptLink.showLink(interceptText);
	}

	
	public boolean tryHideInterceptLink()
	{
		// Returns true only when the link was showing and has now been hidden; otherwise nothing
		// changes.
		if (interceptLink.isShowing())
		{
			interceptLink.hide();
			return true;
		}

		return false;
	}


}
