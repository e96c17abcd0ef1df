/*
 * Shows one list row per entry of LikeViewFragment.likeCursor, with the sender's name, a round
 * photo and an add-friend icon. Row count and data are read from the fragment on every call.
 * LikeViewDbListener replaces the cursor and then calls notifyDataSetChanged. Each bind stores the
 * row position as the tag of the photo and add-friend views, so UserPhotoClickListener and
 * AddFriendItemClickListener can move the cursor back to that row.
 */
package com.bradera.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradera.media.PhotoStorage;
import com.bradera.service.CatfishService;
import com.bradera.util.BitmapUtils;
import com.dkm.imes.R;

final class LikeListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Package-visible so the click listeners can reach the fragment's cursor, service and
     * activity.
     */
    final LikeViewFragment owner;

    public LikeListAdapter(LikeViewFragment owner,
			Context context) {
		super();
		this.owner = owner;
		this.context = context;
	}

	@Override
    public int getCount() {
        // Zero while no like cursor is set, for example before the first like-list reply.
        return owner.likeCursor == null ? 0 : owner.likeCursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Items are identified only by position; callers read row data from the cursor instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        LikeViewHolder holder;
        // New views are inflated once and wired to listeners that hold the adapter rather than a
        // row, so a recycled view only needs its tags updated below.
        if (view == null) {
            LayoutInflater LInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = LInflater.inflate(R.layout.likeview_item, parent, false);
            holder = new LikeViewHolder(this);
            holder.nameView = (TextView) view
                    .findViewById(R.id.tv_likeview_username);
            holder.photoView = (ImageView) view
                    .findViewById(R.id.iv_likeview_photopic);
            holder.addFriendView = (ImageView) view
                    .findViewById(R.id.iv_likeview_addfriend);

            holder.addFriendView
                    .setOnClickListener(new AddFriendItemClickListener(this));
            holder.photoView.setOnClickListener(new UserPhotoClickListener(this));

            view.setTag(holder);
        } else {
            holder = (LikeViewHolder) view.getTag();
        }

        if (owner.likeCursor != null) {
            // Tags are refreshed on every bind so that a recycled view's listeners act on its
            // current row.
            holder.addFriendView.setTag(position);
            holder.photoView.setTag(position);
            // This local named owner shadows the field: it holds the user's own id, while
            // this.owner is the fragment.
            String owner = CatfishService.getCatfishId();
            // The cursor is shared with the click listeners, which also move it, so it must be
            // positioned here before each read.
            this.owner.likeCursor.moveToPosition(position);
            int userNameColIndex = this.owner.likeCursor.getColumnIndex("sendername");
            int userPinColIndex = this.owner.likeCursor.getColumnIndex("senderpin");
            // Known friends get no add-friend icon. friendPins stays null until the first
            // FRIENDLIST reply, so until then the icon shows on every row.
            if (this.owner.friendPins != null && this.owner.friendPins.contains(this.owner.likeCursor.getString(userPinColIndex))) {
                holder.addFriendView.setVisibility(View.GONE);
            } else {
                holder.addFriendView.setVisibility(View.VISIBLE);
            }

            // The user's own row is labelled with the you_title string and never offers
            // add-friend, overriding the visibility chosen above.
            if (owner.compareTo(this.owner.likeCursor.getString(userPinColIndex)) == 0) {
                holder.addFriendView.setVisibility(View.GONE);
                holder.nameView.setText(R.string.you_title);
            } else {
                // getFriendAlias returns the friend list's alias when the pin belongs to a friend,
                // and otherwise this row's sender name.
                holder.nameView.setText(this.owner.getFriendAlias(this.owner.likeCursor.getString(userPinColIndex),
                        this.owner.likeCursor.getString(userNameColIndex)));
            }

            // Picks one of four photo sources: own user or other user, each with a themed variant.
            // The themed variant is used when theme resources are loaded, a theme package is named
            // and theming is on. Failures are printed and leave bitmap null.
            Bitmap bitmap = null;
            if (owner.compareTo(this.owner.likeCursor.getString(userPinColIndex)) == 0) {
                if (this.owner.themeResources != null
                        && this.owner.themeDisabled == false
                        && this.owner.themePackage != null
                        && this.owner.themePackage.compareTo("") != 0) {
                    try {
                        bitmap = PhotoStorage.getOwnPhotoOrResDefault(this.owner.likeViewActivity, this.owner.themeResources,
                                this.owner.themePackage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        bitmap = PhotoStorage.getDefaultPhoto(this.owner.likeViewActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (this.owner.themeResources != null
                        && this.owner.themeDisabled == false
                        && this.owner.themePackage != null
                        && this.owner.themePackage.compareTo("") != 0) {
                    try {
                        bitmap = PhotoStorage
                                .getFriendPhotoOrAddDefault(this.owner.likeViewActivity, this.owner.likeCursor.getString(userPinColIndex),
                                        this.owner.themeResources, this.owner.themePackage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        bitmap = PhotoStorage.getPhotoOrNopic(this.owner.likeViewActivity, this.owner.likeCursor.getString(userPinColIndex));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            Bitmap circleBitmap = BitmapUtils.roundBitmap(bitmap);
            holder.photoView.setImageBitmap(circleBitmap);
        }
        return view;
    }

}
