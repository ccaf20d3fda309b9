/*
 * Builds the bottom tab views of the main screen from two fixed arrays of five labels and five
 * drawable selectors, both indexed by tab position.
 */
package com.norvirix.integralbuy.adapter.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.base.FragmentTabAdapter;
import com.norvirix.integralbuy.ui.view.MainTabView;

import java.util.List;

/**主页底部tab adapter
 */

public class MainTabAdapter extends FragmentTabAdapter {
    /**
     * TAB_NAME and TAB_DRAWABLE are parallel: entry n of each belongs to tab n, so both must keep
     * the same length and order as the fragment list that drives getCount.
     */
    private static final String[] TAB_NAME = {"首页","最新揭晓","活动","清单","我的"};
    private static final int[] TAB_DRAWABLE = {R.drawable.tab_host_home_selector, R.drawable.tab_host_publishing_selector,
            R.drawable.tab_host_action_selector,
            R.drawable.tab_host_cart_selector,
            R.drawable.tab_host_my_selector};

    public MainTabAdapter(Context context, List<Fragment> fragments) {
        super(context, fragments);
    }

    public MainTabAdapter(Context context, List<Fragment> fragments, List<String> fragmentTags) {
        super(context, fragments, fragmentTags);
    }

    @Override
    public View getTabView(int position) {
        // A new view is created on every call and sized to fill its parent; positions past 4 fall
        // outside both arrays and throw.
        MainTabView mainTabView=new MainTabView(context);
        mainTabView.setTextView(TAB_NAME[position],TAB_DRAWABLE[position]);
        mainTabView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        return mainTabView;
    }
}
