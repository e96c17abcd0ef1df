/*
 * Builds an emoticon picker as a tab host. The constructor inflates a tab layout into this view
 * and adds seven tabs, each with a centred image indicator and a content view from that layout.
 * The first six tabs show grid views, and the seventh points at a placeholder with an up-arrow
 * indicator. Only the first tab gets the active background at the start; later tab changes go to a
 * listener that is handed this view. notifyToggle forwards to the toggle callback held in
 * listener.
 */
package com.bradera.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;

import com.dkm.imes.R;

public class CFEmoticonView extends TabHost {
	/**
	 * Toggle callback that notifyToggle forwards to; while it is null, toggles reach no one.
	 */
	ToggleCallback listener;
	private Context context = null;
	private GridView emoticonGrid = null;
	private GridView emojiGrid1 = null;
	private GridView emojiGrid2 = null;
	private boolean loaded = false;
	private String[][] emoticonCodes = null;
	private boolean ready = false;
	TabHost tabHost = null;
	private Activity activity = null;

	public CFEmoticonView(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs);
		LayoutInflater l_layoutInflater = (LayoutInflater) p_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated layout to this view, and inflate then
		// returns that root, so tabHost ends up referring to this same TabHost.
		tabHost = (TabHost) l_layoutInflater.inflate(R.layout.emoticon_tab, this);
		context = p_context;
		// setup() must run before any addTab call, because it finds the tab widget and content
		// frame in the inflated layout; TabHost refuses to add tabs without it.
		tabHost.setup();

		ImageView imageView1 = new ImageView(context);
		ImageView imageView2 = new ImageView(context);
		ImageView imageView3 = new ImageView(context);
		ImageView imageView4 = new ImageView(context);
		ImageView imageView5 = new ImageView(context);
		ImageView imageView6 = new ImageView(context);
		ImageView imageView7 = new ImageView(context);

		// CENTER draws each indicator image at its own size, with no scaling.
		imageView1.setScaleType(ImageView.ScaleType.CENTER);
		imageView2.setScaleType(ImageView.ScaleType.CENTER);
		imageView3.setScaleType(ImageView.ScaleType.CENTER);
		imageView4.setScaleType(ImageView.ScaleType.CENTER);
		imageView5.setScaleType(ImageView.ScaleType.CENTER);
		imageView6.setScaleType(ImageView.ScaleType.CENTER);
		imageView7.setScaleType(ImageView.ScaleType.CENTER);
		TabSpec tab1 = tabHost.newTabSpec("tab1");
		imageView1.setImageDrawable(context.getResources().getDrawable(R.drawable.tab1indicator));
		tab1.setIndicator(imageView1);
		// Each content id must name a view inside the emoticon_tab layout inflated above, or
		// adding the tab fails.
		tab1.setContent(R.id.emoticon_gridview);
		tabHost.addTab(tab1);
		
		TabSpec tab2 = tabHost.newTabSpec("tab2");
		imageView2.setImageDrawable(context.getResources().getDrawable(R.drawable.tab2indicator));
		tab2.setIndicator(imageView2);
		tab2.setContent(R.id.emoji1_gridview);
		tabHost.addTab(tab2);
		
		TabSpec tab3 = tabHost.newTabSpec("tab3");
		imageView3.setImageDrawable(context.getResources().getDrawable(R.drawable.tab3indicator));
		tab3.setIndicator(imageView3);
		tab3.setContent(R.id.emoji2_gridview);
		tabHost.addTab(tab3);
		
		TabSpec tab4 = tabHost.newTabSpec("tab4");
		imageView4.setImageDrawable(context.getResources().getDrawable(R.drawable.tab4indicator));
		tab4.setIndicator(imageView4);
		tab4.setContent(R.id.emoji3_gridview);
		tabHost.addTab(tab4);

        TabSpec tab5 = tabHost.newTabSpec("tab5");
        imageView5.setImageDrawable(context.getResources().getDrawable(R.drawable.tab5indicator));
        tab5.setIndicator(imageView5);
        tab5.setContent(R.id.emoji4_gridview);
        tabHost.addTab(tab5);		
		
        TabSpec tab6 = tabHost.newTabSpec("tab6");
        imageView6.setImageDrawable(context.getResources().getDrawable(R.drawable.tab6indicator));
        tab6.setIndicator(imageView6);
        tab6.setContent(R.id.emoji5_gridview);
		tabHost.addTab(tab6);		
		
		TabSpec tab7 = tabHost.newTabSpec("tab7");
		imageView7.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_singleup));
		tab7.setIndicator(imageView7);
		// The seventh tab uses the up-arrow image and points at the placeholder view rather than a
		// grid.
		tab7.setContent(R.id.imgnothing);
		tabHost.addTab(tab7);		
		
		// Only index 0 gets the active background here, which matches the tab shown first; moving
		// the highlight when tabs change is left to the listener below.
		tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.ic_tabactive);
		tabHost.setOnTabChangedListener(new EmoticonTabListener(this));
	}

	// Informs the toggle callback, if one is set
	void notifyToggle() {
		// A null callback simply drops the notification.
		if (listener != null) {
			listener.onToggle();
		}
	}

}
