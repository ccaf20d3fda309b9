/*
 * Fills a winning-record card from a LotteryDetailBean: the cover image loads through
 * FrescoHelper, and the shop name, periods, total member count, winning code, buy count and
 * formatted publish time go into text views. The @ViewById fields are assigned by the WinInfoView_
 * subclass after it inflates winning_wuser, so inflateData only works on an instance made that
 * way. Each call overwrites every view except when the bean is null.
 */
package com.norvirix.integralbuy.ui.view.winrecordview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.LotteryDetailBean;
import com.norvirix.integralbuy.utils.DateUtils;
import com.norvirix.integralbuy.utils.FrescoHelper;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.winning_wuser)
public class WinInfoView extends RelativeLayout {

    public WinInfoView(Context context) {
        super(context);
    }
    @ViewById
    SimpleDraweeView winningrecordCover;
    @ViewById
    TextView winningShopname;
    @ViewById
    TextView winningShopperiods;
    @ViewById
    TextView winningTotalmember;
    @ViewById
    TextView winningBingocode;
    @ViewById
    TextView winningBuycount;
    @ViewById
    TextView winningPublishtime;

    /**
     * This is kept between calls. If a later bean has an empty publish time, the text from the
     * previous bean is shown again; before any value is set it is null.
     */
    private String publishtime;
    /**
     * Numbers go through String.valueOf, so a count of 5 shows as "5". A time string that is not
     * numeric throws from Long.parseLong before any view is updated.
     */
    public void inflateData(LotteryDetailBean dataEntity) {
        if (dataEntity != null) {
            if (!TextUtils.isEmpty(dataEntity.getPublishtime())) {
                publishtime = DateUtils.formPreciseDateS(Long.parseLong(dataEntity.getPublishtime()));
            }
            FrescoHelper.load(winningrecordCover, dataEntity.getCover());
                winningShopname.setText(dataEntity.getShopname());
                winningShopperiods.setText(String.valueOf(dataEntity.getShopperiods()));
                // A total of 120 is shown as "120人次".
                winningTotalmember.setText(String.valueOf(dataEntity.getTotalmember()) + "人次");
                winningBingocode.setText(String.valueOf(dataEntity.getBingocode()));
                winningBuycount.setText(String.valueOf(dataEntity.getBuycount()));
                winningPublishtime.setText(publishtime);
            }
    }
}
