/*
 * Ad callback that asks the link view for a new layout pass each time an ad is received.
 */
package com.bradera.customview;

import com.bradera.ads.AdCallback;

/**
 * Callback untuk reload link
 *
 */
final class LinkReloadListener implements AdCallback {

    final CFInterceptLink linkView;


    LinkReloadListener(CFInterceptLink view) {
        super();
        linkView = view;
    }

    @Override
    public void onAdReceived() {
        linkView.requestLayout();
    }
}
