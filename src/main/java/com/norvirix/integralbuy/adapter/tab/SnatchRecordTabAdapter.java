/*
 * Builds the three tab headers of the record screen as TextViews inflated from a shared layout and
 * labelled by position.
 */
package com.norvirix.integralbuy.adapter.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.base.FragmentTabAdapter;

import java.util.List;

/**夺宝记录顶部tab
 */

public class SnatchRecordTabAdapter extends FragmentTabAdapter {
 /**
  * Three labels, so getTabView accepts only positions 0 to 2, while getCount comes from the
  * fragment list.
  */
 private String[] name=new String[]{"全部","进行中","已揭晓"};
    private LayoutInflater inflater;
    public SnatchRecordTabAdapter(Context context, List<Fragment> fragments) {
        super(context, fragments);
        inflater=LayoutInflater.from(context);
    }

    @Override
    public View getTabView(int position) {
        // Inflated with no parent and cast to TextView, so the layout's root element must be a
        // TextView.
        TextView textView= (TextView) inflater.inflate(R.layout.snatch_order_type_layout,null);
        textView.setText(name[position]);
        return textView;
    }
}
