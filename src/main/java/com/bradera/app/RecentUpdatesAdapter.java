/*
 * Supplies the rows of the recent-updates list by reading them directly from the owning activity's
 * cursor, which the activity holds and closes itself. Each row reuses a cached view holder, moves
 * the cursor to the row's position and fills in the photo, name, action text, optional status text
 * and a formatted timestamp. Photos are loaded through the activity's image loader. The row
 * position is written into the photo view's tag on every bind, for the photo's click listener.
 */
package com.bradera.app;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dkm.imes.R;

final class RecentUpdatesAdapter extends BaseAdapter {
		private Context context=null;
		final RecentUpdatesView activity;
        public RecentUpdatesAdapter( RecentUpdatesView activity, Context context) {
                super();
                this.activity=activity;
                this.context = context;
        }

        /**
         * The row count follows the activity's cursor, so a null cursor (before data arrives, or
         * after onDestroy clears it) gives an empty list.
         */
        public final int getCount() {
        	int result=0;
        		if(activity.cursor==null)result=0;
        		else result= activity.cursor.getCount() ;
                return result;
        }

        /**
         * The position serves as both the item and the id; row data is read from the cursor in
         * getView, not through these methods.
         */
        public final Object getItem( int position) {
                return position;
        }

        public final long getItemId( int position) {
            return position;
        }

        public final View getView( int position,  View convertView,  ViewGroup parent) {
        	RecentUpdatesViewHolder holder=null;
            // Only a freshly inflated row gets a new holder and click listener; a recycled row
            // takes its holder from the tag, so each view has one listener attached.
            if(convertView == null) {
                LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.recentupdatelistitem, null);
                holder = new RecentUpdatesViewHolder(this, (byte)0);
                holder.photoView=(ImageView)convertView.findViewById(R.id.friendphoto);
                holder.nameView=(TextView)convertView.findViewById(R.id.friendname);
                holder.doingView=(TextView)convertView.findViewById(R.id.frienddoing);
                holder.statusView=(TextView)convertView.findViewById(R.id.friendstatus);
                holder.timestampView=(TextView)convertView.findViewById(R.id.timestamp);
                holder.photoView.setOnClickListener(new RecentUpdatesClickListener(this));
                convertView.setTag(holder);
                
            }
            else {holder=(RecentUpdatesViewHolder)convertView.getTag();
            }
            // With no cursor the row is returned without being bound.
            if(activity.cursor==null) return convertView;
            // This is set on every bind rather than only on inflation, because a recycled photo
            // view may have shown another position before.
            holder.photoView.setTag(position);
            activity.cursor.moveToPosition(position);
    		// Columns are looked up by name for every row; getColumnIndex returns -1 for a column
    		// that is absent.
    		int cfriend_pin =activity.cursor.getColumnIndex("friendpin");
    		int cfriend_name=activity.cursor.getColumnIndex("friendname");
    		int caction=activity.cursor.getColumnIndex("action");
    		int cactioncode=activity.cursor.getColumnIndex("actioncode");
    		int cstatus=activity.cursor.getColumnIndex("status");
    		int ctimestamp=activity.cursor.getColumnIndex("timestamp");
   		activity.imageFetcher.loadImage(activity.cursor.getString(cfriend_pin), holder.photoView);
    		holder.nameView.setText(activity.cursor.getString(cfriend_name));
    		// only status updates show the status text
    		switch(activity.cursor.getInt(cactioncode)){
    		// Codes 8 and 12 hide the status line and 9 shows it with emoji spans applied. Any
    		// other code leaves the status view's text and visibility as they were.
    		case 8:
    													holder.statusView.setVisibility(View.GONE);
    													break;
    		case 9:
    													holder.statusView.setText(EmojiSpanner.applyEmoji(context,activity.cursor.getString(cstatus)));
    													holder.statusView.setVisibility(View.VISIBLE);
    													break;
    		case 12:
    													holder.statusView.setVisibility(View.GONE);
    													break;
    		}
    		
    		// Time.set(long) takes milliseconds since the epoch in the default time zone, so the
    		// stored timestamp must be in milliseconds. The format renders hours, minutes and
    		// seconds, then day-month-year, after a " -- " prefix.
    		Time date=new Time();
    		date.set(activity.cursor.getLong(ctimestamp));
    		holder.doingView.setText(activity.cursor.getString(caction));
    		holder.timestampView.setText(" -- "+date.format("%H:%M:%S %d-%m-%Y"));
            return convertView;
        }

}
