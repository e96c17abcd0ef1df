/*
 * Gallery drop-down bar with three buttons, each wired to its own click listener that is handed
 * this view. It uses the 400 ms hide and the 300 ms show. applyTheme takes resources and a package
 * name from the caller. It restyles the three buttons with one drawable and the surrounding bar
 * with another, keeping each view's padding across the background change.
 */
package com.bradera.customview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dkm.imes.R;

public class CFTopbarGallery extends CFTopbarDropDown{

	GalleryTopbarCallback galleryListener;
	
	public CFTopbarGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.resetShowDuration();
		super.setSlowHideDuration();
		this.inflateContent(R.layout.topbar_gallery);
		// initialize buttons
		Button b1 = (Button) findViewById(R.id.bt_pool);
		b1.setOnClickListener(new GalleryPrevClickListener(this));
		b1 = (Button) findViewById(R.id.bt_status_comment);
		b1.setOnClickListener(new GalleryNextClickListener(this));
		b1 = (Button) findViewById(R.id.bt_private_message);
		b1.setOnClickListener(new GalleryActionClickListener(this));
	}

	
	public final void applyTheme(Resources resources, String themeName){
		int originTop = 0, originBottom = 0, originRight = 0, originLeft = 0;
		// Either id is 0 when the theme package lacks that drawable, and the matching views then
		// keep their current background.
		int resId = resources.getIdentifier("bg_topbardrop", "drawable", themeName);
		int resId2 = resources.getIdentifier("btn_dark_selector", "drawable", themeName);
		Button b1 = (Button) this.findViewById(R.id.bt_pool);
		originBottom = b1.getPaddingBottom();
		originTop = b1.getPaddingTop();
		originLeft = b1.getPaddingLeft();
		originRight = b1.getPaddingRight();
		if(resId2>0){
			b1.setBackgroundDrawable(resources.getDrawable(resId2));
		}
		// Padding is restored even when no background was set, which leaves it as it was.
		b1.setPadding(originLeft, originTop, originRight, originBottom);
		
		LinearLayout hide = (LinearLayout) this.findViewById(R.id.ll_toolbar_search);
		originBottom = hide.getPaddingBottom();
		originTop = hide.getPaddingTop();
		originLeft = hide.getPaddingLeft();
		originRight = hide.getPaddingRight();
		if(resId>0){
			hide.setBackgroundDrawable(resources.getDrawable(resId));
		}
		hide.setPadding(originLeft, originTop, originRight, originBottom);
		
		b1 = (Button) this.findViewById(R.id.bt_status_comment);
		originBottom = b1.getPaddingBottom();
		originTop = b1.getPaddingTop();
		originLeft = b1.getPaddingLeft();
		originRight = b1.getPaddingRight();
		if(resId2>0){
			b1.setBackgroundDrawable(resources.getDrawable(resId2));
		}
		b1.setPadding(originLeft, originTop, originRight, originBottom);
		
		b1 = (Button) this.findViewById(R.id.bt_private_message);
		originBottom = b1.getPaddingBottom();
		originTop = b1.getPaddingTop();
		originLeft = b1.getPaddingLeft();
		originRight = b1.getPaddingRight();
		if(resId2>0){
			b1.setBackgroundDrawable(resources.getDrawable(resId2));
		}
		b1.setPadding(originLeft, originTop, originRight, originBottom);
		
	}
	
	public final void setGalleryListener(GalleryTopbarCallback listener){
		this.galleryListener = listener;
	}
	
	public final void hidePanel(){
		this.hide();
	}
	
	public final void showPanel(){
		this.show();
	}
}
