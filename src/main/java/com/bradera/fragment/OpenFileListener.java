/*
 * Opens the file attached to the message at "cf_position" with an ACTION_VIEW intent whose MIME
 * type comes from the path's extension. Common images go straight to a viewer and video and audio
 * get wildcard types. SVG files go to the app's own SVG viewer and APKs to the package installer.
 * Other names are guessed by URLConnection. If the launch throws, the file is tried again in the
 * SVG viewer.
 */
package com.bradera.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.bradera.navigation.IntentRouter;

import java.io.File;
import java.net.URLConnection;
import java.util.Locale;

final class OpenFileListener implements View.OnClickListener {

    final PoolDiscussFragment fragment;
    final Bundle args;
    final DialogFragment dialog;

    OpenFileListener(PoolDiscussFragment poolDiscussFragment, Bundle bundle, DialogFragment dialog) {
        fragment = poolDiscussFragment;
        args = bundle;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int cursor = args.getInt("cf_position", -1);
        if(cursor < 0 || fragment.messageCursor==null){
            dialog.dismiss();
            return;
        }
        fragment.messageCursor.moveToPosition(cursor);
        int index = fragment.messageCursor.getColumnIndex("datafilepath");

        android.net.Uri uri = Uri.fromFile(new File(fragment.messageCursor.getString(index)));
        if(uri==null){
            dialog.dismiss();
            return;
        }
        String mime = null;
        // Matching uses the URI string lowercased with Locale.US, so "PHOTO.JPG" matches ".jpg"
        // whatever the device locale.
        String path = uri.toString().toLowerCase(Locale.US);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // Common images return early and skip the error fallback at the end and dialog.dismiss().
        if(path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")) {
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "image/*");
            fragment.activity.startActivityForResult(intent, 101);
            return;
        }
        if(path.endsWith(".3gp") || path.endsWith(".mp4") ||
                path.endsWith(".mkv") || path.endsWith(".avi") ||
                path.endsWith(".flv")){
            mime = "video/*";
        } else if (path.endsWith(".ogg") || path.endsWith(".mp3") ||
                path.endsWith(".amr")) {
            mime = "audio/*";
        } else if(path.endsWith(".m4a")){
            mime = "audio/*";
        }else if(path.endsWith(".svg") || path.endsWith(".svgz") ||
                path.endsWith(".svg.gz")) {
            mime = "image/svg+xml";
            // For SVG the plain ACTION_VIEW intent is replaced by one routed to the SVG viewer;
            // its data and type are still set below.
            intent = IntentRouter.createIntent(fragment.getHostActivity(), "com.bradera.svg.SVGViewer");
        } else if(path.endsWith(".apk")) {
            try {
                Intent apkIntent = new Intent();
                apkIntent.setAction(android.content.Intent.ACTION_VIEW);
                apkIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                fragment.startActivity(apkIntent);
                return;
            } catch (Exception e) {

            }
            mime = "*/*";
        } else {
            mime = URLConnection.guessContentTypeFromName(path);
        }
        if(mime==null){
            mime = "*/*";
        }
        intent.setDataAndType(uri,mime);

        // Any launch failure, such as ActivityNotFoundException when no app handles the type,
        // retries in the SVG viewer as image/svg+xml; an exception from that retry propagates.
        try {
            fragment.activity.startActivityForResult(intent, 101);
        }catch(Exception e){
            e.printStackTrace();
            intent = IntentRouter.createIntent(fragment.getHostActivity(), "com.bradera.svg.SVGViewer");
            intent.setDataAndType(uri,"image/svg+xml");
            fragment.activity.startActivityForResult(intent, 101);
        }
        dialog.dismiss();
    }
}
