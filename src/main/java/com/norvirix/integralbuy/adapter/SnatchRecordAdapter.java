/*
 * Binds a list of SnatchRecordListBean items to a recycler-style adapter. Each row gets one of
 * three layouts, chosen from the bean's caipiaotype, and one of two view families, chosen from
 * hid. getItemViewType maps the bean to a view type, getItemView builds the matching view, and
 * onDataUpdate casts the holder's view back to that same class and pushes the bean into it.
 * Countdown views are remembered as they are built, so setStopTimeTask can later stop all their
 * timers in one call.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;

import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.listener.OnCountdownFinishListener;
import com.norvirix.integralbuy.network.model.bean.SnatchRecordListBean;
import com.norvirix.integralbuy.ui.item.OtherUserSREndtItem;
import com.norvirix.integralbuy.ui.item.OtherUserSREndtItem_;
import com.norvirix.integralbuy.ui.item.OtherUserSRGoingItem;
import com.norvirix.integralbuy.ui.item.OtherUserSRGoingItem_;
import com.norvirix.integralbuy.ui.item.OtherUserSRNextItem;
import com.norvirix.integralbuy.ui.item.OtherUserSRNextItem_;
import com.norvirix.integralbuy.ui.item.SnatchRecordEndItemView;
import com.norvirix.integralbuy.ui.item.SnatchRecordEndItemView_;
import com.norvirix.integralbuy.ui.item.SnatchRecordGoingItemView;
import com.norvirix.integralbuy.ui.item.SnatchRecordGoingItemView_;
import com.norvirix.integralbuy.ui.item.SnatchrecordCountdownItemView;
import com.norvirix.integralbuy.ui.item.SnatchrecordCountdownItemView_;

import java.util.ArrayList;
import java.util.List;

/**奖品列表
 */

public class SnatchRecordAdapter extends RecyclerAdapter<SnatchRecordListBean> implements OnCountdownFinishListener<SnatchRecordListBean> {
    /**
     * View type codes returned by getItemViewType and matched in getItemView and onDataUpdate;
     * each equals the caipiaotype value it is derived from.
     */
    private static final int CAIPIAOTYPE_GOING = 0;
    private static final int CAIPIAOTYPE_COUNTDOWN = 1;
    private static final int CAIPIAOTYPE_END = 2;
    /**
     * Holds the view type of the row most recently bound in onDataUpdate and is exposed through
     * getType; every bind overwrites it.
     */
    private int type;
    /**
     * Fixed at construction; a value above zero selects the OtherUserSR item views and zero or
     * below selects the SnatchRecord item views, in every method of this class.
     */
    private int hid;
    /**
     * Every countdown view created by getItemView, one entry per built view rather than per data
     * row, kept for setStopTimeTask; only the list matching the branch chosen by hid is ever
     * filled.
     */
    private List<SnatchrecordCountdownItemView> countdownItemViews = new ArrayList<>();
    private List<OtherUserSRNextItem> otherUserSRNextItems = new ArrayList<>();

    public SnatchRecordAdapter(Context context, List<SnatchRecordListBean> itembeans, int hid) {
        super(context, itembeans);
        this.hid = hid;
    }

    @Override
    public View getItemView(Context context, int viewType) {
        // Stays null if viewType is none of the three codes, though getItemViewType only returns
        // those codes.
        View v = null;
        if (viewType == CAIPIAOTYPE_GOING) {
            //进行中
            if (hid > 0) {
                v = OtherUserSRGoingItem_.build(context);
            } else {
                v = SnatchRecordGoingItemView_.build(context);
            }
        } else if (viewType == CAIPIAOTYPE_COUNTDOWN) {
            //倒计时
            if (hid > 0) {
                // The adapter passes itself as the countdown-finish listener, and the built view
                // is recorded so its timer can be stopped later.
                v = OtherUserSRNextItem_.build(context, this);
                otherUserSRNextItems.add((OtherUserSRNextItem) v);
            } else {
                v = SnatchrecordCountdownItemView_.build(context, this);
                countdownItemViews.add((SnatchrecordCountdownItemView) v);
            }

        } else if (viewType == CAIPIAOTYPE_END) {
            //已开奖
            if (hid > 0) {
                v = OtherUserSREndtItem_.build(context);
            } else {
                v = SnatchRecordEndItemView_.build(context);
            }
        }
        return v;
    }

