/*
 * Emoticon and sticker drop-down panel built on the base bar: a ViewPager of emoticon pages, six
 * emoticon tab buttons, a horizontal list of sticker packs and a bottom tab row that starts
 * hidden. The constructor looks up every view before applyTheme styles them and creates the
 * sticker image loader last. setServiceCallback gives the loader the service connection, queues a
 * database task that loads all sticker packages through StickerItemAddListener, and applies the
 * theme again. selectTab either scrolls the sticker list or highlights one emoticon tab, depending
 * on the emoticon adapter's mode.
 */
package com.bradera.customview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bradera.chat.StickerPagerAdapter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.sticker.Sticker;
import com.bradera.sticker.StickerDatabaseExecutor;
import com.bradera.sticker.StickerImageLoader;
import com.bradera.sticker.TaskType;
import com.bradera.ui.HorizontalListView;
import com.bradera.util.ImageCacheFactory;
import com.dkm.imes.R;

public class CFTopbarEmoticon extends CFTopbarDropDown{

	ViewPager pager = null;
	
	/**
	 * Kept apart from the base class's private context, just as themeResources, themeName and
	 * themeDisabled here are separate from the base class's private theme fields, so this class
	 * reads the theme on its own.
	 */
	Context context = null;
	private EditText inputField = null;
	ImageButton tab1Button = null, tab2Button = null, tab3Button = null, tab4Button = null, tab5Button = null, tab6Button = null;
	Button emoticonTabButton = null, stickerTabButton = null;
	LinearLayout emoticonTabLayout = null;
	private LinearLayout bottomTabLayout = null;
	
	RelativeLayout stickerTabLayout = null;
	HorizontalListView stickerTabList = null;
	private int slideDuration = 300;
	
	StickerPagerAdapter emoticonAdapter = null;
	android.support.v4.app.FragmentManager fragmentManager = null;
	StickerAdapter stickerAdapter = null;
	private CatfishApi serviceCallback = null;
	boolean enabled = true;
	Sticker[] stickerGroups = null;
	StickerImageLoader stickerLoader;
	private ImageCacheFactory listener = null;
	/**
	 * Starts false, so the bottom row is GONE until showBottomTabs sets it.
	 */
	private boolean bottomTabVisible = false;
	
	Resources themeResources = null;
	String themeName = null;
	boolean themeDisabled = false;
	
	public CFTopbarEmoticon(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.resetShowDuration();
		super.setSlowHideDuration();
		this.context = context;
		// The container's params are adjusted before inflateContent, so the first layout already
		// uses full parent height less the bottom margin from BitmapUtils.
		this.adjustBottomMargin();
		inflateContent(R.layout.topbar_emoticon);
		// The pager, tabs and sticker list all live in the layout inflated just above, so these
		// lookups must come after inflateContent.
		pager = (ViewPager) this.findViewById(R.id.pager);
		
		emoticonTabLayout = (LinearLayout) findViewById(R.id.ll_tab_emoticon);
		stickerTabLayout = (RelativeLayout) findViewById(R.id.rl_tab_stiker);
		
		emoticonTabButton = (Button) this.findViewById(R.id.tabEmot);
		stickerTabButton = (Button) this.findViewById(R.id.tabStiker);
		emoticonTabButton.setOnClickListener(new StickerTabClickListener(this));
		stickerTabButton.setOnClickListener(new StickerTabSwitchListener(this));
		
		tab1Button = (ImageButton) this.findViewById(R.id.tab1);
		tab2Button = (ImageButton) this.findViewById(R.id.tab2);
		tab3Button = (ImageButton) this.findViewById(R.id.tab3);
		tab4Button = (ImageButton) this.findViewById(R.id.tab4);
		tab5Button = (ImageButton) this.findViewById(R.id.tab5);
		tab6Button = (ImageButton) this.findViewById(R.id.tab6);
		tab1Button.setOnClickListener(new Tab1ClickListener(this));
		tab2Button.setOnClickListener(new Tab2ClickListener(this));
		tab3Button.setOnClickListener(new Tab3ClickListener(this));
		tab4Button.setOnClickListener(new Tab4ClickListener(this));
		tab5Button.setOnClickListener(new Tab5ClickListener(this));
		tab6Button.setOnClickListener(new Tab6ClickListener(this));
		// sticker
		this.stickerAdapter = new StickerAdapter(this, context);
		this.stickerTabList = (HorizontalListView) this.findViewById(R.id.stiker_tab_container);
		this.stickerTabList.setOnItemClickListener(new StickerItemClickListener(this));
		this.stickerTabList.setListAdapter(stickerAdapter);
		ImageButton addButton = (ImageButton) this.findViewById(R.id.addStiker);
		addButton.setOnClickListener(new ArenaLaunchListener(this));
		// bottom part
		bottomTabLayout = (LinearLayout) this.findViewById(R.id.bottomTabContainer);
		updateBottomTabVisibility();
		
		// apply theme
		applyTheme();
		
		// Created last; setServiceCallback and setListener dereference it, and nothing earlier in
		// the constructor uses it.
		stickerLoader = new StickerImageLoader(this.context);
	}

