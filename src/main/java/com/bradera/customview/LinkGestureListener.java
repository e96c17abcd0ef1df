package com.bradera.customview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener kalau kita pas klik link
 *
 */
final class LinkGestureListener extends GestureDetector.SimpleOnGestureListener {

    final CFInterceptLink linkView;


    LinkGestureListener(CFInterceptLink view) {
        super();
        linkView = view;
    }

    /**
     * The extra byte only selects this package-visible constructor.
     */
    LinkGestureListener(CFInterceptLink view, byte unused) {
        this(view);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionevent) {


        // handle tap only if not disabled
        if (!linkView.opened) {
            linkView.handleTap();
        }


        // The tap is always consumed, even when tapping is disabled.
        return true;
    }
}
