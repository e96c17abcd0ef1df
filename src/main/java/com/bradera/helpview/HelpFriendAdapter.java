/*
 * Supplies rows for the help screen's sample friend list. The row count comes from the owning
 * fragment's friendCount, which the page listeners switch between zero and one. getView fills each
 * row with fixed sample content: a placeholder photo, status icons, a fixed name and a fixed
 * status line. Rows are recycled through a FriendItemViewHolder kept in each row's tag.
 */
package com.bradera.helpview;

import android.content.Context;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradera.app.EmojiSpanner;
import com.bradera.service.CatfishService;
import com.bradera.setting.CatfishPreferences;
import com.dkm.imes.R;

final class HelpFriendAdapter extends BaseAdapter
{
    public HelpFriendAdapter(HelpFriendListFragment pOwner, Context pContext)
    {
        super();
        owner = pOwner;
        context = pContext;
    }

    @Override
    public int getCount()
    {
        // Read live on each call, so whoever changes friendCount must then call
        // notifyDataSetChanged; with the starting value 0 the list is empty.
        return owner.friendCount;
    }

    @Override
    public Object getItem(int position)
    {
        // Items carry no data, so the boxed position is returned as the item, and getItemId
        // likewise returns the position.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        FriendItemViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // child views are looked up once and stored in a new holder; otherwise the holder is read
        // back from the row's tag.
        if(convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.friendlistitem, null);
            viewHolder = new FriendItemViewHolder(this);
            viewHolder.imagePhoto = (ImageView) convertView.findViewById(R.id.friendphoto);
            viewHolder.activityIcon = (ImageView) convertView.findViewById(R.id.useractivity);
            viewHolder.commentsButton = (ImageView) convertView.findViewById(R.id.comments_button);
            viewHolder.dualPaneMark = (ImageView) convertView.findViewById(R.id.iv_dualpanemark);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.friendname);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.friendstatus);
            viewHolder.typingView = (TextView) convertView.findViewById(R.id.typing_status);
            viewHolder.continuationView = (TextView) convertView.findViewById(R.id.continuation);
            viewHolder.rootView = (ViewGroup) convertView.findViewById(R.id.root);
            // This background is overwritten on every bind below, because every branch of the
            // colour switch picks the same drawable.
            viewHolder.rootView.setBackgroundResource(R.drawable.none);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (FriendItemViewHolder)convertView.getTag();
        }
        CatfishPreferences preferences = CatfishService.getPreferenceStore();
        PreferenceManager.getDefaultSharedPreferences(context);
        // Both tags are refreshed on each bind, so they match the current position even when the
        // row view was recycled from another position.
        viewHolder.imagePhoto.setTag(Integer.valueOf(position));
        viewHolder.commentsButton.setTag(Integer.valueOf(position));
        int color = preferences.getInt("list_friendlist", 0);
        // Whatever value the list_friendlist preference holds, including 0 and 1, control reaches
        // the same background assignment.
        switch(color)
        {
        case 1:
        case 0:
        default:
            viewHolder.rootView.setBackgroundResource(R.drawable.ic_prioritychat);
            break;
        }
        viewHolder.commentsButton.setVisibility(View.VISIBLE);
        viewHolder.commentsButton.setImageResource(R.drawable.ic_statuson);
        viewHolder.imagePhoto.setImageResource(R.drawable.catfishicon);
        SpannableString userName = new SpannableString("");
        Spannable spannedUserName = EmojiSpanner.applyEmojiCached(context, (new StringBuilder()).append("flist.username.").append("UNKNOWN").toString(), "BRADERA TEAM");
        viewHolder.activityIcon.setVisibility(View.VISIBLE);
        viewHolder.activityIcon.setBackgroundResource(R.drawable.ic_activitygreen);
        // Falls back to the plain userName span when the emoji call returns null.
        if(spannedUserName != null)
            viewHolder.nameView.setText(TextUtils.concat(spannedUserName, userName));
        else
            viewHolder.nameView.setText(userName);
        Paint statusPaint = viewHolder.statusView.getPaint();
        float width = statusPaint.measureText("Welcome to bradera");
        viewHolder.continuationView.setVisibility(View.GONE);
        viewHolder.statusView.setText(EmojiSpanner.applyEmojiCached(context, (new StringBuilder()).append("fl.st.").append("UNKNOWN").toString(), "Welcome to bradera"));
        viewHolder.dualPaneMark.setVisibility(View.GONE);
        return convertView;
    }

    final HelpFriendListFragment owner;
    private Context context;
}
