/*
 * Multi-select bar with delete, move and copy buttons and a select-all checkbox, each wired to a
 * listener that is handed this view. The checkbox alone records the select-all state:
 * clearSelection unchecks it and isAllSelected reads it. This bar does not change the base 300 ms
 * show and hide durations. applyTheme restyles the three buttons and the surrounding layout from a
 * caller-supplied theme package, saving and restoring each view's padding around the background
 * change.
 */
package com.bradera.customview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.dkm.imes.R;

public class CFTopbarMultiSelect extends CFTopbarDropDown {

	TopbarMultiSelectCallback listener;
	
	CheckBox selectAllBox;
	
	public CFTopbarMultiSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.inflateContent(R.layout.topbar_multi_select);
		Button b1 = (Button) this.findViewById(R.id.bt_delete);
		b1.setOnClickListener(new MultiSelectFirstClickListener(this));
		b1 = (Button) this.findViewById(R.id.bt_move);
		b1.setOnClickListener(new MultiSelectSecondClickListener(this));
		b1 = (Button) this.findViewById(R.id.bt_copy);
		b1.setOnClickListener(new MultiSelectThirdClickListener(this));
		selectAllBox = (CheckBox) this.findViewById(R.id.cb_select_all);
		// An OnClickListener fires only on clicks, so the setChecked call in clearSelection does
		// not reach it.
		selectAllBox.setOnClickListener(new TopbarMultiSelectToggleListener(this));
	}
	
	public final void applyTheme(Resources resources, String themeName){
		int originTop = 0, originBottom = 0, originRight = 0, originLeft = 0;
		int resId = resources.getIdentifier("bg_topbardrop", "drawable", themeName);
		// getIdentifier returns 0 when the theme lacks a drawable; those views then keep their
		// current background.
		int resId2 = resources.getIdentifier("btn_dark_selector", "drawable", themeName);
		
		RelativeLayout hide = (RelativeLayout) this.findViewById(R.id.rl_multi_select);
		Button left = (Button) this.findViewById(R.id.bt_delete);
		Button mid = (Button) this.findViewById(R.id.bt_move);
		Button right = (Button) this.findViewById(R.id.bt_copy);
		
		// KEY - apply button theme first then layout theme.
		
		originBottom = left.getPaddingBottom();
		originTop = left.getPaddingTop();
		originLeft = left.getPaddingLeft();
		originRight = left.getPaddingRight();
		if(resId2 > 0){
			left.setBackgroundDrawable(resources.getDrawable(resId2));
		}
		// Restores the padding that the new background may have replaced.
		left.setPadding(originLeft, originTop, originRight, originBottom);
		
		originBottom = hide.getPaddingBottom();
		originTop = hide.getPaddingTop();
		originLeft = hide.getPaddingLeft();
		originRight = hide.getPaddingRight();
		if(resId > 0){
			hide.setBackgroundDrawable(resources.getDrawable(resId));
		}
		hide.setPadding(originLeft, originTop, originRight, originBottom);
		
		originBottom = mid.getPaddingBottom();
		originTop = mid.getPaddingTop();
		originLeft = mid.getPaddingLeft();
		originRight = mid.getPaddingRight();
		if(resId2 > 0){
			mid.setBackgroundDrawable(resources.getDrawable(resId2));
		}
		mid.setPadding(originLeft, originTop, originRight, originBottom);
		
		originBottom = right.getPaddingBottom();
		originTop = right.getPaddingTop();
		originLeft = right.getPaddingLeft();
		originRight = right.getPaddingRight();
		if(resId2 > 0){
			right.setBackgroundDrawable(resources.getDrawable(resId2));
		}
		right.setPadding(originLeft, originTop, originRight, originBottom);
		
		
	}
	
	public final void setMultiSelectListener(TopbarMultiSelectCallback listener){
		this.listener = listener;
	}
	
	public final void clearSelection(){
		// Changes the state without a click, so the toggle listener is not notified.
		selectAllBox.setChecked(false);
	}
	
	public final boolean isAllSelected(){
		return selectAllBox.isChecked();
	}
	
	public final void hidePanel(){
		this.hide();
	}
	
	public final void showPanel(){
		this.show();
	}
}
