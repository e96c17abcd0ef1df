/*
 * Callback that receives an integer index when a selection is made.
 */
package com.bradera.customview;

public interface IndexListener {

    public void onIndexSelected(int index);

}
