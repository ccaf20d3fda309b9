/*
 * Shows the announced winner of a finished round. loadBean parses the winner JSON string in the
 * SnatchDetailBean with Gson and fills the avatar, name, region, id, round, buy count, publish
 * time and winning number. It also stores the shop id, the round and the parsed winner in fields.
 * The click handlers read those fields, so loadBean must run before a tap does anything useful:
 * the calculator icon opens the calculation detail, and the name or avatar opens the winner's
 * profile.
 */
package com.norvirix.integralbuy.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.SnatchDetailBean;
import com.norvirix.integralbuy.ui.activity.CalDetailActivity_;
import com.norvirix.integralbuy.ui.activity.OtherUserActivity_;
import com.norvirix.integralbuy.ui.base.BaseViewGroup;
import com.norvirix.integralbuy.utils.DateUtils;
import com.norvirix.integralbuy.utils.FrescoHelper;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sd_state_published)
public class SDPublishedGroup extends BaseViewGroup {
    @ViewById
    SimpleDraweeView sdPublishedUsericon;
    @ViewById
    TextView sdPublishedUsername,
            sdPublishedUserloc,
            sdPublishedUserid,
            sdPublishedIssue,
            sdPublishedJoinedNum,
            sdPublishedTime,
            publishedDetailLuckynum;
    @ViewById
    ImageView publishedDetailCal;

    /**
     * Copied from the last bean given to loadBean, and 0 until then. They become the extras for
     * the calculation-detail screen.
     */
    private int shopId, shopPeriods;
    /**
     * Last winner that parsed successfully. It stays null until one does, and while it is null the
     * profile taps do nothing.
     */
    private SnatchDetailBean.WUser winner;

    @Click
    public void publishedDetailCal(View v) {
        //计算详情
        CalDetailActivity_.intent(getContext()).shopId(shopId).shopperiods(shopPeriods).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
    }

    @Override
    public void loadBean(Object o) {
        if (o != null && o instanceof SnatchDetailBean) {
            SnatchDetailBean detailBean = (SnatchDetailBean) o;
            shopId = detailBean.getId();
            shopPeriods = detailBean.getPeriods();
            SnatchDetailBean.WUser publishedBean = null;
            // On a parse failure only the stack trace is logged, and winner keeps whatever it held
            // before.
            try{
                publishedBean = new Gson().fromJson(detailBean.getWuser(), SnatchDetailBean.WUser.class);
                winner=publishedBean;
            }catch (Exception e){
                e.printStackTrace();
            }

            // Gson returns null for a null JSON string, and a failed parse leaves this null too.
            // In both cases none of the winner views is touched.
            if (publishedBean != null) {
                FrescoHelper.load(sdPublishedUsericon, publishedBean.getPortrait());
                sdPublishedUsername.setText(publishedBean.getNickname());
                String winnerLoc = publishedBean.getAreaip();
                if (!TextUtils.isEmpty(winnerLoc)) {
                    // areaip is comma-separated and only its first part is shown, in parentheses.
                    // For example, "A,B" is shown as "(A)".
                    String[] arrayWL = winnerLoc.split(",");
                    sdPublishedUserloc.setText("(" + arrayWL[0] + ")");
                }
                sdPublishedUserid.setText(String.valueOf(publishedBean.getMid()));
                sdPublishedIssue.setText(String.valueOf(detailBean.getPeriods()));
                sdPublishedJoinedNum.setText(String.valueOf(publishedBean.getBuycount()));
                String publishTime = detailBean.getPublishtime();
                if (!TextUtils.isEmpty(publishTime)) {
                    // publishtime must be a numeric string; any other text makes Long.parseLong
                    // throw NumberFormatException.
                    sdPublishedTime.setText(DateUtils.formPreciseDateS(Long.parseLong(publishTime)));
                }
                publishedDetailLuckynum.setText("中奖号码:" + publishedBean.getBingocode());
            }

        }
    }

    @Click({R.id.sd_published_username, R.id.sd_published_usericon})
    public void toOtherUser() {
        if (winner == null) {
            return;
        }
        OtherUserActivity_.
                intent(getContext()).
                portrait(winner.getPortrait()).
                hid(winner.getMid()).
                name(winner.getNickname()).
                start();
    }

    public SDPublishedGroup(Context context) {
        super(context);
    }
}
