/*
 * Builds the tab header views for a fragment tab set. The fragment list goes to
 * FragmentTabAdapter, and each tab's label comes from a fixed three-entry title array indexed by
 * tab position.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.base.FragmentTabAdapter;

import java.util.List;

public class OtherUserTabAdapter extends FragmentTabAdapter {

    private String[] name = {"参与记录", "中奖记录", "晒单记录"};
    private LayoutInflater inflater;

    public OtherUserTabAdapter(Context context, List<Fragment> fragments) {
        super(context, fragments);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getTabView(int position) {
        // The layout's root must be a TextView, because the inflated view is cast to one directly;
        // only positions 0 to 2 have a title.
        TextView textView= (TextView) inflater.inflate(R.layout.snatch_order_type_layout, null);
        textView.setText(name[position]);
        return textView;
    }
}
