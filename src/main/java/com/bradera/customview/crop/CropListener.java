/*
 * Callbacks for the start, each movement and the end of a crop gesture.
 */
package com.bradera.customview.crop;

@SuppressWarnings("UnusedDeclaration")
public interface CropListener {
    void onCropStarted();
    void onCropMoved();
    void onCropEnded();
}