	private void applyTheme() {
		try{
			// The theme is read again on each call; when the store is null, themeName keeps its
			// previous value.
			CatfishPreferences store = CatfishService.getPreferenceStore();
			if(store != null ){
				themeName = store.getString("theme", null);
			}
			if(themeDisabled == false && themeName != null && themeName.compareTo("")!=0){
				themeResources = this.context.getPackageManager().getResourcesForApplication(themeName);
			}
		} catch (PackageManager.NameNotFoundException n){
			// The named theme package is not installed, so the stored value is cleared for later
			// reads.
			n.printStackTrace();
			Log.e("CFTopbarEmoticon", "fail to change theme");
			// clear theme value.
			SharedPreferences.Editor edit = CatfishService.getPreferenceStore().edit();
			edit.putString("theme", null);
			edit.commit();
		}
		if(themeResources!=null && themeDisabled == false && themeName != null && themeName.compareTo("")!= 0){
			int resId = themeResources.getIdentifier("bg_topbardrop", "drawable", themeName);
			int stickerId = themeResources.getIdentifier("btn_emoticon_stiker_selector", "drawable", themeName);
			// getIdentifier returns 0 when the theme package lacks the drawable, so each lookup is
			// applied only when found. getDrawable is called once per view so each view gets its
			// own Drawable object.
			if(resId>0){
				// change background color
				emoticonTabLayout.setBackgroundDrawable(themeResources.getDrawable(resId));
				stickerTabLayout.setBackgroundDrawable(themeResources.getDrawable(resId));
				pager.setBackgroundDrawable(themeResources.getDrawable(resId));
				emoticonTabButton.setBackgroundDrawable(themeResources.getDrawable(resId));
				bottomTabLayout.setBackgroundDrawable(themeResources.getDrawable(resId));
				this.setBarBackground(themeResources.getDrawable(resId));
			}
			if(stickerId>0){
				stickerTabButton.setBackgroundDrawable(themeResources.getDrawable(stickerId));
			}
		}
	}
	/**
	 * reset the style of emoticon tab buttons
	 */
	final void resetTabIndicators(){
		// All six tabs return to the inactive image and click background; selectTab relies on this
		// to clear the previous highlight before setting a new one.
		this.tab1Button.setBackgroundResource(R.drawable.btn_on_click);
		this.tab1Button.setImageResource(R.drawable.tab1indicator);
		this.tab2Button.setBackgroundResource(R.drawable.btn_on_click);
		this.tab2Button.setImageResource(R.drawable.tab2indicator);
		this.tab3Button.setBackgroundResource(R.drawable.btn_on_click);
		this.tab3Button.setImageResource(R.drawable.tab3indicator);
		this.tab4Button.setBackgroundResource(R.drawable.btn_on_click);
		this.tab4Button.setImageResource(R.drawable.tab4indicator);
		this.tab5Button.setBackgroundResource(R.drawable.btn_on_click);
		this.tab5Button.setImageResource(R.drawable.tab5indicator);
		this.tab6Button.setBackgroundResource(R.drawable.btn_on_click);
		this.tab6Button.setImageResource(R.drawable.tab6indicator);
	}
	
