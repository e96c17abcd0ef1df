package com.bradera.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dkm.imes.R;

final class ThemeSelectorAdapter extends BaseAdapter {
	final ThemeSelectorFragment owner;
	private Context context = null;

	public ThemeSelectorAdapter(ThemeSelectorFragment fragment, Context c) {
		owner = fragment;
		context = c;
	}

	/**
	 * Null or empty themePackages gives 1, so the default tile shows before the service replies.
	 * For example, 3 packages give 4 tiles.
	 */
	@Override
	public final int getCount() {
		// one extra entry in front for the built-in default theme
		return (owner.themePackages != null) && (owner.themePackages.size() > 0)? owner.themePackages.size() + 1 : 1;
	}

	/**
	 * Items and ids are not used. getView reads themePackages and themeLabels by position
	 * directly.
	 */
	@Override
	public final Object getItem(int i) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	/**
	 * Tile 0 is the built-in theme, and tile n shows themePackages[n-1] labelled themeLabels[n-1].
	 * themeLabels must therefore be at least as long as themePackages.
	 */
	@Override
	public final View getView(int paramInt, View view, ViewGroup viewGroup) {
		View v = view;
		
		final ThemeViewHolder viewHolder;
		
        // Recycled tiles carry their holder in the tag. Each field is reset below so one theme's
        // image does not leak onto another tile.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.svg_download_list_item, viewGroup, false);
            viewHolder = new ThemeViewHolder(this.owner, (byte) 0);
            viewHolder.titleView = (TextView)v.findViewById(R.id.title);
            viewHolder.previewView = (ImageView)v.findViewById(R.id.preview);
            viewHolder.progressView = (ProgressBar)v.findViewById(R.id.progressBar1);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ThemeViewHolder)v.getTag();
        }

		viewHolder.progressView.setVisibility(View.GONE);
		viewHolder.previewView.setVisibility(View.VISIBLE);

		// The app's active marker goes on tile 0 only when no theme is saved.
		if (paramInt == 0) {
			if (this.owner.activeTheme == null) {
				viewHolder.previewView.setImageResource(R.drawable.activetheme);
				viewHolder.previewView.setBackgroundResource(R.drawable.ic_glowcf);
			} else {
				viewHolder.previewView.setImageResource(0);
				viewHolder.previewView.setBackgroundResource(R.drawable.ic_glowcf);
			}
			viewHolder.titleView.setText(R.string.default_theme);
		} else {
			String packageName = (String)this.owner.themePackages.get((paramInt - 1));
			try {
				Resources resources = this.context.getPackageManager().getResourcesForApplication(packageName);
				// The ss drawable becomes the tile background. A theme without its own activetheme
				// marker gets the app's marker instead.
				int localInt1 = resources.getIdentifier("ss", "drawable", packageName);
				int localInt2 = resources.getIdentifier("activetheme", "drawable", packageName);            	
				if ((this.owner.activeTheme != null) && (this.owner.themePackages != null) && (this.owner.activeTheme.compareTo((String)this.owner.themePackages.get(paramInt - 1)) == 0)) {
					if (localInt2 > 0) {
						viewHolder.previewView.setImageDrawable(resources.getDrawable(localInt2));
					} else {
						viewHolder.previewView.setImageResource(R.drawable.activetheme);
					}
				} else {
					viewHolder.previewView.setImageResource(0);
				}
				if (localInt1 > 0) {
					try {
						// getDrawableForDensity exists only from API 15. It loads the preview at
						// the screen's density.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
							DisplayMetrics metrics = new DisplayMetrics();
							this.owner.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
							viewHolder.previewView.setBackgroundDrawable(resources.getDrawableForDensity(localInt1,metrics.densityDpi));
						} else {
							viewHolder.previewView.setBackgroundDrawable(resources.getDrawable(localInt1));
						}
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						Log.e("ThemeSelectorFragment", "gagal icon theme out of memory, pakai default");
						viewHolder.previewView.setBackgroundResource(R.drawable.ic_glowcf);
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("ThemeSelectorFragment", "gagal icon theme exception, pakai default");
						viewHolder.previewView.setBackgroundResource(R.drawable.ic_glowcf);
					}
				} else {
					viewHolder.previewView.setBackgroundResource(R.drawable.ic_glowcf);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				Log.e("ThemeSelectorFragment", "gagal icon theme, NameNotFoundException");
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
				Log.e("ThemeSelectorFragment", "gagal icon theme, Resources.NotFoundException");
			}

			viewHolder.titleView.setText((CharSequence) this.owner.themeLabels.get(paramInt - 1));
		}

		return v;
	}
}
