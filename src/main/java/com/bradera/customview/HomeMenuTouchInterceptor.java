package com.bradera.customview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Installed by HomeMenuPopup in place of BasePopup's outside-touch dismissal.
 */
final class HomeMenuTouchInterceptor implements View.OnTouchListener {

    private final HomeMenuPopup menu;

    HomeMenuTouchInterceptor(final HomeMenuPopup menu) {
        this.menu = menu;
    }

    // Consumes every touch so the popup is not dismissed by it
    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        return true;
    }

}
