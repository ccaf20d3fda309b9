/*
 * Fragment that loads the page address passed as its url argument into the web view supplied by
 * WebFragment.
 */
package com.norvirix.integralbuy.ui.other;

import android.webkit.WebView;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class WebUrlFragment extends WebFragment {

    @FragmentArg
    String url;

    @Override
    public void load(WebView webView) {
        webView.loadUrl(url);
    }
}
