/*
 * Answers a long press on an upload row by showing a DialogFactory dialog whose arguments carry
 * the row position, which dialog actions such as delete and share read back.
 */
package com.bradera.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bradera.dialog.DialogFactory;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	FizzLinkUploadFragment fragment;
	
	ItemLongClickListener(FizzLinkUploadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putString("tag", "FizzLinkUpload");
		DialogFactory.showDialog(22, args, this.fragment.getActivity().getSupportFragmentManager(), this.fragment, this.fragment.activity);
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
