/*
 * Tests the invite-reward screen and the web viewer against the test server. The reward screen
 * loads its invite count and reward from the server and shares a send intent wrapped in a chooser
 * that carries the share page link; without a session both numbers stay at 0. The web viewer
 * either loads a URL or renders HTML whose relative image paths are made to point at the server.
 */
package com.norvirix.integralbuy.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.ui.activity.ShareGiftActivity_;
import com.norvirix.integralbuy.ui.other.WebActivity;
import com.norvirix.integralbuy.ui.other.WebActivity_;
import com.norvirix.integralbuy.utils.old.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class ShareGiftAndWebTest extends ServerTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds WebActivity_ from its generated intent builder with a type, a fixed title and the
     * url. It checks that the title reached the toolbar, then takes the WebView as the first child
     * of the fragment view in web_container.
     */
    private static ShadowWebView web(int type, String url) {
        FragmentActivity activity = Robolectric.buildActivity(WebActivity_.class, WebActivity_
                .intent(RuntimeEnvironment.getApplication()).type(type).title("图文详情").url(url).get()).setup().get();
        assertEquals("图文详情", text(activity, R.id.web_toolbar_title));
        ViewGroup page = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.web_container).getView();
        return shadowOf((WebView) page.getChildAt(0));
    }

    @Test
    public void shareGiftShowsInvitesAndRewardAndShares() {
        DetailServer.appLogin("test");
        Activity activity = Robolectric.buildActivity(ShareGiftActivity_.class).setup().get();
        // Both numbers load after setup; the wait on the invite count covers that load, so the
        // reward is read straight away.
        waitFor(() -> "1".equals(text(activity, R.id.invite_num)));
        assertEquals("5", text(activity, R.id.gain_money));
        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must end with the share page link followed by its mid parameter.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(API.SHARE_PAGE_URL + "?mid=10001"));

        // without a session the server refuses, and nothing is counted
        LoginManager.getInstance().exitLogin();
        Activity out = Robolectric.buildActivity(ShareGiftActivity_.class).setup().get();
        waitFor(() -> "0".equals(text(out, R.id.gain_money)));
        assertEquals("0", text(out, R.id.invite_num));
    }

    @Test
    public void webViewerShowsAPageOrHtmlWithServerImages() {
        assertEquals("http://127.0.0.1/page.html", web(WebActivity.URL, "http://127.0.0.1/page.html").getLastLoadedUrl());
        // HTMLTEXT content goes through loadDataWithBaseURL, and the relative image path gains the
        // server's address. The port is not part of the assertions, so only the start and the end
        // are checked.
        String html = web(WebActivity.HTMLTEXT, "<p>介绍</p><img src=\"/img/a.png\">").getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<p>介绍</p><img src=\"http://127.0.0.1:"));
        assertTrue(html, html.endsWith("/img/a.png\">"));
    }
}
