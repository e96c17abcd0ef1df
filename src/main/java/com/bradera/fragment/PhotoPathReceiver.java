/*
 * Turns a broadcast with a filepath extra into a photo share dialog. The path goes into a Bundle
 * both as the file and as the thumbnail source, together with a title from resources, type image
 * and the fragment's tag, and DialogFactory then shows the dialog over the fragment.
 */
package com.bradera.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bradera.dialog.DialogFactory;
import com.dkm.imes.R;

final class PhotoPathReceiver extends BroadcastReceiver {
	final StatusCommentFragment fragment ;
	PhotoPathReceiver(StatusCommentFragment statuscommentfragment) {
		fragment = statuscommentfragment ;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		String filePath = intent.getStringExtra("filepath") ;
		String log = "file path is : " + filePath ;
		
		// filePath is null when the extra is missing, and it is passed on as is.
		Bundle param = new Bundle() ;
		param.putString("filepath", filePath);
		param.putString("showthumb", filePath);
		param.putString("dialogtitle", fragment.context.getString(R.string.photo_share_dialog_title));
		param.putString("type", "image") ;
		param.putString("tag", "StatusCommentFragment");
		// Dialog type 5 is shown with the fragment as target; needs an attached activity, or getActivity()
		// fails.
		DialogFactory.showDialog(5, param, fragment.getActivity().getSupportFragmentManager(), fragment, fragment.context);
	}
}
