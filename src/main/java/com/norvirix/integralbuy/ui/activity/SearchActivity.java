/*
 * Search screen: a CustomSearchView drives one container that holds either the suggestion fragment
 * or a result fragment. Submitting non-blank text swaps in a SearchResultFragment. It also records
 * the term and its time in the SearchDBHelper history, updating the time if the term is already
 * stored. The public helpers getSearchView, setSearchView and isShowSearchNum expose the search
 * box and the result-count line to other code.
 */
package com.norvirix.integralbuy.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.db.SearchDBHelper;
import com.norvirix.integralbuy.db.SearchHistoryBean;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.ui.fragment.SearchFragment_;
import com.norvirix.integralbuy.ui.fragment.SearchResultFragment;
import com.norvirix.integralbuy.ui.fragment.SearchResultFragment_;
import com.norvirix.integralbuy.utils.AppManager;
import com.norvirix.integralbuy.utils.FragmentUtils;
import com.norvirix.integralbuy.utils.XAppUtils;
import com.norvirix.integralbuy.view.CustomSearchView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索
 */
@EActivity(R.layout.search_activity)
public class SearchActivity extends AsyncActivity {
    public CustomSearchView getSearchView() {
        return searchView;
    }

    /**
     * Set in onCreate; onSearch still checks it for null before writing history.
     */
    private SearchDBHelper searchDBHelper;

    @ViewById
    CustomSearchView searchView;
    @ViewById
    TextView searchCancel;
    @ViewById
    TextView searchNum;
    @ViewById
    View searchDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchDBHelper = SearchDBHelper.getInstance();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppManager.getInstance().finish(this);
    }

    @AfterViews
    public void init() {
        // The suggestion fragment is added first, unless a recreation has put back the fragment
        // shown. Each search later replaces it with a result fragment, and clearing the text via
        // the edit callback swaps the suggestion fragment back in.
        if (getSupportFragmentManager().findFragmentById(R.id.search_container) == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_container, SearchFragment_.builder().build()).commit();
        searchView.setSearchViewListener(new CustomSearchView.SearchViewListener() {
            @Override
            public void onSearch(String text) {
                String s = text.trim();
                // One timestamp, taken before the blank check, is both logged and stored as the
                // search time.
                long searchtime = System.currentTimeMillis();
                Log.i("hyc", String.valueOf(searchtime));
                // Blank or whitespace-only input only shows a toast; nothing is replaced or saved.
                if (TextUtils.isEmpty(s)) {
                    XAppUtils.Toast("搜索内容不能为空！");
                } else {
                    SearchResultFragment searchResultFragment = SearchResultFragment_.builder().text(s).type(SearchResultFragment.FROM_SEARCH).build();
                    // Each search replaces the container content, even when a result fragment is
                    // already shown.
                    FragmentUtils.replace(getSupportFragmentManager(), R.id.search_container, searchResultFragment, true);
                    if (searchDBHelper != null) {
                        SearchHistoryBean searchHistoryBean;
                        // Checking first means a repeated term only gets its time updated instead
                        // of a second row. Both branches set the same two fields.
                        if (searchDBHelper.isTextExist(s)) {
                            searchHistoryBean = new SearchHistoryBean();
                            searchHistoryBean.searchtext = s;
                            searchHistoryBean.searchtime = searchtime;
                            searchDBHelper.update(searchHistoryBean);
                        } else {
                            searchHistoryBean = new SearchHistoryBean();
                            searchHistoryBean.searchtime = searchtime;
                            searchHistoryBean.searchtext = s;
                            searchDBHelper.add(searchHistoryBean);
                        }
                    }
                }
            }
        });
        searchView.setEdListener(new CustomSearchView.SearchViewEDListener() {
            @Override
            public void edCallback() {
                FragmentUtils.replace(getSupportFragmentManager(), R.id.search_container, SearchFragment_.builder().build(), true);
            }
        });
    }

    @Click
    public void searchCancel() {
        AppManager.getInstance().finish(this);
    }

    /**
     * s is the term and size the count, shown inside a colored font tag. For example, term "tv"
     * with size 12 shows the term followed by 12 in the highlight color. When isShow is false,
     * both the count line and its divider are hidden.
     */
    public void isShowSearchNum(String s, int size, boolean isShow) {
        if (isShow) {
            searchDivider.setVisibility(View.VISIBLE);
            searchNum.setVisibility(View.VISIBLE);
            // 搜索词按纯文本显示，避免被当作 HTML 标签解析
            String safeText = s == null ? null : TextUtils.htmlEncode(s);
            searchNum.setText(Html.fromHtml("共搜索到关于 " + safeText + " 的<font color='#ff6666'>" + size + "</font>件商品"));
        } else {
            searchNum.setVisibility(View.GONE);
            searchDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing while searchView is still null, as for calls made before the views are bound.
     */
    public void setSearchView(String text) {
        if (searchView != null)
            searchView.setEdText(text);
    }
}
