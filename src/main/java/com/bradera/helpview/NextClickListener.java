/*
 * Advances the help guide one page. It bumps the fragment's pageIndex, shows the previous button
 * once past page 0, and leaves only that page's section pair visible.
 */
package com.bradera.helpview;

import android.view.View;

final class NextClickListener
	implements android.view.View.OnClickListener
{

	@Override
	public void onClick(View view)
	{
	    // Incremented before the switch, so a click on page 1 draws page 2; from 4 it reaches 5,
	    // hits the default branch and leaves page 4 showing.
	    owner.pageIndex++;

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
	            owner.hideAllSections();
	            owner.fm_line.setVisibility(View.VISIBLE);
	            owner.fm_text.setVisibility(View.VISIBLE);
	            break;
	        case 4:
	            // The last page sets one sample row and refreshes the adapter so the list draws
	            // it; PrevClickListener undoes this when stepping back to page 3.
	            owner.friendCount = 1;
	            owner.hideAllSections();
	            owner.sl_line.setVisibility(View.VISIBLE);
	            owner.sl_text.setVisibility(View.VISIBLE);
	            owner.listAdapter.notifyDataSetChanged();
	            break;
	        default:
	            break;
	    }
	}

	final HelpFriendListFragment owner;

	NextClickListener(HelpFriendListFragment helpfriendlistfragment)
	{
		super();
		owner = helpfriendlistfragment;
	}
}
