/*
 * Steps the help guide back one page by decrementing the fragment's pageIndex and showing that
 * page's section pair, hiding the previous button on page 0.
 */
package com.bradera.helpview;

import android.view.View;

final class PrevClickListener
	implements android.view.View.OnClickListener
{

	@Override
	public void onClick(View view)
	{
	    // Decremented before the switch; from 5, reachable through an extra Next click, one click
	    // returns to 4 and redraws the last page.
	    owner.pageIndex--;
	    switch (owner.pageIndex)
	    {
	        case 0:
	            owner.prevButton.setVisibility(View.GONE);

	            owner.hideAllSections();
	            owner.pp_line.setVisibility(View.VISIBLE);
	            owner.pp_text.setVisibility(View.VISIBLE);
	            break;
	        case 1:
	            owner.prevButton.setVisibility(View.VISIBLE);
	            owner.hideAllSections();
	            owner.sf_line.setVisibility(View.VISIBLE);
	            owner.sf_text.setVisibility(View.VISIBLE);
	            break;
	        case 2:
	            owner.hideAllSections();
	            owner.sc_line.setVisibility(View.VISIBLE);
	            owner.sc_text.setVisibility(View.VISIBLE);
	            break;
	        case 3:
	            // Leaving the last page clears the sample row set by NextClickListener and
	            // refreshes the adapter so the list empties again.
	            owner.friendCount = 0;
	            owner.hideAllSections();
	            owner.fm_line.setVisibility(View.VISIBLE);
	            owner.fm_text.setVisibility(View.VISIBLE);
	            owner.listAdapter.notifyDataSetChanged();
	            break;
	        case 4:
	            owner.hideAllSections();
	            owner.sl_line.setVisibility(View.VISIBLE);
	            owner.sl_text.setVisibility(View.VISIBLE);
	            break;
	        default:
	            break;
	    }
		
	}

	final HelpFriendListFragment owner;

	PrevClickListener(HelpFriendListFragment helpfriendlistfragment)
	{
		super();
		owner = helpfriendlistfragment;
	}
}
