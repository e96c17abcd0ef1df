/*
 * Callback that receives the position of a selected item as an int.
 */
package com.bradera.customview;

public interface IndexSelectionListener {

    void onIndexSelected(final int position);

}
