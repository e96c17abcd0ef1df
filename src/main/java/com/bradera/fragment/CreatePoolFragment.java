/*
 * Builds the create-pool form inside a CreatePoolActivity. onCreateView inflates the layout,
 * applies an optional installed theme package, pre-fills fields from the activity's intent extras
 * and wires the click listeners, which share state through package-private fields. Picking a
 * picture or a file comes back through onActivityResult, which stores photoPath or attachPath and
 * hands a picture to PoolPhotoTask for a thumbnail shown in poolPicView. CreatePoolClickListener
 * later reads the text fields and both paths to build the activity result, and
 * AttachDeleteListener clears attachPath. onAttach must run first, because later steps rely on
 * hostActivity.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.activity.CreatePoolActivity;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public final class CreatePoolFragment extends Fragment implements View.OnClickListener
{
	FileFilter imageFilter;
	List fileList = null;

	File[] photoFiles;
	File[] attachFiles;

	private View rootView = null;
	private String lastTheme = null;
	/**
	 * Filesystem paths of the chosen picture and attachment; null means none was chosen, and the
	 * submit listener sends them unchanged.
	 */
	String photoPath = null,
			attachPath = null;

	/**
	 * Resources of the installed theme package; they stay null when no theme name is stored or the
	 * lookup fails, which skips all theming.
	 */
	private Resources themeResources = null;

	// check disable theme
	private String themePackage = null;
	/**
	 * This field is only ever false in this class, so only the stored theme name decides whether
	 * theming runs.
	 */
	private boolean themeDisabled = false;

	EditText titleField,
			messageField;
	ImageButton changePicButton;
	ImageView poolPicView = null;
	private Button createButton = null,
					attachButton = null;
	private TextView attachNameText = null;
	RelativeLayout attachCard;
	private ImageView attachDeleteButton = null;

	private String userKey;

	private LayoutInflater layoutInflater = null;
	private ArrayList selectedItems = new ArrayList();

	int tickCount = 0,
	pendingCount = 0;

	/**
	 * Set in onAttach; the cast there throws ClassCastException for any other kind of host
	 * activity.
	 */
	CreatePoolActivity hostActivity = null;

	/**
	 * Creates the fragment with the given arguments
	 */
	public static CreatePoolFragment newInstance(Bundle args)
	{
		CreatePoolFragment fragment = new CreatePoolFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onAttach(Activity activity)
	{
		// the host activity must be a CreatePoolActivity
		hostActivity = (CreatePoolActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.createpool_fragment_layout, container, false);

		photoFiles = new File[100];
		attachFiles = new File[100];

		changePicButton = (ImageButton) rootView.findViewById(R.id.ib_createpool_changepic);
		titleField = (EditText) rootView.findViewById(R.id.et_createpool_title);
		messageField = (EditText) rootView.findViewById(R.id.et_createpool_message);
		poolPicView = (ImageView) rootView.findViewById(R.id.iv_createpool_poolpic);
		attachButton = (Button) rootView.findViewById(R.id.bt_createpool_attachfile);
		createButton = (Button) rootView.findViewById(R.id.bt_createpool_create);
		attachNameText = (TextView) rootView.findViewById(R.id.tv_createpool_attachfilename);
		attachCard = (RelativeLayout) rootView.findViewById(R.id.rl_createpool_attachfilecard);
		attachDeleteButton = (ImageView) rootView.findViewById(R.id.iv_createpool_attachfile_delete);
		// The delete listener writes attachPath and hides attachCard, so attachCard must be found
		// before this point.
		attachDeleteButton.setOnClickListener(new AttachDeleteListener(this));

		/* theming */

		try
		{
			// The preference store may be null, which leaves themePackage null and skips theming.
			CatfishPreferences preferenceStore = CatfishService.getPreferenceStore();

			if (preferenceStore != null)
			{
				themePackage = preferenceStore.getString("theme", null);
			}

			// An empty theme name is treated like null.
			if (!themeDisabled && themePackage != null && themePackage.compareTo("") != 0)
			{
				// Throws NameNotFoundException when the named package is not installed, which the
				// catch below handles.
				themeResources = getActivity().getPackageManager().getResourcesForApplication(themePackage);
			}
		}
		catch (PackageManager.NameNotFoundException ex)
		{
			ex.printStackTrace();
			Log.e("CreatePoolFragment", "ganti theme gagal");
			// Clearing the stored name keeps the same lookup from failing on the next view
			// creation; a long toast tells the user.
			CatfishService.getPreferenceStore().edit().putString("theme", null).commit();
			Toast.makeText(getActivity(), getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
		}

		// After a failed lookup themeResources is still null, so the layout's default look stays.
		if (themeResources != null && !themeDisabled && themePackage != null
			&& themePackage.compareTo("") != 0)
		{

			// getIdentifier returns 0 for a name the theme does not define. Each guard below
			// therefore applies only the drawables the package provides and leaves the layout
			// default for the rest.
			int idBgTopbar = themeResources.getIdentifier("bg_topbar", "drawable", themePackage);
			int idBtnTopbarOnclick = themeResources.getIdentifier("btn_topbar_onclick", "drawable",
				themePackage);
			int idBg = themeResources.getIdentifier("bg", "drawable", themePackage);
			int idInputbgTranswhite = themeResources
				.getIdentifier("inputbg_transwhite", "drawable", themePackage);
			int idBubbleStatus = themeResources.getIdentifier("bubble_status", "drawable", themePackage);
			int idBtnDarkSelector = themeResources.getIdentifier("btn_dark_selector", "drawable",
				themePackage);
			int idBgCardwhite = themeResources.getIdentifier("bg_cardwhite", "drawable", themePackage);
			int idArrowSingleleft = themeResources.getIdentifier("arrow_singleleft", "drawable",
				themePackage);
			int idIcPool = themeResources.getIdentifier("ic_pool", "drawable", themePackage);
			int idNopicPool = themeResources.getIdentifier("nopic_pool", "drawable", themePackage);
			int idIcChangepic = themeResources.getIdentifier("ic_changepic", "drawable", themePackage);
			int idIcAttached = themeResources.getIdentifier("ic_attached", "drawable", themePackage);
			int idIcDelete = themeResources.getIdentifier("ic_delete", "drawable", themePackage);
			int idBgCardblack = themeResources.getIdentifier("bg_cardblack", "drawable", themePackage);

			if (idBgTopbar > 0)
			{
				rootView.findViewById(R.id.topbar).setBackgroundDrawable(
					themeResources.getDrawable(idBgTopbar));
			}
			if (idBtnTopbarOnclick > 0)
			{
				rootView.findViewById(R.id.ll_home).setBackgroundDrawable(
					themeResources.getDrawable(idBtnTopbarOnclick));
			}
			if (idBg > 0)
			{
				rootView.findViewById(R.id.sv_create_pool).setBackgroundDrawable(
					themeResources.getDrawable(idBg));
			}
			if (idInputbgTranswhite > 0)
			{
				rootView.findViewById(R.id.et_createpool_title).setBackgroundDrawable(
					themeResources.getDrawable(idInputbgTranswhite));
			}
			if (idBubbleStatus > 0)
			{
				rootView.findViewById(R.id.et_createpool_message).setBackgroundDrawable(
					themeResources.getDrawable(idBubbleStatus));
			}

			if (idBtnDarkSelector > 0)
			{
				
				rootView.findViewById(R.id.ib_createpool_changepic).setBackgroundDrawable(
					themeResources.getDrawable(idBtnDarkSelector));
				
				// Setting a background drawable can replace a view's padding with the drawable's
				// own, so the attach button's padding is read first and restored after. The create
				// button gets the same four values.
				int padPoolBtn_atas = rootView.findViewById(R.id.bt_createpool_attachfile).getPaddingTop();
				int padPoolBtn_bawah = rootView.findViewById(R.id.bt_createpool_attachfile).getPaddingBottom();
				int padPoolBtn_kiri = rootView.findViewById(R.id.bt_createpool_attachfile).getPaddingLeft();
				int padPoolBtn_kanan = rootView.findViewById(R.id.bt_createpool_attachfile).getPaddingRight();
				
				rootView.findViewById(R.id.bt_createpool_attachfile).setBackgroundDrawable(
					themeResources.getDrawable(idBtnDarkSelector));
				
				rootView.findViewById(R.id.bt_createpool_attachfile).setPadding(
					padPoolBtn_kiri, padPoolBtn_atas, padPoolBtn_kanan, padPoolBtn_bawah);

				rootView.findViewById(R.id.bt_createpool_create).setBackgroundDrawable(
					themeResources.getDrawable(idBtnDarkSelector));
				
				rootView.findViewById(R.id.bt_createpool_create).setPadding(
					padPoolBtn_kiri, padPoolBtn_atas, padPoolBtn_kanan, padPoolBtn_bawah);
			}
			if (idBgCardwhite > 0)
			{
				rootView.findViewById(R.id.rl_createpool_attachfilecard).setBackgroundDrawable(
					themeResources.getDrawable(idBgCardwhite));
			}
			if (idArrowSingleleft > 0)
			{
				((ImageView) rootView.findViewById(R.id.iv_upnav)).setImageDrawable(themeResources
					.getDrawable(idArrowSingleleft));
			}
			if (idIcPool > 0)
			{
				((ImageView) rootView.findViewById(R.id.iv_home)).setImageDrawable(themeResources
					.getDrawable(idIcPool));
			}
			if (idNopicPool > 0)
			{
				((ImageView) rootView.findViewById(R.id.iv_createpool_poolpic))
					.setImageDrawable(themeResources.getDrawable(idNopicPool));
			}
			if (idIcChangepic > 0)
			{
				((ImageView) rootView.findViewById(R.id.ib_createpool_changepic))
					.setImageDrawable(themeResources.getDrawable(idIcChangepic));
			}
			if (idIcAttached > 0)
			{
				((ImageView) rootView.findViewById(R.id.imageView2))
					.setImageDrawable(themeResources.getDrawable(idIcAttached));
			}
			if (idIcDelete > 0)
			{
				((ImageView) rootView.findViewById(R.id.iv_createpool_attachfile_delete))
					.setImageDrawable(themeResources.getDrawable(idIcDelete));
			}
			if (idBgCardblack > 0)
			{
				// Same read-then-restore of padding for the background container, so its content
				// spacing survives the new drawable.
				LinearLayout ll_bg = (LinearLayout) rootView.findViewById(R.id.ll_background);
				int padding_atas = ll_bg.getPaddingTop();
				int padding_bawah = ll_bg.getPaddingBottom();
				int padding_kiri = ll_bg.getPaddingLeft();
				int padding_kanan = ll_bg.getPaddingRight();
				
				ll_bg.setBackgroundDrawable(
					themeResources.getDrawable(idBgCardblack));
				
				ll_bg.setPadding(
					padding_kiri, padding_atas, padding_kanan, padding_bawah);
			}
		}

		// This id is passed to PoolPhotoTask when a picture is picked.
		userKey = CatfishService.getCatfishId();

		this.hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// prepare with old content if any
		Bundle passedExtra = hostActivity.getIntent().getExtras();

		// Pre-fill comes from the activity's intent, not the fragment arguments. A "photo" extra
		// is only displayed; photoPath stays null until a new picture is picked, so a submit
		// without re-picking sends a null photo.
		if (passedExtra != null)
		{
			if (passedExtra.containsKey("title"))
			{
				titleField.setText(passedExtra.getString("title"));
			}
			if (passedExtra.containsKey("message"))
			{
				messageField.setText(passedExtra.getString("message"));
			}
			if (passedExtra.containsKey("photo"))
			{
				// decodeFile returns null for a path it cannot decode, and setImageBitmap(null)
				// then clears the picture.
				poolPicView.setImageBitmap(BitmapFactory.decodeFile(passedExtra.getString("photo")));
			}
		}

		/* bindings */

		// change picture
		changePicButton.setOnClickListener(new ChangePicClickListener(this));

		// change picture by clicking pic
		poolPicView.setOnClickListener(new PoolPicClickListener(this));

		// attach file
		attachButton.setOnClickListener(new AttachClickListener(this));

		// submit create pool
		createButton.setOnClickListener(new CreatePoolClickListener(this));

		// setup file filter
		imageFilter = new ImageFileFilter(this);

		// Copying the current attributes first means only the width and height change, so the host
		// window fills the screen.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(hostActivity.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		hostActivity.getWindow().setAttributes(lp);
		
		LinearLayout home = (LinearLayout) rootView.findViewById(R.id.ll_home);
		home.setOnClickListener(new CreatePoolHomeClickListener(this));
		
		return rootView;
	}

	/**
	 * Resolves the file path behind the given URI, falling back to the
	 * URI's own path when the content resolver has no entry for it
	 * 
	 * @param uri
	 * @return
	 */
	public String getPathFromUri(Uri uri)
	{
		// This URI path is the fallback. For example, if the query returns no row, the result is
		// uri.getPath() unchanged.
		String value = uri.getPath();

		String[] projection = { MediaStore.MediaColumns.DATA };

		// managedQuery leaves the cursor's lifecycle to the activity, so it is not closed here.
		Cursor cursor = hostActivity.managedQuery(uri, projection, null, null, null);

		if (cursor != null)
		{
			// Throws IllegalArgumentException if the column is absent; in onActivityResult that
			// exception is caught along with all others.
			int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
			// An empty result or a null data column keeps the fallback value.
			if (cursor.moveToFirst() && cursor.getString(column_index) != null)
			{
				value = cursor.getString(column_index);
			}
		}

		return value;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		try
		{
			// Request 1 returns early on a non-OK result. For any other code, a non-OK result also
			// does nothing, through the check below.
			if (requestCode == 1)
			{
				if (resultCode != Activity.RESULT_OK)
				{
					return;
				}
			}

			if (resultCode == Activity.RESULT_OK)
			{
				// get selected image from storage
				if (requestCode == 0) // poolpic
				{
					// A null data intent makes this line throw, and the catch below silently drops
					// the result.
					Uri uri = data.getData();
					// photoPath keeps the picked file's own path. The thumbnail shown later comes
					// from the task's result URI, so the "photo" extra returned on submit is the
					// original path.
					photoPath = getPathFromUri(uri);

					Uri newUri = Uri.fromFile(new File(photoPath));
					PoolPhotoTask tas = new PoolPhotoTask(this, hostActivity, userKey);

					// call thumbnailing task
					Uri[] newUris = { newUri };
					// Runs asynchronously; PoolPhotoTask.onPostExecute sets poolPicView when a URI
					// comes back.
					tas.execute(newUris);
				}
				else if (requestCode == 2) // attach file
				{
					// The resolved path is stored for submit, and the card shows the full path as
					// the file name.
					attachPath = getPathFromUri(data.getData());
					attachCard.setVisibility(LinearLayout.VISIBLE);
					attachNameText.setText(attachPath);
					
				}
			}
		}
		catch (Exception ex)
		{

		}
	}

	@Override
	public void onClick(View v)
	{

	}
}
