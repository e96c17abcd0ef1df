/*
 * Clears the fragment's chosen attachment and hides its card when the delete icon is clicked, so a
 * later submit sends no attachment.
 */
package com.bradera.fragment;

import android.view.View;

final class AttachDeleteListener implements View.OnClickListener
{
	final CreatePoolFragment fragment;
	
	AttachDeleteListener(CreatePoolFragment outer)
	{
		this.fragment = outer;
	}
	
	@Override
	public void onClick(View v)
	{
		// set attach file null
		this.fragment.attachPath = null;

		// hide card
		this.fragment.attachCard.setVisibility(View.GONE);
	}
}
