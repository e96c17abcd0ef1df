/*
 * Image span for a link that, when clicked, picks an action from the stored url's scheme and host.
 * The custom bradera scheme and any non-web scheme open a view intent. For http and https, one
 * fixed host opens NicProfileFragment, a download path on two hosts and two further hosts open
 * intents, and any other link goes to a TextCallback context or to a view intent.
 */
package com.bradera.span;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bradera.customview.TextCallback;
import com.bradera.dialog.NicProfileFragment;
import com.dkm.imes.R;

public final class LinkImageSpan extends ActionImageSpan {

    protected String url = null;
    protected int iconRes = 0;

    public LinkImageSpan(Context context, String url) {
        super(context, R.drawable.btn_link);
        iconRes = R.drawable.btn_link;
        this.url = url;
    }

    @Override
    public final void onSpanClick(View view, Rect boundRect) {
        final Context context = view.getContext();
        Uri uri = Uri.parse(url);
        final String scheme = uri.getScheme();

        if (scheme.equals("bradera")) {
            final Intent launch = new Intent(Intent.ACTION_VIEW, uri);
            // The package name is passed as the application id so a browser can reuse one window
            // for this app's links.
            launch.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
            context.startActivity(launch);
        } else if (scheme.equals("http") || scheme.equals("https")) {
            if (uri.getHost().equals("nic.messenger.example")) {
                // Uses only the last path segment, e.g. a path /u/abc gives nic:abc.
                String concactUrl = "nic:" + uri.getLastPathSegment();
                final Context context2 = view.getContext();

                // The dialog needs a support fragment manager; in any other context the click does
                // nothing, yet it still returns.
                if (context2 instanceof FragmentActivity) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", concactUrl);
                    NicProfileFragment fragment = NicProfileFragment.newInstance(bundle);
                    fragment.show(((FragmentActivity) context2).getSupportFragmentManager(), "NIC");
                }
                return;
            } else {
                // Set once the download path is handled, so the later host checks are skipped.
                boolean omited = false;
                if (uri.getHost().equals("www.messenger.example") || uri.getHost().equals("messenger.example")) {
                    String path = uri.getPath();
                    if (path != null && path.equals("/download")) {
                        Intent launch = new Intent(Intent.ACTION_VIEW, uri);
                        launch.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                        context.startActivity(launch);
                        omited = true;
                    }
                }
                if (!omited) {
                    if (uri.getHost().equals("fl.messenger.example") || uri.getHost().equals("link.messenger.example")) {
                        // Rewrites to the custom scheme keeping only the last path segment, so a
                        // path /x/abc ends in /abc.
                        uri = Uri.parse("bradera://fl.messenger.example/" + uri.getLastPathSegment());
                        Intent launch = new Intent(Intent.ACTION_VIEW, uri);
                        launch.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                        context.startActivity(launch);
                    } else {
                        // A context implementing TextCallback receives the raw url string instead
                        // of an intent being launched.
                        if (context instanceof TextCallback) {
                            ((TextCallback) context).onText(url);
                        } else {
                            Intent launch = new Intent(Intent.ACTION_VIEW, uri);
                            launch.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                            context.startActivity(launch);
                        }
                    }
                }
            }
        } else {
            // Any other scheme goes straight to a view intent.
            Intent launch = new Intent(Intent.ACTION_VIEW, uri);
            launch.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
            context.startActivity(launch);
        }
    }
}
