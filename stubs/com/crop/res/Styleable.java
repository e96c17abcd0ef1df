// Stand-in for the crop view's generated styleable holder (com.crop.res.Styleable): the attributes CropOverlay reads
// from the style that the theme attribute cropImageStyle names, in the index order it reads them (ids ascending,
// as obtainStyledAttributes needs). The attributes are declared in res/values/attrs.xml.
package com.crop.res;

import com.dkm.imes.R;

public final class Styleable {

    /** 0 handleColor, 1 showGrid, 2 guideMode */
    public static final int[] cropView = {R.attr.handleColor, R.attr.showGrid, R.attr.guideMode};

    private Styleable() {
    }
}
