/*
 * Forwards the start and the finish of each page load to the callback given at construction, after
 * the default WebViewClient handling has run.
 */
package com.quaridor.my.setup.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Tells the screen when a page starts and finishes. */
public class MyWebViewClient extends WebViewClient {
    public interface WebViewCallback {
        void pageStarted(String url);

        void pageFinished(String url);
    }

    private final WebViewCallback mCallback;

    public MyWebViewClient(WebViewCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Both callbacks receive only the url and are called with no null check, so the callback
        // must be non-null.
        mCallback.pageStarted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mCallback.pageFinished(url);
    }
}
