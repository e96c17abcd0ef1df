/*
 * Marker type for emoticon popup listeners; it declares no methods.
 */
package com.bradera.customview;

public interface EmoticonPopupListener {

}
