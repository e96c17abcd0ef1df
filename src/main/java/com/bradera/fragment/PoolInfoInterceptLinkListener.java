package com.bradera.fragment;

import com.bradera.customview.DismissCallback;

/**
 * Hides the intercept link when it reports that it was dismissed.
 */
final class PoolInfoInterceptLinkListener implements DismissCallback
{
	final PoolInfoFragment fragment;
	
	PoolInfoInterceptLinkListener(PoolInfoFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onDismiss()
	{
		fragment.interceptLink.hide();
	}
}
