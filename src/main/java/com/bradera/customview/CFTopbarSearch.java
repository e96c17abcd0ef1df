/*
 * Search bar that inflates a text field plus navigation and reset buttons, handing this view to
 * each listener, including a TextWatcher on the field. query and searchInput are package-visible
 * so those listeners can read and change them.
 */
package com.bradera.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dkm.imes.R;

public class CFTopbarSearch extends CFTopbarDropDown{

	SearchQueryListener searchListener;
	
	private LinearLayout searchLayout = null;
	private ImageView navigationIcon = null;
	EditText searchInput = null;
	/**
	 * Starts empty rather than null, so it can be read before any text is typed.
	 */
	String query = "";
	
	public CFTopbarSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.inflateContent(R.layout.topbar_search);
		searchLayout = (LinearLayout) this.findViewById(R.id.ll_toolbar_search);
		navigationIcon = (ImageView) findViewById(R.id.ib_navigation);
		navigationIcon.setOnClickListener(new SearchClearClickListener(this));
		ImageButton b1 = (ImageButton) this.findViewById(R.id.ib_reset);
		b1.setOnClickListener(new SearchTextClearListener(this));
		searchInput = (EditText) this.findViewById(R.id.et_find);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
	}

	public final void setSearchListener(SearchQueryListener listener){
		this.searchListener = listener;
	}
	
	public final void hidePanel(){
		this.hide();
	}
}
