/*
 * Layout-check callback for the link view: once its URL has loaded, it runs adjustLayout and then
 * records aboveLayout's on-screen position in location, with y at index 1, and its top within the
 * parent in layoutTop.
 */
package com.bradera.customview;

/**
 * Callback kalau layout dicek
 *
 */
final class LinkLayoutListener implements PullUpCallback {

    final CFInterceptLink linkView;


    LinkLayoutListener(CFInterceptLink view) {
        super();
        linkView = view;
    }

    @Override
    public void onLayoutCheck() {

        if(linkView.urlLoaded){
            linkView.adjustLayout();

            // Ambil posisi y view nya
            linkView.aboveLayout.getLocationOnScreen(linkView.location);
            linkView.layoutTop = linkView.aboveLayout.getTop();
            String sLocationY = "location Y :"+linkView.location[1];
        }

    }
}
