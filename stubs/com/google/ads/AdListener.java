// Stand-in for the old Google AdMob SDK's AdListener (com.google.ads.AdListener): the events of an ad's life.
package com.google.ads;

public interface AdListener {
    void onPresentScreen(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

    void onDismissScreen(Ad ad);

    void onReceiveAd(Ad ad);

    void onLeaveApplication(Ad ad);
}
