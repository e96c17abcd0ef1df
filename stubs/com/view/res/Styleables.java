// Stand-in for the home menu view's generated styleable holder (com.view.res.Styleables): the attributes
// CFBottomFriendListView reads, in index order. The attribute is declared in res/values/attrs.xml.
package com.view.res;

import com.dkm.imes.R;

public final class Styleables {

    /** 0 menuTitle */
    public static final int[] homeMenuView = {R.attr.menuTitle};

    private Styleables() {
    }
}
