/*
 * Three-action callback that the gallery click listeners invoke, one method for each of their
 * buttons.
 */
package com.bradera.customview;

public interface GalleryTopbarCallback {
    public void onFirstAction();

    public void onSecondAction();

    public void onThirdAction();
}
