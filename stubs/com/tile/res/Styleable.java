// Stand-in for the tile view's generated styleable holder (com.tile.res.Styleable): the attributes CFTileImageView
// reads, in index order (ids ascending, as obtainStyledAttributes needs). Declared in res/values/attrs.xml.
package com.tile.res;

import com.dkm.imes.R;

public final class Styleable {

    /** 0 tileDrawable, 1 repeatY, 2 repeatX */
    public static final int[] TileImageView = {R.attr.tileDrawable, R.attr.repeatY, R.attr.repeatX};

    private Styleable() {
    }
}
