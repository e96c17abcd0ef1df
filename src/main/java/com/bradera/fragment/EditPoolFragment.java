package com.bradera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.media.ImageReScaler;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.BitmapUtils;
import com.dkm.imes.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for editing a pool's title, message, picture and attachment. Initial values come from the
 * host activity's intent extras, and the result goes back to it through setResult.
 */
public final class EditPoolFragment extends Fragment implements OnClickListener {
	Activity activity;

	// slots for up to 100 files each

	File[] fileSlots, pickedFiles;

	private int pickMode;

	FileFilter imageFilter;

	List items = null;

	private String userId = null;

	String photoPath = null;

	String attachPath = null;

	private Resources themeResources = null;
	private String themePackage = null;
	private boolean themeApplied = false;

	EditText titleField;
	EditText messageField;

	ImageView poolPicView = null;

	private Button createButton = null;
	private Button attachButton = null;

	private TextView attachFileNameView = null;

	private LayoutInflater layoutInflater = null;
	
	ImageButton changePicButton;

	private ArrayList selectedItems = new ArrayList();

	int selectedIndex = 0;

	int retryCount = 0;

	private View rootView;

	private String sessionKey;

	private RelativeLayout attachFileCard;

	private ImageView attachDeleteButton;
	
	/**
	 * The arguments bundle is stored but never read here; onCreateView takes its starting values
	 * from the activity intent instead.
	 */
	public static EditPoolFragment newInstance(Bundle args)
	{
		EditPoolFragment f=new EditPoolFragment();
		
		f.setArguments(args);
		
		return f;	
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		
		
		rootView = inflater.inflate(R.layout.pool_edit_fragment_layout, container,false);
		
		// Both arrays get a fixed length of 100 and are recreated each time the view is built.
		fileSlots = new File[100];

		pickedFiles = new File[100];
		
		changePicButton = (ImageButton) rootView.findViewById(R.id.ib_createpool_changepic);

		titleField = (EditText) rootView.findViewById(R.id.et_createpool_title);

		messageField = (EditText) rootView
				.findViewById(R.id.et_createpool_message);

		poolPicView = (ImageView) rootView
				.findViewById(R.id.iv_createpool_poolpic);

		attachButton = (Button) rootView.findViewById(R.id.bt_createpool_attachfile);

		createButton = (Button) rootView.findViewById(R.id.bt_createpool_create);
		
		attachFileNameView = (TextView) rootView.findViewById(R.id.tv_createpool_attachfilename);
		attachFileCard = (RelativeLayout) rootView.findViewById(R.id.rl_createpool_attachfilecard);
		
		attachDeleteButton = (ImageView) rootView.findViewById(R.id.iv_createpool_attachfile_delete);

		createButton.setText(getString(R.string.save_button_title));

		// Used as the session argument for PhotoLoadTask when a picked photo is loaded.
		sessionKey = CatfishService.getCatfishId();

		// The returned service is discarded, so layoutInflater stays null.
		activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// Each extra is applied only if present, so a missing key leaves the layout's default. The
		// "photo" path is also kept for the save result, even if the user never picks a new
		// picture.
		Bundle bundle = activity.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("title"))
				titleField.setText(bundle.getString("title"));
			if (bundle.containsKey("message"))
				messageField.setText(bundle.getString("message"));
			if (bundle.containsKey("photo")) {
				photoPath = bundle.getString("photo");
				Bitmap poolPic = BitmapUtils.roundBitmap(ImageReScaler
						.rescaleFromFilePath(activity, photoPath, 100.0f));
				poolPicView.setImageBitmap(poolPic);
			}
			if (bundle.containsKey("attach_path"))
			{
				attachPath = bundle.getString("attach_path");
				// Shows the full path, not just the file name. The same path is returned as the
				// "attach" extra on save.
				attachFileNameView.setText(bundle.getString("attach_path"));
				
			}
		}

		poolPicView.setOnClickListener(new PoolPicClickListener(this));

		attachButton.setOnClickListener(new AttachFileClickListener(this));

		LinearLayout homeButton = (LinearLayout) rootView.findViewById(R.id.ll_home);
		homeButton.setOnClickListener(new EditPoolHomeClickListener(this));

		changePicButton.setOnClickListener(this);

		createButton.setOnClickListener(new SaveClickListener(this));

		// Accepts directories and files whose names end in png, gif, jpg or bmp.
		imageFilter = new EditPoolImageFileFilter(this);

		// Copies the current window attributes first so that only width and height change to fill
		// the screen.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(activity.getWindow().getAttributes());
		params.width = LayoutParams.FILL_PARENT;
		params.height = LayoutParams.FILL_PARENT;

		activity.getWindow().setAttributes(params);

		try {
			CatfishPreferences prefs = CatfishService.getPreferenceStore();
			if (prefs != null) {
				themePackage = prefs.getString("theme", null);
			}

			// An empty or null theme name means the default look, so no foreign resources are
			// loaded.
			if (!themeApplied && themePackage != null
					&& themePackage.compareTo("") != 0)
				themeResources = activity.getPackageManager().getResourcesForApplication(
						themePackage);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("EditTopicActivity", "ganti theme gagal");
			// Clears the stored theme so the next screen does not try the missing package again.
			CatfishService.getPreferenceStore().edit().putString("theme", null).commit();
			Toast.makeText(activity, getResources().getString(R.string.not_theme),
					Toast.LENGTH_LONG).show();
		}

		// Theme resources are looked up by name in the theme package. An id of 0 means the package
		// lacks that entry, and the view keeps its layout default.
		if (themeResources != null && !themeApplied && themePackage != null
				&& themePackage.compareTo("") != 0) {

			int mainColorId = themeResources.getIdentifier("mainColor", "string",
					themePackage);

			int accentColorId = themeResources.getIdentifier("secondaryColor", "string",
					themePackage);
			
			TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
			if (mainColorId > 0)
				titleView.setTextColor(Color.parseColor(themeResources.getString(mainColorId)));

			int backgroundDrawableId = themeResources.getIdentifier("bg",
					"drawable", themePackage);

			int topbarDrawableId = themeResources.getIdentifier("bg_topbar",
					"drawable", themePackage);
			int topbarButtonDrawableId = themeResources.getIdentifier("btn_topbar_onclick",
					"drawable", themePackage);

			int upNavDrawableId = themeResources.getIdentifier(
					"arrow_singleleft", "drawable", themePackage);
			int homeDrawableId = themeResources.getIdentifier("ic_pool", "drawable",
					themePackage);

			int cardBlackDrawableId = themeResources.getIdentifier("bg_cardblack",
					"drawable", themePackage);

			int inputTextDrawableId = themeResources.getIdentifier(
					"inputbg_transwhite", "drawable", themePackage);

			int poolPicDrawableId = themeResources.getIdentifier("nopic_pool",
					"drawable", themePackage);

			int messageBubbleDrawableId = themeResources.getIdentifier(
					"bubble_status", "drawable", themePackage);

			int darkButtonDrawableId = themeResources.getIdentifier(
					"btn_dark_selector", "drawable", themePackage);

			int changePicDrawableId = themeResources.getIdentifier(
					"ic_changepic", "drawable", themePackage);

			int cardWhiteDrawableId = themeResources.getIdentifier(
					"bg_cardwhite", "drawable", themePackage);

			int attachedFileDrawableId = themeResources.getIdentifier(
					"ic_attached", "drawable", themePackage);

			int deleteDrawableId = themeResources.getIdentifier("ic_delete",
					"drawable", themePackage);
			
			ScrollView sv_background = (ScrollView)rootView.findViewById(R.id.sv_background);
			LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.ll_background);
			RelativeLayout topbar = (RelativeLayout)rootView.findViewById(R.id.topbar);
			LinearLayout homeLayout = (LinearLayout)rootView.findViewById(R.id.ll_home);
			ImageView upNavButton = (ImageView)rootView.findViewById(R.id.iv_upnav);
			ImageView homeImage = (ImageView)rootView.findViewById(R.id.iv_home);
			
			// Setting a background drawable can replace a view's padding with the drawable's own
			// padding. The padding is saved before each swap and set back after it, and the same
			// pattern repeats for every themed view below.
			int svTopPaddingValue = sv_background.getPaddingTop();
			int svBottomPaddingValue = sv_background.getPaddingBottom();
			int svRightPaddingValue = sv_background.getPaddingRight();
			int svLeftPaddingValue = sv_background.getPaddingLeft();
			
			if (backgroundDrawableId > 0)
				sv_background.setBackgroundDrawable(themeResources.getDrawable(backgroundDrawableId));
			
			sv_background.setPadding(svLeftPaddingValue, svTopPaddingValue, svRightPaddingValue, svBottomPaddingValue);
			
			int topbarTopPaddingValue = topbar.getPaddingTop();
			int topbarBottomPaddingValue = topbar.getPaddingBottom();
			int topbarRightPaddingValue = topbar.getPaddingRight();
			int topbarLeftPaddingValue = topbar.getPaddingLeft();
			
			if (topbarDrawableId > 0)
				topbar.setBackgroundDrawable(themeResources.getDrawable(topbarDrawableId));

			topbar.setPadding(topbarLeftPaddingValue, topbarTopPaddingValue, topbarRightPaddingValue, topbarBottomPaddingValue);

			int homeTopPaddingValue = homeLayout.getPaddingTop();
			int homeBottomPaddingValue = homeLayout.getPaddingBottom();
			int homeRightPaddingValue = homeLayout.getPaddingRight();
			int homeLeftPaddingValue = homeLayout.getPaddingLeft();
			
			if (topbarButtonDrawableId > 0)
				homeLayout.setBackgroundDrawable(themeResources.getDrawable(topbarButtonDrawableId));

			homeLayout.setPadding(homeLeftPaddingValue, homeTopPaddingValue, homeRightPaddingValue, homeBottomPaddingValue);

			int topPaddingValue = layout.getPaddingTop();
			int bottomPaddingValue = layout.getPaddingBottom();
			int rightPaddingValue = layout.getPaddingRight();
			int leftPaddingValue = layout.getPaddingLeft();
			
			if (backgroundDrawableId > 0)
				layout.setBackgroundDrawable(themeResources.getDrawable(backgroundDrawableId));

			layout.setPadding(leftPaddingValue, topPaddingValue, rightPaddingValue, bottomPaddingValue);

			// The variable is reused for the dark card, which has its own saved padding.
			layout = (LinearLayout)rootView.findViewById(R.id.ll_bg_cardblack);
			
			int topPaddingBlackValue = layout.getPaddingTop();
			int bottomPaddingBlackValue = layout.getPaddingBottom();
			int rightPaddingBlackValue = layout.getPaddingRight();
			int leftPaddingBlackValue = layout.getPaddingLeft();

			if (cardBlackDrawableId > 0)
				layout.setBackgroundDrawable(themeResources.getDrawable(cardBlackDrawableId));

			layout.setPadding(leftPaddingBlackValue, topPaddingBlackValue, rightPaddingBlackValue, bottomPaddingBlackValue);

			
			EditText titleEdit = (EditText)rootView.findViewById(R.id.et_createpool_title);
			
			int titleTopPaddingValue = titleEdit.getPaddingTop();
			int titleBottomPaddingValue = titleEdit.getPaddingBottom();
			int titleRightPaddingValue = titleEdit.getPaddingRight();
			int titleLeftPaddingValue = titleEdit.getPaddingLeft();

			if (inputTextDrawableId > 0)
				titleEdit.setBackgroundDrawable(themeResources.getDrawable(inputTextDrawableId));

			titleEdit.setPadding(titleLeftPaddingValue, titleTopPaddingValue, titleRightPaddingValue, titleBottomPaddingValue);

			ImageView poolPicImageView = (ImageView)rootView.findViewById(R.id.iv_createpool_poolpic);
			EditText messageEdit = (EditText)rootView.findViewById(R.id.et_createpool_message);
			//pool message
			int messageTopPaddingValue = messageEdit.getPaddingTop();
			int messageBottomPaddingValue = messageEdit.getPaddingBottom();
			int messageRightPaddingValue = messageEdit.getPaddingRight();
			int messageLeftPaddingValue = messageEdit.getPaddingLeft();

			if (messageBubbleDrawableId > 0)
				messageEdit.setBackgroundDrawable(themeResources.getDrawable(messageBubbleDrawableId));

			messageEdit.setPadding(messageLeftPaddingValue, messageTopPaddingValue, messageRightPaddingValue, messageBottomPaddingValue);

			ImageButton changePicImageButton = (ImageButton)rootView.findViewById(R.id.ib_createpool_changepic);
			int changePicTopPaddingValue = changePicImageButton.getPaddingTop();
			int changePicBottomPaddingValue = changePicImageButton.getPaddingBottom();
			int changePicRightPaddingValue = changePicImageButton.getPaddingRight();
			int changePicLeftPaddingValue = changePicImageButton.getPaddingLeft();

			if (changePicDrawableId > 0)
				changePicImageButton.setImageDrawable(themeResources.getDrawable(changePicDrawableId));

			changePicImageButton.setPadding(changePicLeftPaddingValue, changePicTopPaddingValue, changePicRightPaddingValue, changePicBottomPaddingValue);
			
			Button attachFileButton = (Button)rootView.findViewById(R.id.bt_createpool_attachfile);

			int attachButtonTopPaddingValue = attachFileButton.getPaddingTop();
			int attachButtonBottomPaddingValue = attachFileButton.getPaddingBottom();
			int attachButtonRightPaddingValue = attachFileButton.getPaddingRight();
			int attachButtonLeftPaddingValue = attachFileButton.getPaddingLeft();

			if (darkButtonDrawableId > 0)
				attachFileButton.setBackgroundDrawable(themeResources.getDrawable(darkButtonDrawableId));

			attachFileButton.setPadding(attachButtonLeftPaddingValue, attachButtonTopPaddingValue, attachButtonRightPaddingValue, attachButtonBottomPaddingValue);
			
			Button createButton = (Button)rootView.findViewById(R.id.bt_createpool_create);

			int createButtonTopPaddingValue = createButton.getPaddingTop();
			int createButtonBottomPaddingValue = createButton.getPaddingBottom();
			int createButtonRightPaddingValue = createButton.getPaddingRight();
			int createButtonLeftPaddingValue = createButton.getPaddingLeft();

			if (darkButtonDrawableId > 0)
				createButton.setBackgroundDrawable(themeResources.getDrawable(darkButtonDrawableId));

			createButton.setPadding(createButtonLeftPaddingValue, createButtonTopPaddingValue, createButtonRightPaddingValue, createButtonBottomPaddingValue);			
			
			RelativeLayout attachFileLayout = (RelativeLayout)rootView.findViewById(R.id.rl_createpool_attachfilecard);
			int attachLayoutTopPaddingValue = attachFileLayout.getPaddingTop();
			int attachLayoutBottomPaddingValue = attachFileLayout.getPaddingBottom();
			int attachLayoutRightPaddingValue = attachFileLayout.getPaddingRight();
			int attachLayoutLeftPaddingValue = attachFileLayout.getPaddingLeft();

			if (cardWhiteDrawableId > 0)
				attachFileLayout.setBackgroundDrawable(themeResources.getDrawable(cardWhiteDrawableId));

			attachFileLayout.setPadding(attachLayoutLeftPaddingValue, attachLayoutTopPaddingValue, attachLayoutRightPaddingValue, attachLayoutBottomPaddingValue);				
			
			ImageView attachedImage = (ImageView)rootView.findViewById(R.id.imageView2);
			ImageView attachedDeleteImage = (ImageView)rootView.findViewById(R.id.iv_createpool_attachfile_delete);
			
			if (upNavDrawableId > 0)
				upNavButton.setImageDrawable(themeResources.getDrawable(upNavDrawableId));

			if (homeDrawableId > 0)
				homeImage.setImageDrawable(themeResources.getDrawable(homeDrawableId));

			if (poolPicDrawableId > 0)
				poolPicImageView.setBackgroundDrawable(themeResources.getDrawable(poolPicDrawableId));

			// The change-picture button gets the dark button drawable as its background, and its
			// icon was set above.
			if (darkButtonDrawableId > 0)
				changePicImageButton.setBackgroundDrawable(themeResources.getDrawable(darkButtonDrawableId));

			if (attachedFileDrawableId > 0)
				attachedImage.setImageDrawable(themeResources.getDrawable(attachedFileDrawableId));
			
			if (deleteDrawableId > 0)
				attachedDeleteImage.setImageDrawable(themeResources.getDrawable(deleteDrawableId));

		}

		return rootView;
	}

	/**
	 * Resolves a content URI to a file path through MediaStore's DATA column. If the query returns
	 * no cursor, the URI's own path is used, which works for file URIs.
	 */
	public final String getPathFromUri(Uri uri) {

		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor result = activity.managedQuery(uri, proj, null, null, null);
		if (result == null) {
			res = uri.getPath();
		} else {
			int column_index = result
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// Assumes at least one row. If there is none, getString on the cursor fails.
			result.moveToFirst();

			res = result.getString(column_index);
		}
		return res;

	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Uri uriData;

		try {
			if (resultCode == Activity.RESULT_OK) {

				if (requestCode == 0) {
					String pickedPath = getPathFromUri(data.getData());
					if (pickedPath == null) {
						Toast.makeText(activity, "Unable to load the selected picture",
								Toast.LENGTH_LONG).show();
						return;
					}
					photoPath = pickedPath;
					PhotoLoadTask task = new PhotoLoadTask(this, activity,
							sessionKey);
					// The resolved path is turned back into a file URI for the thumbnail task.
					uriData = Uri.fromFile(new File(photoPath));
					final Uri[] selectedImageData = { uriData };
					// PhotoLoadTask shows the thumbnail when it finishes; photoPath is already set
					// for saving.
					task.execute(selectedImageData);
				}
				else if (requestCode == 2) {
					attachPath = getPathFromUri(data.getData());
					attachFileNameView.setText(attachPath);
				}
				
			}
		} catch (Exception e) {
			// dont do anything

		}

	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept because onCreateView and the listeners use this activity before and apart from
		// getActivity().
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.ib_createpool_changepic:

			// pickMode is only written here.
			pickMode = 1;

			// 1st step: let the user select an image file

			Intent i = new Intent(Intent.ACTION_PICK);

			i.setType("image/*");

			// Carries the route name that EditPoolHomeClickListener reads from the activity intent, not
			// from the picker result.
			i.putExtra("intentstring","com.bradera.ui.POOLLIST");
			startActivityForResult(i, 0);

			break;

		default:

			break;

		}// switch
	}
}
