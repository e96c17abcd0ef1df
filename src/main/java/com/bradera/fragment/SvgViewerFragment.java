/*
 * Displays an svg in a pinch-zoom view under a topbar that slides in; the svg comes from the
 * intent's "code" extra or from the file at the intent's data path. Saving runs in steps: a menu
 * choice starts a directory picker with request code 1, and onActivityResult keeps the directory,
 * copies the save_and_share flag onto the activity intent and opens dialog 45. onPageShown then
 * wires that dialog, whose confirm listener calls saveAsPng. The topbar appears after about a
 * second or on tap, and onStart reskins it from a theme package named in preferences.
 */
package com.bradera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradera.callback.PageLifecycle;
import com.bradera.customview.MenuPopup;
import com.bradera.dialog.DialogFactory;
import com.bradera.media.MediaScanClient;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.svg.AssetImageLoader;
import com.bradera.svg.SvgDocument;
import com.bradera.svgview.SvgPitchZoomView;
import com.dkm.imes.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;

public final class SvgViewerFragment extends Fragment implements PageLifecycle {

	
	/**
	 * Static, so shared by every instance; DelayedShowRunnable reposts itself through it.
	 */
	static Handler handler = new Handler();
	/**
	 * Holds the svg view; the topbar show and hide slides animate this container, not the topbar
	 * itself.
	 */
	LinearLayout svgContainer;
	MenuPopup popupMenu;
	
	public static final String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/download";	
	/**
	 * 46 dp in pixels, set in onCreateView; the distance both topbar slides travel.
	 */
	private int topbarHeight;
	private AccelerateDecelerateInterpolator hideInterpolator = new AccelerateDecelerateInterpolator();
	private AccelerateDecelerateInterpolator showInterpolator = new AccelerateDecelerateInterpolator();
		
	/**
	 * Stays null when the svg arrives as the inline "code" string, in which case saveAsPng throws
	 * inside its try and returns null.
	 */
	private SvgDocument svgDocument = null;
	private String saveDirectory = null;
	/**
	 * Bound to the rename dialog's edit text in onPageShown; its text plus ".png" names the saved
	 * file.
	 */
	private EditText nameField = null;
	private SvgPitchZoomView svgView = null;
	RelativeLayout topbar = null;
	int tickCount = 0;
	long startTime = 0;
	private ImageButton menuButton = null;
	
	private Resources themeResources = null;
	private String themePackage = null;
	private boolean themeDisabled = false;
	
	/**
	 * The given bundle becomes the fragment arguments; onCreateView reads the svg source from the
	 * activity intent instead.
	 */
	public static SvgViewerFragment newInstance4(Bundle args) {
		SvgViewerFragment f = new SvgViewerFragment();
		f.setArguments(args);
		return f;
	}


