/*
 * Shows the users who sent likes, with add-friend and profile actions, and hosts the dialogs those
 * actions open. onAttach stores the activity, and onCreateView builds the listener and the
 * adapter. onStart starts the listener, binds the UI service, loads an optional theme and reads
 * the conversation key; onStop stops the listener and unbinds, and onDestroy closes the cursors.
 * The listener and click classes read and write the package-visible fields directly. Dialog pages
 * 4 and 49 are wired in onPageShown.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.activity.LikeViewActivity;
import com.bradera.callback.PageLifecycle;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import java.util.ArrayList;

public final class LikeViewFragment extends Fragment implements
		AdapterView.OnItemClickListener, PageLifecycle {

	/**
	 * Set in onAttach; the adapter, the listeners and onStart use it as the context.
	 */
	LikeViewActivity likeViewActivity = null;
	String conversationKey;
	/**
	 * The fragment owns these once LikeViewDbListener stores them, and each new reply closes the
	 * one it replaces.
	 */
	Cursor likeCursor = null, friendCheckCursor = null;
	volatile Cursor friendListCursor = null;
	/**
	 * Pins from friendListCursor in row order, so an index here is also a cursor position. Null
	 * until the first friend-list reply.
	 */
	ArrayList friendPins;
	BaseAdapter adapter = null;

	/**
	 * Returns the friend list's alias for a pin found in friendPins, moving friendListCursor to
	 * the matching row. Otherwise, or if the lookup throws, it returns originalAlias. Example:
	 * with friendPins [a, b] and pin b, the alias is read from cursor row 1.
	 */
	String getFriendAlias(String friendPin, String originalAlias) {
		String friendAlias = originalAlias;
		if (friendPin != null) {
			if (friendPins != null && friendListCursor != null) {
				if(friendPins.contains(friendPin)) {
					try {
						friendListCursor.moveToPosition(friendPins
								.indexOf(friendPin));
						int index = friendListCursor
								.getColumnIndex("friendalias");
						friendAlias = friendListCursor.getString(index);
					} catch (Exception ex) {

					}
				}
			}
		}

		return friendAlias;
	}

	LikeViewDbListener dbListener = null;
	CatfishApi service = null;
	/**
	 * UserPhotoClickListener checks this together with service before a profile fetch; onStop
	 * clears it.
	 */
	boolean bound = false;
	private Activity activity = null;
	private ListView listView = null;
	/**
	 * Theme resources apply only when themeResources is loaded, themePackage is non-null and
	 * non-empty, and themeDisabled is false; the adapter checks the same conditions.
	 */
	Resources themeResources = null;
	String themePackage = null;
	boolean themeDisabled = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View computedView = inflater.inflate(
				R.layout.likeview_fragment_layout, container, false);
		// Created here, not in the constructor, because onStart() calls resume() on it and onDestroy() sets it
		// to null.
		dbListener = new LikeViewDbListener(this);
		// The adapter gets likeViewActivity, which onAttach has already set, because onAttach runs
		// before onCreateView.
		listView = (ListView) computedView.findViewById(R.id.lv_likeview);
		adapter = new LikeListAdapter(this,likeViewActivity);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new LikeViewItemLongClickListener(
				this));
		
		LinearLayout btnHome = (LinearLayout) computedView.findViewById(R.id.ll_home);
		btnHome.setOnClickListener(new LikeViewHomeClickListener(this));
		return computedView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The bundle is written, and super is called, only from Honeycomb on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
					"WORKAROUND_FOR_BUG_19917_VALUE");
			super.onSaveInstanceState(outState);
		}
	}

	

	@Override
	public void onStart() {
		super.onStart();
		// Started on each onStart and stopped in onStop, matching the bind and unbind.
		dbListener.start();
		if (!bound) {
			bound = false;
			Intent intent = IntentRouter.createIntent(getActivity(),
					"com.bradera.service.UISERVICE");
			// Both branches need likeViewActivity or activity set. Only likeViewActivity is
			// assigned, in onAttach(Activity).
			if (activity == null) {
				likeViewActivity.bindService(intent,
						serviceConnection, Context.BIND_AUTO_CREATE);
			} else {
				activity.bindService(intent, serviceConnection,
						Context.BIND_AUTO_CREATE);
			}
		}

		// If the theme package is missing, the stored theme is cleared and the not_theme toast is
		// shown, so later starts read no theme from preferences.
		try {
			CatfishPreferences preferences = CatfishService
					.getPreferenceStore();
			if (preferences != null) {
				themePackage = preferences.getString("theme", null);
			}
			if (themeDisabled == false && themePackage != null
					&& themePackage.compareTo("") != 0) {
				themeResources = getActivity().getPackageManager()
						.getResourcesForApplication(themePackage);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("LikeViewFragment",
					"ganti theme gagal");
			CatfishService.getPreferenceStore().edit()
					.putString("theme", null).commit();
			Toast.makeText(getActivity(),
					getResources().getString(R.string.not_theme),
					Toast.LENGTH_LONG).show();
		}
		// Each themed drawable is applied only when the theme package defines it, because
		// getIdentifier returns 0 for a missing name.
		if (themeResources != null && themeDisabled == false
				&& themePackage != null && themePackage.compareTo("") != 0) {
			int idBackgroundBottombarOnClick = themeResources.getIdentifier(
					"bg_bottombar", "drawable", themePackage);
			
			int idBackgroundTopbar = themeResources.getIdentifier(
					"bg_topbar", "drawable", themePackage);
			
			int idBtnTopbarOnClick = themeResources.getIdentifier(
					"btn_topbar_onclick", "drawable", themePackage);
			
			int idArrowSingleLeft = themeResources.getIdentifier(
					"arrow_singleleft", "drawable", themePackage);
			
			int idPoolIcon = themeResources.getIdentifier(
					"ic_pool", "drawable", themePackage);
			
			if (idBackgroundBottombarOnClick > 0) {
				getView().findViewById(R.id.llRoot).setBackgroundDrawable(
						themeResources
								.getDrawable(idBackgroundBottombarOnClick));
			}
			
			if(idBackgroundTopbar>0){
				getView().findViewById(R.id.topbar).setBackgroundDrawable(
						themeResources.getDrawable(idBackgroundTopbar));
			}
			
			if(idBtnTopbarOnClick>0){
				getView().findViewById(R.id.ll_home).setBackgroundDrawable(
						themeResources.getDrawable(idBtnTopbarOnClick));
			}
			
			if(idArrowSingleLeft>0){
				((ImageView)getView().findViewById(R.id.iv_upnav)).setImageDrawable(
						themeResources.getDrawable(idArrowSingleLeft));
			}
			
			if(idPoolIcon>0){
				((ImageView)getView().findViewById(R.id.iv_home)).setImageDrawable(
						themeResources.getDrawable(idPoolIcon));
			}
		}

		conversationKey = likeViewActivity.getIntent().getStringExtra(
				"convkey");
	}

	/**
	 * Unbinds only while bound, then always clears the flag so the next onStart() binds again.
	 */
	@Override
	public void onStop() {
		super.onStop();
		dbListener.stop();
		
		if (bound) {
			if (activity == null) {
				if (bound) {
					likeViewActivity.unbindService(serviceConnection);
				}
			} else {
				if (bound) {
					activity.unbindService(serviceConnection);
				}
			}
		}
		bound = false;
	}

	@Override
	public void onDestroy() {
		// The like and friend-list cursors are closed here because LikeViewDbListener hands their
		// ownership to this fragment.
		super.onDestroy();
		dbListener = null;
		service = null;
		if (likeCursor != null) {
			likeCursor.close();
		}
		likeCursor = null;
		if (friendListCursor != null) {
			friendListCursor.close();
		}
		friendListCursor = null;
		serviceConnection = null;
	}

	/**
	 * Created with the instance, so it exists before the first onStart binds.
	 */
	ServiceConnection serviceConnection = new LikeViewServiceConnection(this);

	@Override
	public void onPageHidden(int pageId, DialogFragment dialog, View view, Bundle bundle) {

	}

	@Override
	public void onPageShown(int pageId, DialogFragment dialog, View view,
			Bundle intentBundle) {
		// Page ids match the DialogFactory.showDialog calls: 4 comes from the item and confirm
		// listeners, and 49 from LikeViewDbListener's friend check.
		switch (pageId) {
		// add-friend request dialog
		case 4: {
			// -1 marks a missing position, which leaves the name text unset.
			int position = intentBundle.getInt("cf_position", -1);
			if (position >= 0 && likeCursor != null) {
				likeCursor.moveToPosition(position);
				int userNameColIndex = likeCursor.getColumnIndex("sendername");
				((TextView) view.findViewById(R.id.username))
						.setText(likeCursor.getString(userNameColIndex));
			}

			Button btAddFriend = (Button) view
					.findViewById(R.id.bt_add_friend);
			Button btCancel = (Button) view.findViewById(R.id.bt_cancel);

			btAddFriend.setOnClickListener(new LikeViewSendRequestClickListener(this,
					intentBundle, view, dialog));

			btCancel.setOnClickListener(new LikeViewAddFriendCancelClickListener(this, dialog));
			break;
		}
			
		// like action dialog: private chat for friends, add friend otherwise
		case 49: {
			
			Button btPrivateChat = (Button)view.findViewById(R.id.bt_private_chat);
			Button btAddFriend = (Button)view.findViewById(R.id.bt_add_friend);
			Button btCancel = (Button)view.findViewById(R.id.cancel_button);
			
			// Both buttons start hidden, and exactly one is shown according to the friend flag.
			btPrivateChat.setVisibility(View.GONE);
			btAddFriend.setVisibility(View.GONE);
			
			boolean isFriend=intentBundle.getBoolean("friend");
			if(isFriend){
				btPrivateChat.setOnClickListener(new ChatOpenClickListener(this));
				btPrivateChat.setVisibility(View.VISIBLE);
			}
			else{
				btAddFriend.setOnClickListener(new AddFriendConfirmClickListener(this, intentBundle, dialog));
				btAddFriend.setVisibility(View.VISIBLE);
			}
		
			btCancel.setOnClickListener(new CancelButtonClickListener(this, dialog));

			break;
		}

		}
	}

	@Override
	public void onPageRemoved(int pageId) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Arguments are attached before the fragment is added, so the framework can restore them on
	 * recreation.
	 */
	public static LikeViewFragment newInstance(Bundle args) {
		LikeViewFragment fragment = new LikeViewFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast means the fragment can only attach to a LikeViewActivity; any other activity
		// throws ClassCastException.
		likeViewActivity = (LikeViewActivity) activity;
		super.onAttach(activity);
	}
}
