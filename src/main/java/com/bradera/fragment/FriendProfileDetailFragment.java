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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.activity.FriendListActivity;
import com.bradera.activity.FriendProfileActivity;
import com.bradera.app.EmojiSpanner;
import com.bradera.callback.ActivityResultHandler;
import com.bradera.callback.MessageSink;
import com.bradera.callback.PageLifecycle;
import com.bradera.customview.CFInterceptLink;
import com.bradera.customview.MenuPopup;
import com.bradera.media.ImageReScaler;
import com.bradera.media.WeakBitmapCache;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.ClosableInterceptView;
import com.bradera.util.SafeTextView;
import com.bradera.util.TextViewUtils;
import com.dkm.imes.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FriendProfileDetailFragment extends Fragment implements PageLifecycle, ActivityResultHandler {

	/**
	 * Results that arrive before the UI service is bound wait here. They are sent later by
	 * flushPendingMessages(), which onResume() calls once serviceBound is true.
	 */
	private static ArrayList pendingMessages = new ArrayList();	
	static Handler handler = new ProfileMessageHandler();

	private static final String TAG = "FriendProfileFragment";
	
	static volatile int useAlias = 0;
	static volatile int likeStatus = 0;
	
	MessageSink actionListener = null;
	Context context = null;

	ProfileCatfishCallback profileCallback = null;
	CatfishApi profileService = null;
	boolean serviceBound = false;

	private EditText statusEdit;

	private ImageView likeImage;

	private LinearLayout likeLayout;

	private SafeTextView likeNumView;

	private SafeTextView pinView;

	private ImageView qrImage;


	Button likeButton;
	private Button setProfileButton;
	
	
	SafeTextView nameView;

	Button setAliasButton;
	Button resetAliasButton;
	LinearLayout nameLayout;
	LinearLayout phoneLayout;
	LinearLayout emailLayout;
	LinearLayout addressLayout;
	LinearLayout organizationLayout;
	LinearLayout noteLayout;
	String customId = null;

	
	String friendPin = null;
	String friendStatus = null;
	String friendName = null;
	String friendAlias = null;
	
	MenuPopup menuPopup;
	
	
	
	BroadcastReceiver broadcastReceiver = new LikeStatusReceiver(this);
	
	int likedByMe = 0;
	long statusSeq = 0;
	
	CFInterceptLink interceptLink = null;

	Cursor cursor = null;
	
	private ImageButton menuButton = null;
	
	private WeakBitmapCache avatarLoader = null;
    private RelativeLayout rootView = null;
    private ImageView bgImage = null;
    private android.content.res.Resources themeResources = null;
    private String themePackage = null;
    private boolean themeDisabled = false;
    
	ServiceConnection uiServiceConnection = new FriendProfileDetailServiceConnection(this);
	
	
	/**
	 * Delivers every queued message to the shared handler in the order it was queued, then empties
	 * the queue so nothing is sent twice. The queue is static, so it holds messages from every
	 * instance of this fragment.
	 */
	static void flushPendingMessages(){
		if (pendingMessages != null && !(pendingMessages.isEmpty()))
		{
	        Message msg = null;
	        
			for (Object m : pendingMessages) {
				msg = (Message) m;
				handler.sendMessage(msg);
			}			
			
			pendingMessages.clear();			
		}
	}
	
    
    /**
     * Builds a menu through reflection on the platform's internal MenuBuilder, so the popup has a
     * Menu to inflate into. Any failure is printed, and the method then returns a popup menu's menu.
     */
    private static Menu createMenu(Context context)
    {
    	Menu ret=null;
		
		try {
			Class<?> menuBuilderCls = Class.forName("com.android.internal.view.menu.MenuBuilder");
			Constructor<?> menuBuilderConst = menuBuilderCls.getDeclaredConstructor(Context.class);
			ret = (Menu) menuBuilderConst.newInstance(context);
			
		} catch (Exception e) 
		{
			e.printStackTrace();
			ret = new PopupMenu(context, new View(context)).getMenu();
		} 
		
		return ret;
	}
    
	
    /**
     * Walks the view tree depth first. It detaches background drawable callbacks and drops
     * ImageView bitmaps so the tree stops holding them after teardown.
     */
    private void recycleViews(View view) {
        if (view.getBackground() != null) {
          view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
          ImageView imageView = (ImageView) view;
          imageView.setImageBitmap(null);
        }
        else {
          if (view instanceof ViewGroup) {
            int cnt = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < cnt; i++) {
              recycleViews(((ViewGroup) view).getChildAt(i));
            }
            // AdapterView does not support removeAllViews and throws if it is called, so only the
            // children of other ViewGroups are removed.
            if (!(view instanceof AdapterView))
              ((ViewGroup) view).removeAllViews();
          }
        }
    }
    
    static void openProfilePhoto(FriendProfileDetailFragment fragment) {
    	Intent intent = IntentRouter.createIntent(fragment.getActivity(), "com.bradera.ui.PROFILEPHOTOVIEW");
    	intent.putExtra("userpin", CatfishService.getCatfishId());
    	intent.putExtra("ownerpin", fragment.friendPin);
    	fragment.startActivity(intent);
    }
		
	public static FriendProfileDetailFragment newInstance(Bundle args) {
        FriendProfileDetailFragment f = new FriendProfileDetailFragment();
        f.setArguments(args);
        return f;
	}


	@Override
	public final void onPageShown(int index, android.support.v4.app.DialogFragment manager, View contentView,
			Bundle savedInstanceState) {
	}



	@Override
	public final void onPageHidden(int index, android.support.v4.app.DialogFragment manager, View contentView,
		Bundle savedInstanceState) {

		// Wires the buttons of the dialog content for the indexes handled here. Other indexes get
		// no listeners.
		switch (index) {
		
			case 9:
				final Button okBtn = ((Button)contentView.findViewById(R.id.ok_button));
	
				((EditText)contentView.findViewById(R.id.friendname)).setText(getArguments().getString("friendname"));
				
				okBtn.setOnClickListener(new FriendNameOkClickListener(this, contentView, manager));
				
				((Button)contentView.findViewById(R.id.cancel_button)).setOnClickListener(new ProfileSetAliasCancelClickListener(this, manager));
				
				break;
			
			case 2:
         
				((Button)contentView.findViewById(R.id.ok_button)).setOnClickListener(new RemoveFriendClickListener(this, manager));
				((Button)contentView.findViewById(R.id.cancel_button)).setOnClickListener(new ProfileRemoveFriendCancelClickListener(this, manager));
				break;
			
		}
		
	}
	
	
	public final void updateInterceptLink(String link){
		this.interceptLink.showLink(link);
	}
	
	/**
	 * Returns true only when an open intercept link was hidden, which tells the caller the back
	 * press was consumed.
	 */
	public final boolean handleBackPressed(){
		boolean ret = false;
		
		if (this.interceptLink.isShowing()) {
			this.interceptLink.hide();
			ret = true;
		}
		
		return ret;
	}
	
	public final String getFriendPin() {
		return getArguments().getString("friendpin");
	}
	
	@Override
	public final void onPageRemoved(int index) {
	  // Do nothing.
	}
	
	

	@Override
	public final void onTabSelected(int keyCode) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU: {
				menuPopup.show(menuButton);
				break;
			}
		}
	}
	
	@Override
	public final void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		
		this.profileCallback = new ProfileCatfishCallback(this);
		
		Intent i = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");		
		// The binding is made on the application context, so onDestroy()
		// must unbind it through the same context.
		this.getActivity().getApplicationContext().bindService(i, uiServiceConnection, Context.BIND_AUTO_CREATE);
		this.avatarLoader = new WeakBitmapCache(context);
		this.avatarLoader.loadDefaultLoadingBitmap();
		
		// Theme gate: themed resources are used only when they are loaded, theming is not
		// disabled, and a non-empty package name is set. The same four checks guard every themed
		// lookup below. themeResources is filled in by onStart().
		if (this.themeResources!=null && !this.themeDisabled && this.themePackage!=null && this.themePackage.compareTo("") != 0)
		{
			int drawable = this.themeResources.getIdentifier("nopic", "drawable", this.themePackage);
			
        	
        	this.avatarLoader.setLoadingImage(ImageReScaler.decodeScaledResource(this.themeResources, drawable, 75.0f));		
			
		} else this.avatarLoader.setLoadingImage(ImageReScaler.loadNoPicBitmap(context));
		
		// This receiver stays registered until onDestroy() unregisters it, so onCreate() and onDestroy() must stay
		// paired.
		IntentFilter filter = new IntentFilter("com.bradera.ui.STATUSLIKERESULT");
		this.context.registerReceiver(this.broadcastReceiver, filter);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		// These values are read from the arguments on every onCreateView. useAlias and likeStatus
		// are static, so the last instance to be created sets them for all instances.
		this.friendPin = getArguments().getString("friendpin");
		this.friendStatus = getArguments().getString("friendstatus");
		this.friendName = getArguments().getString("friendname");
		this.friendAlias = getArguments().getString("friendalias");
		// A missing "usealias" or "likestatus" argument defaults to 0, which means show the real
		// name and hide the like count.
		FriendProfileDetailFragment.useAlias = getArguments().getInt("usealias", 0);
		FriendProfileDetailFragment.likeStatus = getArguments().getInt("likestatus", 0);
		this.statusSeq = getArguments().getLong("statusseq", 0);

		this.likedByMe = getArguments().getInt("melikethis", 0);

        this.rootView = (RelativeLayout)inflater.inflate(R.layout.friendprofilefragment, container, false);
        
        setAliasButton = (Button)this.rootView.findViewById(R.id.setalias_button);
        resetAliasButton = (Button)this.rootView.findViewById(R.id.resetalias_button);
        this.qrImage = (ImageView)this.rootView.findViewById(R.id.iv_qr_code);
		this.qrImage.setOnClickListener(new FriendProfileEnlargePhotoClickListener(this));
     
		if (this.avatarLoader!=null) {
			this.avatarLoader.setPaused(false);
			this.avatarLoader.loadImage(friendPin, this.qrImage);
		}
	
        this.pinView = (SafeTextView)rootView.findViewById(R.id.profilepin);
        this.nameView = (SafeTextView)rootView.findViewById(R.id.profilename);
        
        this.statusEdit = (EditText)rootView.findViewById(R.id.profilestatus);


        this.likeLayout = (LinearLayout)rootView.findViewById(R.id.llLike);
        
        this.interceptLink = (CFInterceptLink) this.rootView.findViewById(R.id.cf_intercept_link);       
        
        this.interceptLink.hideLink();
        this.interceptLink.setDismissCallback(new ProfileActionListener(this));

        
        LinearLayout homeLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_home);
        homeLayout.setOnClickListener(new FriendProfileHomeClickListener(this));
        
        Button quoteButton = (Button) this.rootView.findViewById(R.id.quote_button);
        quoteButton.setOnClickListener(new ShareTextClickListener(this));
        
        Button burcodeButton = (Button) this.rootView.findViewById(R.id.bt_qr_code);
        burcodeButton.setOnClickListener(new ShowQrCodeButtonListener(this));
        
        
        
		this.setAliasButton.setOnClickListener(new OpenFriendTabClickListener(this));
		this.resetAliasButton.setOnClickListener(new OpenFriendMediaClickListener(this));

        
		this.likeButton = (Button) this.rootView.findViewById(R.id.like_button);
		this.likeButton.setOnClickListener(new LikeToggleClickListener(this));

		this.setProfileButton = (Button)rootView.findViewById(R.id.btn_set_profile);
		this.setProfileButton.setOnClickListener(new ProfileActionClickListener(this));
		

        this.likeImage = (ImageView)rootView.findViewById(R.id.likeimg);
        this.likeNumView = (SafeTextView)rootView.findViewById(R.id.like_num);
        // The count is shown only when it is positive.
        if (FriendProfileDetailFragment.likeStatus <= 0) {
            
            this.likeImage.setVisibility(View.GONE);
            this.likeNumView.setVisibility(View.GONE);		  
            
         } else {
            
            this.likeImage.setVisibility(View.VISIBLE);
            this.likeNumView.setVisibility(View.VISIBLE);
            this.likeNumView.setText(Integer.toString(FriendProfileDetailFragment.likeStatus));
            
         }

        
        this.nameLayout = (LinearLayout)rootView.findViewById(R.id.name);
        this.phoneLayout = (LinearLayout)rootView.findViewById(R.id.phone);
        this.emailLayout = (LinearLayout)rootView.findViewById(R.id.email);
        this.addressLayout = (LinearLayout)rootView.findViewById(R.id.address);
        this.organizationLayout = (LinearLayout)rootView.findViewById(R.id.organization);
        this.noteLayout = (LinearLayout)rootView.findViewById(R.id.note);


        // All detail sections start hidden, and setProfile and setUserSetProfile reveal the ones
        // present in the profile JSON.
        nameLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
        emailLayout.setVisibility(View.GONE);
        addressLayout.setVisibility(View.GONE);
        organizationLayout.setVisibility(View.GONE);
        noteLayout.setVisibility(View.GONE);
        
        
		MenuInflater inflater2 = getActivity().getMenuInflater();
		Menu m = createMenu(this.context);
		inflater2.inflate(R.menu.friend_profile_menu, m);

		this.menuPopup = new MenuPopup(this.context);
		this.menuPopup.loadMenu(m);
		this.menuPopup.setListener(new ProfileMenuItemListener(this, m));
		this.menuPopup.setDismissListener(new ProfileEventListener(this));
		
		this.menuButton = (ImageButton)rootView.findViewById(R.id.ib_menu);
		this.menuButton.setOnClickListener(new ProfileViewClickListener(this));

		
		
        return rootView;

	}
	

	
	/**
	 * Teardown undoes what onCreate() and onCreateView set up. The receiver registered in onCreate() is
	 * unregistered, and the service is unbound only if serviceBound says it was bound. The cursor
	 * is closed, and the view tree is released last.
	 */
	@Override
	public final void onDestroy() {
		
		super.onDestroy();
		
		// make sure we clear the pending messages
		if (this.pendingMessages != null && !(this.pendingMessages.isEmpty()))
			this.pendingMessages.clear();	

		if (this.interceptLink!=null && this.interceptLink instanceof ClosableInterceptView)
			this.interceptLink.release();
		
		this.context.unregisterReceiver(this.broadcastReceiver);	
		
		this.profileCallback.release();
		this.friendPin = null;
		this.friendStatus = null;
		this.friendName = null;
		this.friendAlias = null;
		
		if (this.serviceBound)
		 this.getActivity().getApplicationContext().unbindService(uiServiceConnection);
         

		
		this.avatarLoader = null;
		if (this.cursor!=null) this.cursor.close();
		this.cursor = null;
		this.serviceBound = false;
		this.qrImage = null;
		
		this.recycleViews(this.rootView);
		
		System.gc();
		
	}
	
	 @Override
	 public final void onActivityResult(int requestCode, int resultCode, Intent data)
	   {
	     // Cancelled or failed results are dropped and nothing is queued
	     // for them.
	     if (resultCode == Activity.RESULT_OK)
	     {
	       // The request code becomes the message's what, and the obj carries both this fragment
	       // and the result intent, so the handler can tell which request is being answered and
	       // where to apply it.
	       Message msg = this.handler.obtainMessage(requestCode, new FragmentReference(this, data));
	        
	       if (msg == null) {
	        Log.e("FriendProfileFragment", "onActivityResult: FATAL ERROR: FAIL TO OBTAIN MESSAGE OBJECT");
	       } else if ((this.serviceBound) && (this.isResumed())) {
	        this.handler.sendMessage(msg);
	       } else {
	        this.pendingMessages.add(msg);
			}
		}
	}

	
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			this.actionListener= (MessageSink) activity;
		 } catch (ClassCastException e) {
	           throw new ClassCastException(activity.toString()
	                   + " must implement IOnFriendProfileFragmentAction");
	       }
	       this.context = activity;
		Class cls = this.getActivity().getClass();
		String cNames = cls.getSimpleName();
		 String classname = "class name: " + cNames;
	
		if (cNames.compareTo("FriendProfileActivity") == 0) {
	
			 FriendProfileActivity fpa = (FriendProfileActivity) this.getActivity();
			 fpa.setResultHandler(this);
	
	
		}else{
            FriendListActivity fpa = (FriendListActivity) this.getActivity();
            fpa.setResultHandler(this);		 
			 
		}
	}
	
	
	/**
	 * Rebuilds the friend's published profile. All six containers are emptied first, so calling
	 * this again does not duplicate rows. With null input it asks the service for the profile and
	 * returns, leaving the containers empty.
	 */
	public final void setProfile(String jsonInString) {
		try {
			
			nameLayout.removeAllViews();
	        phoneLayout.removeAllViews();
	        emailLayout.removeAllViews();
	        organizationLayout.removeAllViews();
	        addressLayout.removeAllViews();
	        noteLayout.removeAllViews();

			if(jsonInString == null){ 	
				
				this.profileService.requestFriendUpdate(this.profileCallback, 
						CatfishService.getCatfishId(), this.friendPin);	
				
				return;
				
			}else{
				
				///// Convert json string ke json obj
				
		        JSONObject jObj = new JSONObject(jsonInString);

		     //Check name
		        	
		        if( (jObj.has("firstName") && !jObj.getString("firstName").equals("")) || (jObj.has("lastName") && !jObj.getString("lastName").equals(""))){
		        	
			        LinearLayout mainLayout = (LinearLayout) this.rootView.findViewById(R.id.profile_name );
			        mainLayout.setVisibility(LinearLayout.VISIBLE);
			        LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
			                LinearLayout.LayoutParams.FILL_PARENT,
			                LinearLayout.LayoutParams.WRAP_CONTENT);
			        
			        LinearLayout LL = new LinearLayout(this.context);
			        LL.setLayoutParams(LP_WW);
			        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService
			              (Context.LAYOUT_INFLATER_SERVICE);
			        LinearLayout profile = (LinearLayout) inflater.
			           inflate(R.layout.friend_profile_item_program, LL, false);

			        LinearLayout subLayout = (LinearLayout) profile.findViewById(R.id.parent_profile);

		        	
				   	//Label
		    	   SafeTextView tv_label = (SafeTextView) profile.findViewById(R.id.title_pertama);
		    	   tv_label.setText(R.string.name_title);
		    	   TextViewUtils.addLinks(tv_label, TextViewUtils.LINK_MASK | 0xF);

				   	//Link
		    	   ImageView img = (ImageView) profile.findViewById(R.id.iv_publishmark);
		    	   
				if (this.themeResources!=null && !this.themeDisabled && this.themePackage!=null && this.themePackage.compareTo("") != 0)
				{
					int drawable = this.themeResources.getIdentifier("ic_publishmark", "drawable", themePackage);
					
		        	
					img.setImageDrawable(this.themeResources.getDrawable(drawable));
					
				} else
					img.setImageResource(R.drawable.ic_publishmark);
		    	   
		    	   	   
		    	   	//isi
		    	   String lname = "";
		    	   try{
		    	   lname = jObj.getString("lastName");
		    	   }catch(Exception err){}
		    	  
		    	   SafeTextView isi = (SafeTextView) profile.findViewById(R.id.isi_pertama);
		    	   isi.setText(jObj.getString("firstName") + " " + lname);
				   TextViewUtils.addLinks(isi, TextViewUtils.LINK_MASK | 0xF);
			    	   
			       	
		    	   
		    	   	nameLayout.addView(subLayout);
		    	   	nameLayout.setVisibility(LinearLayout.VISIBLE);
		    	   
		        	
		        }else{
		        	
					LinearLayout mainLayout = (LinearLayout) this.rootView.findViewById(R.id.profile_name );
					mainLayout.setVisibility(LinearLayout.GONE);
		        	nameLayout.setVisibility(LinearLayout.GONE);

		        }
				
				
				
		     //Check customid
		        
		        if( (jObj.has("customid") && !jObj.getString("customid").equals(""))){
		        	
			        LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
			                LinearLayout.LayoutParams.FILL_PARENT,
			                LinearLayout.LayoutParams.WRAP_CONTENT);
			        
			        LinearLayout LL = new LinearLayout(this.context);
			        LL.setLayoutParams(LP_WW);
			        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService
			              (Context.LAYOUT_INFLATER_SERVICE);
			        LinearLayout profile = (LinearLayout) inflater.
			           inflate(R.layout.friend_profile_item_program, LL, false);

			        LinearLayout subLayout = (LinearLayout) profile.findViewById(R.id.parent_profile);

		        	
				   	//Label
		    	   SafeTextView tv_label = (SafeTextView) profile.findViewById(R.id.title_pertama);
		    	   tv_label.setText(R.string.id_mitra);
		    	   TextViewUtils.addLinks(tv_label, TextViewUtils.LINK_MASK | 0xF);


				   	//Link
		    	   ImageView img = (ImageView) profile.findViewById(R.id.iv_publishmark);
		    	   
				if (this.themeResources!=null && !this.themeDisabled && this.themePackage!=null && this.themePackage.compareTo("") != 0)
				{
					int drawable = this.themeResources.getIdentifier("ic_publishmark", "drawable", themePackage);
					
		        	
					img.setImageDrawable(this.themeResources.getDrawable(drawable));
					
				} else
					img.setImageResource(R.drawable.ic_publishmark);
		    	   
				
				
		    	   	SafeTextView isi = (SafeTextView) profile.findViewById(R.id.isi_pertama);
		    	   	
		    	   	try{
		    	   		this.customId = jObj.getString("customid");
		    	   	}catch(Exception err){}
		    	   	
				   	isi.setText(this.customId);
				   	
				   	TextViewUtils.addLinks(isi, TextViewUtils.LINK_MASK | 0xF);
		    	   
		    	   	nameLayout.addView(subLayout);
		    	   	nameLayout.setVisibility(LinearLayout.VISIBLE);
		    	   
		        	
		        }else{
					this.profileService.requestFriendUpdate(this.profileCallback, 
							CatfishService.getCatfishId(), this.friendPin);	
		        	
		        	
		        }			
				
				
				
		     //Check phone
		        	
		        if(jObj.has("phone")){
		        	
				 	  LinearLayout mainLayout = (LinearLayout) this.rootView.findViewById(R.id.phone_name );
				 	  mainLayout.setVisibility(LinearLayout.VISIBLE);
				       JSONArray jArray = jObj.getJSONArray("phone");
	
				       int inc = jArray.length();
				       
				       ArrayList<SafeTextView> stv = new ArrayList<SafeTextView>();
				       
				       // One row per phone entry. Each entry must hold "type" and "number". A
				       // missing key throws to the outer catch, and every later section is left
				       // unbuilt.
				       for (int i = 0; i < inc; i++) {
				    	   
						   JSONObject obj = jArray.getJSONObject(i);

						   LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
					                LinearLayout.LayoutParams.FILL_PARENT,
					                LinearLayout.LayoutParams.WRAP_CONTENT);

					      LinearLayout LL = new LinearLayout(this.context);
					      LL.setLayoutParams(LP_WW);
					      LL.setOrientation(LinearLayout.HORIZONTAL);
					      LL.setPadding(0, 0, 0, 0);
					      
						      SafeTextView desc = new SafeTextView(this.context);
						   	  desc.setText(obj.getString("type"));
						   	  // The weights 1 and 2 with zero widths split the row: the label gets
						   	  // one third of the width left after the icon, and the value gets two
						   	  // thirds.
						   	  desc.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
						   	  desc.setTextColor(Color.BLACK);
						   	 
					      
						   	SafeTextView link = new SafeTextView(this.context);

						   	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
						   			stv.add(link);
						   			stv.get(i).setLayoutParams(params);

						   			stv.get(i).setText(obj.getString("number"));
						   			TextViewUtils.addLinks(stv.get(i), 16);
						   			stv.get(i).setLinkTextColor(Color.BLUE);            
						   			stv.get(i).setTextColor(Color.BLACK);
					      
				   	   ImageView img = new ImageView(this.context);
				   	   
						if (this.themeResources!=null && !this.themeDisabled && this.themePackage!=null && this.themePackage.compareTo("") != 0)
						{
							int drawable = this.themeResources.getIdentifier("ic_publishmark", "drawable", themePackage);
							
				        	
							img.setImageDrawable(this.themeResources.getDrawable(drawable));
							
						} else
							img.setImageResource(R.drawable.ic_publishmark);
						
					      LinearLayout.LayoutParams layoutParams = 
					            new LinearLayout.LayoutParams(
					                  LinearLayout.LayoutParams.WRAP_CONTENT,
					                  LinearLayout.LayoutParams.WRAP_CONTENT);

					      layoutParams.setMargins(0, 2, 5, 2);
					      img.setLayoutParams(layoutParams);
					      
					      LL.addView(img);
					      
					      
					      LL.addView(desc);
					      LL.addView(stv.get(i));
					      
					      phoneLayout.addView(LL);						   		

				    }
				   
				   	  phoneLayout.setVisibility(LinearLayout.VISIBLE);
				   	  stv.clear();
		        	
		        }else{
		        	
					 LinearLayout mainLayout = (LinearLayout) this.rootView.findViewById(R.id.phone_name );
					 mainLayout.setVisibility(LinearLayout.GONE);
		        	phoneLayout.setVisibility(LinearLayout.GONE);
		        }
		       
		        
			
				
				
		     //Check email	
		        
		        if(jObj.has("email")){

					 LinearLayout mainLayout = (LinearLayout) this.rootView.findViewById(R.id.email_name );
					 mainLayout.setVisibility(LinearLayout.VISIBLE);
				       JSONArray jArray = jObj.getJSONArray("email");
	
				       int inc = jArray.length();
				       
				       ArrayList<SafeTextView> email = new ArrayList<SafeTextView>();
				       
				       for (int i = 0; i < inc; i++) {
				    	   
						   JSONObject obj = jArray.getJSONObject(i);

						   LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
					                LinearLayout.LayoutParams.FILL_PARENT,
					                LinearLayout.LayoutParams.WRAP_CONTENT);

					      LinearLayout LL = new LinearLayout(this.context);
					      LL.setLayoutParams(LP_WW);
					      LL.setOrientation(LinearLayout.HORIZONTAL);
					      LL.setPadding(0, 0, 0, 0);
					      
						      SafeTextView desc = new SafeTextView(this.context);
						   	  desc.setText(obj.getString("type"));
						   	  desc.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
						   	  desc.setTextColor(Color.BLACK);
						   	
						   	SafeTextView link = new SafeTextView(this.context);

						   			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
						   			email.add(link);
						   			email.get(i).setLayoutParams(params);

						   			email.get(i).setText(obj.getString("account"));
						   			TextViewUtils.addLinks(email.get(i), 2);
						   			email.get(i).setLinkTextColor(Color.BLUE);            
						   			email.get(i).setTextColor(Color.BLACK);
					      
				   	   ImageView img = new ImageView(this.context);
				   	   
						if (this.themeResources!=null && !this.themeDisabled && this.themePackage!=null && this.themePackage.compareTo("") != 0)
						{
							int drawable = this.themeResources.getIdentifier("ic_publishmark", "drawable", themePackage);
							
				        	
							img.setImageDrawable(this.themeResources.getDrawable(drawable));
							
						} else
							img.setImageResource(R.drawable.ic_publishmark);
						
					      LinearLayout.LayoutParams layoutParams = 
					            new LinearLayout.LayoutParams(
					                  LinearLayout.LayoutParams.WRAP_CONTENT,
					                  LinearLayout.LayoutParams.WRAP_CONTENT);

					      layoutParams.setMargins(0, 2, 5, 2);
					      img.setLayoutParams(layoutParams);
					      
					      LL.addView(img);
					      
					      LL.addView(desc);
					      LL.addView(email.get(i));
					      
					      emailLayout.addView(LL);						   		

					    }
				   
				   	  emailLayout.setVisibility(LinearLayout.VISIBLE);
				   	  email.clear();
		        	
		        }else{
		        	
					 LinearLayout mainLayout = (LinearLayout) this.rootView.findViewById(R.id.email_name );
					 mainLayout.setVisibility(LinearLayout.GONE);
		        	emailLayout.setVisibility(LinearLayout.GONE);
		        }


		     //Check address  
		        
		        if(jObj.has("address")){

					 LinearLayout mainLayout = (LinearLayout) this.rootView.findViewById(R.id.address_name );
					 mainLayout.setVisibility(LinearLayout.VISIBLE);
				       JSONArray jArray = jObj.getJSONArray("address");
	
				       int inc = jArray.length();
				       
				       ArrayList<SafeTextView> address = new ArrayList<SafeTextView>();
				       
				       for (int i = 0; i < inc; i++) {
				    	   
						   JSONObject obj = jArray.getJSONObject(i);

						   LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
					                LinearLayout.LayoutParams.FILL_PARENT,
					                LinearLayout.LayoutParams.WRAP_CONTENT);

					      LinearLayout LL = new LinearLayout(this.context);
					      LL.setLayoutParams(LP_WW);
					      LL.setOrientation(LinearLayout.HORIZONTAL);
					      LL.setPadding(0, 0, 0, 0);
					      
						      SafeTextView desc = new SafeTextView(this.context);
						   	  desc.setText(obj.getString("type"));
						   	  desc.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
						   	  desc.setTextColor(Color.BLACK);

						      
						   	SafeTextView link = new SafeTextView(this.context);

						   			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
						   			address.add(link);
						   			address.get(i).setLayoutParams(params);

						   			// The address is shown as "street city - state zip". All four
						   			// keys must be present in each entry.
						   			address.get(i).setText(obj.getString("street") + 
						   					" " + obj.getString("city") +   
						   					" - " + obj.getString("state") +  
						   					" " + obj.getString("zip"));
						   			address.get(i).setTextColor(Color.BLACK);
						   			TextViewUtils.addLinks(address.get(i), 8);
						   			address.get(i).setLinkTextColor(Color.rgb(230, 230, 230));            
						   			address.get(i).setTextColor(Color.BLACK);
					    	  
					      
				   	   ImageView img = new ImageView(this.context);
				   	   
						if (this.themeResources!=null && !this.themeDisabled && this.themePackage!=null && this.themePackage.compareTo("") != 0)
						{
							int drawable = this.themeResources.getIdentifier("ic_publishmark", "drawable", themePackage);
							
				        	
							img.setImageDrawable(this.themeResources.getDrawable(drawable));
							
						} else
							img.setImageResource(R.drawable.ic_publishmark);
						
					      LinearLayout.LayoutParams layoutParams = 
					            new LinearLayout.LayoutParams(
					                  LinearLayout.LayoutParams.WRAP_CONTENT,
					                  LinearLayout.LayoutParams.WRAP_CONTENT);

					      layoutParams.setMargins(0, 2, 5, 2);
					      img.setLayoutParams(layoutParams);
					   		
					      LL.addView(img);
					      
					      LL.addView(desc);
					      LL.addView(address.get(i));
					      
					      addressLayout.addView(LL);						   		

					    }
				   
				   	  addressLayout.setVisibility(LinearLayout.VISIBLE);
				   	  address.clear();
		        	
		        }else{
		        	
					 LinearLayout mainLayout = (LinearLayout) this.rootView.findViewById(R.id.address_name );
					 mainLayout.setVisibility(LinearLayout.GONE);
		        	addressLayout.setVisibility(LinearLayout.GONE);
		        }
			
		        
		        
		     //Check organization
		        
		        if( (jObj.has("organization"))){
		        	
					 LinearLayout mainLayout = (LinearLayout) this.rootView.findViewById(R.id.organization_name );
					 mainLayout.setVisibility(LinearLayout.VISIBLE);
				       JSONArray jArray = jObj.getJSONArray("organization");
	
				       int inc = jArray.length();
				       
				       ArrayList<SafeTextView> organization = new ArrayList<SafeTextView>();
				       
				       for (int i = 0; i < inc; i++) {
				    	   
						   JSONObject obj = jArray.getJSONObject(i);

						   LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
					                LinearLayout.LayoutParams.FILL_PARENT,
					                LinearLayout.LayoutParams.WRAP_CONTENT);

					      LinearLayout LL = new LinearLayout(this.context);
					      LL.setLayoutParams(LP_WW);
					      LL.setOrientation(LinearLayout.HORIZONTAL);
					      LL.setPadding(0, 0, 0, 0);
					      
						      SafeTextView desc = new SafeTextView(this.context);
						   	  desc.setText(obj.getString("type"));
						   	  desc.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
						   	  desc.setTextColor(Color.BLACK);
						      
						   	SafeTextView link = new SafeTextView(this.context);

						   			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
						   			organization.add(link);
						   			organization.get(i).setLayoutParams(params);

						   			// Shown as "company (title)". Both keys are required for each
						   			// entry.
						   			organization.get(i).setText(obj.getString("company")+" (" + obj.getString("title")  + ")");
						   			organization.get(i).setTextColor(Color.BLACK);
						   			organization.get(i).setTextColor(Color.BLACK);
						   			TextViewUtils.addLinks(organization.get(i), TextViewUtils.LINK_MASK | 0xF);
					      
				   	   ImageView img = new ImageView(this.context);
				   	   
						if (this.themeResources!=null && !this.themeDisabled && this.themePackage!=null && this.themePackage.compareTo("") != 0)
						{
							int drawable = this.themeResources.getIdentifier("ic_publishmark", "drawable", themePackage);
							
				        	
							img.setImageDrawable(this.themeResources.getDrawable(drawable));
							
						} else
							img.setImageResource(R.drawable.ic_publishmark);
						
					      LinearLayout.LayoutParams layoutParams = 
					            new LinearLayout.LayoutParams(
					                  LinearLayout.LayoutParams.WRAP_CONTENT,
					                  LinearLayout.LayoutParams.WRAP_CONTENT);

					      layoutParams.setMargins(0, 2, 5, 2);
					      img.setLayoutParams(layoutParams);
				   		
					      LL.addView(img);
					      
					      
					      LL.addView(desc);
					      LL.addView(organization.get(i));
					      
					      organizationLayout.addView(LL);						   		

					    }
				   
				   	  organizationLayout.setVisibility(LinearLayout.VISIBLE);
				   	  organization.clear();

		        	
		        }else{
		        	
					 LinearLayout mainLayout = (LinearLayout) this.rootView.findViewById(R.id.organization_name );
					 mainLayout.setVisibility(LinearLayout.GONE);
		        	organizationLayout.setVisibility(LinearLayout.GONE);
		        }			
		        
			}
		        
		        
	    } catch (Exception e) {
	       
	    	// Any parse or lookup error stops the build at that point. Rows already added stay on
	    	// screen.
	    	Log.e(TAG, "setProfile: Error JSON: " + e.toString());
	        e.printStackTrace();
	       
	    }


	}

	
	/**
	 * Shows the profile the user set for this friend, using the edit icon. Unlike setProfile, it
	 * does not empty the containers first, so its rows are added after whatever is already there.
	 * Sections missing from the JSON are left as they are, except the note section, which is
	 * hidden.
	 */
	public final void setUserSetProfile(String jsonInString) {


		try {

	        
			if(jsonInString == null){ 	
				
				
				 // With no user-set profile, the button offers to add one. If one exists, it
				 // offers to update it.
				 setProfileButton.setText(R.string.add_friend_profile_title);	
				
				
			}else{
				
				setProfileButton.setText(R.string.update_friend_profile_title);	
				
				///// Convert json string ke json obj
				
		        JSONObject jObj = new JSONObject(jsonInString);

		     //Check name
		        	
		        if( (jObj.has("firstName") && !jObj.getString("firstName").equals("")) || (jObj.has("lastName") && !jObj.getString("lastName").equals(""))){
		        	
			        LinearLayout mainLayout = (LinearLayout) this.rootView.findViewById(R.id.profile_name );
			        mainLayout.setVisibility(LinearLayout.VISIBLE);
			        LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
			                LinearLayout.LayoutParams.FILL_PARENT,
			                LinearLayout.LayoutParams.WRAP_CONTENT);
			        
			        LinearLayout LL = new LinearLayout(this.context);
			        LL.setLayoutParams(LP_WW);
			        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService
			              (Context.LAYOUT_INFLATER_SERVICE);
			        LinearLayout profile = (LinearLayout) inflater.
			           inflate(R.layout.friend_profile_item_program, LL, false);

			        LinearLayout subLayout = (LinearLayout) profile.findViewById(R.id.parent_profile);

		        	
				   	//Label
		    	   SafeTextView tv_label = (SafeTextView) profile.findViewById(R.id.title_pertama);
		    	   tv_label.setText(R.string.name_title);
		    	   TextViewUtils.addLinks(tv_label, TextViewUtils.LINK_MASK | 0xF);

				   	//Link
		    	   ImageView img = (ImageView) profile.findViewById(R.id.iv_publishmark);
		    	   
				if (this.themeResources!=null && !this.themeDisabled && this.themePackage!=null && this.themePackage.compareTo("") != 0)
				{
					int drawable = this.themeResources.getIdentifier("ic_editmark", "drawable", themePackage);
					
		        	
					img.setImageDrawable(this.themeResources.getDrawable(drawable));
					
				} else
					img.setImageResource(R.drawable.ic_editmark);
		    	   
		    	   	   
		    	   	//isi
		    	   String lname = "";
		    	   try{
		    	   lname = jObj.getString("lastName");
		    	   }catch(Exception err){}
		    	  
		    	   SafeTextView isi = (SafeTextView) profile.findViewById(R.id.isi_pertama);
		    	   isi.setText(jObj.getString("firstName") + " " + lname);

				   TextViewUtils.addLinks(isi, TextViewUtils.LINK_MASK | 0xF);
		    	   
			       	
		    	   
		    	   	nameLayout.addView(subLayout);
		    	   	nameLayout.setVisibility(LinearLayout.VISIBLE);
		    	   
		        	
		        }
				
				
				
		     //Check phone
		        	
		        if(jObj.has("phone")){
		        	
				 	  LinearLayout mainLayout = (LinearLayout) this.rootView.findViewById(R.id.phone_name );
				 	  mainLayout.setVisibility(LinearLayout.VISIBLE);
				       JSONArray jArray = jObj.getJSONArray("phone");
	
				       int inc = jArray.length();
				       
				       ArrayList<SafeTextView> stv = new ArrayList<SafeTextView>();
				      
				       for (int i = 0; i < inc; i++) {
				    	   
						   JSONObject obj = jArray.getJSONObject(i);

				    	   LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
						                LinearLayout.LayoutParams.FILL_PARENT,
						                LinearLayout.LayoutParams.WRAP_CONTENT);

					      LinearLayout LL = new LinearLayout(this.context);
					      LL.setLayoutParams(LP_WW);
					      LL.setOrientation(LinearLayout.HORIZONTAL);
					      LL.setPadding(0, 0, 0, 0);
					      
						      SafeTextView desc = new SafeTextView(this.context);
						   	  desc.setText(obj.getString("type"));
						   	  desc.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
						   	  desc.setTextColor(Color.BLACK);
						   	 
					      
						   	SafeTextView link = new SafeTextView(this.context);

						   	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
						   			stv.add(link);
						   			stv.get(i).setLayoutParams(params);

						   			stv.get(i).setText(obj.getString("number"));
						   			TextViewUtils.addLinks(stv.get(i), 16);
						   			stv.get(i).setLinkTextColor(Color.BLUE);            
						   			stv.get(i).setTextColor(Color.BLACK);
					      
				   	   ImageView img = new ImageView(this.context);
				   	   
						if (this.themeResources!=null && !this.themeDisabled && this.themePackage!=null && this.themePackage.compareTo("") != 0)
						{
							int drawable = this.themeResources.getIdentifier("ic_editmark", "drawable", themePackage);
							
				        	
							img.setImageDrawable(this.themeResources.getDrawable(drawable));
							
						} else
							img.setImageResource(R.drawable.ic_editmark);
						
					      LinearLayout.LayoutParams layoutParams = 
					            new LinearLayout.LayoutParams(
					                  LinearLayout.LayoutParams.WRAP_CONTENT,
					                  LinearLayout.LayoutParams.WRAP_CONTENT);

					      layoutParams.setMargins(0, 2, 5, 2);
					      img.setLayoutParams(layoutParams);
					      
					      LL.addView(img);
					      
					      
					      LL.addView(desc);
					      LL.addView(stv.get(i));
					      
					      phoneLayout.addView(LL);						   		

				    }
				   
				   	  phoneLayout.setVisibility(LinearLayout.VISIBLE);
				   	  stv.clear();
		        	
		        }
		       
		        
			
				
				
		     //Check email	
		        
		        if(jObj.has("email")){

					 LinearLayout mainLayout = (LinearLayout) this.rootView.findViewById(R.id.email_name );
					 mainLayout.setVisibility(LinearLayout.VISIBLE);
				       JSONArray jArray = jObj.getJSONArray("email");
	
				       int inc = jArray.length();
				       
				       ArrayList<SafeTextView> email = new ArrayList<SafeTextView>();
				       
				       for (int i = 0; i < inc; i++) {
				    	   
						   JSONObject obj = jArray.getJSONObject(i);

				    	   LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
						                LinearLayout.LayoutParams.FILL_PARENT,
						                LinearLayout.LayoutParams.WRAP_CONTENT);

					      LinearLayout LL = new LinearLayout(this.context);
					      LL.setLayoutParams(LP_WW);
					      LL.setOrientation(LinearLayout.HORIZONTAL);
					      LL.setPadding(0, 0, 0, 0);
					      
						      SafeTextView desc = new SafeTextView(this.context);
						   	  desc.setText(obj.getString("type"));
						   	  desc.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
						   	  desc.setTextColor(Color.BLACK);
						   	
						   	SafeTextView link = new SafeTextView(this.context);

						   	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
						   			email.add(link);
						   			email.get(i).setLayoutParams(params);

						   			email.get(i).setText(obj.getString("account"));
						   			TextViewUtils.addLinks(email.get(i), 2);
						   			email.get(i).setLinkTextColor(Color.BLUE);            
						   			email.get(i).setTextColor(Color.BLACK);
					      
				   	   ImageView img = new ImageView(this.context);
				   	   
						if (this.themeResources!=null && !this.themeDisabled && this.themePackage!=null && this.themePackage.compareTo("") != 0)
						{
							int drawable = this.themeResources.getIdentifier("ic_editmark", "drawable", themePackage);
							
				        	
							img.setImageDrawable(this.themeResources.getDrawable(drawable));
							
						} else
							img.setImageResource(R.drawable.ic_editmark);
						
					      LinearLayout.LayoutParams layoutParams = 
					            new LinearLayout.LayoutParams(
					                  LinearLayout.LayoutParams.WRAP_CONTENT,
					                  LinearLayout.LayoutParams.WRAP_CONTENT);

					      layoutParams.setMargins(0, 2, 5, 2);
					      img.setLayoutParams(layoutParams);
					      
					      LL.addView(img);
					      
					      LL.addView(desc);
					      LL.addView(email.get(i));
					      
					      emailLayout.addView(LL);						   		

					    }
				   
				   	  emailLayout.setVisibility(LinearLayout.VISIBLE);
				   	  email.clear();
		        	
		        }


		     //Check address  
		        
		        if(jObj.has("address")){

					 LinearLayout mainLayout = (LinearLayout) this.rootView.findViewById(R.id.address_name );
					 mainLayout.setVisibility(LinearLayout.VISIBLE);
				       JSONArray jArray = jObj.getJSONArray("address");
	
				       int inc = jArray.length();
				       
				       ArrayList<SafeTextView> address = new ArrayList<SafeTextView>();
				       
				       for (int i = 0; i < inc; i++) {
				    	   
						   JSONObject obj = jArray.getJSONObject(i);

				    	   LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
						                LinearLayout.LayoutParams.FILL_PARENT,
						                LinearLayout.LayoutParams.WRAP_CONTENT);

					      LinearLayout LL = new LinearLayout(this.context);
					      LL.setLayoutParams(LP_WW);
					      LL.setOrientation(LinearLayout.HORIZONTAL);
					      LL.setPadding(0, 0, 0, 0);
					      
						      SafeTextView desc = new SafeTextView(this.context);
						   	  desc.setText(obj.getString("type"));
						   	  desc.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
						   	  desc.setTextColor(Color.BLACK);

						      
						   	SafeTextView link = new SafeTextView(this.context);

						   			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
						   			address.add(link);
						   			address.get(i).setLayoutParams(params);

						   			address.get(i).setText(obj.getString("street") + 
						   					" " + obj.getString("city") +   
						   					" - " + obj.getString("state") +  
						   					" " + obj.getString("zip"));
						   			address.get(i).setTextColor(Color.BLACK);
						   			TextViewUtils.addLinks(address.get(i), TextViewUtils.LINK_MASK | 0xF);
						   			address.get(i).setLinkTextColor(Color.rgb(230, 230, 230));            
						   			address.get(i).setTextColor(Color.BLACK);
				  					      
				   	   ImageView img = new ImageView(this.context);
				   	   
						if (this.themeResources!=null && !this.themeDisabled && this.themePackage!=null && this.themePackage.compareTo("") != 0)
						{
							int drawable = this.themeResources.getIdentifier("ic_editmark", "drawable", themePackage);
							
				        	
							img.setImageDrawable(this.themeResources.getDrawable(drawable));
							
						} else
							img.setImageResource(R.drawable.ic_editmark);
						
					      LinearLayout.LayoutParams layoutParams = 
					            new LinearLayout.LayoutParams(
					                  LinearLayout.LayoutParams.WRAP_CONTENT,
					                  LinearLayout.LayoutParams.WRAP_CONTENT);

					      layoutParams.setMargins(0, 2, 5, 2);
					      img.setLayoutParams(layoutParams);
				   		
					      LL.addView(img);
					      
					      LL.addView(desc);
					      LL.addView(address.get(i));
					      
					      addressLayout.addView(LL);						   		

					    }
				   
				   	  addressLayout.setVisibility(LinearLayout.VISIBLE);
				   	  address.clear();
		        	
		        }
			
		        
		        
		     //Check organization
		        
		        if( (jObj.has("organization"))){
		        	
					 LinearLayout mainLayout = (LinearLayout) this.rootView.findViewById(R.id.organization_name );
					 mainLayout.setVisibility(LinearLayout.VISIBLE);
				       JSONArray jArray = jObj.getJSONArray("organization");
	
				       int inc = jArray.length();
				       
				       ArrayList<SafeTextView> organization = new ArrayList<SafeTextView>();
				       
				       for (int i = 0; i < inc; i++) {
				    	   
						   JSONObject obj = jArray.getJSONObject(i);

						   LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
					                LinearLayout.LayoutParams.FILL_PARENT,
					                LinearLayout.LayoutParams.WRAP_CONTENT);

					      LinearLayout LL = new LinearLayout(this.context);
					      LL.setLayoutParams(LP_WW);
					      LL.setOrientation(LinearLayout.HORIZONTAL);
					      LL.setPadding(0, 0, 0, 0);
					      
						      SafeTextView desc = new SafeTextView(this.context);
						   	  desc.setText(obj.getString("type"));
						   	  desc.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
						   	  desc.setTextColor(Color.BLACK);
						      
						   	SafeTextView link = new SafeTextView(this.context);

						   			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
						   			organization.add(link);
						   			organization.get(i).setLayoutParams(params);

						   			organization.get(i).setText(obj.getString("company")+" (" + obj.getString("title")  + ")");
						   			organization.get(i).setTextColor(Color.BLACK);
						   			organization.get(i).setTextColor(Color.BLACK);
						   			TextViewUtils.addLinks(organization.get(i), TextViewUtils.LINK_MASK | 0xF);
					      
				   	   ImageView img = new ImageView(this.context);
				   	   
						if (this.themeResources!=null && !this.themeDisabled && this.themePackage!=null && this.themePackage.compareTo("") != 0)
						{
							int drawable = this.themeResources.getIdentifier("ic_editmark", "drawable", themePackage);
							
				        	
							img.setImageDrawable(this.themeResources.getDrawable(drawable));
							
						} else
							img.setImageResource(R.drawable.ic_editmark);
						
					      LinearLayout.LayoutParams layoutParams = 
					            new LinearLayout.LayoutParams(
					                  LinearLayout.LayoutParams.WRAP_CONTENT,
					                  LinearLayout.LayoutParams.WRAP_CONTENT);

					      layoutParams.setMargins(0, 2, 5, 2);
					      img.setLayoutParams(layoutParams);
				   		
					      LL.addView(img);
					      
					      
					      LL.addView(desc);
					      LL.addView(organization.get(i));
					      
					      organizationLayout.addView(LL);						   		

					    }
				   
				   	  organizationLayout.setVisibility(LinearLayout.VISIBLE);
				   	  organization.clear();

		        	
		        }			
				
				
				
		        
		     //Check note
		        
		        if(jObj.has("note")){

					 LinearLayout mainLayout = (LinearLayout) this.rootView.findViewById(R.id.note_name );
					 mainLayout.setVisibility(LinearLayout.VISIBLE);
		        	
		        	String noteValue = jObj.getString("note");
				   	String noteKey = "note:" + noteValue; 
			   	   	
			   	   	SafeTextView link = new SafeTextView(this.context);

		        	LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
		                LinearLayout.LayoutParams.FILL_PARENT,
		                LinearLayout.LayoutParams.WRAP_CONTENT);
			      
						LinearLayout LL = new LinearLayout(this.context);
						LL.setLayoutParams(LP_WW);
						LL.setOrientation(LinearLayout.HORIZONTAL);
						LL.setPadding(0, 0, 0, 0);

			   			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
			   			link.setLayoutParams(params);
			   			link.setText(noteValue);
			   			link.setTextColor(Color.BLACK);
			   			link.setTextColor(Color.BLACK);
			   			TextViewUtils.addLinks(link, TextViewUtils.LINK_MASK | 0xF);

				      ImageView img = new ImageView(this.context);
				      
						if (this.themeResources!=null && !this.themeDisabled && this.themePackage!=null && this.themePackage.compareTo("") != 0)
						{
							int drawable = this.themeResources.getIdentifier("ic_editmark", "drawable", themePackage);
							
				        	
							img.setImageDrawable(this.themeResources.getDrawable(drawable));
							
						} else
							img.setImageResource(R.drawable.ic_editmark);
						
						LinearLayout.LayoutParams layoutParams = 
						        new LinearLayout.LayoutParams(
						              LinearLayout.LayoutParams.WRAP_CONTENT,
						              LinearLayout.LayoutParams.WRAP_CONTENT);
	
						layoutParams.setMargins(0, 2, 5, 2);
						img.setLayoutParams(layoutParams);
			
						LL.addView(img);
						
						LL.addView(link);
						
						noteLayout.addView(LL);						   		
	
						noteLayout.setVisibility(LinearLayout.VISIBLE);

		        	
		        }else{
		        	
					 LinearLayout mainLayout = (LinearLayout) this.rootView.findViewById(R.id.note_name );
					 mainLayout.setVisibility(LinearLayout.GONE);
		        	noteLayout.setVisibility(LinearLayout.GONE);
		        }		 		
		        
			}
		        
		        
	    } catch (Exception e) {
	       
	    	Log.e(TAG, "setUserSetProfile: Error JSON: " + e.toString());
	        e.printStackTrace();
	        // On a parse error the button goes back to offering "add", even though some rows may
	        // already have been added.
	        setProfileButton.setText(R.string.add_friend_profile_title);	
	    }


	}
	

	
	/**
	 * Called after a like toggle. It flips the button label based on its current text and
	 * re-enables the button. A count of 0 hides both the like icon and the count.
	 */
	public final void refreshLikeState() {


		 
		 if (FriendProfileDetailFragment.likeStatus == 0) {

		     this.likeImage.setVisibility(View.GONE);
		     this.likeNumView.setVisibility(View.GONE);
		     this.likeNumView.setText(Integer.toString(FriendProfileDetailFragment.likeStatus));
		     
		  } else {
		     
		     this.likeNumView.setText(Integer.toString(FriendProfileDetailFragment.likeStatus));
		     this.likeImage.setVisibility(View.VISIBLE);
		     this.likeNumView.setVisibility(View.VISIBLE);

		  }
			
		  if (this.likeButton.getText().toString().equals(getString(R.string.like_button_title)))
		     this.likeButton.setText(R.string.unlike_button_title);
		  else 
			this.likeButton.setText(R.string.like_button_title);
		  
			this.likeButton.setEnabled(true);
			
		
	}
	
	/**
	 * Updates only the like count display and leaves the button untouched.
	 */
	public final void refreshLikeCount() {


		 
		 if (FriendProfileDetailFragment.likeStatus == 0) {

		     this.likeImage.setVisibility(View.GONE);
		     this.likeNumView.setVisibility(View.GONE);
		     this.likeNumView.setText(Integer.toString(FriendProfileDetailFragment.likeStatus));
		     
		  } else {
		     
		     this.likeNumView.setText(Integer.toString(FriendProfileDetailFragment.likeStatus));
		     this.likeImage.setVisibility(View.VISIBLE);
		     this.likeNumView.setVisibility(View.VISIBLE);

		  }

	}
	

	  @Override
	  public final void onStop()
	  {
		  super.onStop();
	  }

	  @Override
	  public final void onStart()
	  {
		super.onStart();
		
		// Restarts loading of the friend's image if onPause() paused it.
		if (this.avatarLoader!=null && this.avatarLoader.isExitTasksEarly()) {
				this.avatarLoader.setPaused(false);
				this.avatarLoader.loadImage(friendPin, this.qrImage);
		}

        String hehe = "Sudah Like? nerima:" + this.likedByMe; 
        this.likeLayout.setOnClickListener(new LikeViewClickListener(this));
	  
	    // Shows the alias when one is in use, and shows only the button that matches the current
	    // state: reset when an alias is in use, set otherwise.
	    if (useAlias!=0) {
	        this.nameView.setText(EmojiSpanner.applyEmoji(context, friendAlias));
	        this.setAliasButton.setVisibility(View.GONE);
	        this.resetAliasButton.setVisibility(View.VISIBLE);
	    } else {
	        this.nameView.setText(EmojiSpanner.applyEmoji(context, friendName));
	        this.setAliasButton.setVisibility(View.VISIBLE);
	        this.resetAliasButton.setVisibility(View.GONE);
	    }
	    
        
        this.statusEdit.setMovementMethod(ScrollingMovementMethod.getInstance());
	    this.pinView.setText(this.friendPin);
	          
	    // Status age example: a status 10 days and 3 hours old gives days=10, weeks=1 and
	    // months=0, so the text reads "1 week ago". A month here is counted as 4 weeks (28 days)
	    // and a year as 12 such months (336 days).
	    try {
	     
	     StringBuilder statusSB = new StringBuilder("<br /><br /> <b>");

	     // age of the status, broken down into the largest whole unit
	     long duration = System.currentTimeMillis()-this.statusSeq;
	     int days = (int)(duration/(24*3600*1000));
	     int weeks = days/7;
	     int months = weeks/4;
	     int years = months/12;
	
	     // The remainder after whole days gives the hours and minutes. For example, 3h 25m gives
	     // hours=3 and mins=25, which are used only when days is 0.
	     duration = duration % (24*3600*1000);
	     int hours = (int)(duration/(3600*1000));
	     int mins = (int)(duration%(3600*1000)/(60*1000));
	
	     String crStr = "";
	     int cr = 0;
	     if (years>0) {
	      cr = years;
	      crStr = (years > 1) ? getString(R.string.years) : getString(R.string.year);

	     } else if (months>0) {
	         cr = months;
	         crStr = (months > 1) ? getString(R.string.months) : getString(R.string.month);
	     } else if (weeks>0) {
	         cr = weeks;
	         crStr = (weeks > 1) ? getString(R.string.weeks) : getString(R.string.week);
	     } else if (days>0) {
	         cr = days;
	         crStr = (days > 1) ? getString(R.string.days) : getString(R.string.day);
	     } else if (hours>0) {
	         cr = hours;
	         crStr = (hours > 1) ? getString(R.string.hours) : getString(R.string.hour);
	     } else if (mins>0) {
	         cr = mins;
	         crStr = (mins > 1) ? getString(R.string.minutes) : getString(R.string.minute);
	     }
	     // When the status is less than a minute old, cr stays 0 and no age text is appended.
	     String statusTime = (cr >0) ? (String.valueOf(cr) + " " + crStr + " " + getString(R.string.ago)) : "";
	     statusSB.append(statusTime)
	                .append("</b>");
	                
	     String hoho = "isi status teman : " + this.friendStatus; 
	     // The emoji-rendered status comes first, followed by the bold age after two line breaks.
	     // Any failure while building it leaves the status field empty.
	     this.statusEdit.setText(TextUtils.concat(EmojiSpanner.applyEmoji(this.context, this.friendStatus), Html
	                .fromHtml(statusSB.toString())));
	     
	        TextViewUtils.addLinks(this.statusEdit, TextViewUtils.LINK_MASK | 0x7);
	        
	    } catch (Exception e) {
	       this.statusEdit.setText("");
	    }

	    
	    this.pinView.setOnClickListener(new ShowQrCodeClickListener(this));
	    this.pinView.setVisibility(View.GONE);
	    this.statusEdit.setFocusable(false);
         
	    
	     
		 if (likeStatus == 0) {

		     this.likeImage.setVisibility(View.GONE);
		     this.likeNumView.setVisibility(View.GONE);
		     this.likeNumView.setText(String.valueOf(likeStatus));
		     
		  } else {
		     
		     this.likeNumView.setText(Integer.toString(likeStatus));
		     this.likeImage.setVisibility(View.VISIBLE);
		     this.likeNumView.setVisibility(View.VISIBLE);

		  }
		
		
		// The initial button label follows likedByMe. After that, refreshLikeState toggles it from
		// its current text.
		if (this.likedByMe!=0)
			this.likeButton.setText(R.string.unlike_button_title);
		else this.likeButton.setText(R.string.like_button_title);	  
				
		
		try {
			
			 
			// The theme package comes from preferences on every onStart() call. An unknown package is
			// caught below.
			CatfishPreferences prefs = CatfishService.getPreferenceStore();
			
			if (prefs != null)
				this.themePackage = prefs.getString("theme", null);
			
			if (!this.themeDisabled && this.themePackage!=null && this.themePackage.compareTo("")!=0)
				this.themeResources = this.context.getPackageManager().getResourcesForApplication(this.themePackage);
			
			
			}catch (PackageManager.NameNotFoundException e) {
				
				e.printStackTrace();
				Log.e(TAG, "ganti theme gagal");
				// If the saved theme package is not installed, the preference is cleared and the
				// user is told. Later calls then fall back to the default resources.
				CatfishService.getPreferenceStore().edit().putString("theme", null).commit();
				Toast.makeText(this.context, getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
			}
		
		
		if (this.themeResources!=null && !this.themeDisabled && this.themePackage!=null && this.themePackage.compareTo("")!=0) {

			int hotIcon = this.themeResources.getIdentifier("ic_hot", "drawable", this.themePackage);
			int bg = this.themeResources.getIdentifier("btn_dark_click", "drawable", this.themePackage);
			int cardwhite = this.themeResources.getIdentifier("bg_cardwhite", "drawable", this.themePackage);
			int statusbubble = this.themeResources.getIdentifier("bubble_status", "drawable", this.themePackage);
			int topbtnbg = this.themeResources.getIdentifier("btn_topbar_onclick", "drawable", this.themePackage);
			int btnlight = this.themeResources.getIdentifier("btn_light_selector", "drawable", this.themePackage);
			int topbar = this.themeResources.getIdentifier("bg_topbar", "drawable", this.themePackage);
			int topbardrop = this.themeResources.getIdentifier("bg_topbardrop", "drawable", this.themePackage);
			int resId = this.themeResources.getIdentifier("frontBackground", "string", this.themePackage);

			int homeIcon = this.themeResources.getIdentifier("ic_bradera", "drawable", this.themePackage);
			int upIcon = this.themeResources.getIdentifier("arrow_singleleft", "drawable", this.themePackage);
			int menuIcon = this.themeResources.getIdentifier("ic_menu", "drawable", this.themePackage);

	        RelativeLayout topbarLayout = (RelativeLayout) this.rootView.findViewById(R.id.topbar);
	        LinearLayout view = (LinearLayout) this.rootView.findViewById(R.id.ll_home);
	        TextView titleText = (TextView) this.rootView.findViewById(R.id.tv_title);
	        RelativeLayout topbardropLayout = (RelativeLayout) this.rootView.findViewById(R.id.topbardrop);
			LinearLayout contentLL = (LinearLayout) this.rootView.findViewById(R.id.content_ll);
	        ImageView ivup = (ImageView) this.rootView.findViewById(R.id.iv_upnav);
	        ImageView ivhome = (ImageView) this.rootView.findViewById(R.id.iv_home);
	        
	        // getIdentifier returns 0 when the theme has no such resource, so each themed drawable
	        // is applied only when it was found.
	        if(homeIcon>0){	        
	        	ivhome.setImageDrawable(this.themeResources.getDrawable(homeIcon));
	        }
	        
	        if(upIcon>0){	        
	        	ivup.setImageDrawable(this.themeResources.getDrawable(upIcon));
	        }
	        
	        if(menuIcon>0){	        
	        	this.menuButton.setImageDrawable(this.themeResources.getDrawable(menuIcon));
	        }

	        
			// The frontBackground string is treated as a colour when it starts with '#'. Otherwise
			// the theme's "bg" drawable is used, but only when both resources exist.
			if (resId>0 && this.themeResources.getString(resId).startsWith("#"))	        	
				contentLL.setBackgroundColor(Color.parseColor(this.themeResources.getString(resId)));
			else
			{
				int bgId = this.themeResources.getIdentifier("bg", "drawable", this.themePackage);
	        	
	        	if (resId>0 && bgId>0)
	        		contentLL.setBackgroundDrawable(this.themeResources.getDrawable(bgId));
				 
			}          
	        
			
			if (hotIcon!=0)	        	
				this.likeImage.setImageDrawable(this.themeResources.getDrawable(hotIcon));
			

			if (topbardrop!=0)	        	
				topbardropLayout.setBackgroundDrawable(this.themeResources.getDrawable(topbardrop));
		    if (topbar!=0) {	
				topbarLayout.setBackgroundDrawable(this.themeResources.getDrawable(topbar));	        	        	 
			}	        

		    if (statusbubble!=0) {	
				statusEdit.setBackgroundDrawable(this.themeResources.getDrawable(statusbubble));	        	        	 
			}	        
            
		    // One drawable is shared by the pin view, the menu button and the home layout.
		    if (topbtnbg!=0) {	
				pinView.setBackgroundDrawable(this.themeResources.getDrawable(topbtnbg));
				
				// setting a background drawable resets padding, so keep the original values
				int pl = menuButton.getPaddingLeft();
				int pt = menuButton.getPaddingTop();
				int pr = menuButton.getPaddingRight();
				int pb = menuButton.getPaddingBottom();
				menuButton.setBackgroundDrawable(this.themeResources.getDrawable(topbtnbg));
				menuButton.setPadding(pl, pt, pr, pb);

				pl = view.getPaddingLeft();
				pt = view.getPaddingTop();
				pr = view.getPaddingRight();
				pb = view.getPaddingBottom();
				view.setBackgroundDrawable(this.themeResources.getDrawable(topbtnbg));
				view.setPadding(pl, pt, pr, pb);
			}	        
            
		    // The same card drawable is applied to every profile section header.
		    if (cardwhite!=0) {	
		    	LinearLayout name_layout = (LinearLayout) this.rootView.findViewById(R.id.profile_name );
		        LinearLayout phone_layout = (LinearLayout) this.rootView.findViewById(R.id.phone_name );
		        LinearLayout email_layout = (LinearLayout) this.rootView.findViewById(R.id.email_name );
		        LinearLayout address_layout = (LinearLayout) this.rootView.findViewById(R.id.address_name );
		        LinearLayout organization_layout = (LinearLayout) this.rootView.findViewById(R.id.organization_name );
		        LinearLayout note_layout = (LinearLayout) this.rootView.findViewById(R.id.note_name );
		        
		        name_layout.setBackgroundDrawable(this.themeResources.getDrawable(cardwhite));	        	        	
		        phone_layout.setBackgroundDrawable(this.themeResources.getDrawable(cardwhite));	        	        	
		        email_layout.setBackgroundDrawable(this.themeResources.getDrawable(cardwhite));	        	        	
		        address_layout.setBackgroundDrawable(this.themeResources.getDrawable(cardwhite));	        	        	
		        organization_layout.setBackgroundDrawable(this.themeResources.getDrawable(cardwhite));	        	        	
		        note_layout.setBackgroundDrawable(this.themeResources.getDrawable(cardwhite));	        	        	
			}	        

		    // This lookup runs only inside the theme gate, so themeResources is non-null here.
		    int cardblack = this.themeResources.getIdentifier("bg_cardblack", "drawable", this.themePackage);	            
		    if (cardblack!=0) {	
		    	LinearLayout header_layout = (LinearLayout) this.rootView.findViewById(R.id.headerprofile );		        
		        header_layout.setBackgroundDrawable(this.themeResources.getDrawable(cardblack));	        	        	
			}	        
            
		    if (bg!=0) {	
				likeButton.setBackgroundDrawable(this.themeResources.getDrawable(bg));
				Button quoteButton = (Button) this.rootView.findViewById(R.id.quote_button);
				quoteButton.setBackgroundDrawable(this.themeResources.getDrawable(bg));
			}	        
		    if (btnlight!=0) {	
				setProfileButton.setBackgroundDrawable(this.themeResources.getDrawable(btnlight));	        	        	 
			}	        
            
	 	}
		

	  }	
	  	  
	  
	  
	  @Override
	  public final void onPause()
	  {
	    super.onPause();
	    
	    // Image loading is paused here and resumed in onResume(), so the pair must stay symmetric.
	    if (this.avatarLoader!=null) {
	      this.avatarLoader.setPaused(true);
	    } 
	    
	  }

	  @Override
	  public final void onResume()
	  {
	    super.onResume();
	    if (this.avatarLoader != null) {
	      this.avatarLoader.setPaused(false);
	    }	 
	    
	    // Queued activity results are delivered only once the service binding is known.
	    if (this.serviceBound) {
	        flushPendingMessages();
	   }
		

	  }
	  
	

}
