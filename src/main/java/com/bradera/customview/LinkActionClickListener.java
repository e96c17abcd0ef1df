/*
 * Forwards a click on the link box's action button to the CFInterceptLink listener's onDismiss,
 * and does nothing when no listener is set.
 */
package com.bradera.customview;

import android.view.View;

/**
 * Listener ketika tombol action di link box diklik
 *
 */
final class LinkActionClickListener implements View.OnClickListener {

    final CFInterceptLink linkView;


    LinkActionClickListener(CFInterceptLink view) {
        super();
        linkView = view;
    }

    @Override
    public void onClick(View arg0) {
        if(linkView.listener != null){
            linkView.listener.onDismiss();
        }

    }
}
