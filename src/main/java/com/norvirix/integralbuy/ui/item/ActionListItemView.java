/*
 * Row view for an action list entry: once views are bound it sets a white background, and
 * inflateData fills the cover image through FrescoHelper plus the title and subhead text from an
 * ActionListBean; a null bean leaves the row unchanged.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.ActionListBean;
import com.norvirix.integralbuy.utils.FrescoHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.action_list_item)
public class ActionListItemView extends LinearLayout {
    @ViewById
    SimpleDraweeView actionCover;
    @ViewById
    TextView actionTitle;
    @ViewById
    TextView actionSubhead;
    @ViewById
    View actionDivider;
    public ActionListItemView(Context context) {
        super(context);
    }
    /**
     * Runs after the annotated fields are bound, so the white background is applied once the
     * layout is in place.
     */
    @AfterViews
    public void init(){
        setBackgroundColor(Color.WHITE);
    }
    public void inflateData(ActionListBean data){
        if(data != null){
            FrescoHelper.load(actionCover,data.getIcon());
            actionTitle.setText(data.getTitle());
            actionSubhead.setText(data.getSubhead());
        }
    }
}
