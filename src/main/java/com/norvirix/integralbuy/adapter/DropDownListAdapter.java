/*
 * Base for drop-down lists whose rows are a single TextView from spinner_drop_down_item;
 * subclasses only supply each row's text through getTitle.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.base.BaseListAdapter;

import java.util.List;

public abstract class DropDownListAdapter<T> extends BaseListAdapter<T> {
    public DropDownListAdapter(Context context, List<T> itemBeans) {
        super(context, itemBeans);
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                .inflate(R.layout.spinner_drop_down_item, null);
            viewHolder = new ViewHolder();
            viewHolder.checkedTextView = (TextView) convertView.findViewById(R.id.drop_down_text);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String title = getTitle(position);
        // A null title skips setText, so a recycled row keeps its previous text.
        if (title != null) viewHolder.checkedTextView.setText(title);
        // Tagging on every call keeps the holder retrievable whenever this row is recycled.
        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * Called once per getView with the row's position; may return null.
     */
    public abstract String getTitle(int position);

    public static class ViewHolder {
        TextView checkedTextView;

    }
}
