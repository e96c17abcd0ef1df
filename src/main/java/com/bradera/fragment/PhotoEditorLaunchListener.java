/*
 * Starts the photo editor activity by its action name, passing temp-file paths from PhotoStorage
 * as "imagepath" and "output" and the owner's target width and height as "outputX" and "outputY",
 * then closes the dialog.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.View.OnClickListener;

import com.bradera.media.PhotoStorage;

final class PhotoEditorLaunchListener implements OnClickListener {
   final OurProfileFragment owner;
   final DialogFragment dialog;
   PhotoEditorLaunchListener(OurProfileFragment of, DialogFragment d) {
      owner = of;
      dialog = d;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent("com.bradera.camera.PhotoEditorActivity");
      intent.putExtra("imagepath", PhotoStorage.createOwnTempPhotoFile().getAbsolutePath());
      intent.putExtra("outputX", owner.outputWidth);
      intent.putExtra("outputY", owner.outputHeight);
      intent.putExtra("output", PhotoStorage.createOwnTempPhotoFile().getAbsolutePath());
      // Started from the activity, so the result for request code 200 goes to the activity's
      // onActivityResult rather than the fragment's.
      owner.getActivity().startActivityForResult(intent, 200);
      dialog.dismiss();
   }
}
