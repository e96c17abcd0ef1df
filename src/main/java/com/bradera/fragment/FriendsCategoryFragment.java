/*
 * Shows the user's friend categories in a list and manages them through dialogs and a bound
 * service. onAttach captures FriendsActivity and onCreateView builds the list and the
 * CategoryQueryHandler callback. onStart binds the UI service through GroupServiceConnection,
 * which stores the CatfishApi and asks for the categories; onResume asks again once bound. Small
 * listener classes share this fragment's package-private fields: selectedPosition and
 * renamePosition carry the long-pressed row into later dialogs, and nameInput carries the typed
 * name to the confirm listeners.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.activity.FriendsActivity;
import com.bradera.callback.PageLifecycle;
import com.bradera.dialog.DialogFactory;
import com.bradera.navigation.IntentRouter;
import com.bradera.service.CatfishApi;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import java.util.ArrayList;

public final class FriendsCategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener, PageLifecycle {
	
	/**
	 * Created in onCreateView and passed to every service request; started in onStart and released
	 * in onDestroy.
	 */
	CategoryQueryHandler serviceCallback = null;
	/**
	 * Set by GroupServiceConnection when the service connects. Fragment methods use it only after
	 * checking bound; the confirm listeners instead catch any failure.
	 */
	CatfishApi service = null;
	boolean bound = false;
	/**
	 * Category rows with "groupcontactname" and "_id" columns, read by position in the click
	 * handlers and dialogs; closed in onDestroy.
	 */
	Cursor categoryCursor = null;
	private Cursor secondaryCursor = null;
	
	/**
	 * True when the launch intent carries getcontact=true; a row tap then returns the category to
	 * the caller instead of opening it.
	 */
	private boolean getContactMode = false;

	/**
	 * Text field of whichever create or rename dialog was shown last; the confirm listeners read
	 * it and clear it after sending a request.
	 */
	EditText nameInput = null;
	private ListView categoryList = null;
	/**
	 * Row long-pressed for deletion, or -1 when there is none; the delete confirmation resets it
	 * to -1 after reading it.
	 */
	int selectedPosition = -1;
	private Dialog dialog = null;
	/**
	 * Row long-pressed for renaming; unlike selectedPosition, it is not reset after use.
	 */
	int renamePosition = -1;
	
	BaseAdapter categoryAdapter = null;
	
	Resources themeResources = null;
	String themeName = null;
	boolean themeDisabled = false;
	FriendsActivity activity = null;

	ServiceConnection serviceConnection = new GroupServiceConnection(this);
	
	private String title = null;
	
	/**
	 * Tears down in this order: release the callback, unbind if bound, then close both cursors.
	 * serviceCallback must still be non-null here, so this relies on onCreateView() having run first.
	 */
	@Override
	public void onDestroy ()
	{
		super.onDestroy();
		serviceCallback.release();
		if(bound)
		{
			activity.unbindService(serviceConnection);
		}
		bound = false;
		serviceCallback = null;
		service = null;
		if (categoryCursor != null)
		{
			categoryCursor.close();
		}
		categoryCursor = null;
		if (secondaryCursor != null)
		{
			secondaryCursor.close();
		}
		secondaryCursor = null;
		serviceConnection = null;
		nameInput = null;
	}

	public FriendsCategoryFragment()
	{
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View ll = inflater.inflate(R.layout.friends_category_fragment_layout, container, false);
		
		// The callback is created per view, so onStart() and onResume() can only use it after this has run.
		serviceCallback = new CategoryQueryHandler(this);
		
		// Get-contact mode comes from the activity's launch intent; without the extra it stays
		// false.
		Bundle extras = activity.getIntent().getExtras();
		if(extras != null)
		{
			if(extras.containsKey("getcontact"))
			{
				getContactMode = extras.getBoolean("getcontact");
			}
		}
		
		categoryList = (ListView) ll.findViewById(R.id.lv_friends_category);
		categoryAdapter = new CategoryAdapter(this,activity);
		categoryList.setAdapter(categoryAdapter);
		categoryList.setOnItemClickListener(this);
		categoryList.setOnItemLongClickListener(new CategoryLongClickListener(this));

		return ll;
	}
	
	@Override
	public String getTitle()
	{
		return "FriendsCategoryFragment";
	}
	
	/**
	 * Receives a dialog id and its inflated view. Only id 50, the add-friend choice, is handled:
	 * its three buttons each get a listener that acts and then closes the dialog.
	 */
	@Override
	public void onPageShown(int id, android.support.v4.app.DialogFragment dialog, View v, Bundle args) {
		switch(id){
			case 50:
				((Button) v.findViewById(R.id.bt_by_nic))
				.setOnClickListener(new CategoryAddFriendByNicClickListener(this,dialog));
				
				((Button) v.findViewById(R.id.bt_by_qr_code))
						.setOnClickListener(new AddFriendQrCodeClickListener(this,dialog));
				
				((Button) v.findViewById(R.id.bt_by_qr_code_file))
				.setOnClickListener(new QrCodeFileClickListener(this,dialog));
				break;
				
			default : break;
		}
	}

	@Override
	public void onPageRemoved(int id) {
	}
	
	@Override
	public void onMenuItemSelected(int id) {
		switch (id) {
		// Opens dialog 16, which onPageHidden sets up as the create-category form.
		case R.id.friends_category_menu_add:
			DialogFactory.showDialog(16,null,getFragmentManager(),this,activity);
			break;
		case R.id.friends_category_menu_refresh:
			// Refresh needs a live connection; before binding completes, this menu item does
			// nothing.
			if(bound)
			{
				service.refreshAllGroupContacts(serviceCallback);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Wires each category dialog by id. Id 13 is opened by CategoryLongClickListener, 14 by
	 * DeleteButtonClickListener, 15 by RenameClickListener and 16 by the add menu item.
	 */
	@Override
	public void onPageHidden(int id, android.support.v4.app.DialogFragment dialog, View v, Bundle args) {
		switch(id){
			case 13:
				// category options
				((Button) v.findViewById(R.id.delete_button))
				.setOnClickListener(new DeleteButtonClickListener(this,dialog));
				((Button) v.findViewById(R.id.broadcast_button))
				.setOnClickListener(new CategoryBroadcastClickListener(this,dialog));
				((Button) v.findViewById(R.id.cancel_button))
				.setOnClickListener(new CategoryActionCancelClickListener(this,dialog));
				((Button) v.findViewById(R.id.rename_button))
				.setOnClickListener(new RenameClickListener(this,dialog));
				break;
			case 14:
				// delete confirmation
				try {
					TextView categoryName = (TextView) v.findViewById(R.id.categoryname);
					// Shows the long-pressed row's name with a question mark, e.g. "Family?", then
					// clears selectedPosition. If the cursor cannot be read, the dialog is
					// dismissed, though its buttons are still wired below.
					categoryCursor.moveToPosition(selectedPosition);
					categoryName.setText(categoryCursor.getString(categoryCursor.getColumnIndex("groupcontactname")) + "?");
					selectedPosition = -1;
				} catch (Exception e) {
					dialog.dismiss();
				}
				((Button) v.findViewById(R.id.delete_button))
				.setOnClickListener(new CategoryDeleteConfirmClickListener(this,dialog));
				((Button) v.findViewById(R.id.cancel_button))
				.setOnClickListener(new CancelDeleteClickListener(this,dialog));
				break;
			case 15:
			{
				// rename category
				try {
					// Prefills the field with the long-pressed row's current name; renamePosition
					// stays set for RenameConfirmClickListener.
					categoryCursor.moveToPosition(renamePosition);
					nameInput = (EditText) v.findViewById(R.id.editText);
					nameInput.setText(categoryCursor.getString(categoryCursor.getColumnIndex("groupcontactname")));
				} catch (Exception e) {
					dialog.dismiss();
				}
				Button button = (Button) v.findViewById(R.id.positif_btn);
				button.setText(R.string.rename_button_title);
				button.setOnClickListener(new RenameConfirmClickListener(this,dialog));
				((Button) v.findViewById(R.id.negatif_btn))
				.setOnClickListener(new RenameCancelClickListener(this,dialog));
				break;
			}
			case 16:
			{
				// create category
				nameInput = (EditText) v.findViewById(R.id.editText);
				// New category names are capped at 25 characters; the rename dialog gets no such
				// filter here.
				InputFilter.LengthFilter filter = new InputFilter.LengthFilter(25);
				nameInput.setFilters(new InputFilter[]{filter});
				Button button = (Button) v.findViewById(R.id.positif_btn);
				button.setText(R.string.create_button_title);
				button.setOnClickListener(new CreateFriendClickListener(this,dialog));
				((Button) v.findViewById(R.id.negatif_btn))
				.setOnClickListener(new CreateCancelClickListener(this,dialog));
				break;
			}
			default : break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast means this fragment can only be attached to FriendsActivity.
		this.activity = (FriendsActivity) activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The marker entry is written and the superclass state saved only on Honeycomb and later;
		// on older releases this method stores nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
			super.onSaveInstanceState(outState);
		}
	}
	
	@Override
	public void onStart ()
	{
		super.onStart();
		// Binding starts only when not already bound. The connection arrives later in
		// GroupServiceConnection, so service is not usable right after this call.
		if(!bound)
		{
			serviceCallback.start();
			bound = false;
			Intent intent = IntentRouter.createIntent(getActivity(), "com.bradera.service.UISERVICE");
			activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
		try {
			
			// Same theme lookup as the add-friend form: a missing theme package clears the stored
			// theme and shows a toast.
			CatfishPreferences preferenceStore = CatfishService.getPreferenceStore();
			if (preferenceStore != null) {
				themeName = preferenceStore.getString("theme", null);
			}
			if (!themeDisabled && themeName != null && themeName.compareTo("") != 0) {
				themeResources = getActivity().getPackageManager().getResourcesForApplication(themeName);	
			} 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("FriendsCategoryFragment", "ganti theme gagal");
			CatfishService.getPreferenceStore().edit().putString("theme", null).commit();
			Toast.makeText(getActivity(), getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
		} 
		if (themeResources != null && !themeDisabled && themeName != null && themeName.compareTo("") != 0) {
			// enable theme
			int bgId = themeResources.getIdentifier("bg", "drawable", themeName);
			if(bgId > 0)
			{
				// getView() is available because onStart follows onCreateView; only the root
				// background is themed.
				getView().findViewById(R.id.ll_root).setBackgroundDrawable(themeResources.getDrawable(bgId));
			}
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if(getContactMode == false)
		{
			// Passes every category's name and _id as two lists with matching indexes, e.g. a
			// 3-row cursor gives two lists of size 3, plus the tapped 0-based position as groupid.
			Intent i = IntentRouter.createIntent(getActivity(), "com.bradera.FriendsCategoryChildActivity");
			ArrayList<String> x = new ArrayList<String>();
			ArrayList<Integer> ix = new ArrayList<Integer>();
			for(int ii=0;ii<categoryCursor.getCount();ii++)
			{
				categoryCursor.moveToPosition(ii);
				x.add(ii, categoryCursor.getString(categoryCursor.getColumnIndex("groupcontactname")));
				ix.add(ii, categoryCursor.getInt(categoryCursor.getColumnIndex("_id")));
			}
			i.putStringArrayListExtra("grouplist", x);
			i.putIntegerArrayListExtra("grouplistid",ix);
			i.putExtra("groupid", position);
			// An "intentstring" extra on this activity's launch intent is passed on unchanged when
			// it is present and non-null.
			Bundle extras = getActivity().getIntent().getExtras();
			if(extras != null)
			{
				if(extras.containsKey("intentstring"))
				{
					if(extras.getString("intentstring") != null)
					{
						i.putExtra("intentstring", extras.getString("intentstring"));
					}
				}
			}
			activity.startActivity(i);
		}
		else
		{
			//return hasil group id
			Intent i = new Intent();
			// Here groupid is 1-based: tapping the first row (position 0) returns 1. The group
			// name is added only if the cursor has that row.
			i.putExtra("groupid", position+1);
			if(categoryCursor != null)
			{
				if(categoryCursor.getCount() > position)
				{
					categoryCursor.moveToPosition(position);
					int ix = categoryCursor.getColumnIndex("groupcontactname");
					i.putExtra("groupname", categoryCursor.getString(ix));
				}
			}
			// Finishing hands this result back to whatever started FriendsActivity for a result.
			activity.setResult(Activity.RESULT_OK, i);
			activity.finish();
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Asks for the categories again on resume, but only once the connection is up.
		if (bound) {
			service.fetchGroupContacts(serviceCallback);
		}
	}

}
