/*
 * Web view client for the link view that takes over every navigation: shouldOverrideUrlLoading
 * always returns true, so the WebView never follows a link by itself. While linkView.opened is
 * set, allowed URLs are loaded again in the same WebView with CFInterceptLink.extraHeaders;
 * otherwise only some are handed to another app through an ACTION_VIEW intent and the rest are
 * ignored.
 */
package com.bradera.customview;

import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LinkWebViewClient extends WebViewClient {

    final CFInterceptLink linkView;


    LinkWebViewClient(CFInterceptLink view) {
        super();
        linkView = view;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);


    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        String sErrorCode = "error code : " + errorCode;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Uri uri = Uri.parse(url);
        if(uri != null){
            String scheme = uri.getScheme();
            // Schemes other than bradera and http are dropped, which includes https. A URI with no
            // scheme throws here.
            if(scheme.equals("bradera") == false && scheme.equals("http") == false) {
                return true;
            }
        }

        if(linkView.opened){
            view.loadUrl(url, CFInterceptLink.extraHeaders);
        }else{
            // When not opened, a bradera URI, an http URI on host m.messenger.example, and an http
            // URI on the plain or www host whose path is exactly /download start an activity; on
            // the plain host, path /download opens externally while path /help does nothing.
            if(uri != null){
                if(uri.getScheme().equals("bradera")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // EXTRA_APPLICATION_ID tells the receiving browser which app sent the intent.
                    intent.putExtra(Browser.EXTRA_APPLICATION_ID, linkView.getContext().getPackageName());
                    linkView.getContext().startActivity(intent);
                }else if(uri.getHost() != null && uri.getHost().equals("m.messenger.example")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.putExtra(Browser.EXTRA_APPLICATION_ID, linkView.getContext().getPackageName());
                    linkView.getContext().startActivity(intent);
                } else if(uri.getHost().equals("www.messenger.example") || uri.getHost().equals("messenger.example")) {
                    String path = uri.getPath();
                    if (path != null && path.equals("/download")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.putExtra(Browser.EXTRA_APPLICATION_ID, linkView.getContext().getPackageName());
                        linkView.getContext().startActivity(intent);
                    }
                }
            }
        }
        String sEnableLoad = "enable load : "+linkView.opened;
        return true;
    }
}
