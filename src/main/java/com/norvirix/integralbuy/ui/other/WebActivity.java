/*
 * Screen that shows either a web page or an HTML string under a title, choosing the content
 * fragment from the type extra once the views are bound.
 */
package com.norvirix.integralbuy.ui.other;

import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ui.base.AsyncActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.web_activity)
public class WebActivity extends AsyncActivity {

    public static final int URL = 0;
    public static final int HTMLTEXT = 1;
    @Extra
    int type;
    @Extra
    String url = "";

    @Extra
    String title = "";

    @ViewById
    TextView webToolbarTitle;

    @AfterViews
    public void init() {
        webToolbarTitle.setText(title);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The url extra carries a page address for URL and the HTML markup itself for HTMLTEXT.
        // Any other type commits an empty transaction and leaves the container empty.
        if (type == URL) {
            ft.replace(R.id.web_container, WebUrlFragment_.builder().url(url).build());
        } else if (type == HTMLTEXT) {
            ft.replace(R.id.web_container, WebHtmlTextFragment_.builder().htmlText(url).build());
        }
        ft.commit();
    }

}
