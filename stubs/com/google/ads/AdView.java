// Stand-in for the old Google AdMob SDK's AdView (com.google.ads.AdView, obfuscated build): an empty view that loads
// no ad. A load request is answered with "no fill" through the listener.
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    private c_2 listener;

    public AdView(Activity activity, g size, String publisherId) {
        super(activity);
    }

    /** setAdListener(AdListener) */
    public void a(c_2 l) {
        listener = l;
    }

    /** loadAd(AdRequest): no ad is ever loaded */
    public void a(d request) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(e.NO_FILL);
                }
            }
        });
    }

    /** stopLoading() */
    public void b() {
    }

    /** destroy() */
    public void a() {
        listener = null;
    }
}
