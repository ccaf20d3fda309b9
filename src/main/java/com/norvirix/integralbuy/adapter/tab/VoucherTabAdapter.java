/*
 * Builds the two voucher tab headers as TextViews inflated from the shared tab layout and labelled
 * by position.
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

/**代金卷tab
 */

public class VoucherTabAdapter extends FragmentTabAdapter {
    /**
     * Two labels, so only positions 0 and 1 are valid; getCount comes from the fragment list
     * rather than this array, so the two lengths must agree.
     */
    private String[] name=new String[]{"可使用","已使用/过期"};
    private LayoutInflater inflater;
    public VoucherTabAdapter(Context context, List<Fragment> fragments) {
        super(context, fragments);
        inflater=LayoutInflater.from(context);
    }

    @Override
    public View getTabView(int position) {
        TextView textView= (TextView) inflater.inflate(R.layout.snatch_order_type_layout,null);
        textView.setText(name[position]);

        return textView;
    }
}
