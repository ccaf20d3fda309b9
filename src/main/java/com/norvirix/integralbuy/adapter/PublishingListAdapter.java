/*
 * Drives the announcement list, which mixes two row kinds chosen per bean by getCaipiaotype: 1
 * gives a countdown row and 2 gives a finished row. getItemViewType picks the kind and getItemView
 * builds the matching view, remembering each countdown view. onDataUpdate casts the holder's view
 * back by the same rule before it fills or hides the row. setHidden pushes a flag to every
 * countdown view created so far, and each countdown view gets this adapter as its countdown-finish
 * listener.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.listener.OnCountdownFinishListener;
import com.norvirix.integralbuy.network.model.bean.PublishingListBean;
import com.norvirix.integralbuy.ui.base.ViewHolder;
import com.norvirix.integralbuy.ui.item.PublishEndViewHolder;
import com.norvirix.integralbuy.ui.item.PublishEndViewHolder_;
import com.norvirix.integralbuy.ui.item.PublishNextViewHolder;
import com.norvirix.integralbuy.ui.item.PublishNextViewHolder_;
import com.norvirix.integralbuy.utils.XAppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 揭晓页adapter
 */
public class PublishingListAdapter extends RecyclerAdapter<PublishingListBean>
        implements OnCountdownFinishListener<PublishingListBean> {

    private static final int ANNOUNCE_NEXT = 1;
    private static final int ANNOUNCE_END = 2;

    /**
     * Holds every countdown view getItemView has built, including recycled or off-screen ones, so
     * setHidden can reach them all; entries are only ever added.
     */
    private List<PublishNextViewHolder> publishNextViewHolders = new ArrayList<>();
    private boolean hidden;
    /**
     * Holds the view type of the row bound most recently, so getType reports the last onDataUpdate
     * call rather than any particular row.
     */
    private int type;

    public PublishingListAdapter(Context context, List<PublishingListBean> datas) {
        super(context, datas);
    }

    public void setHidden(boolean hidden){
        this.hidden = hidden;

        if(publishNextViewHolders.size()>=1){
            for(int i =0;i<publishNextViewHolders.size();i++){
                publishNextViewHolders.get(i).setHidden(hidden);
            }
        }

    }

    public int getType(){
        return type;
    }

    @Override
    public View getItemView(Context context, int viewType) {
        ViewHolder viewHolder;
        // Any other type, including the 0 returned for null or unknown beans, gets a finished-row
        // view, which keeps the cast in onDataUpdate's else branch valid.
        if (viewType == ANNOUNCE_NEXT) {
            viewHolder = PublishNextViewHolder_.build(context, this);
            publishNextViewHolders.add((PublishNextViewHolder)viewHolder);
        } else {
            viewHolder = PublishEndViewHolder_.build(context);
        }
        return viewHolder;
    }


    @Override
    public void onDataUpdate(RecycleViewHolder holder, PublishingListBean data, int position) {
        type =  getItemViewType(position);
        if (type == ANNOUNCE_NEXT) {
            PublishNextViewHolder countdownItemView = (PublishNextViewHolder) holder.itemView;
            if (data == null) {
                countdownItemView.hide();
            } else {
                countdownItemView.show();
                // An exception while filling a countdown row is printed and swallowed so binding
                // goes on; the row has already been shown.
                try {
                   countdownItemView.updateView(data, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            PublishEndViewHolder endItemView = (PublishEndViewHolder) holder.itemView;
            if (data == null) {
                endItemView.hide();
            } else {
                endItemView.show();
                endItemView.updateView(data, position);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        PublishingListBean bean = datas.get(position);
        if (bean != null) {
            if (bean.getCaipiaotype() == 1) {
                return ANNOUNCE_NEXT;
            }else if(bean.getCaipiaotype() == 2){
                return ANNOUNCE_END;
            }
        }
        // Null beans and caipiaotype values other than 1 or 2 end up here; for example, a bean
        // with type 3 is drawn as a finished row.
        return 0;
    }



    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        XAppUtils.Log("onDet", "onDe");
    }

    @Override
    public void onFinish(PublishingListBean infoBean) {

    }


}
