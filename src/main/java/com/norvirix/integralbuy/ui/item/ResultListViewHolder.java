/*
 * Binds one past-draw record into a list row: the period label, a status line and, for drawn rows,
 * a block with the winner's portrait, name, area, id, lucky number and purchase count. updateView
 * first decodes the winner from the record's JSON text and fills the winner views when that works.
 * It then picks the status text, its colour and the winner block's visibility from caipiaotype.
 * The @ViewById fields are filled by the ResultListViewHolder_ subclass during inflation, so
 * updateView must run only after that.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.PassResultBean;
import com.norvirix.integralbuy.ui.base.ViewHolder;
import com.norvirix.integralbuy.utils.DateUtils;
import com.norvirix.integralbuy.utils.FrescoHelper;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.pass_result_item_layout)
public class ResultListViewHolder extends ViewHolder<PassResultBean> {
    @ViewById
    TextView resultPeriods;
    @ViewById
    TextView resultDate;
    @ViewById
    SimpleDraweeView resultWinnerIcon;
    @ViewById
    TextView resultWinnerName;
    @ViewById
    TextView resultWinnerLoc;
    @ViewById
    TextView resultWinnerId;
    @ViewById
    TextView resultWinnerLuckynum;
    @ViewById
    TextView resultTotalJoined;
    @ViewById
    RelativeLayout resultUserInfo;

    public ResultListViewHolder(Context context) {
        super(context);
    }

    @Override
    public void updateView(PassResultBean entity, int position) {
        // A null record returns at once and leaves the row showing whatever it was last bound to.
        if (entity == null) {
            return;
        }

        //try parse winner user info
        PassResultBean.WUser wUser = null;
        // wuser holds the winner as JSON text and is parsed on every bind. A parse failure is only
        // logged and leaves wUser null, and a drawn row then hides the winner block.
        try {
            wUser = new Gson().fromJson(entity.getWuser(), PassResultBean.WUser.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (wUser != null) {
            FrescoHelper.load(resultWinnerIcon, wUser.getPortrait());

            resultWinnerName.setText(wUser.getNickname());

            String winnerLoc = wUser.getAreaip();
            if (!TextUtils.isEmpty(winnerLoc)) {
                // The area is comma separated and only its first piece is shown, so "A,B" is
                // displayed as "(A)". An empty or null area leaves the text view unchanged.
                String[] arrayWL = winnerLoc.split(",");
                resultWinnerLoc.setText("(" + arrayWL[0] + ")");
            }

            resultWinnerId.setText(String.valueOf(wUser.getMid()));

            resultWinnerLuckynum.setText(wUser.getBingocode());

            resultTotalJoined.setText(String.valueOf(wUser.getBuycount()));
        }

        //period
        resultPeriods.setText("第" + entity.getPeriods() + "期");

        //showtime
        if (entity.getCaipiaotype() == 1) {
            resultDate.setText("请稍候，正在揭晓...");
            resultDate.setTextColor(getResources().getColor(R.color.colorRed));
            resultUserInfo.setVisibility(View.GONE);
        } else if (entity.getCaipiaotype() == 2) {

            if (!TextUtils.isEmpty(entity.getPublishtime())) {
                // publishtime holds a number as text, which is parsed as a long and formatted by
                // DateUtils.
                resultDate.setText("揭晓时间：" + DateUtils.formPreciseDateS(Long.parseLong(entity.getPublishtime())));
            }
            resultDate.setTextColor(getResources().getColor(R.color.colorDarkGrey));
            // For a finished draw, the winner block is shown only if the JSON gave a winner.
            resultUserInfo.setVisibility(wUser != null ? View.VISIBLE : View.GONE);
        }
    }
}
