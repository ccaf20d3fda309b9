/*
 * Detail page for one shared order. The id extra is posted to the share-detail endpoint, and the
 * response fills the award summary, the comment section and a list of images. The winner data
 * arrives as a JSON string inside the bean and is parsed separately with Gson; if that parse
 * throws or yields null, none of the views are filled. mData keeps the last response so the share
 * button can use its title, and ShareSDK is initialized in onCreate.
 */
package com.norvirix.integralbuy.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.ShareDetailBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.utils.DateUtils;
import com.norvirix.integralbuy.utils.FrescoHelper;
import com.norvirix.integralbuy.utils.ShareUtils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 晒单详情
 */
@EActivity(R.layout.share_order_detail_activity)
public class ShareOrderDetailActivity extends AsyncActivity {
    /**
     * Sent as the id form field; it is 0 if the extra was not passed.
     */
    @Extra
    int id;
    @ViewById
    TextView normalToolbarTitle;
    @ViewById
    Toolbar sdToolbar;
    @ViewById
    ImageView sdShare;
    @ViewById
    TextView awardName;
    @ViewById
    TextView awardIssue;
    @ViewById
    TextView awardJoinTrips;
    @ViewById
    TextView awardLuckyNum;
    @ViewById
    TextView awardResultTime;
    @ViewById
    TextView awardNameTips;
    @ViewById
    TextView awardIssueTips;
    @ViewById
    TextView awardJoinTripsTips;
    @ViewById
    TextView awardLuckyNumTips;
    @ViewById
    TextView awardResultTimeTips;
    @ViewById
    TextView winnerComment;
    @ViewById
    TextView winnerName;
    @ViewById
    TextView commentTime;
    @ViewById
    TextView shareDetailContent;
    @ViewById
    LinearLayout picLayout;

    /**
     * Starts as an empty bean so sdShare can read a title before any response arrives.
     */
    private ShareDetailBean mData = new ShareDetailBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
    }

    @AfterViews
    public void init() {
        // Runs after the views are bound, so the response callback can write to them.
        getData();
    }

    private void getData() {
        RequestUtils.getFormPost().tag(this)
                .url(API.QUERY_SHARE_DETAIL_URL)
                .addParams("id", String.valueOf(id))
                .build().execute(new BaseCallback<ShareDetailBean>(new TypeToken<BaseBean<ShareDetailBean>>() {
        }) {
            @Override
            public void onDataResponse(ShareDetailBean data, String retMsg) {
                // A null payload leaves the page unfilled.
                if (data != null) {
                    handleData(data);
                }
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                super.onFail(retCode, retMsg);
            }
        });

    }

    /**
     * 处理数据
     *
     * @param data
     */
    private void handleData(ShareDetailBean data) {
        // Stored before parsing, so the share title follows the response even if the winner JSON
        // fails.
        mData = data;
        ShareDetailBean.WUser wUser = null;
        try {
            // A parse exception is printed and leaves wUser null. That skips every view update
            // below, including the title, content and images that come from data itself.
            wUser = new Gson().fromJson(data.getWuser(), ShareDetailBean.WUser.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wUser != null) {
            awardName.setText(wUser.getShopname());
            // Period and buy count are numbers converted to text; the lucky code is set as is.
            awardIssue.setText(String.valueOf(wUser.getShopperiods()));
            awardJoinTrips.setText(String.valueOf(wUser.getBuycount()));
            awardLuckyNum.setText(wUser.getBingocode());
            // The publish time goes through the precise date formatter, while the show time below
            // is shown as a time difference.
            awardResultTime.setText(DateUtils.formPreciseDateS(wUser.getPublishtime()));

            winnerComment.setText(data.getTitle());
            winnerName.setText(wUser.getNickname());
            commentTime.setText(DateUtils.getTimeDiffS(data.getShowtime()));
            shareDetailContent.setText(data.getContent());
            List<String> shareImages = data.getImages();
            // A null image list adds no pictures. Otherwise each URL gets its own inflated layout,
            // appended to picLayout in list order.
            if (shareImages != null) {
                for (int i = 0; i < shareImages.size(); i++) {
                    LinearLayout layout = (LinearLayout) LayoutInflater.from(this).
                            inflate(R.layout.share_order_detail_simpledrawee, null);
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) layout.
                            findViewById(R.id.share_detail_pic);
                    FrescoHelper.load(simpleDraweeView, shareImages.get(i));
                    picLayout.addView(layout);
                }
            }
        }
    }

    @Click
    public void sdShare() {
        // Uses the title from the last response, or the empty bean's title if none has arrived.
        // The image argument is the server base address and the link is a fixed string.
        ShareUtils.share(this, mData.getTitle(), "哇哈哈，我中奖了，快来膜拜吧！", API.SERVER, "www.baidu.com");
    }
}
