/*
 * Opens the view-all screen for one gallery group, building the intent from the GroupItemTag the
 * adapter set on the clicked button. Topic and conversation groups pass their keys. Day groups,
 * and any group in reverse mode, pass the date text and millisecond bounds. Every branch names the
 * main gallery activity under "intentstring", which ReturnToMainClickListener reads to route back.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.view.View;

import com.bradera.navigation.IntentRouter;

	/**
	 * Click listener of the "view all" button of a gallery group.
	 */
	 final class GroupViewAllClickListener implements View.OnClickListener 
	{
		final GalleryAdapter adapter ;

	    GroupViewAllClickListener(GalleryAdapter adapter1)
	    {
	    	adapter=adapter1;
	    }

		public final void onClick(View vew)
	    {
	      // The tag is set by GalleryAdapter.getView, and its filled fields match the mode that
	      // was active at bind time.
	      GroupItemTag gridviewholder = (GroupItemTag)vew.getTag();
	      Intent intent = IntentRouter.createIntent(adapter.fragment.getActivity(), "com.bradera.ui.GALLERYVIEWALLITEMGROUPACTIVITY");
	      // This is the same condition the adapter uses to pick the group kind, so a click is read
	      // the way the row was bound. A viewMode outside 1 to 3 in this branch starts nothing.
	      if(!(adapter.fragment.reverseMode) && adapter.fragment.viewMode != 0)
	        switch(adapter.fragment.viewMode) {
	          case 1:
	              intent.putExtra("modeView", 1);
	              intent.putExtra("title", gridviewholder.title);
	              intent.putExtra("topicKey", gridviewholder.topicKey);
	              intent.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");
	              adapter.fragment.startActivity(intent);
	              break;

	          case 2:
		              intent.putExtra("modeView", 2);
		              intent.putExtra("conversation_key", gridviewholder.conversationKey);
		              intent.putExtra("user", gridviewholder.user);
		              intent.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");
		              adapter.fragment.startActivity(intent);
		              break;
	          case 3:
	              intent.putExtra("modeView", 3);
	              intent.putExtra("conversation_key", gridviewholder.conversationKey);
	              intent.putExtra("user", gridviewholder.user);
	              intent.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");
	              adapter.fragment.startActivity(intent);
	              break;
	        }
	      else
	      {
	        // Reverse mode lands here even with viewMode 1 to 3, so the target gets time bounds
	        // plus the actual viewMode. For example, reverseMode with viewMode 2 sends isTime true
	        // and modeView 2.
	        intent.putExtra("isTime", true);
	        intent.putExtra("date", gridviewholder.dateText);
	        intent.putExtra("firstMillis", gridviewholder.dayItem.startMillis);
	        intent.putExtra("secondMillis", gridviewholder.dayItem.endMillis);
	        switch(adapter.fragment.viewMode)
	        {
	          case 0:
	              intent.putExtra("modeView", 0);
	            break;

	          case 1:
	              intent.putExtra("modeView", 1);
	            break;

	          case 2:
	              intent.putExtra("modeView", 2);
	            break;

	          case 3:
	              intent.putExtra("modeView", 3);
	              break;
	        }
	        intent.putExtra("intentstring", "com.bradera.ui.GALLERYMAINACTIVITY");
	        adapter.fragment.startActivity(intent);
	      }
	    }

	}
