/*
 * An ImageView for a loading spinner. It takes its bitmap from an optional theme package named in
 * preferences and otherwise decodes a bundled image. Only the two-argument constructor reads the
 * theme, with ic_loading as its fallback; loadBitmap repeats the lookup on the already resolved
 * themeResources and falls back to ic_loadingblack. postRedraw queues a SpinnerRunnable on the
 * view's handler, which is given this view and so can reach the package fields frameIndex, bitmap
 * and stopped; stop only sets stopped.
 */
package com.bradera.customview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

public class CFLoadingView extends ImageView {
	int frameIndex = 0;
	Bitmap bitmap = null;
	boolean stopped = !true;
	/**
	 * The Handler binds to the thread that builds the view, so the view must be built on a thread
	 * with a Looper, such as the UI thread.
	 */
	Handler handler = new Handler();
	
	private Resources themeResources = null;
	private String themeName = null;
	private boolean themeDisabled = false;
	
	public CFLoadingView(Context context) {
		super(context);
	}

	public CFLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			CatfishPreferences l_preferences = CatfishService.getPreferenceStore();
			if(l_preferences != null) {
				themeName = l_preferences.getString("theme", null);
			}
			
			if(!themeDisabled) {
				if(themeName != null && themeName.compareTo("") != 0) {
					// Throws NameNotFoundException when the named package is missing, which sends
					// control to the catch below.
					themeResources = getContext().getPackageManager().getResourcesForApplication(themeName);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("CFLoadingView", "ganti theme gagal");
			
			CatfishPreferences l_preferences = CatfishService.getPreferenceStore();
			// The store is not null here, since the theme name came from it; clearing the name
			// stops later views from trying it again.
			l_preferences.edit().putString("theme", null).commit();
		}
		
		if(themeResources != null) {
			if(!themeDisabled) {
				if(themeName != null && themeName.compareTo("") != 0) {
					// Returns 0 when the theme has no drawable by that name, and the built-in
					// bitmap is then decoded.
					int l_loading = themeResources.getIdentifier("ic_loading", "drawable", themeName);
					if(l_loading > 0) {
						// If the theme's drawable is not a BitmapDrawable, the built-in bitmap is
						// used instead.
						Drawable l_drawable = themeResources.getDrawable(l_loading);
						if(l_drawable instanceof BitmapDrawable) {
							bitmap = ((BitmapDrawable) l_drawable).getBitmap();
						} else {
							bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_loading);
						}
					} else {
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_loading);
					}
				}
			} else {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_loading);
			}
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_loading);
		}
	}

	public CFLoadingView(Context context, AttributeSet attrs, int defStyle) {
		// This constructor reads no theme and decodes no bitmap, so bitmap stays null until
		// loadBitmap runs, and loadBitmap then falls back to ic_loadingblack.
		super(context, attrs, defStyle);
	}
	
	public final void loadBitmap() {
		// Uses themeResources as resolved by the constructor and does not read preferences again.
		if(themeResources != null) {
			if(!themeDisabled) {
				if(themeName != null && themeName.compareTo("") != 0) {
					int l_loading = themeResources.getIdentifier("ic_loading", "drawable", themeName);
					if(l_loading > 0) {
						Drawable l_drawable = themeResources.getDrawable(l_loading);
						if(l_drawable instanceof BitmapDrawable) {
							bitmap = ((BitmapDrawable) l_drawable).getBitmap();
						} else {
							bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_loadingblack);
						}
					} else {
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_loadingblack);
					}
				}
			} else {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_loadingblack);
			}
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_loadingblack);
		}
	}
	
	public final void postRedraw() {
		// A delay of 0 queues the runnable for the handler's next pass instead of running it at
		// once.
		handler.postDelayed(new SpinnerRunnable(this), 0);
	}
	
	public final void stop() {
		stopped = true;
	}
	
}