	/**
	 * Builds the viewer: it sizes the container, hides the topbar, starts the show timer, loads
	 * the svg with fallbacks and sets up the popup menu. Needs an attached activity, since most
	 * steps go through getActivity().
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.svg_viewer_layout, container, false);

		this.svgContainer = (LinearLayout) view.findViewById(R.id.ll_svg);
		
		Display display = getActivity().getWindowManager().getDefaultDisplay();

	    android.graphics.Point size = new android.graphics.Point();
	    display.getSize(size);
	    int w = size.x;
	    int h = size.y;
	    this.svgContainer.getLayoutParams().height = h;
		
		this.topbar = (RelativeLayout) view.findViewById(R.id.topbar);
		this.topbar.setVisibility(View.GONE);
		
		float scale = getActivity().getResources().getDisplayMetrics().density; 
		// Converts 46 dp to pixels, rounding to nearest: at density 2.625, 46 × 2.625 = 120.75,
		// plus 0.5 gives 121.25, truncated to 121.
		this.topbarHeight = (int) ((46*scale)+0.5f);
		
		String topbarInfo = "height topbar : " + topbarHeight;
		
		// Event Listener
		LinearLayout ll_home = (LinearLayout) view.findViewById(R.id.ll_home);
		ll_home.setOnClickListener(new SvgViewerHomeClickListener(this));
		
		// Starting timer
		handler.postDelayed(new DelayedShowRunnable(this), 500);
		// The first run comes about 500 ms after the post and finds under 1000 ms elapsed, so it
		// reposts. Because startTime is taken just after posting and the check is strictly greater
		// than 1000, the topbar normally shows on the third run, near 1500 ms.
		this.startTime = System.currentTimeMillis();
		
		Intent intent = getActivity().getIntent();
		String svgContent = intent.getStringExtra("code");
		if ( svgContent != null )
			this.svgView = new SvgPitchZoomView(getActivity(), svgContent);
		else {
			try {
				// A missing data uri throws NullPointerException here, which ends in the
				// not-supported fallback below.
				final File source = new File(intent.getData().getPath().toString());
				
				// The explicit throw routes a missing file to the not-found image rather than the
				// not-supported one.
				if (!source.exists()) {
					Log.e("SVGViewerFragment" , "File not found. Throw exception");
					throw new FileNotFoundException("File not found");
				}
				
				try {
					// Three loaders are tried in turn, each on a fresh stream: length-aware, then
					// compressed, then plain parse. A failure of the last one leaves this try, and
					// the fallback is picked by exception type.
					this.svgDocument = AssetImageLoader.loadWithLength( new FileInputStream(intent.getData().getPath().toString()), source.length() );
					this.svgView = new SvgPitchZoomView(getActivity(), this.svgDocument, (byte) 0);
				} catch (Exception e) {
					Log.e("SVGViewerFragment" , "Try to open with compressed mode");
										
					try {
						this.svgDocument = AssetImageLoader.loadCompressed( new FileInputStream(intent.getData().getPath().toString()) );
						this.svgView = new SvgPitchZoomView(getActivity(), this.svgDocument, (byte) 0);
					} catch (Exception ee) {
						Log.e("SVGViewerFragment" , "Try to open with plain mode: " + intent.getData().getPath().toString());
						// Throw exception if file is not SVG Image
						
						this.svgDocument = AssetImageLoader.parse( new FileInputStream(intent.getData().getPath().toString()));
						this.svgView = new SvgPitchZoomView(getActivity(), this.svgDocument, (byte) 0);
					}
				} 
				
			} catch (FileNotFoundException e) {
				Log.e("SVGViewerFragment" , "onCreate ERROR: "+e.toString());

				try {
					 // Both fallbacks load an asset document and use the constructor without the
					 // byte argument, with the background cleared; if the asset fails, svgView
					 // stays null.
					 this.svgDocument = AssetImageLoader.loadAsset(getActivity().getAssets(), "images/imagenotfound.cvg");
					 if ( svgDocument != null ) {
							this.svgView = new SvgPitchZoomView(getActivity(), this.svgDocument);
							svgView.clearBackground();
					 }
				 } catch (Exception ae) {
					 ae.printStackTrace();
				 } 
				
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("SVGViewerFragment" , "onCreate ERROR: "+e.toString());
				
				
				try {
					 this.svgDocument = AssetImageLoader.loadAsset(getActivity().getAssets(), "images/imagenotsupported.cvg");
					 if ( svgDocument != null ) {
							this.svgView = new SvgPitchZoomView(getActivity(), this.svgDocument);
							svgView.clearBackground();
					 }
				 } catch (Exception ae) {
					 Log.e("SVGViewerFragment" , "onCreate ERROR: "+ae.toString());
				 } 
			}
		}
		
		// Requires one branch above to have produced svgView.
		this.svgView.setOnTapListener(new SvgViewListenerImpl(this));
		this.svgContainer.addView(this.svgView);
		
		MenuInflater inflater2 = getActivity().getMenuInflater();
		Menu menu = SvgViewerFragment.createMenu(getActivity());
		// Item ids 1 and 2 must match the cases in onOptionsItemSelected(MenuItem) and MenuActionListenerImpl.
		menu.add(0, 1, 0, getString(R.string.save_button_title));
		menu.add(0, 2, 0, getString(R.string.save_and_share_button_title));
		
		this.popupMenu = new MenuPopup(getActivity());
		popupMenu.loadMenu(menu);
		popupMenu.setListener(new MenuActionListenerImpl(this));
		popupMenu.setDismissListener(new PopupDismissListenerImpl(this));

		
		this.menuButton = (ImageButton) view.findViewById(R.id.ib_menu);
		menuButton.setOnClickListener(new MenuClickListener(this));
		
		return view;
	}
	
	/**
	 * Builds a free-standing Menu only to hand its items to the popup; it returns a popup menu's menu
	 * when the hidden class or constructor cannot be reached.
	 */
	private static Menu createMenu(Context context) {
		// getDeclaredConstructor also finds a non-public constructor, but newInstance on one
		// without setAccessible throws IllegalAccessException, which falls to the catch just as a
		// missing class does.
		try {
			Class<?> menuClass = Class
					.forName("com.android.internal.view.menu.MenuBuilder");
			Constructor<?> m = menuClass.getDeclaredConstructor(Context.class);
			return (Menu) m.newInstance(context);
		} catch (Exception ex) {
			ex.printStackTrace();
			return new PopupMenu(context, new View(context)).getMenu();
		}
	}
	
	
	/**
	 * Checks that <b>sdfile2</b> exists, then rasterizes the loaded svg document
	 * and saves it as a png image in the chosen directory under the entered name.
	 * @param sdfile2 path of the opened file
	 * @return absolute path of the saved png, or null on failure
	 */
	public final String saveAsPng(String sdfile2) {

		String saveFileResult = null;
		
		try {
			final File source = new File(sdfile2);

			// A missing source file yields null, even though the picture drawn comes from
			// svgDocument rather than from this file.
			if (!source.exists()) {
				Log.e("SVGViewerFragment" , "File not found. Throw exception");
				throw new FileNotFoundException("File not found");
			}

			InputStream inputStream = new FileInputStream(sdfile2);

			// Rasterize the SVG document to PNG
			final PictureDrawable drawable = this.svgDocument.toPictureDrawable();
			 
			float sizeW = drawable.getIntrinsicWidth();
			float sizeH = drawable.getIntrinsicHeight();
			
			float computeScale = 1;

			// When either side is under 600, scales so the larger side becomes 600 px: a 300 × 150
			// drawing gives min(2, 4) = 2 and sizes of 600.5 × 300.5, cast to a 600 × 300 bitmap.
			if ( sizeW < 600 || sizeH < 600 ) { 
				
				computeScale = Math.min((float) 600/sizeW, (float) 600/sizeH);
			
				sizeW = (sizeW * computeScale) + 0.5f;
				sizeH = (sizeH * computeScale) + 0.5f;
				
			} 
			
			Bitmap imagePNG = Bitmap.createBitmap((int) sizeW, ((int) sizeH), Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(imagePNG);		

			Matrix scaleMatrix = new Matrix();
			// The same factor scales the drawing so it fills the resized bitmap; without scaling
			// it stays 1 and the picture is drawn at its own size.
			scaleMatrix.preScale(computeScale, computeScale);
			canvas.concat(scaleMatrix);
			
			canvas.drawPicture(drawable.getPicture());
			
			// An existing file with this name is overwritten, since FileOutputStream truncates it.
			File f = new File(saveDirectory, nameField.getText().toString() + ".png");
			FileOutputStream fos = new FileOutputStream(f);
			imagePNG.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		
			MediaScanClient msc = new MediaScanClient(getActivity(), f.getPath(), "image/png");
			
			// Set only after the write finished; any exception above leaves the result null.
			saveFileResult = f.getAbsolutePath();
			
		} catch (Exception e) {
			e.printStackTrace();	
		} 
		
		return saveFileResult;
	}

	/**
	 * Handles request code 1 from either menu path; results other than RESULT_OK are ignored.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				try {


					Uri returnedUri = data.getData();
					String[] projection = { MediaStore.Images.Media.DATA };

					// Asks for the DATA column of the returned uri; when there is no cursor, the
					// uri's own path is used as the directory.
					@SuppressWarnings("deprecation")
					Cursor cursor = getActivity().managedQuery(returnedUri, projection, null,
							null, null);
					String filePath = null;
					
					if ( cursor != null) { 
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						// An empty cursor makes getString throw, which lands in the catch below
						// and skips the dialog.
						cursor.moveToFirst();
						filePath = cursor.getString(column_index);
					} else {
						Uri u = returnedUri;
						filePath = u.getPath();
					}
					
					this.saveDirectory = filePath;
					
					Intent oIntent = getActivity().getIntent();
					// Copies the flag from the result's extras onto the activity intent for
					// RenameConfirmListener; when the result has no extras, the flag from an
					// earlier pick stays.
					if ( oIntent != null ) {
						Bundle b = data.getExtras();
						if ( b != null ) {
							boolean saveAndShare = b.getBoolean("save_and_share", false);
							oIntent.putExtra("save_and_share" , saveAndShare);
						}
					}
					
					Bundle arg = new Bundle();
					arg.putString("tag", "SVGViewerFragment");
					// 45: the rename dialog, set up in onPageShown
					DialogFactory.showDialog(45, arg, getFragmentManager(), this, getActivity());
					
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("SVGViewerFragment" ,"FAIL TO PICK DIRECTORY");
				}
			}
			break;

		}
	}
	
	
	/**
	 * For page 45, it prefills the name field and labels, then attaches the confirm and cancel
	 * listeners; other pages are ignored.
	 */
	@Override
	public final void onPageShown(int pageID, DialogFragment dialog, View view, Bundle args) {
		switch(pageID) {
			case 45:
				try {
					Intent intent = getActivity().getIntent();
					final File file = new File(intent.getData().getPath().toString());
					String filename = file.getName();
					// The name loses its last extension, so "map.v2.svg" gives "map.v2"; a name
					// without a dot makes substring(0, -1) throw, which dismisses the dialog.
					int idx = filename.lastIndexOf(".");
					nameField = (EditText) view.findViewById(R.id.editText);
					nameField.setText(filename.substring(0, idx));
				
					Button okButton = (Button) view.findViewById(R.id.positif_btn);
					Button cancelButton = (Button) view.findViewById(R.id.negatif_btn);
					okButton.setText(getString(R.string.save_button_title));
					cancelButton.setText(getString(R.string.cancel_button_title));
				} catch (Exception e) {
					dialog.dismiss();
				}
				
				// Runs after the catch too, so the title and listeners are set even on a dismissed
				// dialog.
				TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
				tvTitle.setText(R.string.rename_button_title);
				
				Button okButton = (Button) view.findViewById(R.id.positif_btn);
				Button cancelButton = (Button) view.findViewById(R.id.negatif_btn);
				// Rebound here so nameField points at the edit text even when the try failed
				// before reaching it.
				nameField = (EditText) view.findViewById(R.id.editText);
				
				okButton.setOnClickListener(new RenameConfirmListener(this, dialog));
				cancelButton.setOnClickListener(new RenameCancelListener(this, dialog));
				
				break;
			}
	}
	
	/**
	 * Options-menu counterpart of the popup, using the same ids 1 and 2; here the fragment itself
	 * starts the picker.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			case 1:
				// Save path, the same as popup item 1; the result comes back to onActivityResult(int, int,
				// Intent) with code 1.
				Intent oIntent = new Intent(
						"com.bradera.ui.FILEMANAGER_PICKDIR");
				startActivityForResult(oIntent, 1);
				return true;
			case 2:
				Intent oIntent2 = new Intent(
						"com.bradera.ui.FILEMANAGER_PICKDIR");
				oIntent2.putExtra("save_and_share", true);
				startActivityForResult(oIntent2, 1);
				return true;
			} 
			return super.onOptionsItemSelected(item);
		
	}
	
	@Override
	public final void onPageRemoved(int pageID) {
	}
	
	/**
	 * Shows the topbar at once and slides the svg container from topbarHeight pixels above its
	 * laid-out place down to it over 300 ms; with a height of 121, the slide runs from y -121 to
	 * 0.
	 */
	public final void showTopbar() {
		TranslateAnimation ta = 
				new TranslateAnimation( 0
										,0
										,-this.topbarHeight
										,0);
		ta.setDuration(300);
		ta.setInterpolator(this.showInterpolator);
		this.topbar.setVisibility(View.VISIBLE);
		ta.setAnimationListener(new ShowAnimationListener(this));
		this.svgContainer.startAnimation(ta);
	}

	
	/**
	 * Slides the container up by topbarHeight over 300 ms; the topbar stays visible until
	 * HideAnimationListener sets it GONE at the end.
	 */
	public final void hideTopbar() {
		TranslateAnimation ta = 
				new TranslateAnimation(0
									   ,0
									   ,0
									   ,-this.topbarHeight);
		ta.setDuration(300);
		ta.setInterpolator(this.hideInterpolator);
		ta.setAnimationListener(new HideAnimationListener(this));
		this.svgContainer.startAnimation(ta);
	}
	
	/**
	 * Returns true only for the menu key, after making the topbar visible without animation and
	 * opening the popup at the menu button.
	 */
	public final boolean onMenuKeyPressed(int keyCode) {
		if ( keyCode == KeyEvent.KEYCODE_MENU ) {
			this.topbar.setVisibility(View.VISIBLE);
			popupMenu.show(menuButton);
			return true;
		} else {
			return false;
		}
	}


	@Override
	public final void onPageHidden(int pageID, DialogFragment dialog, View view, Bundle args) {
		
	}
	
	/**
	 * Loads the theme package named in preferences and, when its resources resolve, replaces
	 * topbar drawables with any that the theme defines.
	 */
	@Override
	public final void onStart() {
		super.onStart();
		try {
			CatfishPreferences prefs = CatfishService.getPreferenceStore();
			if ( prefs != null ) {
				this.themePackage = prefs.getString("theme", null);
			}
			
			if ( themeDisabled == false && this.themePackage != null && this.themePackage.compareTo("") != 0 ) {				
				// Throws NameNotFoundException when no package by that name is installed; this is
				// handled below.
				this.themeResources = getActivity().getPackageManager().getResourcesForApplication(this.themePackage);
			}		
		} catch ( PackageManager.NameNotFoundException e ) {
			e.printStackTrace();
			Log.e("SVGViewerFragment", "ganti theme gagal");
			
			CatfishPreferences prefs = CatfishService.getPreferenceStore();
			// Stores null for the theme so the lookup is not retried, then tells the user with a
			// toast.
			prefs.edit().putString("theme", null).commit();
			Toast.makeText(getActivity(), getResources().getString(R.string.not_theme), Toast.LENGTH_LONG).show();
		}
		
		// getIdentifier returns 0 for a name the theme lacks, so each check below keeps the
		// built-in drawable for that element.
		if ( this.themeResources != null && themeDisabled == false && this.themePackage != null && this.themePackage.compareTo("") != 0 ) {
			final int idBg = this.themeResources.getIdentifier("bg_topbar", "drawable", this.themePackage);
			final int idBtnTopbar = this.themeResources.getIdentifier("btn_topbar_onclick", "drawable", this.themePackage);
			final int idArrow = this.themeResources.getIdentifier("arrow_singleleft", "drawable", this.themePackage);
			final int idbtnMenu = this.themeResources.getIdentifier("ic_menu", "drawable", this.themePackage);

			if ( idBg > 0 ) {
				final View top = this.getView().findViewById(R.id.topbar);
				top.setBackgroundDrawable(this.themeResources.getDrawable(idBg));
			} 
			if ( idBtnTopbar > 0 ) {
				// The home and menu buttons share one drawable name, loaded by two getDrawable
				// calls so each view gets its own instance.
				getView().findViewById(R.id.ll_home).setBackgroundDrawable(this.themeResources.getDrawable(idBtnTopbar));
				getView().findViewById(R.id.ib_menu).setBackgroundDrawable(this.themeResources.getDrawable(idBtnTopbar));
				
			} 
			
			if ( idArrow > 0 ) {
				ImageView iv = (ImageView) this.getView().findViewById(R.id.iv_upnav);
				iv.setImageDrawable(this.themeResources.getDrawable(idArrow));
			} 
			
			if ( idbtnMenu > 0 ) {
				final ImageView iv = (ImageView) this.getView().findViewById(R.id.ib_menu);
				iv.setImageDrawable(this.themeResources.getDrawable(idbtnMenu));				
			}
			
		}
		
	}
}
