/*
 * Base drop-down panel: it inflates a shared bar layout into itself and slides a content container
 * down or up with a translate animation. The constructor reads the stored "theme" package name
 * from the service preference store. When one is set, it loads that package's resources to replace
 * the hide bar's background, and a missing package clears the stored value. Subclasses call
 * inflateContent with their own layout. show and hide animate by slideHeight and update the shown
 * flag that isPanelShown reports.
 */
package com.bradera.customview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.bradera.util.BitmapUtils;
import com.dkm.imes.R;

public class CFTopbarDropDown extends RelativeLayout {

	int slideHeight;
	RelativeLayout root;
	LinearLayout container;
	private LinearLayout hideLayout;
	TopbarHideCallback hideListener;
	TopbarShowCallback showListener;
	private final ToggleCallback touchHandler;
	/**
	 * Volatile so a read on another thread sees the latest show or hide call; it flips when the
	 * animation starts, not when it ends.
	 */
	volatile boolean shown = false;
	/**
	 * Animation lengths in milliseconds; setSlowHideDuration raises the hide time to 400 and
	 * resetShowDuration sets the show time back to 300.
	 */
	private int showDuration = 300, hideDuration = 300;
	
	private Context context = null;
	private Resources resources = null;
	private String themeName = null;
	private boolean themeDisabled = false;
	private AccelerateDecelerateInterpolator hideInterpolator = new AccelerateDecelerateInterpolator(), showInterpolator = new AccelerateDecelerateInterpolator();

	public CFTopbarDropDown(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		root = (RelativeLayout) inflater.inflate(R.layout.topbar_drop_down, this);
		this.container = (LinearLayout) root.findViewById(R.id.ll_container);
		this.hideLayout = (LinearLayout) root.findViewById(R.id.ll_hide);
		touchHandler = new DropDownToggleAdapter(this);
		// theme
		try{
			CatfishPreferences store = CatfishService.getPreferenceStore();
			if(store != null ){
				themeName = store.getString("theme", null);
			}
			if(themeDisabled == false && themeName != null && themeName.compareTo("")!=0){
				resources = this.context.getPackageManager().getResourcesForApplication(themeName);
			}
		} catch (PackageManager.NameNotFoundException n){
			// Reached when the named theme package is not installed; the stored theme is cleared
			// so later reads of the preference get null.
			n.printStackTrace();
			Log.e("CFToolbarDropDown", "fail to change theme");
			// clear theme value.
			SharedPreferences.Editor edit = CatfishService.getPreferenceStore().edit();
			edit.putString("theme", null);
			edit.commit();
		}
		
		if(resources!=null && themeDisabled == false && themeName != null && themeName.compareTo("")!= 0){
			int resId = resources.getIdentifier("bg_topbardrop", "drawable", themeName);
			LinearLayout hide = (LinearLayout) findViewById(R.id.ll_hide);
			if(resId>0){
				// Setting a background can replace a view's padding with the drawable's own, so
				// the four padding values are saved first and restored after.
				int originTop = hide.getPaddingTop(), originBottom = hide.getPaddingBottom(), originRight = hide.getPaddingRight(), originLeft = hide.getPaddingLeft();
				hide.setBackgroundDrawable(resources.getDrawable(resId));
				hide.setPadding(originLeft, originTop, originRight, originBottom);
			}
		}
	}
	
	protected final void setSlowHideDuration(){
		hideDuration = 400;
	}

	protected final void inflateContent(int layoutId) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layoutId, container);
		// The listener is handed this view, and each call registers one more listener on the
		// container's tree observer.
		container.getViewTreeObserver().addOnGlobalLayoutListener(new TopbarDropDownLayoutListener(this));
	}

	public final void setBarBackground(Drawable drawable) {
		hideLayout.setBackgroundDrawable(drawable);
	}

	public final void setHideListener(TopbarHideCallback listener) {
		this.hideListener = listener;
	}

	public final void setShowListener(TopbarShowCallback listener) {
		this.showListener = listener;
	}
	
	protected final void resetShowDuration(){
		this.showDuration = 300;
	}
	public final void show() {
		// Slides from slideHeight pixels above the resting place down to it; the container is made
		// visible before the animation starts so the slide can be seen.
		TranslateAnimation anim = new TranslateAnimation(0, 0, -slideHeight, 0);
		anim.setDuration(showDuration);
		anim.setInterpolator(showInterpolator);
		container.setVisibility(View.VISIBLE);
		anim.setAnimationListener(new TopbarDropDownEndListener(this));
		container.startAnimation(anim);
		shown = true;
	}
	
	public final void adjustBottomMargin(){
		// The existing params object is changed in place without setLayoutParams, so it takes
		// effect at the next layout, as when a subclass constructor calls it before the first
		// layout.
		RelativeLayout.LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = LayoutParams.MATCH_PARENT;
		lp.bottomMargin = BitmapUtils.getBottomMargin(context);
	}

	public final void hide() {
		// This does not change the container's visibility itself; the hide listener handed this
		// view receives the animation's events.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -slideHeight);
		anim.setDuration(hideDuration);
		anim.setInterpolator(hideInterpolator);
		anim.setAnimationListener(new TopbarDropDownHideListener(this));
		container.startAnimation(anim);
		shown = false;
	}

	public final boolean isPanelShown() {
		return shown;
	}
}
