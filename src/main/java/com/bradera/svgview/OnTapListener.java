/*
 * Callback that SvgPitchZoomView invokes on a confirmed single tap.
 */
package com.bradera.svgview;

public interface OnTapListener {
	public void onTap();
}