	private void updateBottomTabVisibility(){
		if(bottomTabVisible == false){
			bottomTabLayout.setVisibility(View.GONE);
		} else {
			bottomTabLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public final void setFragmentManager(android.support.v4.app.FragmentManager manager){
		this.fragmentManager = manager;
	}
	
	public final void setInputField(EditText field){
		this.inputField = field;
	}
	
	public final void setEmoticonAdapter(StickerPagerAdapter emoticonAdapter){
		this.emoticonAdapter = emoticonAdapter;
	}
	
	public final void setServiceCallback(CatfishApi serviceCallback){
		this.serviceCallback = serviceCallback;
		// The loader gets the same connection before the package query is queued.
		stickerLoader.setConnection(this.serviceCallback);
		StickerDatabaseExecutor executor = new StickerDatabaseExecutor(new StickerItemAddListener(this), 
				TaskType.GET_ALL_PACKAGE);
		// The executor runs on the service's database handler.
		CatfishService.getInstance();
		CatfishService.enqueueTask(executor);
		// Runs the theme lookup again, repeating every background change made in the constructor.
		this.applyTheme();
	}
	
	public final void setListener(ImageCacheFactory factory){
		this.listener = factory;
		stickerLoader.setBitmapCache(listener);
	}
	
	public final void selectTab(int id){
		// The sticker list branch runs only when an emoticon adapter is set and is not in sticker
		// mode: -1 clears the sticker adapter's selection and id is used as a list position.
		// Otherwise, including when no adapter is set, ids 0 to 5 highlight the matching emoticon
		// tab, and any other id leaves all six inactive.
		if(emoticonAdapter != null && emoticonAdapter.isStickerMode() == false){
			stickerAdapter.setSelected(-1);
			stickerTabList.scrollToPosition(id);
			String message = "** scroll to pos:" + id;
		} else {
			resetTabIndicators();
			switch(id){
				case 0:{
					tab1Button.setBackgroundResource(R.drawable.ic_tabactive);
					tab1Button.setImageResource(R.drawable.tab1active);
				}
				break;
				case 1:{
					tab2Button.setBackgroundResource(R.drawable.ic_tabactive);
					tab2Button.setImageResource(R.drawable.tab2active);
				}
				break;
				case 2:{
					tab3Button.setBackgroundResource(R.drawable.ic_tabactive);
					tab3Button.setImageResource(R.drawable.tab3active);
				}
				break;
				case 3:{		
					tab4Button.setBackgroundResource(R.drawable.ic_tabactive);
					tab4Button.setImageResource(R.drawable.tab4active);
				}
				break;
				case 4:{
					tab5Button.setBackgroundResource(R.drawable.ic_tabactive);
					tab5Button.setImageResource(R.drawable.tab5active);
				}
				break;
				case 5:{
					tab6Button.setBackgroundResource(R.drawable.ic_tabactive);
					tab6Button.setImageResource(R.drawable.tab6active);
				}
				break;
			}
		}
	}
	
	public final ViewPager getPager(){
		return this.pager;
	}
	
	public final void showPanel(){
		this.show();
	}
	
	public final void hidePanel(){
		this.hide();
	}
	
	public final void showBottomTabs(){
		// The flag is stored even when the views have not been looked up yet; the null check on
		// stickerTabButton skips the visibility refresh in that case.
		this.bottomTabVisible = true;
		if(this.stickerTabButton != null){
			updateBottomTabVisibility();
		}
	}
}
