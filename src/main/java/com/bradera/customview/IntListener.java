/*
 * One-method callback that receives a selected index as an int.
 */
package com.bradera.customview;

public interface IntListener {
    public void onIndexSelected(int index);
}
