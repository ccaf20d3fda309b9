/*
 * Shows one finished record in a list row: cover image, name, periods, buy count and the winner,
 * which is parsed from a JSON string on the record. Tapping the buy view opens DetailActivity for
 * the bound record's sid. OtherUserSREndtItem_ inflates the layout, fills the annotated view
 * fields, wires the click and then calls init(). updateView is the only place sid is set, so a tap
 * before the first non-null bind launches nothing.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.SnatchRecordListBean;
import com.norvirix.integralbuy.network.model.bean.WUser;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.base.ViewHolder;
import com.norvirix.integralbuy.utils.FrescoHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 往期参与
 */
@EViewGroup(R.layout.other_user_sr_item_end)
public class OtherUserSREndtItem extends ViewHolder<SnatchRecordListBean> {

    @ViewById(R.id.ou_sr_cover)
    SimpleDraweeView ouSrCover;
    @ViewById(R.id.ou_sr_shopname)
    TextView ouSrShopname;
    @ViewById(R.id.ou_sr_shopperiods)
    TextView ouSrShopperiods;
    @ViewById(R.id.ou_sr_joinnum)
    TextView ouSrJoinnum;
    @ViewById(R.id.ou_sr_buy)
    TextView ouSrBuy;
    @ViewById(R.id.ou_sr_winbuycount)
    TextView ouSrWinbuycount;
    @ViewById(R.id.ou_sr_winuser)
    TextView ouSrWinuser;

    public OtherUserSREndtItem(Context context) {
        super(context);
    }

    /**
     * Set only by updateView and read by ouSrBuy. It stays 0 until a non-null record is bound, and
     * a null record keeps the previous value.
     */
    private int sid;

    @Override
    public void updateView(SnatchRecordListBean data, int position) {
        // A null record changes nothing, so the row keeps showing whatever was bound before.
        if (data != null) {
            sid = data.getSid();
            FrescoHelper.load(ouSrCover, data.getCover());
            ouSrShopname.setText(data.getShopname());
            ouSrShopperiods.setText(String.valueOf(data.getShopperiods()));
            ouSrJoinnum.setText(String.valueOf(data.getBuycount()));
            // The winner arrives as a JSON string. When it is absent or parses to null, both
            // winner texts stay empty.
            ouSrWinuser.setText("");
            ouSrWinbuycount.setText("");
            if (data.getWuser() != null) {
                WUser winuser = new Gson().fromJson(data.getWuser(), WUser.class);
                if (winuser != null) {
                    // Html.fromHtml turns the font tag into styled text, so only the nickname is
                    // drawn in #ff6666 after the label.
                    ouSrWinuser.setText(Html.fromHtml("获奖者：" + "<font color='#ff6666'>" + winuser.getNickname() + "</font>"));
                    ouSrWinbuycount.setText(Html.fromHtml("参与" + "<font color='#ff6666'>" + winuser.getBuycount() + "</font>" + "人次"));
                }
            }

        }
    }

    @AfterViews
    public void init() {
        // As an @AfterViews method this runs once per instance, after every view field has been
        // assigned.
        setBackgroundColor(Color.WHITE);
    }

    @Click
    public void ouSrBuy() {
        // Only a positive sid starts DetailActivity, always with type 0; an unbound row does
        // nothing on tap.
        if (sid > 0) {
            DetailActivity_.intent(getContext()).type(0).id(sid).start();
        }
    }

}
