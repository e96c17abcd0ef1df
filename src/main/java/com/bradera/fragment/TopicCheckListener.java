/*
 * Keeps the fragment's selectedKeys in step with a row checkbox: the topic key in the checkbox tag
 * is added when checked and removed when unchecked, and never added twice.
 */
package com.bradera.fragment;

import android.view.View;
import android.widget.CheckBox;

final class TopicCheckListener implements View.OnClickListener {
	
	TopicCheckListener(TopicListAdapter instance) {
		adapter = instance ;
	}
	
	final TopicListAdapter adapter ;
	
	@Override
	public final void onClick(View v) {
		CheckBox sCheckBox = (CheckBox)v ;
		String key = (String)sCheckBox.getTag() ;
		if (sCheckBox.isChecked() ) {
			if (!adapter.fragment.selectedKeys.contains(key) ) adapter.fragment.selectedKeys.add(key) ;
		}
		else {
			if (adapter.fragment.selectedKeys.contains(key) ) adapter.fragment.selectedKeys.remove(key) ;			
		}	
	}
	
}
