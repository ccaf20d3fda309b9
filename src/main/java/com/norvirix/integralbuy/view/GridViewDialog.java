/*
 * Shows the given strings in the grid of the grid_view_dialog layout inside a dialog without a
 * title bar. The adapter is built once in the constructor and reads from a fixed array, so the
 * list can't be changed after construction.
 */
package com.norvirix.integralbuy.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.norvirix.integralbuy.R;

/**
 * A dialog listing codes in a grid, three to a row. A touch outside it closes it.
 */
public class GridViewDialog extends Dialog {

    public GridViewDialog(Context context, int theme, final String[] codes) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.grid_view_dialog);
        setCanceledOnTouchOutside(true);
        GridView gridView = (GridView) findViewById(R.id.grid_view_dialog_grid);
        // A null array becomes an empty one, so getCount returns 0 and the grid shows nothing
        // rather than failing.
        final String[] items = codes == null ? new String[0] : codes;
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.length;
            }

            @Override
            public Object getItem(int position) {
                return items[position];
            }

            @Override
            public long getItemId(int position) {
                // The row id is the position itself, because items have no ids of their own.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled views keep their styling, so styling happens only when a view is first
                // created. The text is set on every call because a reused view still shows its
                // last item.
                TextView textView = (TextView) convertView;
                if (textView == null) {
                    textView = new TextView(parent.getContext());
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setTextColor(Color.parseColor("#333333"));
                    // Six density-independent pixels turned into pixels and truncated; at density
                    // 2.0 this gives 12 px above and below the text.
                    int padding = (int) (6 * parent.getResources().getDisplayMetrics().density);
                    textView.setPadding(0, padding, 0, padding);
                }
                textView.setText(items[position]);
                return textView;
            }
        });
    }
}
