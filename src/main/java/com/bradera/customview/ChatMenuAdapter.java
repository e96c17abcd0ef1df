package com.bradera.customview;

import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the chat menu's visible items in its grid, each as its icon above its title.
 */
final class ChatMenuAdapter extends BaseAdapter {

    private final CFChatMenuView menuView;

    ChatMenuAdapter(final CFChatMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public int getCount() {
        // With no menu yet the grid is empty; the other methods are only reached while getCount is
        // above zero, so they expect menu set.
        return this.menuView.menu == null ? 0 : this.menuView.menu.size();
    }

    @Override
    public Object getItem(int position) {
        return this.menuView.menu.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the menu item's own id, not its position.
        return this.menuView.menu.getItem(position).getItemId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMenuHolder holder;
        if (convertView == null) {
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            holder = new ChatMenuHolder(this.menuView, (byte) 0);
            holder.icon = new ImageView(parent.getContext());
            holder.label = new TextView(parent.getContext());
            holder.label.setGravity(Gravity.CENTER_HORIZONTAL);
            item.addView(holder.icon);
            item.addView(holder.label);
            // The holder in the tag lets a recycled cell be reused: only its icon and title are
            // set again.
            item.setTag(holder);
            convertView = item;
        } else {
            holder = (ChatMenuHolder) convertView.getTag();
        }
        MenuItem menuItem = this.menuView.menu.getItem(position);
        holder.icon.setImageDrawable(menuItem.getIcon());
        holder.label.setText(menuItem.getTitle());
        return convertView;
    }
}
