/*
 * Backs the installed-theme list on the ActivateTheme screen by reading the activity's themes
 * list, which ActivateThemeServiceConnection fills once the service binds. Each row shows element
 * 0 of a theme's string array as its title and element 2, decoded, as the preview background. It
 * also shows a marker: the active-theme image when element 1 equals the stored "theme" preference,
 * the upgrade image when element 4 is "upgrade", otherwise none. Rows are recycled through a view
 * holder kept in each view's tag.
 */
package com.bradera.app;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

final class ActivateThemeAdapter extends BaseAdapter {


	
	/**
	 * The screen whose themes list is read on every count and every row bind.
	 */
	final ActivateTheme activity;

    private Context context = null;

    public ActivateThemeAdapter(ActivateTheme iActivity, Context context) {
        super();
        this.activity = iActivity;
        this.context = context;
    }
	
	@Override
	public final int getCount() {
		// A null list counts as zero rows, so the list can be shown before the service connection
		// supplies it.
		return this.activity.themes != null ? this.activity.themes.size() : 0;
	}

	@Override
	public final Object getItem(int arg0) {
		return null;
	}

	@Override
	public final long getItemId(int arg0) {
		return 0;
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		
		ActivateThemeViewHolder holder;
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.svg_download_list_item, parent, false);
			
			// The byte argument only selects the package-visible constructor.
			holder = new ActivateThemeViewHolder(this.activity, (byte)0);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.preview = (ImageView)convertView.findViewById(R.id.preview);
			holder.progressBar = (ProgressBar)convertView.findViewById(R.id.progressBar1);
			holder.preview.setImageResource(R.drawable.activetheme);
			convertView.setTag(holder);
		} else {
			holder = (ActivateThemeViewHolder)convertView.getTag();
		}
		CatfishPreferences settings = CatfishService.getPreferenceStore();
		Log.e("ActivateTheme", settings.getString("theme", null) + " dan "+ ((String[]) this.activity.themes.get(index))[1]);
		String activeTheme = settings.getString("theme", null);
		// A null stored theme never matches, so no row gets the active marker.
		if (activeTheme != null && activeTheme.compareTo(((String[]) this.activity.themes.get(index))[1]) == 0) {
			holder.preview.setImageResource(R.drawable.activetheme);
		} else {
			String[] installInfo = ((String[]) this.activity.themes.get(index));
			
			if (installInfo[4] != null && installInfo[4].compareTo("upgrade") == 0) {
				holder.preview.setImageResource(R.drawable.upgradetheme);
			} else {
				// Clearing the image matters because a recycled row may still hold a marker from
				// an earlier position.
				holder.preview.setImageDrawable(null);
			}
		}
		
		holder.title.setText(((String[]) this.activity.themes.get(index))[0]);
		// The spinner from the shared row layout is always hidden, since the preview is decoded
		// right here.
		holder.progressBar.setVisibility(View.GONE);
        holder.preview.setVisibility(View.VISIBLE);
        holder.preview.setBackgroundDrawable(ActivateTheme.decodeThemeDrawable(((String[]) this.activity.themes.get(index))[2]));
		return convertView;
	}

}
