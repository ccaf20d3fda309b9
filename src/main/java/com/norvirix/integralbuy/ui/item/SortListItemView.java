/*
 * Row view for the category list showing a cover image and a name, with both fields bound from
 * sort_list_item_view by AndroidAnnotations view injection.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.SortListBean;
import com.norvirix.integralbuy.utils.FrescoHelper;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sort_list_item_view)
public class SortListItemView extends RelativeLayout {

    @ViewById
    SimpleDraweeView sortCover;

    @ViewById
    TextView sortText;

    public SortListItemView(Context context) {
        super(context);
    }

    /**
     * A null bean is ignored, so the row keeps whatever image and name it showed before.
     */
    public void inflateData(SortListBean data) {
        if (data != null) {
            FrescoHelper.load(sortCover, data.getIcon());
            sortText.setText(data.getCname());
        }
    }
}
