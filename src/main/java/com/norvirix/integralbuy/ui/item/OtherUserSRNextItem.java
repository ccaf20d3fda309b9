/*
 * Shows one record that is waiting for its draw, and drives it from countdown through polling to
 * showing the winner. updateView takes the record's downtime minus the time since the record was
 * first bound. If that is positive it runs the CountdownView, otherwise it goes straight to
 * countDown(). countDown() starts a Timer whose task posts to handler every 5000 ms; the handler
 * calls initRequest, which fetches the record by oid. Once a response has caipiaotype 2, both
 * timer and timerTask are cancelled and updateViewAgain swaps in the winner views. stopTimeTask
 * and onDetachedFromWindow cancel the timer, and onAttachedToWindow restarts the CountdownView.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.listener.OnCountdownFinishListener;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.SnatchRecordListBean;
import com.norvirix.integralbuy.network.model.bean.WUser;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.base.ViewHolder;
import com.norvirix.integralbuy.utils.FrescoHelper;
import com.norvirix.integralbuy.view.CountdownView;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.other_user_sr_item_next)
public class OtherUserSRNextItem extends ViewHolder<SnatchRecordListBean> {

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
    @ViewById(R.id.ou_sr_text_down)
    TextView ouSrTextDown;
    @ViewById(R.id.ou_sr_count)
    TextView ouSrCount;
    @ViewById(R.id.ou_sr_countdown)
    CountdownView ouSrCountdown;

    /**
     * Remaining time in milliseconds, because it is computed from differences of
     * System.currentTimeMillis.
     */
    private long downtime;
    private int sid;
    /**
     * Kept as a string because it is passed straight to addParams in initRequest.
     */
    private String oid;

    public OtherUserSRNextItem(Context context, OnCountdownFinishListener<SnatchRecordListBean> listener) {
        super(context);
        this.listener = listener;
    }

    @AfterViews
    public void init() {
        setBackgroundColor(Color.WHITE);
    }

    @Click
    public void ouSrBuy() {
        // No check is made on sid, so a tap before any bind opens detail with id 0.
        DetailActivity_.intent(getContext()).id(sid).type(0).start();
    }

    @Override
    public void updateView(SnatchRecordListBean data, int position) {
        if (data != null) {
            this.sid = data.getSid();
            this.oid = String.valueOf(data.getOid());
            FrescoHelper.load(ouSrCover, data.getCover());
            ouSrShopname.setText(data.getShopname());
            ouSrShopperiods.setText(String.valueOf(data.getShopperiods()));
            ouSrJoinnum.setText(String.valueOf(data.getBuycount()));
            this.itemInfoBean = data;
            // The first-bind time is stored on the bean itself, so rebinding the same object
            // continues the countdown instead of restarting it. For example, a downtime of 60000
            // bound 15000 ms ago gives 45000.
            if (data.getTheFirstRecordTime() == 0) {
                data.setTheFirstRecordTime(System.currentTimeMillis());
            }
            long duration = System.currentTimeMillis() - data.getTheFirstRecordTime();
            downtime = data.getDowntime() - duration;
            // Only type 1 switches to the countdown text and hides the winner views. Other types
            // keep the current visibility until updateViewAgain changes it.
            if (data.getCaipiaotype() == 1) {
                //显示倒计时， 隐藏获奖信息
                ouSrTextDown.setVisibility(VISIBLE);
                ouSrWinuser.setVisibility(GONE);
                ouSrWinbuycount.setVisibility(GONE);
            }
            if (downtime > 0) {
                // When the countdown ends, polling starts only if a listener was passed to the
                // constructor and a record is bound.
                ouSrCountdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        if (listener != null && itemInfoBean != null) {
                            countDown();
                        }
                    }
                });
                ouSrCountdown.setVisibility(VISIBLE);
                ouSrCount.setVisibility(GONE);
                ouSrCountdown.start(downtime);
            } else {
                // A record already past its downtime skips the countdown and starts polling
                // immediately.
                countDown();
            }
        }
    }

    private void countDown() {
        ouSrCountdown.setVisibility(GONE);
        ouSrCount.setVisibility(VISIBLE);
        // The null check keeps one Timer per instance, so repeated calls leave the existing
        // schedule running. The first tick runs at once and then every 5000 ms.
        if (timer == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own thread. Posting a Message moves the
                    // request to the handler's thread instead.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            timer.schedule(timerTask, 0, 5000);
        }
    }

    /**
     * Posts the oid and inspects the single record returned. A null body or any caipiaotype other
     * than 2 leaves the timer running, so the next tick asks again.
     */
    private void initRequest() {
        RequestUtils.getFormPost()
                .tag(getContext())
                .url(API.QUERY_ONE_SNATCH_RECORD_URL)
                .addParams("oid", oid)
                .build()
                .execute(new BaseCallback<SnatchRecordListBean>(
                        new TypeToken<BaseBean<SnatchRecordListBean>>() {
                        }) {
                    @Override
                    public void onDataResponse(SnatchRecordListBean data, String retMsg) {

                        if (data == null) {
                            return;
                        }
                        if (data.getCaipiaotype() == 2) {
                            //开奖
                            if (timer != null) {
                                // Nulled so that a later countDown() on this instance, after
                                // a rebind, can schedule again.
                                timer.cancel();
                                timer = null;
                            }
                            if (timerTask != null) {
                                timerTask.cancel();
                                timerTask = null;
                            }
                            // Only the freshly fetched record is shown here. itemInfoBean and the
                            // fields set in updateView keep the earlier values.
                            updateViewAgain(data);
                        }

                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);

                    }
                });
    }

    /**
     * Hides all countdown views and shows the winner views. If wuser is absent or parses to null,
     * the winner views become visible with whatever text they already had.
     */
    private void updateViewAgain(SnatchRecordListBean data) {
        ouSrCount.setVisibility(GONE);
        ouSrCountdown.setVisibility(GONE);
        ouSrTextDown.setVisibility(GONE);

        ouSrWinuser.setVisibility(VISIBLE);
        ouSrWinbuycount.setVisibility(VISIBLE);

        if (data.getWuser() != null) {
            WUser winuser = new Gson().fromJson(data.getWuser(), WUser.class);
            if (winuser != null) {
                ouSrWinuser.setText(Html.fromHtml("获奖者：" + "<font color='#ff6666'>" + winuser.getNickname() + "</font>"));
                ouSrWinbuycount.setText(Html.fromHtml("参与" + "<font color='#ff6666'>" + winuser.getBuycount() + "</font>" + "人次"));
            }
        }
    }

    /**
     * Set once by the constructor. The shown code only checks it for null before it starts
     * polling.
     */
    private OnCountdownFinishListener<SnatchRecordListBean> listener;

    /**
     * The record from the last non-null bind. The countdown end listener requires it to be
     * non-null.
     */
    private SnatchRecordListBean itemInfoBean;

    /**
     * Shared by countDown, the request callback, stopTimeTask and onDetachedFromWindow. Each of
     * them nulls it after cancelling, so the next countDown can schedule a new Timer.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * A Handler built without a Looper uses the Looper of the thread that constructs this item,
     * and handleMessage calls initRequest there for every message regardless of what.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            initRequest();
            super.handleMessage(msg);
        }

    };

    /**
     * Lets the owner stop polling on demand, with the same cancel-and-null steps as detaching.
     */
    public void stopTimeTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the network requests for a row that is no longer shown.
        // Polling does not resume on reattach unless countDown runs again, through updateView or
        // the end of a countdown.
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the CountdownView is restarted here, and only once its field has been assigned.
        if (ouSrCountdown != null) {
            ouSrCountdown.restart();
        }
    }


}
