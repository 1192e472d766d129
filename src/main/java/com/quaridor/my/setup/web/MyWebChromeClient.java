/*
 * Passes each page-load progress report of a WebView to the callback given at construction, after
 * the default handling has run.
 */
package com.quaridor.my.setup.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Tells the screen how far a page has loaded (0-100). */
public class MyWebChromeClient extends WebChromeClient {
    public interface ChromeCallback {
        void updateLoadingProgress(int progress);
    }

    private final ChromeCallback mCallback;

    public MyWebChromeClient(ChromeCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The callback is called with no null check, so it must be non-null.
        mCallback.updateLoadingProgress(newProgress);
    }
}
