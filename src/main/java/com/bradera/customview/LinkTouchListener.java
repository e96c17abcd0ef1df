/*
 * Touch listener that passes every touch on the bound view to the link view's gestureDetector.
 */
package com.bradera.customview;

import android.view.MotionEvent;
import android.view.View;

/**
 *  Listener kalau layar disentuh
 *
 */
final class LinkTouchListener implements View.OnTouchListener {

    final CFInterceptLink linkView;


    LinkTouchListener(CFInterceptLink view) {
        super();
        linkView = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {

        linkView.gestureDetector.onTouchEvent(motionevent);
        // Returning false leaves the touch unconsumed, so the view's own touch handling still runs
        // after the detector sees it.
        return false;
    }
}
