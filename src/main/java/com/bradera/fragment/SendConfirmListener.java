package com.bradera.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.bradera.pool.PoolUploadType;
import com.bradera.service.MessageType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Sends what the confirmation dialog showed, then dismisses the dialog and closes the activity.
 */
final class SendConfirmListener implements View.OnClickListener {

	SendConfirmListener(SendViaPoolFragment instance, Bundle args, EditText text, DialogFragment dialog) {
		fragment = instance ;
		bundle = args ;
		textInput = text ;
		dialog2 = dialog ;
	}

	final SendViaPoolFragment fragment ;
	final Bundle bundle ;
	final EditText textInput ;
	final DialogFragment dialog2 ;

	@Override
	public final void onClick(View v) {
		if (bundle != null && bundle.containsKey("multifile")) {
			ArrayList fileUris = bundle.getParcelableArrayList("multifile") ;
			Iterator uriIterator = fileUris.iterator() ;
			while (uriIterator.hasNext()) {
				Uri uri = (Uri)uriIterator.next() ;
				String filePath = fragment.getFilePathFromUri(uri) ;
				File selectedFile = new File( filePath);
				// Files under the app's own data directory are skipped silently, so only the other
				// files are uploaded.
				if (isInsideDataDir(selectedFile)) continue ;
				fragment.serviceBinder .sendPoolMessageToList(fragment.cursorCallback, fragment.userKey, fragment.userName,
					
          fragment.selectedKeys,
          selectedFile.getAbsolutePath(),
          PoolUploadType.FILE.ordinal(), textInput.getText().toString());
			}
			dialog2.dismiss();
			fragment.poolActivity.finish();
		}
		else if (bundle != null && bundle.containsKey("filepath")) {
			String selectedFilePath = bundle.getString("filepath") ;
			File selectedFile = new File(selectedFilePath) ;
			if (!isInsideDataDir(selectedFile)) {
				fragment.serviceBinder .sendPoolMessageToList(fragment.cursorCallback, fragment.userKey, fragment.userName,
					
          fragment.selectedKeys,
          selectedFile.getAbsolutePath(),
          PoolUploadType.FILE.ordinal(), textInput.getText().toString());
			}
			dialog2.dismiss();
			fragment.poolActivity.finish();
		}
		else {
			// The typed text becomes a prefix: "hi" plus shared text "x" gives "hi: \nx".
			String sendMsg = textInput.getText().toString() + ": \n" + bundle.getString("text") ;
			fragment.serviceBinder .shareSlinkList(fragment.cursorCallback,
				
        fragment.selectedKeys, fragment.userKey, fragment.userName, sendMsg,
        MessageType.CONFRC_MESSAGE.ordinal());
			dialog2.dismiss();
			
			fragment.poolActivity.finish();
		}
	}

	/**
	 * Canonical paths resolve ".." and symlinks before the prefix check; the separator suffix
	 * stops "/data/app" from matching "/data/app2".
	 */
	private boolean isInsideDataDir(File file) {
		try {
			String dataDir = new File(fragment.poolActivity.getApplicationInfo().dataDir).getCanonicalPath() ;
			String path = file.getCanonicalPath() ;
			return path.equals(dataDir) || path.startsWith(dataDir + File.separator) ;
		} catch (IOException e) {
			// A path that cannot be resolved counts as inside, so it is never uploaded.
			return true ;
		}
	}
}