    @Override
    public int getItemViewType(int position) {
        // A null bean or caipiaotype 0 maps to GOING, 1 to COUNTDOWN, 2 to END, and any other
        // value falls back to GOING; for example, caipiaotype 7 is shown as an in-progress row.
        SnatchRecordListBean vo = datas.get(position);
        if (vo == null || vo.getCaipiaotype() == 0) {
            return CAIPIAOTYPE_GOING;
        } else if (vo.getCaipiaotype() == 1) {
            return CAIPIAOTYPE_COUNTDOWN;
        } else if (vo.getCaipiaotype() == 2) {
            return CAIPIAOTYPE_END;
        }
        return CAIPIAOTYPE_GOING;
    }

    public int getType() {
        return type;
    }

    @Override
    public void onDataUpdate(RecycleViewHolder holder, SnatchRecordListBean data, int position) {
        // Recomputed from position so the casts below match the class getItemView built for this
        // view type; hid cannot change after construction, so the branch taken here mirrors the
        // one taken there.
        type = getItemViewType(position);
        if (type == CAIPIAOTYPE_GOING) {
            //进行中
            if (hid > 0) {
                OtherUserSRGoingItem otherUserSRGoingItem = (OtherUserSRGoingItem) holder.itemView;
                // A null bean is skipped, leaving whatever a recycled view last displayed.
                if (data != null) {
                    otherUserSRGoingItem.updateView(data, position);
                }
            } else {
                SnatchRecordGoingItemView snatchRecordGoingItemView = (SnatchRecordGoingItemView) holder.itemView;
                if (data != null) {
                    snatchRecordGoingItemView.updateView(data, position);
                }
            }

        } else if (type == CAIPIAOTYPE_COUNTDOWN) {
            //倒计时
            if (hid > 0) {
                OtherUserSRNextItem otherUserSRNextItem = (OtherUserSRNextItem) holder.itemView;
                if (data != null) {
                    otherUserSRNextItem.updateView(data, position);
                }
            } else {
                SnatchrecordCountdownItemView snatchrecordCountdownItemView = (SnatchrecordCountdownItemView) holder.itemView;
                if (data != null) {
                    snatchrecordCountdownItemView.updateView(data, position);
                }
            }

        } else if (type == CAIPIAOTYPE_END) {
            //已开奖
            if (hid > 0) {
                OtherUserSREndtItem otherUserSREndtItem = (OtherUserSREndtItem) holder.itemView;
                if (data != null) {
                    otherUserSREndtItem.updateView(data, position);
                }
            } else {
                SnatchRecordEndItemView snatchRecordEndItemView = (SnatchRecordEndItemView) holder.itemView;
                if (data != null) {
                    snatchRecordEndItemView.updateView(data, position);
                }
            }

        }
    }

    @Override
    public void onFinish(SnatchRecordListBean infoBean) {

    }

    /**
     * Stops the timer on each countdown view built so far, walking only the list for the current
     * hid branch, and does nothing on an empty list; views stay in the list afterwards, so a
     * second call reaches them again.
     */
    public void setStopTimeTask() {
        if (hid > 0) {
            if (otherUserSRNextItems.size() >= 1) {
                for (int i = 0; i < otherUserSRNextItems.size(); i++) {
                    otherUserSRNextItems.get(i).stopTimeTask();
                }
            }
        } else {
            if (countdownItemViews.size() >= 1) {
                for (int i = 0; i < countdownItemViews.size(); i++) {
                    countdownItemViews.get(i).stopTimeTask();
                }
            }
        }
    }
}
