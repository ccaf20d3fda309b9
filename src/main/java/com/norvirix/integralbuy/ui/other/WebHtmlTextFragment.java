/*
 * Displays an HTML string in the web view handled by WebFragment, after rewriting root-relative
 * image sources so they point at API.SERVER.
 */
package com.norvirix.integralbuy.ui.other;

import android.os.Bundle;
import android.webkit.WebView;

import com.norvirix.integralbuy.network.API;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class WebHtmlTextFragment extends WebFragment {

    private static final String IMAGE_SERVER = API.SERVER;

    @FragmentArg
    String htmlText;

    private String checkedHtmlText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkHtmlText();
    }

    @Override
    public void load(WebView webView) {
        webView.loadDataWithBaseURL(null, checkedHtmlText, "text/html", "UTF-8", null);
    }

    // prefixes root-relative image paths with the server address
    private void checkHtmlText() {
        if (htmlText != null) {
            // Only the exact text img src="/ matches, so <img src="/a.png"> gains the server
            // prefix, but single-quoted or spaced attributes are left alone. A null htmlText
            // leaves checkedHtmlText null.
            checkedHtmlText = htmlText.replaceAll("img src=\"/", "img src=\"" + IMAGE_SERVER + "/");
        }
    }
}
