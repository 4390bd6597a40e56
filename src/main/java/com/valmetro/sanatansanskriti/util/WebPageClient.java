/*
 * Forwards WebView page events to an optional Listener: page finished, a network error, or an HTTP
 * error status on the main frame. Errors from subresources only reach the base class, and every
 * link is loaded in the same WebView.
 */
package com.valmetro.sanatansanskriti.util;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebPageClient extends WebViewClient {
    private WebView webView;
    private Listener listener;

    public WebPageClient(WebView webView, Listener listener) {
        this.webView = webView;
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Fires for every finished load, including ones started through shouldOverrideUrlLoading.
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.onPageLoaded();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failures of subresources such as images reach only super. The listener hears main-frame
        // failures only.
        if (request.isForMainFrame()) {
            if (listener != null) {
                listener.onLoadError();
            }
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        errorResponse.getStatusCode();
        if (request.isForMainFrame()) {
            if (listener != null) {
                listener.onHttpError();
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl tells the WebView the navigation was handled here, so every
        // URL opens inside this view.
        view.loadUrl(url);
        return true;
    }

    public interface Listener {
        void onPageLoaded();

        void onLoadError();

        void onHttpError();
    }
}
