/*
 * Builds the list rows for ThemeFragment's themes, where each entry is a String array. Index 0 is
 * the title, and index 1 is compared with the "theme" preference to mark the active theme. Index 2
 * is passed to ThemeFragment.loadThemeDrawable for the row background, and index 4 equal to
 * "upgrade" marks an upgradable theme. Each row keeps an InstalledThemeViewHolder in its view tag
 * so recycled rows skip the view lookups.
 */
package com.bradera.fragment;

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
import com.dkm.imes.R;

final class ThemeListAdapter extends BaseAdapter {
    final ThemeFragment owner;
    private Context context = null;

    public ThemeListAdapter(ThemeFragment fragment, Context context) {
        super();
        owner = fragment;
        this.context = context;
    }

    /**
     * A null themes list gives an empty list rather than an error.
     */
    public final int getCount() {
        if (owner.themes != null) {
            return owner.themes.size();
        } else {
            return 0;
        }
    }
    /**
     * getItem always returns null and getItemId always returns 0, so rows cannot be looked up
     * through the adapter.
     */
    public final Object getItem(int position) {
        return null;
    }
    public final long getItemId(int position) {
        return 0L;
    }
    public final View getView(int position, View convertView, ViewGroup parent) {
        InstalledThemeViewHolder holder;
        View vi = convertView;
        // A holder is inflated and wired only for a fresh row; a recycled view already carries its
        // holder in the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.svg_download_list_item, parent, false);
            holder = new InstalledThemeViewHolder(owner, (byte)0);
            holder.titleView = (TextView) vi.findViewById(R.id.title);
            holder.iconView = (ImageView) vi.findViewById(R.id.preview);
            holder.progressBar = (ProgressBar) vi.findViewById(R.id.progressBar1);
            // This is only the first icon; the branch below replaces it on every bind.
            holder.iconView.setImageResource(R.drawable.activetheme);
            vi.setTag(holder);
        } else {
            holder = (InstalledThemeViewHolder) vi.getTag();
        }
        com.bradera.setting.CatfishPreferences shared = CatfishService.getPreferenceStore();
        // position must be inside themes, and each array needs at least five entries because index
        // 4 is read below.
        String[] data = owner.themes.get(position);
        Log.e("ActivateTheme", shared.getString("theme", null) + " dan " + data[1]);
        // If the theme preference is unset, no row is marked active.
        String activetheme = shared.getString("theme", null);
        // The active check comes first, so an active theme also marked "upgrade" shows the active
        // icon.
        if (activetheme != null && activetheme.compareTo(data[1]) == 0) {
            holder.iconView.setImageResource(R.drawable.activetheme);
        } else
        if (data[4] != null && data[4].compareTo("upgrade") == 0) {
            holder.iconView.setImageResource(R.drawable.upgradetheme);
        } else {
            // Clearing the icon keeps a recycled row from showing the previous row's icon.
            holder.iconView.setImageDrawable(null);
        }
        holder.titleView.setText(data[0]);
        // The progress bar is hidden and the icon shown on
        // every bind.
        holder.progressBar.setVisibility(View.GONE);
        holder.iconView.setVisibility(View.VISIBLE);
        // The background is loaded again from data[2] on every bind, so recycled rows never keep
        // an old background.
        holder.iconView.setBackgroundDrawable(ThemeFragment.loadThemeDrawable(data[2]));
        return vi;
    }
}
