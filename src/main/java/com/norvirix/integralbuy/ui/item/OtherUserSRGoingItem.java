/*
 * Shows one record that is still in progress: cover, name, periods, join count, total and
 * remaining counts, and a progress bar for the share already taken. Tapping add-to depends on
 * login state. When logged in, it posts the record's oid to CART_FOLLOW_BUY_URL and opens
 * MainActivity at pos 3 once the request succeeds. When logged out, it writes the record to the
 * local cart through AddCartDBHelper and opens MainActivity at pos 3 directly. updateView stores
 * the record and oid that the click reads later, and OtherUserSRGoingItem_ inflates the layout and
 * wires the fields.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.db.AddCartBean;
import com.norvirix.integralbuy.db.AddCartDBHelper;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.SnatchRecordListBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.base.ViewHolder;
import com.norvirix.integralbuy.utils.FrescoHelper;
import com.norvirix.integralbuy.utils.old.LoginManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 往期参与(不在开奖)
 */
@EViewGroup(R.layout.other_user_sr_item_going)
public class OtherUserSRGoingItem extends ViewHolder<SnatchRecordListBean> {

    @ViewById(R.id.ou_sr_cover)
    SimpleDraweeView ouSrCover;
    @ViewById(R.id.ou_sr_shopname)
    TextView ouSrShopname;
    @ViewById(R.id.ou_sr_shopperiods)
    TextView ouSrShopperiods;
    @ViewById(R.id.ou_sr_joinnum)
    TextView ouSrJoinnum;
    @ViewById(R.id.ou_sr_addto)
    TextView ouSrAddto;
    @ViewById(R.id.ou_sr_total)
    TextView ouSrTotal;
    @ViewById(R.id.ou_sr_remain)
    TextView ouSrRemain;
    @ViewById(R.id.ou_sr_progress)
    ProgressBar ouSrProgress;

    public OtherUserSRGoingItem(Context context) {
        super(context);
    }

    /**
     * Obtained once when the item is constructed and reused for every logged-out tap.
     */
    private AddCartDBHelper dbHelper = AddCartDBHelper.getInstance();
    /**
     * The last non-null record bound. The logged-out branch of ouSrAddto reads it, so a row must
     * be bound before it is tapped.
     */
    private SnatchRecordListBean data;
    /**
     * Sent as the form parameter of the follow-buy request. It is 0 until a record is bound.
     */
    private int oid;

    @Override
    public void updateView(SnatchRecordListBean data, int position) {
        if (data != null) {
            this.data = data;
            oid = data.getOid();
            FrescoHelper.load(ouSrCover, data.getCover());
            ouSrShopname.setText(data.getShopname());
            ouSrShopperiods.setText(String.valueOf(data.getShopperiods()));
            ouSrJoinnum.setText(String.valueOf(data.getBuycount()));
            // Only the unit text is wrapped in #666666, and the total count stays in the default
            // color.
            ouSrTotal.setText(Html.fromHtml("总需：" + data.getTotalmember() + "<font color='#666666'>" + "人次</font>"));
            ouSrRemain.setText(Html.fromHtml("剩余：" + "<font color='#ff6666'>" + data.getRemainmember() + "</font>" + "人次"));
            // For example, total 200 and remain 150 give 50 joined and 50*100/200 = 25. With total
            // 1000 and remain 999, 100/1000 is 0 in integer division, so Math.max lifts it to 1
            // and any participation shows. If nobody has joined, the bar stays at 0.
            int progress = 0;
            int joinMember = data.getTotalmember() - data.getRemainmember();
            if (joinMember > 0) {
                progress = Math.max(1, joinMember * 100 / data.getTotalmember());
            }
            ouSrProgress.setProgress(progress);
        }
    }

    @AfterViews
    public void init() {
        setBackgroundColor(Color.WHITE);
    }

    @Click
    public void ouSrAddto() {
        // The login state decides whether the add goes to the server or to the local cart
        // database.
        if (LoginManager.getInstance().isLogined()) {
            RequestUtils.getFormPost()
                    .tag(getContext())
                    .url(API.CART_FOLLOW_BUY_URL)
                    .addParams("oid", String.valueOf(oid))
                    .build()
                    .execute(new BaseCallback<BaseBean>(new TypeToken<BaseBean<BaseBean>>() {
                    }) {
                        @Override
                        public void onDataResponse(BaseBean data, String retMsg) {
                            // The qualified this is needed inside the anonymous callback to reach
                            // the row's context.
                            MainActivity_.intent(OtherUserSRGoingItem.this.getContext()).pos(3).start();
                        }

                        @Override
                        public void onFail(int retCode, String retMsg) {
                            // On failure the row only runs BaseCallback's default handling and
                            // does not navigate.
                            super.onFail(retCode, retMsg);
                        }
                    });

        } else {
            // When logged out, no request is sent. The record is written to the local cart,
            // replacing the entry with the same shopid or adding a new one, and then MainActivity
            // opens at pos 3.
            AddCartBean bean = new AddCartBean();
            bean.sid = data.getSid();
            bean.shopid = data.getShopid();
            bean.buycount = data.getBuycount();
            bean.totalmember = data.getTotalmember();
            bean.remainmember = data.getRemainmember();
            bean.shopname = data.getShopname();
            bean.shopimg = data.getCover();
            bean.step = data.getStep();
            // Existence is checked by shopid alone, so two records with the same shopid end up in
            // one cart row.
            if (dbHelper.isShopidExist(bean.shopid)) {
                dbHelper.update(bean, true);
            } else {
                dbHelper.add(bean);
            }
            // Unlike the logged-in path, this navigation does not wait for any response.
            MainActivity_.intent(getContext()).pos(3).start();
        }
    }

}
