/*
 * Switches a recipient's conversation on or off. The clicked checkbox's tag holds the friend pin
 * that RecipientAdapter set, and the checkbox's new checked state goes to setActiveConversation.
 * Clicks made while unbound are ignored.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.CheckBox;

final class CheckClickListener implements View.OnClickListener
{
	final RecipientAdapter adapter;
	CheckClickListener(RecipientAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View view)
	{
		if(adapter.chat.serviceBound)
		{
			CheckBox checkBox = (CheckBox)view;
		
			String pin = (String) checkBox.getTag();
			
			if(checkBox.isChecked()){
				adapter.chat.service.setActiveConversation(pin,true);
			}else
				adapter.chat.service.setActiveConversation(pin,false);
			
		}
	}
	
}
