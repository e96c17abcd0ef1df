/*
 * Lets the user edit a status text with emoji and an emoticon panel, keeping typed text when the
 * view is rebuilt. onAttach takes the host activity as both the EmoticonPanel callback and the
 * context, and onCreateView relies on both. onCreateView fills statusEdit from a retained bundle
 * or the "status" argument, binds the listeners and the emoticon bar, and applies an optional
 * theme package. onStop saves the current text into a RetainFragment under a fixed tag, which the
 * next onCreateView reads back. handleBackPress and the home listener both end by calling the
 * panel callback's refreshEmoticons.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bradera.app.EmojiSpanner;
import com.bradera.callback.EmoticonPanel;
import com.bradera.customview.CFTopbarEmoticon;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.VersionUtil;
import com.dkm.imes.R;

public final class EditStatusFragment extends Fragment

{

	private RelativeLayout rootLayout;
	// used for retrieving markup state
	private RetainFragment retainFragment = null;

	EmoticonPanel listener = null;
	Context context = null;
	EditText statusEdit = null;
	CFTopbarEmoticon emoticonBar;
	/**
	 * Taken from the "status" argument only while null, so later view creations on the same
	 * instance keep the first value.
	 */
	String initialStatus = null;
	/**
	 * Copied from the "editstatus" argument; when true it is added as an extra to the result
	 * intent.
	 */
	boolean editStatus = false;

	private Resources themeResources = null;

	// check disable theme
	private String themePackage = null;
	private boolean themeDisabled = false;

	/**
	 * Creates the fragment with the given arguments
	 */
	public static EditStatusFragment newInstance(Bundle args)
	{
		EditStatusFragment fragment = new EditStatusFragment();

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		rootLayout = (RelativeLayout) inflater.inflate(R.layout.edit_status_fragment, container, false);

		LinearLayout home = (LinearLayout) rootLayout.findViewById(R.id.ll_home);
		home.setOnClickListener(new EditStatusHomeClickListener(this));

		// init vars
		this.statusEdit = (EditText) rootLayout.findViewById(R.id.profilestatusedit);

		// let's try to retrieve the state from the retain fragment
		// by searching using a tag
		retainFragment = RetainFragment.findOrCreate(getActivity().getSupportFragmentManager(), "RetainEditStatusFragment");
		// The bundle is null on first creation, before any onStop has stored one.
		Bundle mState = retainFragment.getExtraBundle();

		// the retain fragment already exists, there was an orientation change
		if (mState != null && mState.getString("statusedit") != null)
		{
			// Saved text takes priority over the argument, so edits survive view re-creation.
			// applyEmoji uses the context set in onAttach.
			this.statusEdit.setText(EmojiSpanner.applyEmoji(this.context,
				mState.getString("statusedit")));
		}
		else
		{
			this.statusEdit.setText(
				EmojiSpanner.applyEmoji(
					this.context,
					this.getArguments().getString("status")
				)
			);
		}

		if (initialStatus == null)
		{
			initialStatus = this.getArguments().getString("status");
		}

		// move cursor to end, always
		this.statusEdit.setSelection(this.statusEdit.length());

		// Tapping the text field closes the emoticon panel if it is open.
		this.statusEdit.setOnClickListener(new EmoticonHideListener(this));

		ImageButton chooseEmotButton = (ImageButton) rootLayout.findViewById(R.id.emoticon_btn);

		chooseEmotButton.setOnClickListener(new EmoticonToggleListener(this));

		Button doneButton = (Button) rootLayout.findViewById(R.id.done_button);
		doneButton.setOnClickListener(new EditStatusDoneClickListener(this));

		emoticonBar = (CFTopbarEmoticon) rootLayout.findViewById(R.id.toolbarEmoticon);
		// listener is the host activity set in onAttach, so this needs onAttach to have run; it
		// receives both the bar and the text field.
		listener.bindEmoticonBar(emoticonBar, this.statusEdit);

		this.editStatus = this.getArguments().getBoolean("editstatus");

		try
		{
			// Same theme lookup as the create-pool screen: a stored package name, which is cleared
			// if the package cannot be found.
			CatfishPreferences preferenceStore = CatfishService.getPreferenceStore();

			if (preferenceStore != null)
			{
				themePackage = preferenceStore.getString("theme", null);
			}

			if (!themeDisabled && themePackage != null && themePackage.compareTo("") != 0)
			{
				themeResources = this.context.getPackageManager().getResourcesForApplication(themePackage);
			}
		}
		catch (PackageManager.NameNotFoundException ex)
		{
			ex.printStackTrace();
			Log.e("EditStatusFragment", "ganti theme gagal");
			CatfishService.getPreferenceStore().edit().putString("theme", null).commit();
			Toast.makeText(this.context, getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
		}

		if (themeResources != null && !themeDisabled && themePackage != null
			&& themePackage.compareTo("") != 0)
		{

			RelativeLayout topbarRly = (RelativeLayout) rootLayout.findViewById(R.id.topbar);
			RelativeLayout contentRly = (RelativeLayout) rootLayout.findViewById(R.id.rl_content);
			LinearLayout backLyt = (LinearLayout) rootLayout.findViewById(R.id.ll_home);
			Button clickBtn = (Button) rootLayout.findViewById(R.id.done_button);
			ImageButton emoteBtn = (ImageButton) rootLayout.findViewById(R.id.emoticon_btn);
			ImageView arrowBtn = (ImageView) rootLayout.findViewById(R.id.iv_upnav);
			ImageView braderaBtn = (ImageView) rootLayout.findViewById(R.id.iv_home);

			// getIdentifier returns 0 for names the theme lacks, and each guard below skips those.
			int arrowSingleDrawable = themeResources.getIdentifier("arrow_singleleft", "drawable", themePackage);
			int icatfizLogoDrawable = themeResources.getIdentifier("ic_bradera", "drawable", themePackage);
			int bgbottombar = themeResources.getIdentifier("bg_bottombar", "drawable", themePackage);
			int topbarClickBg = themeResources.getIdentifier("btn_topbar_onclick", "drawable", themePackage);
			int btnDarkClick = themeResources.getIdentifier("btn_dark_click", "drawable", themePackage);
			int bubbleStatus = themeResources.getIdentifier("bubble_status", "drawable", themePackage);
			int popDrawable = themeResources.getIdentifier("bg_topbar", "drawable", themePackage);

			if (arrowSingleDrawable > 0)
			{
				arrowBtn.setImageDrawable(themeResources.getDrawable(arrowSingleDrawable));
			}
			if (icatfizLogoDrawable > 0)
			{
				braderaBtn.setImageDrawable(themeResources.getDrawable(icatfizLogoDrawable));
			}
			if (bgbottombar > 0)
			{
				int bottombar = bgbottombar;

				// setBackground exists only from Jelly Bean on, so older versions fall back to
				// setBackgroundDrawable; the same split repeats below.
				if (VersionUtil.isJellyBeanOrLater())
				{
					contentRly.setBackground(themeResources.getDrawable(bottombar));

				}
				else
				{
					contentRly.setBackgroundDrawable(themeResources.getDrawable(bottombar));
				}

			}
			if (btnDarkClick > 0)
			{
				int btnDarkClickBtnId = btnDarkClick;
				// Padding is read before the background is replaced and applied again after,
				// because a new background can change it. The four values are passed in left, top,
				// right, bottom order.
				int atas = clickBtn.getPaddingLeft();
				int bawah = clickBtn.getPaddingTop();
				int kiri = clickBtn.getPaddingRight();
				int kanan = clickBtn.getPaddingBottom();

				if (VersionUtil.isJellyBeanOrLater())
				{
					clickBtn.setBackground(themeResources.getDrawable(btnDarkClickBtnId));
				}
				else
				{
					clickBtn.setBackgroundDrawable(themeResources.getDrawable(btnDarkClickBtnId));
				}
				clickBtn.setPadding(atas, bawah, kiri, kanan);

				int atas2 = emoteBtn.getPaddingLeft();
				int bawah2 = emoteBtn.getPaddingTop();
				int kiri2 = emoteBtn.getPaddingRight();
				int kanan2 = emoteBtn.getPaddingBottom();

				if (VersionUtil.isJellyBeanOrLater())
				{
					emoteBtn.setBackground(themeResources.getDrawable(btnDarkClickBtnId));
				}
				else
				{
					emoteBtn.setBackgroundDrawable(themeResources.getDrawable(btnDarkClickBtnId));
				}
				emoteBtn.setPadding(atas2, bawah2, kiri2, kanan2);
			}
			if (bubbleStatus > 0)
			{
				int txtBgId = bubbleStatus;
				if (VersionUtil.isJellyBeanOrLater())
				{
					this.statusEdit.setBackground(themeResources.getDrawable(txtBgId));
				}
				else
				{
					this.statusEdit.setBackgroundDrawable(themeResources.getDrawable(txtBgId));
				}
				
			}

			// Uses != 0 where others use > 0; both skip only the case where getIdentifier found no
			// drawable.
			if (popDrawable != 0)
			{
				if (VersionUtil.isJellyBeanOrLater())
				{
					topbarRly.setBackground(themeResources.getDrawable(popDrawable));
				}
				else
				{
					topbarRly.setBackgroundDrawable(themeResources.getDrawable(popDrawable));
				}

			}
			if (topbarClickBg != 0)
			{
				int theBggId = topbarClickBg;
				int kri = backLyt.getPaddingLeft();
				int ats = backLyt.getPaddingTop();
				int knn = backLyt.getPaddingRight();
				int bwh = backLyt.getPaddingBottom();

				if (VersionUtil.isJellyBeanOrLater())
				{
					backLyt.setBackground(themeResources.getDrawable(theBggId));
				}
				else
				{
					backLyt.setBackgroundDrawable(themeResources.getDrawable(theBggId));
				}
				backLyt.setPadding(kri, ats, knn, bwh);
			}

		}

		return rootLayout;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// activities containing this fragment must implement its callbacks.
		try
		{
			// Fails if the activity does not implement EmoticonPanel; it is rethrown with a
			// message naming the activity.
			this.listener = (EmoticonPanel) activity;

		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString()
				+ " must implement IOnEditStatusFragmentAction");
		}
		// onCreateView uses this context for the emoji spans and the theme lookup, so it must be
		// set before the view is built.
		this.context = activity;

	}

	/**
	 * Return true to indicate the KeyEvent has been consumed
	 * if there is any emoticon panel, dismiss its
	 * otherwise send the edit status data back as result
	 */
	public boolean handleBackPress()
	{
		// Always returns true, so the caller treats the key as consumed. If the panel is showing,
		// it is only hidden; otherwise a canceled result is set and the host refreshes its
		// emoticons.
		boolean dontFinish = false;

		// check if emoticon bar is showing
		if (emoticonBar.isPanelShown())
		{
			emoticonBar.hidePanel();

			dontFinish = true;
		}

		if (!dontFinish)
		{
			Intent statusInt = new Intent();

			this.getActivity().setResult(Activity.RESULT_CANCELED, statusInt);

			// check if success or not
			if (this.editStatus)
			{
				statusInt.putExtra("editstatus", this.editStatus);
			}

			listener.refreshEmoticons();
		}

		return true;
	}

	@Override
	public void onStop()
	{

		super.onStop();
		// Each stop replaces the earlier bundle with the current text, including emoji turned back
		// into plain text by toString.
		Bundle mState = new Bundle();

		mState.putString("statusedit", this.statusEdit.getText().toString());

		// store the markup state in the retain fragment
		// retrieve using the unique tag we gave it
		retainFragment = RetainFragment.findOrCreate(getActivity().getSupportFragmentManager(), "RetainEditStatusFragment");
		retainFragment.setExtraBundle(mState);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
}
