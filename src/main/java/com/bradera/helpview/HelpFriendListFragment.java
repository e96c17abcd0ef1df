/*
 * Builds the friend-list help screen and holds the state its page buttons change. The host
 * activity is captured in onAttach and the image loaders are made in onCreate. onCreateView then
 * inflates the layout, wires the next and previous buttons, the bottom list and the adapter, and
 * fills the top bar from the stored preferences. NextClickListener and PrevClickListener reach
 * pageIndex, friendCount, listAdapter, prevButton and the five line/text section pairs through
 * package access, switching one section pair visible per page.
 */
package com.bradera.helpview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Constructor;

import com.bradera.app.EmojiSpanner;
import com.bradera.customview.CFBottomFriendListView;
import com.bradera.customview.CFTopbarStatus;
import com.bradera.media.CachedBitmapLoader;
import com.bradera.media.SizedBitmapLoader;
import com.bradera.menu.ThemedMenuInflater;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.ImageCacheConfig;
import com.bradera.util.ImageCacheFactory;
import com.dkm.imes.R;

public final class HelpFriendListFragment extends Fragment
{
    private RelativeLayout rootLayout = null;
    private RelativeLayout topbarLayout = null;
    private RelativeLayout contentLayout = null;
    private ListView friendListView = null;
    private EditText searchEdit = null;
    private TextView titleView = null;
    private ImageView profilePicView = null;
    
    private TextView tipView1 = null;
    private TextView tipView2 = null;
    private TextView tipView3 = null;
    private TextView countView = null;
    
    /**
     * Each page of the guide shows one of these line and text pairs; hideAllSections clears all
     * five before a page turns one pair back on.
     */
    ImageView pp_line;
    TextView pp_text;
    ImageView sc_line;
    TextView sc_text;
    ImageView sf_line;
    TextView sf_text;
    ImageView fm_line;
    TextView fm_text;
    ImageView sl_line;
    TextView sl_text;
    
    /**
     * Sets all ten section views to GONE; each page branch in the listeners calls it before
     * showing its own pair, so only the new page's pair is left visible after a switch.
     */
    final void hideAllSections()
    {
        pp_line.setVisibility(View.GONE);
        pp_text.setVisibility(View.GONE);

        sc_line.setVisibility(View.GONE);
        sc_text.setVisibility(View.GONE);

        sf_line.setVisibility(View.GONE);
        sf_text.setVisibility(View.GONE);

        fm_line.setVisibility(View.GONE);
        fm_text.setVisibility(View.GONE);

        sl_line.setVisibility(View.GONE);
        sl_text.setVisibility(View.GONE);
    }

    private Button nextButton;
    Button prevButton;

    private int stateIndex1 = -1;
    private int stateIndex2 = -1;
    private int stateIndex3 = -1;
    private int stateIndex4 = -1;
    private int stateIndex5 = -1;
    private int stateIndex6 = -1;
    private int stateIndex7 = -1;
    private Drawable drawable1 = null;
    private Drawable drawable2 = null;
    private Drawable drawable3 = null;
    private Drawable drawable4 = null;
    private Drawable drawable5 = null;
    private Drawable drawable6 = null;
    
    private CFTopbarStatus topbarStatus;

    
    private CFBottomFriendListView bottomFriendList = null;
    
    private Context context = null;
    
    private SizedBitmapLoader mediaHandler = null;
    private CachedBitmapLoader profilePicLoader = null;
    
    private FriendlistHelpActivity hostActivity = null;

    public ImageButton statusButton;
    
