/*
 * Builds the add-friend form, wires its home and add buttons to listeners, and can restyle the
 * form with an external theme. The theme is the package name stored under the "theme" preference.
 * Its resources are loaded from that installed application, and a colour and several drawables are
 * looked up in it by name. The hosting AddNewFriendActivity is captured in onAttach, which runs
 * before onCreateView, so the view code can use it for the package manager and for toasts.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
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

import com.bradera.activity.AddNewFriendActivity;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

public final class AddNewFriendFragment extends Fragment {
	/**
	 * Set in onAttach; the cast makes attaching to any other activity type throw
	 * ClassCastException.
	 */
	AddNewFriendActivity activity = null;
	View rootView = null;
	
	/**
	 * Resources of the theme package, or null when no theme is stored or it could not be loaded;
	 * the styling block runs only when this is non-null.
	 */
	private Resources themeResources = null;
	private String themeName = null;
	private boolean themeDisabled = false;
	
	/**
	 * Stores args as the fragment arguments so the system can recreate the fragment with them.
	 */
	public static AddNewFriendFragment newInstance(Bundle args)
	{
		AddNewFriendFragment f = new AddNewFriendFragment();
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onDestroy ()
	{
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.add_new_friend_fragment_layout, container, false);
		
		LinearLayout homeButton = (LinearLayout) rootView.findViewById(R.id.ll_home);
		homeButton.setOnClickListener(new ReturnToFriendListClickListener(this));
		
		Button addButton = (Button) rootView.findViewById(R.id.add_button);
		addButton.setOnClickListener(new AddNewFriendSubmitClickListener(this));

		// A theme counts only when its name is non-null and non-empty; otherwise themeResources
		// stays null and the layout keeps its own look.
		try {
			CatfishPreferences preferenceStore = CatfishService.getPreferenceStore();
			if (preferenceStore != null) {
				themeName = preferenceStore.getString("theme", null);
			}
			if (!themeDisabled && themeName != null && themeName.compareTo("") != 0) {
				themeResources = activity.getPackageManager().getResourcesForApplication(themeName);
			} 
		} catch (PackageManager.NameNotFoundException e) {
			// When the theme package cannot be found, the stored theme is cleared so it is not
			// tried again and the user gets a toast; themeResources stays null, so no styling is
			// applied.
			e.printStackTrace();
			Log.e("AddNewFriendFragment", "ganti theme gagal");
			CatfishService.getPreferenceStore().edit().putString("theme", null).commit();
			Toast.makeText(activity, getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
		}
		if (themeResources != null && !themeDisabled && themeName != null && themeName.compareTo("") != 0) {
			// enable theme
			int titleColorId = themeResources.getIdentifier("mainColor", "string", themeName);
			int secondaryColorId = themeResources.getIdentifier("secondaryColor", "string", themeName);
			TextView titleText = (TextView) rootView.findViewById(R.id.tv_title);
			// getIdentifier returns 0 when the theme lacks the named resource, so every lookup is
			// guarded by a > 0 check and the layout default is kept. The colour is stored as a
			// string and parsed, e.g. "#FF0000" gives red.
			if(titleColorId > 0)
				titleText.setTextColor(Color.parseColor(themeResources.getString(titleColorId)));
			
			// All drawables are looked up by name in the theme package before any view is changed;
			// each missing one yields 0.
			int bgId = themeResources.getIdentifier("bg", "drawable", themeName);
			int topBtnId = themeResources.getIdentifier("bg_topbar", "drawable", themeName);
			int onClickId = themeResources.getIdentifier("btn_topbar_onclick", "drawable", themeName);
			int upNavId = themeResources.getIdentifier("arrow_singleleft", "drawable", themeName);
			int homeId = themeResources.getIdentifier("ic_bradera", "drawable", themeName);
			int bgWhiteId = themeResources.getIdentifier("bg_cardwhite", "drawable", themeName);
			int inputBgId = themeResources.getIdentifier("inputbg_transwhite_selector", "drawable", themeName);
			int bgButtonId = themeResources.getIdentifier("btn_light_selector", "drawable", themeName);

			LinearLayout ll = null;
			RelativeLayout rl = null;
			ImageView upNavIv = null;
			ImageView homeIconIv = null;
			int paddingRight = 0;
			int paddingLeft =0;
			int paddingTop = 0;
			int paddingBottom = 0;
			
			// For each view the padding is read first and written back after the background is
			// replaced, because setting a background drawable can overwrite the view's padding
			// with the drawable's own.
			ll = (LinearLayout) rootView.findViewById(R.id.baseLL);
			paddingTop = ll.getPaddingTop();
			paddingBottom = ll.getPaddingBottom();
			paddingRight = ll.getPaddingRight();
			paddingLeft = ll.getPaddingLeft();
			if(bgId > 0)
			{						
				ll.setBackgroundDrawable(themeResources.getDrawable(bgId));
			}
			ll.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			rl = (RelativeLayout) rootView.findViewById(R.id.topbar);
			paddingTop = rl.getPaddingTop();
			paddingBottom = rl.getPaddingBottom();
			paddingRight = rl.getPaddingRight();
			paddingLeft = rl.getPaddingLeft();
			if(topBtnId > 0)
			{						
				rl.setBackgroundDrawable(themeResources.getDrawable(topBtnId));
			}
			rl.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			// This is the same home view that was given ReturnToFriendListClickListener above; it
			// gets the pressed-state top-bar drawable.
			ll = (LinearLayout) rootView.findViewById(R.id.ll_home);
			paddingTop = ll.getPaddingTop();
			paddingBottom = ll.getPaddingBottom();
			paddingRight = ll.getPaddingRight();
			paddingLeft = ll.getPaddingLeft();
			if(onClickId > 0)
			{						
				ll.setBackgroundDrawable(themeResources.getDrawable(onClickId));
			}
			ll.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			upNavIv = (ImageView) rootView.findViewById(R.id.iv_upnav);
			homeIconIv = (ImageView) rootView.findViewById(R.id.iv_home);
			ll = (LinearLayout) rootView.findViewById(R.id.ll_bg_cardwhite);
			paddingTop = ll.getPaddingTop();
			paddingBottom = ll.getPaddingBottom();
			paddingRight = ll.getPaddingRight();
			paddingLeft = ll.getPaddingLeft();
			if(bgWhiteId > 0)
			{						
				ll.setBackgroundDrawable(themeResources.getDrawable(bgWhiteId));
			}
			ll.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			// Both text inputs, the friend pin and the message, use the same input background.
			TextView username = (TextView) rootView.findViewById(R.id.friendpin);
			paddingTop = username.getPaddingTop();
			paddingBottom = username.getPaddingBottom();
			paddingRight = username.getPaddingRight();
			paddingLeft = username.getPaddingLeft();
			if(inputBgId > 0)
			{						
				username.setBackgroundDrawable(themeResources.getDrawable(inputBgId));
			}
			username.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			TextView usermessage = (TextView) rootView.findViewById(R.id.usermessage);
			paddingTop = usermessage.getPaddingTop();
			paddingBottom = usermessage.getPaddingBottom();
			paddingRight = usermessage.getPaddingRight();
			paddingLeft = usermessage.getPaddingLeft();
			if(inputBgId > 0)
			{						
				usermessage.setBackgroundDrawable(themeResources.getDrawable(inputBgId));
			}
			usermessage.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			// addButton is the Button fetched before the try block, so theming reuses that
			// reference.
			paddingTop = addButton.getPaddingTop();
			paddingBottom = addButton.getPaddingBottom();
			paddingRight = addButton.getPaddingRight();
			paddingLeft = addButton.getPaddingLeft();
			if(bgButtonId > 0)
			{						
				addButton.setBackgroundDrawable(themeResources.getDrawable(bgButtonId));
			}
			addButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			//set icon
			
			if(upNavId > 0)
			{
				// The arrow and home icon are set as image content, not as backgrounds, so no
				// padding needs restoring.
				upNavIv.setImageDrawable(themeResources.getDrawable(upNavId));
			}
			if(homeId > 0)
			{
				homeIconIv.setImageDrawable(themeResources.getDrawable(homeId));
			}
		}
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		// Captured here because onCreateView needs the activity for the package manager and the
		// toast.
		this.activity = (AddNewFriendActivity) activity;
		super.onAttach(activity);
	}
}
