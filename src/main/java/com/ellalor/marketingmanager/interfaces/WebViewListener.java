/*
 * Asks the host to load the given URL into its web view.
 */
package com.ellalor.marketingmanager.interfaces;

public interface WebViewListener {
    void loadURLInWebView(String url);
}
