/*
 * Image span with a click hook that receives the view and the span's bounds; subclasses override
 * it, and the default does nothing.
 */
package com.bradera.span;

import android.content.Context;
import android.graphics.Rect;
import android.text.style.ImageSpan;
import android.view.View;

public class ActionImageSpan extends ImageSpan {

    public ActionImageSpan(Context context, int res) {
        super(context, res);
    }

    public void onSpanClick(View view, Rect boundRect) {
    }
}
