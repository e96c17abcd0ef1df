/*
 * Image span that, when clicked, builds an EmoticonPopup from its drawable resource id and the
 * span's bounds, then shows it on the clicked view.
 */
package com.bradera.span;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.bradera.customview.EmoticonPopup;

public final class PopupImageSpan extends ActionImageSpan {

    /**
     * The same resource id as the span's image, passed on as the popup's style argument.
     */
    int popupStyle = 0;

    public PopupImageSpan(Context context, int resId) {
        super(context, resId);
        popupStyle = resId;
    }

    @Override
    public final void onSpanClick(View view, Rect boundRect) {
        new EmoticonPopup(view.getContext(), popupStyle, boundRect).show(view);
    }

}
