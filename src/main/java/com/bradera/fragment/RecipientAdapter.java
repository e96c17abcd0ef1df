/*
 * Lists broadcast recipients from the owning BroadcastRecepientFragment's searchCursor, one row
 * for each cursor row, with a checkbox, photo, name and status. getView reuses a row through its
 * ViewHolder tag and moves the cursor to the position. It tags the checkbox with the row's friend
 * pin, which CheckClickListener later reads, and checks it when the service reports that
 * conversation as active. Name and status come from the filterCursor row with the same pin when
 * filterCursor exists, and otherwise from searchCursor.
 */
package com.bradera.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradera.app.EmojiSpanner;
import com.dkm.imes.R;

final class RecipientAdapter extends BaseAdapter
{
	final BroadcastRecepientFragment chat;
	private Context context;
	
	
	public RecipientAdapter(BroadcastRecepientFragment btc,Context context1)
	{
	    chat=btc;
	    context=context1;
	}

	@Override
	public final int getCount()
	{
		// A null cursor counts as zero rows, so the list stays empty until the fragment sets one.
		return (chat.searchCursor == null ? 0 : chat.searchCursor.getCount());
	}

	@Override
	public final Object getItem(int i)
	{
		// Items are just their positions; getView reads the row data straight from the cursor.
		return Integer.valueOf(i);
	}

	@Override
	public final long getItemId(int i)
	{
		return (long)i;
	}

	@Override
	public final View getView(int i, View view1, ViewGroup viewgroup)
	{
		ViewHolder holderView = null;
		View view = view1;
		// Only a newly inflated row gets a holder and a click listener. A recycled row already
		// carries both through its tag.
		if(view1 == null)
		{
			view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.broadcast_recepient_item, null);
			holderView = new ViewHolder(this);
			holderView.checkBox = (CheckBox)view.findViewById(R.id.selectbox);
			holderView.photo = (ImageView)view.findViewById(R.id.friendphoto);
			holderView.nameView = (TextView)view.findViewById(R.id.friendname);
			holderView.statusView =(TextView)view.findViewById(R.id.friendstatus);
			holderView.checkBox.setOnClickListener(new CheckClickListener(this));
			view.setTag(holderView);
		}else
		{
			holderView = (ViewHolder)view.getTag();
		}
		// With no data or a position outside the cursor, the row is returned unfilled and a
		// recycled row keeps its old contents.
		if(chat.searchCursor == null || chat.searchCursor.getCount() <= 0 || i < 0 || i > chat.searchCursor.getCount())
		{
			return view;
		}
		
		String pos ="--------------- position "+i+" -------------------------";
		
		chat.searchCursor.moveToPosition(i);
		
		
		
		int pinsColIndex = chat.searchCursor.getColumnIndex("friendpin");
		
		String pin = chat.searchCursor.getString(pinsColIndex);
		
		int alias = chat.searchCursor.getColumnIndex("friendalias");
		
	  	int status = chat.searchCursor.getColumnIndex("status");

		 holderView.checkBox.setTag(pin);
		
		
		if(chat.serviceBound){
			
			// While unbound the checkbox is not set, so a recycled row keeps its previous checked
			// state.
			if (chat.service.isActiveConversation(pin))
			   holderView.checkBox.setChecked(true);
			   else 
		    	holderView.checkBox.setChecked(false);
		}
		chat.checkBoxes.add(i,holderView.checkBox);
		
	
		if(chat.imageLoader!=null)
		{
			chat.imageLoader.loadImage(pin, holderView.photo);
		}
		
		
		
		
		if(chat.filterCursor!=null)
		{
		    // Name and status come from the filter cursor row with the same pin
		    for(int x =0;x<chat.filterCursor.getCount();x++)
		    {
		    	chat.filterCursor.moveToPosition(x);
		    	
		    	
		    	int namecol = chat.filterCursor.getColumnIndex("friendname");
				String name ="Iterasi : "+chat.filterCursor.getString(namecol);
				// A null pin skips the match. If no filter row matches, name and status keep their
				// earlier text.
				if(pin!=null)
		    	if(chat.filterCursor.getString(chat.filterCursor.getColumnIndex("friendpin")).compareTo(pin)==0)
		    	{
		    		holderView.nameView.setText(EmojiSpanner.applyEmoji(context, chat.filterCursor.getString(chat.filterCursor.getColumnIndex("friendalias"))));
		    		holderView.statusView.setText(EmojiSpanner.applyEmoji(context, chat.filterCursor.getString(chat.filterCursor.getColumnIndex("status"))));
			
		    		return view;
		       }
		    }
		}else
	   {
		String al = chat.searchCursor.getString(alias);
		String pos2 ="--------------- position "+i+" friend pin: "+pin+"friend name : "+al+"-------------------------";
		
		
		   // A row without an alias shows "-noname-" and an empty status.
		   if(al!=null)
		   {
		      	 holderView.nameView.setText(EmojiSpanner.applyEmoji(context, chat.searchCursor.getString(alias)));
		      	 holderView.statusView.setText(EmojiSpanner.applyEmoji(context, chat.searchCursor.getString(status)));
		   }
		   else 
		   {
		      	 holderView.nameView.setText("-noname-");
		      	 holderView.statusView.setText("");
		   }
	    }
		
		
		return view;
	}
	



}
