/*
 * Recipient bar with a category button, a done button and an "all" checkbox, each wired to a
 * listener that is handed this view. The checkbox reports through OnCheckedChangeListener, so both
 * user taps and the uncheckAll call reach it. applyTheme restyles both buttons and the bar layout
 * from a caller-supplied theme package, keeping each view's padding. The text setters change
 * labels only.
 */
package com.bradera.customview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.dkm.imes.R;

public class CFTopbarRecepient extends CFTopbarDropDown{
	
	RecepientCallback categoryListener;
	SearchCallback doneListener;
	private CheckBox allFizzBox;
	
	public CFTopbarRecepient(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.inflateContent(R.layout.topbar_recepient);
		Button b1 = (Button) findViewById(R.id.bt_category);
		b1.setOnClickListener(new RecepientFirstClickListener(this));
		b1 = (Button) findViewById(R.id.bt_done);
		b1.setOnClickListener(new RecepientSecondClickListener(this));
		allFizzBox = (CheckBox) findViewById(R.id.cb_all_fizz);
		// A checked-change listener fires on any state change, so uncheckAll triggers it when the
		// box was checked but not when it was already clear.
		allFizzBox.setOnCheckedChangeListener(new RecepientCheckedListener(this));
	}
	
	public final void applyTheme(Resources resources, String themeName){
		int originTop = 0, originBottom = 0, originRight = 0, originLeft = 0;
		// An id of 0 means the theme package has no such drawable; the matching views keep their
		// background.
		int resId = resources.getIdentifier("bg_topbardrop", "drawable", themeName);
		int resId2 = resources.getIdentifier("btn_dark_selector", "drawable", themeName);
		
		RelativeLayout hide = (RelativeLayout) this.findViewById(R.id.ll_toolbar_search);
		Button left = (Button) this.findViewById(R.id.bt_category);
		Button right = (Button) this.findViewById(R.id.bt_done);
		
		originTop = left.getPaddingTop();
		originBottom = left.getPaddingBottom();
		originLeft = left.getPaddingLeft();
		originRight = left.getPaddingRight();
		if(resId2 > 0){
			left.setBackgroundDrawable(resources.getDrawable(resId2));
		}
		left.setPadding(originLeft, originTop, originRight, originBottom);
		
		originTop = hide.getPaddingTop();
		originBottom = hide.getPaddingBottom();
		originLeft = hide.getPaddingLeft();
		originRight = hide.getPaddingRight();
		if(resId > 0){
			hide.setBackgroundDrawable(resources.getDrawable(resId));
		}
		hide.setPadding(originLeft, originTop, originRight, originBottom);
		
		originTop = right.getPaddingTop();
		originBottom = right.getPaddingBottom();
		originLeft = right.getPaddingLeft();
		originRight = right.getPaddingRight();
		if(resId2 > 0){
			right.setBackgroundDrawable(resources.getDrawable(resId2));
		}
		right.setPadding(originLeft, originTop, originRight, originBottom);
		
		
	}
	
	public final void setCategoryListener(RecepientCallback listener){
		this.categoryListener = listener;
	}
	
	public final void setDoneListener(SearchCallback listener){
		this.doneListener = listener;
	}
	
	public final void setAllFizzText(String text){
		this.allFizzBox.setText(text);
	}

	public final void setDoneText(String text){
		// The button is looked up on each call rather than kept in a field.
		Button b1 = (Button) findViewById(R.id.bt_done);
		b1.setText(text);
	}
	public final void showPanel(){
		this.show();
	}
	
	public final void uncheckAll(){
		this.allFizzBox.setChecked(false);
	}
}
