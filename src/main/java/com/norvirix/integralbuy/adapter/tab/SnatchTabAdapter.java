/*
 * Builds four text tab headers from the shared snatch_order_type_layout and adds a sort indicator
 * drawable to the last one.
 */
package com.norvirix.integralbuy.adapter.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.base.FragmentTabAdapter;

import java.util.List;

public class SnatchTabAdapter extends FragmentTabAdapter {
    /**
     * Four labels, so the fragment list behind getCount must hold four fragments.
     */
    private String[] name=new String[]{"人气","最新","进度","总需人次"};
    private LayoutInflater inflater;
    public SnatchTabAdapter(Context context, List<Fragment> fragments) {
        super(context, fragments);
        inflater=LayoutInflater.from(context);
    }

    @Override
    public View getTabView(int position) {
        TextView textView= (TextView) inflater.inflate(R.layout.snatch_order_type_layout,null);
        textView.setText(name[position]);
        // Only the fourth tab gets the drawable, placed to the right of its text.
        if(position == 3){
            Drawable drawable = context.getResources().getDrawable(R.drawable.sort_desc_selector);
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its intrinsic size first; without this the drawable would have zero-size bounds and
            // not show.
            drawable.setBounds( 0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(null,null, drawable, null);
        }
        return textView;
    }
}