    // Builds a menu through the hidden MenuBuilder class; falls back to a popup menu's menu if that fails
    private static Menu createMenu(Context context)
    {
    	Class<?> clazz;
        Menu menu = null;
		try 
		{
			// Any failure, whether a missing class or constructor, an access check, the
			// construction itself or the cast to Menu, is caught by the single catch below.
			clazz = Class.forName("com.android.internal.view.menu.MenuBuilder");
			Constructor<?> ctor = clazz.getDeclaredConstructor(Context.class);
			Object menuBuilder = ctor.newInstance(context);
			menu = ((Menu) menuBuilder);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			// The new View only serves as the popup's anchor; the popup is not shown here, and
			// only its Menu is kept.
			menu = new PopupMenu(context, new View(context)).getMenu();
		} 

		return menu;
    }

    /**
     * Current guide page; the listeners draw pages 0 to 4, but neither clamps the value, so values
     * beyond 4 fall into their default branches.
     */
    int pageIndex = 0;

    /**
     * Row count reported by HelpFriendAdapter.getCount; it stays 0 until the last page sets it to
     * 1.
     */
    int friendCount = 0;

    /**
     * Shared with the listeners so they can call notifyDataSetChanged after changing friendCount.
     */
    BaseAdapter listAdapter = null;

    /**
     * The arguments bundle is handed in here, through setArguments, before the fragment is attached.
     */
    public static HelpFriendListFragment newInstance(Bundle arguments)
	{
    	HelpFriendListFragment aComposeMessageFragment = new HelpFriendListFragment();
    	aComposeMessageFragment.setArguments(arguments);
    	return aComposeMessageFragment;
	}

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	
    	// Inflated with attachToRoot false because the fragment manager adds the returned view to
    	// the container itself.
    	rootLayout = (RelativeLayout) inflater.inflate(R.layout.help_friendlist, container, false);
        
        nextButton = (Button) rootLayout.findViewById(R.id.b_next);
        prevButton = (Button) rootLayout.findViewById(R.id.b_prev);

        pp_line = (ImageView) rootLayout.findViewById(R.id.pp_line);
        pp_text = (TextView) rootLayout.findViewById(R.id.pp_text);
        
        sc_line = (ImageView) rootLayout.findViewById(R.id.sc_line);
        sc_text = (TextView) rootLayout.findViewById(R.id.sc_text);

        sf_line = (ImageView) rootLayout.findViewById(R.id.sf_line);
        sf_text = (TextView) rootLayout.findViewById(R.id.sf_text);

        fm_line = (ImageView) rootLayout.findViewById(R.id.fm_line);
        fm_text = (TextView) rootLayout.findViewById(R.id.fm_text);

        sl_line = (ImageView) rootLayout.findViewById(R.id.sl_line);
        sl_text = (TextView) rootLayout.findViewById(R.id.sl_text);

        
        // Both listeners hold this fragment and change its pageIndex, section visibility and
        // friendCount directly.
        nextButton.setOnClickListener(new NextClickListener(this));
        prevButton.setOnClickListener(new PrevClickListener(this));
        
        countView = (TextView) rootLayout.findViewById(R.id.tv_count);
        countView.setVisibility(View.GONE);

        bottomFriendList = (CFBottomFriendListView) rootLayout.findViewById(R.id.bottomFriendList);
        titleView = (TextView) rootLayout.findViewById(R.id.tv_title);
        friendListView = (ListView) rootLayout.findViewById(R.id.listView1);

        // context was set in onAttach, which runs before onCreateView, so the menu inflater and
        // createMenu receive the host activity.
        ThemedMenuInflater inflater_menu = new ThemedMenuInflater(context);
        Menu menu = createMenu(context);
        // The home menu is inflated into the menu from createMenu and handed to the bottom list,
        // with the three callbacks below registered on it.
        inflater_menu.inflate(R.menu.home_menu, menu);
        bottomFriendList.setMenu(menu);

        bottomFriendList.setClickListener(new BottomListIntListener(this));
        bottomFriendList.setMenuListener(new BottomListBoolListener(this));
        bottomFriendList.setDismissListener(new BottomListActionListener(this));
        
        topbarLayout = (RelativeLayout) rootLayout.findViewById(R.id.topbar);

        statusButton = (ImageButton) rootLayout.findViewById(R.id.ib_status);
        
