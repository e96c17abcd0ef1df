/*
 * Inflates the custom ad layout without a parent, so the caller must attach the returned root; the
 * banner ImageView is looked up once, at construction.
 */
package com.bradera.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dkm.imes.R;

public final class AdViewLayout {
	
	private ImageView banner;
	private RelativeLayout layout;

	public AdViewLayout(Context c) {
		// c must be able to supply the layout inflater system service.
		LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = (RelativeLayout) inflater.inflate(R.layout.our_ad_view_layout, null);
		banner = (ImageView) layout.findViewById(R.id.iv_banner);
	}
	
	public View getView() {
		return layout;
	}
}
