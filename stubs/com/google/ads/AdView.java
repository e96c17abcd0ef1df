// Stand-in for the old Google AdMob SDK's AdView (com.google.ads.AdView): an empty view that loads no ad. A load
// request is answered with "no fill" through the listener.
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

    private AdListener listener;

    public AdView(Activity activity, AdSize size, String publisherId) {
        super(activity);
    }

    public void setAdListener(AdListener l) {
        listener = l;
    }

    /** No ad is ever loaded. */
    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
                }
            }
        });
    }

    public void stopLoading() {
    }

    public void destroy() {
        listener = null;
    }
}
