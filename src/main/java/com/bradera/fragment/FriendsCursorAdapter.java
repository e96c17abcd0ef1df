package com.bradera.fragment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradera.app.EmojiSpanner;
import com.bradera.util.VersionUtil;
import com.dkm.imes.R;

/**
 * Adapter for the child part of friend category friends:
 */
final class FriendsCursorAdapter extends BaseAdapter {

    private Context context;

    final FriendsCategoryChildFragment fragment;

    public FriendsCursorAdapter(FriendsCategoryChildFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final int getCount() {
        // Shows no rows until the first database response sets the cursor.
        return fragment.groupCursor == null ? 0 : fragment.groupCursor.getCount();
    }

    @Override
    public final Object getItem(int i) {
        // The position stands in for the item; rows are read from the cursors, not from here.
        return i;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    //ViewHolder for holding individual list item:
    //more memory-versatile for large list

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        CategoryChildFriendViewHolder holder;

        // Listeners are attached once, when the row is inflated; reused rows keep them.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.friends_category_child_item, parent, false);
            holder = new CategoryChildFriendViewHolder();
            holder.photo = (ImageView) v.findViewById(R.id.iv_friends_category_child_item_photopic);
            holder.statusIcon = (ImageView) v.findViewById(R.id.iv_friends_category_child_item_status);
            // -1 means no icon cached, so the first bind always sets the image.
            holder.statusIconId = -1;
            holder.username = (TextView) v.findViewById(R.id.tv_friends_category_child_item_username);
            holder.status = (TextView) v.findViewById(R.id.tv_friends_category_child_item_status);
            holder.continuation = (TextView) v.findViewById(R.id.tv_friends_category_child_item_continuation);
            holder.rootLayout = (LinearLayout) v.findViewById(R.id.ll_friends_category_child_item_root);
            // -1 stands for the plain background that is set on the next line.
            holder.backgroundResId = -1;
            holder.rootLayout.setBackgroundResource(R.drawable.none);
            holder.checkBox = (CheckBox) v.findViewById(R.id.cb_friends_category_child_item_select);
            holder.checkBox.setOnCheckedChangeListener(new ItemCheckedChangeListener(this));
            holder.photo.setOnClickListener(new ProfileImageClickListener(this));
            holder.statusIcon.setOnClickListener(new StatusCommentClickListener(fragment));
            v.setTag(holder);
        } else {
            holder = (CategoryChildFriendViewHolder) v.getTag();
        }

        // Leaves recycled rows showing what they last had until both cursors are there.
        if (fragment.groupCursor == null || fragment.friendCursor == null || fragment.groupCursor.getCount() <= 0) {
            //nothing to bind yet
        } else {
            // Out-of-range positions are skipped too, in case the cursor changed before a redraw.
            if (position >= 0 && position < fragment.groupCursor.getCount()) {
                fragment.groupCursor.moveToPosition(position);
                String spareGroupPin = fragment.groupCursor.getString(fragment.groupCursor.getColumnIndex("friendpin"));
                //find the row of this friend in friendCursor
                boolean foundFriend = false;
                // Linear search for the pin, so each row costs up to the friendCursor length in
                // moves.
                for (int ci = 0; ci < fragment.friendCursor.getCount(); ++ci) {
                    fragment.friendCursor.moveToPosition(ci);
                    if (fragment.friendCursor.getString(fragment.friendCursor.getColumnIndex("friendpin")).compareTo(spareGroupPin) == 0) {
                        foundFriend = true;
                        fragment.friendCursor.moveToPosition(ci);    //move to proper position in friendcursor
                        fragment.spareIndex = ci;
                        // The tags hold the friendCursor index, not the list position; the click
                        // listeners rely on this.
                        holder.photo.setTag(ci);   //position in friendCursor
                        holder.statusIcon.setTag(ci);   //position in friendCursor
                        holder.checkBox.setTag(ci);    //position in friendCursor
                        break;
                    }
                }
                if (!foundFriend) {
                    // The row keeps its old content, but its tags are not updated either.
                    Log.e("FriendsCategoryChildFragment", "ERROR: PIN: " + spareGroupPin + ": IS NOT FOUND IN FRIEND CURSOR");
                } else {

                    //process friend flags
                    int friendpin_idx = fragment.friendCursor.getColumnIndex("friendpin");
                    int friendname_idx = fragment.friendCursor.getColumnIndex("friendname");
                    int status_idx = fragment.friendCursor.getColumnIndex("status");
                    int haveunread_idx = fragment.friendCursor.getColumnIndex("haveunread");
                    int alias_idx = fragment.friendCursor.getColumnIndex("friendalias");
                    int usealias_idx = fragment.friendCursor.getColumnIndex("usealias");
                    int onlinestat_idx = fragment.friendCursor.getColumnIndex("hvunreadstatcomm");
                    int statseq_idx = fragment.friendCursor.getColumnIndex("statusseq");

                    String displayusername = "";
                    // Any nonzero haveunread value marks the row as unread.
                    if (fragment.friendCursor.getInt(haveunread_idx) != 0) {
                        displayusername = " **";    //mark unread
                        // The app drawable is used when no theme is active, that is, when
                        // resources or package are missing, the package is empty, or themes are
                        // turned off.
                        if (fragment.themeResources == null || fragment.themeDisabled || fragment.themePackage == null || fragment.themePackage.compareTo("") == 0) {
                            // Sets the background only when it changes, so recycled rows are not
                            // redrawn for nothing.
                            if (holder.backgroundResId != R.drawable.new_chat) {
                                holder.backgroundResId = R.drawable.new_chat;
                                holder.rootLayout.setBackgroundResource(R.drawable.new_chat);
                            }
                        } else {
                            // Looks up the theme's drawable by name; the id caches it the same way
                            // as app ids do.
                            int themeId = fragment.themeResources.getIdentifier("new_chat", "drawable", fragment.themePackage);
                            if (holder.backgroundResId != themeId) {
                                holder.backgroundResId = themeId;
                                // setBackground exists only from Jelly Bean on; older systems need
                                // setBackgroundDrawable.
                                if (VersionUtil.isJellyBeanOrLater()) {
                                    holder.rootLayout.setBackground(fragment.themeResources.getDrawable(themeId));
                                } else {
                                    holder.rootLayout.setBackgroundDrawable(fragment.themeResources.getDrawable(themeId));
                                }
                            }
                        }
                    } else {
                        // Puts back the plain background on recycled rows that were unread before.
                        if (holder.backgroundResId != -1) {
                            holder.backgroundResId = -1;
                            holder.rootLayout.setBackgroundResource(R.drawable.none);
                        }
                    }
                    if (fragment.friendCursor.getLong(statseq_idx) != 0) {
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        if (fragment.friendCursor.getInt(onlinestat_idx) != 0) {
                            if (fragment.themeResources == null || fragment.themeDisabled || fragment.themePackage == null || fragment.themePackage.compareTo("") == 0) {
                                if (holder.statusIconId != R.drawable.ic_statuson) {
                                    holder.statusIconId = R.drawable.ic_statuson;
                                    holder.statusIcon.setImageResource(R.drawable.ic_statuson);
                                }
                            } else {
                                int themeId = fragment.themeResources.getIdentifier("ic_statuson", "drawable", fragment.themePackage);
                                if (holder.statusIconId != themeId) {
                                    holder.statusIconId = themeId;
                                    holder.statusIcon.setImageDrawable(fragment.themeResources.getDrawable(themeId));
                                }
                            }
                           } else {
                            if (fragment.themeResources == null || fragment.themeDisabled || fragment.themePackage == null || fragment.themePackage.compareTo("") == 0) {
                                if (holder.statusIconId != R.drawable.ic_statusoff) {
                                    holder.statusIconId = R.drawable.ic_statusoff;
                                    holder.statusIcon.setImageResource(R.drawable.ic_statusoff);
                                }
                            } else {
                                int themeId = fragment.themeResources.getIdentifier("ic_statusoff", "drawable", fragment.themePackage);
                                if (holder.statusIconId != themeId) {
                                    holder.statusIconId = themeId;
                                    holder.statusIcon.setImageDrawable(fragment.themeResources.getDrawable(themeId));
                                }
                            }
                        }
                    } else {
                        holder.statusIcon.setVisibility(View.GONE);
                    }
                    String fpin = fragment.friendCursor.getString(friendpin_idx);
                    if (fragment.imageLoader != null) {
                        fragment.imageLoader.loadImage(fpin, holder.photo);
                    }
                    String rawname = fragment.friendCursor.getString(friendname_idx);
                    String fname = "";
                    String keyusername = "flist.username." + fpin;
                    SpannableString sb = new SpannableString(displayusername);
                    if (rawname != null) {
                        // When a name exists the alias is shown, read from friendalias under a
                        // cache key for each pin.
                        Spannable span = EmojiSpanner.applyEmojiCached(context, keyusername, fragment.friendCursor.getString(alias_idx));
                        holder.username.setText(TextUtils.concat(span, sb));
                    } else {
                        // Rows without a name show a placeholder and the unread mark.
                        fname = "-noname-" + displayusername;
                        holder.username.setText(fname);
                    }

                    String st = fragment.friendCursor.getString(status_idx);
                    if (st == null) {
                        st = "";
                    }
                    float len = holder.status.getPaint().measureText(st);
                    // Counts 48 pixels of the row width as taken by other content.
                    int childWidth = parent.getWidth() - 48;
                    // Shows the continuation mark when the status needs about four full lines or
                    // more, e.g. 1800 px of text over 432 px is about 4.2.
                    if (len / childWidth >= 4) {
                        holder.continuation.setVisibility(View.VISIBLE);
                    } else {
                        holder.continuation.setVisibility(View.GONE);
                    }
                    // If emoji processing of the status throws, the row shows an empty status.
                    try {
                        String key = "flist.status." + fpin;
                        holder.status.setText(EmojiSpanner.applyEmojiCached(context, key, fragment.friendCursor.getString(status_idx)));
                    } catch (Exception e) {
                        holder.status.setText("");
                    }

                    if (fragment.multiSelect) {
                        holder.statusIcon.setVisibility(View.GONE);
                        holder.checkBox.setVisibility(View.VISIBLE);
                        // Check marks come from the pin in selectedItems, so they stay right on
                        // reused rows.
                        if (fragment.selectedItems.contains(spareGroupPin)) {
                            // setChecked also fires ItemCheckedChangeListener, which must tolerate
                            // this repeat.
                            holder.checkBox.setChecked(true);
                        } else {
                            holder.checkBox.setChecked(false);
                        }
                    } else {
                        holder.checkBox.setVisibility(View.GONE);
                    }
                }
            }
        }
        return v;
    }

}
