/*
 * A RelativeLayout with only the XML-inflation constructor and no behaviour of its own.
 */
package com.bradera.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CFBannerAdvertise extends RelativeLayout {
    public CFBannerAdvertise(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
