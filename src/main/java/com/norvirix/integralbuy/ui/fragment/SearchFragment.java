/*
 * Shows hot search terms as tappable tags and the locally stored search history, both reloaded on
 * every start. Tapping a tag or a history row replaces the content of search_container with a
 * keyword SearchResultFragment, added to the back stack. It also records that text in the history
 * database with the current time. The database helper is a shared singleton. The delete button
 * clears that store and rebuilds the list, which hides the button again.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.liangfeizc.flowlayout.FlowLayout;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.SearchHistoryAdapter;
import com.norvirix.integralbuy.db.SearchDBHelper;
import com.norvirix.integralbuy.db.SearchHistoryBean;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.activity.SearchActivity;
import com.norvirix.integralbuy.ui.base.AsyncFragment;
import com.norvirix.integralbuy.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索fragment
 */

@EFragment(R.layout.search_fragment)
public class SearchFragment extends AsyncFragment {

    @ViewById
    FlowLayout searchFlowLayout;
    @ViewById
    TextView searchDelete;
    @ViewById
    ListView historyListView;
    private SearchActivity searchActivity;
    private SearchDBHelper searchDBHelper;
    private SearchHistoryAdapter adapter;
    private List<SearchHistoryBean> historyList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a SearchActivity, or this cast throws when the fragment is created.
        searchActivity = (SearchActivity) this.getContext();
        if (searchActivity != null) {
            // Passing false with a count of 0 turns off the host's result-count display while this
            // page is shown.
            searchActivity.isShowSearchNum("不显示", 0, false);
        }
        searchDBHelper = SearchDBHelper.getInstance();
    }

    @AfterViews
    public void init() {
        // These set the gaps between hot-search tags horizontally and vertically.
        searchFlowLayout.setHorizontalSpacing(40);
        searchFlowLayout.setVerticalSpacing(20);
        historyListView.setBackgroundColor(getResources().getColor(R.color.colorBackground));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both loads run on every start, so returning here with Back refreshes the tags and shows
        // history entries recorded by the last search.
        initRequest();
        queryHistory();
    }

    private void queryHistory() {
        //读取数据
        historyList = searchDBHelper.queryAll();
        // The delete button is shown only when at least one history row exists.
        if (historyList.size() > 0) {
            searchDelete.setVisibility(View.VISIBLE);
        } else {
            searchDelete.setVisibility(View.GONE);
        }
        // A new adapter is built from the freshly queried list each time, and the click listener
        // is attached again to match it.
        adapter = new SearchHistoryAdapter(getContext(), historyList);
        historyListView.setAdapter(adapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes historyList, the same list the adapter displays, so it
                // points at the tapped row.
                if (historyList != null) {
                    // true puts this on the back stack, so Back returns here.
                    FragmentUtils.replace(getFragmentManager(), R.id.search_container, SearchResultFragment_.builder().text(historyList.get(position).getSearchtext()).type(SearchResultFragment.FROM_SEARCH).build(), true);
                    //更新对应的searchTime;
                    SearchHistoryBean bean = new SearchHistoryBean();
                    // The bean keeps the row's id and text and only gets a fresh time, so the
                    // update refreshes the existing row instead of adding a duplicate.
                    bean.searchtext = historyList.get(position).getSearchtext();
                    bean.searchtime = System.currentTimeMillis();
                    bean.id = historyList.get(position).getId();
                    searchDBHelper.update(bean);
                }
            }
        });
    }

    private void initRequest() {
        RequestUtils.getFormPost()
                .tag(this)
                .url(API.QUERY_HOTSEARCH_TEXT)
                .build()
                .execute(new BaseCallback<String>(new TypeToken<BaseBean<String>>() {
                }) {
                    @Override
                    public void onDataResponse(String data, String retMsg) {
                        // The data is a single comma-separated string. For example,
                        // "phone,watch,bag" becomes three tags. Null data leaves the current tags
                        // untouched.
                        if (data != null) {
                            // split drops trailing empty pieces but keeps inner ones. So "a,,b"
                            // yields an empty middle tag, and the click handler ignores it.
                            List<String> listString = Arrays.asList(data.split(","));
                            updateFlowLayout(listString);
                        }
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                        // On failure an empty list is passed, so the tag area is cleared and left
                        // empty.
                        List<String> listString = new ArrayList<>();
                        updateFlowLayout(listString);
                    }
                });

    }

    private void updateFlowLayout(List<String> listString) {
        if (searchFlowLayout != null) {
            // Clearing first stops repeated starts from piling up duplicate tags.
            searchFlowLayout.removeAllViews();
        }
        // After clearing, an empty list simply returns, leaving no tags.
        if (listString.size() == 0 || listString == null) {
            return;
        }
        for (int i = 0; i < listString.size(); i++) {
            final TextView tv = new TextView(getContext());
            // The size and colour set after the style override the style's own values, because
            // they are applied later.
            tv.setTextAppearance(getContext(), R.style.Widget_GeneralSmallText);
            tv.setTextSize(12);
            tv.setTextColor(getResources().getColor(R.color.color666666));
            tv.setText(listString.get(i));
            tv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_action_hot_text_bg));
            tv.setPadding(20, 10, 20, 10);

            tv.setGravity(Gravity.CENTER);
            searchFlowLayout.addView(tv);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The search text is read back from the tapped view itself.
                    String text = tv.getText().toString();
                    long searchtime = System.currentTimeMillis();
                    if (!TextUtils.isEmpty(text)) {
                        SearchResultFragment searchResultFragment =
                                SearchResultFragment_.builder()
                                        .text(text)
                                        .type(SearchResultFragment.FROM_SEARCH)
                                        .build();
                        FragmentUtils.replace(getFragmentManager(), R.id.search_container, searchResultFragment, true);
                        //已经存在对应searchtext
                        if (searchDBHelper.isTextExist(text)) {
                            SearchHistoryBean bean = new SearchHistoryBean();
                            bean.searchtime = searchtime;
                            bean.searchtext = text;
                            //更新数据
                            searchDBHelper.update(bean);
                        } else {
                            SearchHistoryBean bean = new SearchHistoryBean();
                            bean.searchtime = searchtime;
                            bean.searchtext = text;
                            //添加
                            searchDBHelper.add(bean);
                        }
                    }
                }
            });
        }

    }

    //清空历史记录
    @Click
    public void searchDelete() {
        // Re-querying after the delete rebinds an empty list and hides the delete button.
        searchDBHelper.delete();
        queryHistory();
    }
}
