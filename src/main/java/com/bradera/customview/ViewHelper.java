package com.bradera.customview;

/**
 * The touch helper of a CFBottombarPullUp.
 */
final class ViewHelper extends TouchHelperBase {

    /**
     * b is not used; only host reaches the base.
     */
    ViewHelper(CFBottombarPullUp host, byte b) {
        super(host);
    }
}
