/*
 * Declares no methods; DropDownMenu only stores an instance and checks it for null.
 */
package com.bradera.customview;

public interface DismissListener {
}