        // The adapter reads friendCount from this fragment, so the list starts empty until the
        // last page.
        listAdapter = new HelpFriendAdapter(this, context);
        friendListView.setAdapter(listAdapter);

        rootLayout.findViewById(R.id.ib_search);
        contentLayout = (RelativeLayout) rootLayout.findViewById(R.id.rl_content);
        topbarStatus = (CFTopbarStatus) rootLayout.findViewById(R.id.toolbarStatus);
        profilePicView = (ImageView) rootLayout.findViewById(R.id.iv_profilpic);
        rootLayout.findViewById(R.id.ib_reset);
        
        // Called last because it writes into titleView, topbarStatus and profilePicView, which
        // must already be looked up.
        startFriendListView();

        

        return rootLayout;
    	
    }    

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast ties this fragment to FriendlistHelpActivity; any other host would throw
        // ClassCastException here.
        this.hostActivity = (FriendlistHelpActivity) activity;
        this.context = activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        ImageCacheConfig mediaHandlerConfig = new ImageCacheConfig("");
        // The int cast binds before the division, so the long limit is narrowed first; with a
        // limit of 67,108,864 the cache gets 8,388,608.
        mediaHandlerConfig.memorySize = (int) Runtime.getRuntime().maxMemory() / 8; 
        mediaHandlerConfig.diskCacheEnabled = false;
        
        // Both loaders use the context from onAttach, which runs before onCreate.
        mediaHandler = new SizedBitmapLoader(context);
        mediaHandler.setImageCache(ImageCacheFactory.createCache(hostActivity, mediaHandlerConfig));
        profilePicLoader = new CachedBitmapLoader(context);
        
        mediaHandler.loadDefaultLoadingBitmap();
        profilePicLoader.loadDefaultLoadingBitmap();
    }
    
    /**
     * Fills the top bar from the preference store. The title gets the stored user name with emoji
     * applied, the status line gets the stored status or the unregistered text, and the profile
     * picture is loaded for the current id.
     */
    void startFriendListView()
        {
            String threadID = "startFriendListView:ThreadID " + Thread.currentThread().getId();

        CatfishPreferences catfishPreferences = CatfishService.getPreferenceStore();
        
        // With no preference store the host activity is finished and none of the views are filled.
        if (catfishPreferences == null)
    	    {
    	    	hostActivity.finish();
    	    }
    	else
    	    {
    	        String userName = catfishPreferences.getString("username", null);
    	        String userStatus = catfishPreferences.getString("userstatus", null);
    	        long timeStamp = catfishPreferences.getLong("flist_timestamp", 0L);
    	        String id = CatfishService.getCatfishId();
    	        long statusID = catfishPreferences.getLong("userstatus_seq", 0L);
    	
    	            threadID = "usename    : " + userName;
    	
    	            threadID = "userstatus : " + userStatus;
    	
    	            threadID = "flisttstamp: " + String.valueOf(timeStamp);
    	        
    	        // A missing status is replaced with the unregistered-user string, so the top bar
    	        // still gets status text.
    	        if (userStatus == null)
    	            userStatus = this.context.getResources().getString(R.string.unregistered_user_status);
    	  
    	        // profilePicLoader is created in onCreate(Bundle) and is checked in case that has not run
    	        // yet.
    	        if (profilePicLoader != null)
    				profilePicLoader.loadImage(CatfishService.getCatfishId(), profilePicView);
    			
    	        if (userName != null)
    				    titleView.setText(EmojiSpanner.applyEmoji(context, userName));    	            
    	
    	        if (userStatus != null)
    				topbarStatus.setStatusText(userStatus);
    	    }
        }


    public final void doNothingOnClick(View v)
    {
    }
    
   
    /**
     * Closes the host activity rather than removing this fragment from it.
     */
    public final void finishHelp(View v)
    {
    	hostActivity.finish();
    }

}
