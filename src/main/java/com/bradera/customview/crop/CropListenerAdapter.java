/*
 * Implements every CropListener callback as a no-op, so subclasses override only the events they
 * need.
 */
package com.bradera.customview.crop;

@SuppressWarnings("WeakerAccess")
public class CropListenerAdapter implements CropListener {

    @Override
    public void onCropStarted() {
    }

    @Override
    public void onCropMoved() {
    }

    @Override
    public void onCropEnded() {
    }
}
