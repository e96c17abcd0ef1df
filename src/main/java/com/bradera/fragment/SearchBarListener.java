/*
 * Keeps a fragment reference for the search top bar; it declares no methods of its own.
 */
package com.bradera.fragment;

import com.bradera.customview.SearchQueryListener;

final class SearchBarListener implements SearchQueryListener
{

	final BroadcastRecepientFragment fragment;

	SearchBarListener(BroadcastRecepientFragment broadcastrecepientfragment)
	{
		fragment = broadcastrecepientfragment;
	}
}
