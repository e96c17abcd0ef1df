/*
 * Opens the link view's current URL through its openUrl method whenever the bound view is clicked.
 */
package com.bradera.customview;

import android.view.View;

/**
 * Listener untuk klik link
 *
 */
final class LinkClickListener implements View.OnClickListener {

    final CFInterceptLink linkView;


    LinkClickListener(CFInterceptLink view) {
        super();
        linkView = view;
    }

    @Override
    public void onClick(View view) {

        linkView.openUrl(linkView.currentUrl);

    }
}
