package com.bradera.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.io.File;

final class PhotoClickListener implements View.OnClickListener {
	final PoolInfoHandler handler;
	final Bundle data;
	final PoolInfoFragment targetFragment;
	
	PhotoClickListener(PoolInfoHandler h, Bundle b, PoolInfoFragment f){
		handler = h;
		data = b;
		targetFragment = f;
	}
	
	@Override
	public void onClick(View v) {
		// The "photo" entry must be non-null, because new File(null) throws; PoolInfoHandler
		// attaches this listener only when the entry is present.
		Uri uri = Uri.fromFile(new File(data.getString("photo")));
		String fileUri = uri.toString();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("intentstring", "com.bradera.ui.POOLLIST");
		targetFragment.startActivityForResult(intent,
				101);

	}

}
