/*
 * Shows a draw before its result and follows it until the result arrives. updateView subtracts the
 * time since the bean was first bound from its downtime. It then starts one of two CountdownViews,
 * or goes straight to the counting state if no time is left. When a countdown ends, countDownEnd
 * starts a Timer that every 3 seconds posts to the handler. The handler requests this draw by id.
 * Once a response has caipiaotype 2, polling stops and updateEndView shows the publish time and
 * winner. Leaving the window cancels polling, and attaching restarts both countdowns.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.listener.OnCountdownFinishListener;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.PublishingListBean;
import com.norvirix.integralbuy.network.model.bean.WUser;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.base.ViewHolder;
import com.norvirix.integralbuy.utils.DateUtils;
import com.norvirix.integralbuy.utils.FrescoHelper;
import com.norvirix.integralbuy.view.CountdownView;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.announce_item_next)
public class PublishNextViewHolder extends ViewHolder<PublishingListBean> implements CountdownView.OnCountdownEndListener {

    @ViewById
    LinearLayout rootview;
    @ViewById
    ImageView bgAnn;
    /**
     * 即将开始布局
     */
    @ViewById
    RelativeLayout layoutNext;

    /**
     * 图片
     */
    @ViewById
    SimpleDraweeView announceCover;
    /**
     * 标题
     */
    @ViewById
    TextView announceTitle;
    /**
     * 期号
     */
    @ViewById
    TextView tvQihao;
    /**
     * 期数
     */
    @ViewById
    TextView tvAnnouncePeriods;

    /**
     * 倒计时提示
     */
    @ViewById
    TextView textHint;
    /**
     * 本期揭晓
     */
    @ViewById
    TextView textCounting;
    /**
     * 还有
     */
    @ViewById
    CountdownView timeCountdown;

    /**
     * 还有
     */
    @ViewById
    CountdownView timeCountdownHour;

    /**
     * 获奖用户提示
     */
    @ViewById
    TextView tvWinUsernameTips;
    /**
     * 获奖用户
     */
    @ViewById
    TextView tvWinUsername;

    /**
     * 参与人次提示
     */
    @ViewById
    TextView tvJoinnumberTips;
    /**
     * 参与人次
     */
    @ViewById
    TextView tvJoinnumber;

    /**
     * 中奖号码提示
     */
    @ViewById
    TextView tvWinNumberTips;
    /**
     * 中奖号码
     */
    @ViewById
    TextView tvWinNumber;

    /**
     * 发布时间提示
     */
    @ViewById
    TextView tvPublishtimeTips;
    /**
     * 发布时间
     */
    @ViewById
    TextView tvPublishtime;

    /**
     * 获奖用户布局
     */
    @ViewById
    LinearLayout layoutWinUser;
    /**
     * Only tested for null in onEnd. With a null listener, a finished countdown does not switch to
     * the counting state.
     */
    private OnCountdownFinishListener<PublishingListBean> listener;


    /**
     * The last bean bound. onEnd ignores countdown ends until updateView has set it.
     */
    private PublishingListBean itemInfoBean;

    /**
     * Non-null exactly while polling runs. countDownEnd starts polling only when it is null, so
     * repeated ends never stack timers. setHidden, onDetachedFromWindow and a finished response
     * null it.
     */
    private Timer timer;

    private TimerTask timerTask;


    /**
     * Milliseconds left at bind time. Example: a downtime of 5,000,000 minus 1,000,000 elapsed
     * gives 4,000,000, which is above an hour, so the hour countdown is used.
     */
    private long downtime;
    /**
     * 记录位置
     */
    private int pos;

    /**
     * Sent as the "id" form parameter on every poll; it is refreshed on each bind.
     */
    private int id;

    private Context context;


    public PublishNextViewHolder(Context context, OnCountdownFinishListener<PublishingListBean> listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Passing false does nothing. Passing true stops polling but leaves the countdown views and
     * timerTask alone. Polling resumes only through a later countDownEnd.
     */
    public void setHidden(boolean hidden) {
        if (hidden) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    @Override
    public void updateView(PublishingListBean data, int position) {
        if (data != null) {
            itemInfoBean = data;


            // The first bind stamps the bean with the current time, and later binds of the same
            // bean reuse the stamp. Example: a downtime of 90,000 bound at T and rebound at
            // T+30,000 resumes at 60,000 instead of starting over. This mutates the caller's bean.
            if (data.getTheFirstRecordTime() == 0) {
                data.setTheFirstRecordTime(System.currentTimeMillis());
            }

            long duration = System.currentTimeMillis() - data.getTheFirstRecordTime();
            downtime = data.getDowntime() - duration;
            pos = position;
            id = data.getId();

            FrescoHelper.load(announceCover, data.getCover());
            announceTitle.setText(data.getTitle());
            tvAnnouncePeriods.setText(String.valueOf(data.getPeriods()));
            // Zero or negative remaining time skips both countdowns and enters the counting state
            // at once.
            if (downtime > 0) {
                // 3,600,000 ms is one hour. Anything above uses timeCountdownHour; exactly one
                // hour or less uses timeCountdown. The two branches differ only in which countdown
                // is shown, registered and started.
                if (downtime > 3600000) {
                    layoutNext.setVisibility(VISIBLE);
                    layoutWinUser.setVisibility(GONE);
                    timeCountdown.setVisibility(GONE);
                    timeCountdownHour.setVisibility(VISIBLE);
                    textHint.setVisibility(VISIBLE);
                    textCounting.setVisibility(INVISIBLE);
                    // The listener is set before start, so the end of this countdown reaches
                    // onEnd.
                    timeCountdownHour.setOnCountdownEndListener(this);
                    textHint.setText(getResources().getString(R.string.announce_donwtime_name));
                    textHint.setTextColor(getResources().getColor(R.color.colorRed));
                    textHint.setBackgroundDrawable(getResources().getDrawable(R.mipmap.announce_next));
                    timeCountdownHour.start(downtime);
                } else {
                    layoutNext.setVisibility(VISIBLE);
                    layoutWinUser.setVisibility(GONE);
                    timeCountdown.setVisibility(VISIBLE);
                    timeCountdownHour.setVisibility(GONE);
                    textHint.setVisibility(VISIBLE);
                    textCounting.setVisibility(INVISIBLE);
                    timeCountdown.setOnCountdownEndListener(this);
                    textHint.setText(getResources().getString(R.string.announce_donwtime_name));
                    textHint.setTextColor(getResources().getColor(R.color.colorRed));
                    textHint.setBackgroundDrawable(getResources().getDrawable(R.mipmap.announce_next));
                    timeCountdown.start(downtime);
                }
            } else {
                countDownEnd();
            }

        }
    }

    @Override
    public void onEnd(CountdownView cv) {
        if (listener != null && itemInfoBean != null) {
            countDownEnd();
        }
    }

    @AfterViews
    public void init() {
        // The winner block starts hidden; later binds decide what is shown.
        setBackgroundColor(Color.WHITE);
        layoutWinUser.setVisibility(GONE);
    }

    public void hide() {
        if (rootview != null) {
            rootview.setVisibility(INVISIBLE);
        }
        if (bgAnn != null) {
            tvQihao.setVisibility(GONE);
            bgAnn.setVisibility(VISIBLE);
        }
    }

    public void show() {
        if (rootview != null) {
            rootview.setVisibility(VISIBLE);
        }
        if (bgAnn != null) {
            bgAnn.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("TimeTime", "detached-->postion:" + pos);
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
        Log.d("TimeTime", "attached-->postion:" + pos);
        if (timeCountdown != null) {
            timeCountdown.restart();
        }
        if (timeCountdownHour != null) {
            timeCountdownHour.restart();
        }

    }


    /**
     * Shows the counting state: green hint, counting text, both countdowns hidden, winner block
     * hidden.
     */
    private void countDownEnd() {
        layoutNext.setVisibility(VISIBLE);
        layoutWinUser.setVisibility(GONE);
        textHint.setTextColor(getResources().getColor(R.color.colorGreen));
        textHint.setBackgroundDrawable(getResources().getDrawable(R.mipmap.announce_going));
        textHint.setVisibility(VISIBLE);
        textCounting.setVisibility(VISIBLE);
        timeCountdown.setVisibility(GONE);
        timeCountdownHour.setVisibility(GONE);

        if (timer == null) {
            // true makes the timer thread a daemon. The first tick runs immediately, then one
            // follows every 3,000 ms.
            timer = new Timer(true);

            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // run executes on the timer's background thread. Posting message 1 to handler
                    // moves the request and the view updates onto the handler's thread.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            // Runs only when no timer exists, so a rebind while polling keeps the existing
            // 3-second cycle.
            timer.schedule(timerTask, 0, 3000);
        }

    }

    /**
     * Form POST to PUBLISHING_ONE with the draw id, tagged with the stored context.
     */
    private void initRequest() {
        RequestUtils.getFormPost().tag(context).url(API.PUBLISHING_ONE)
                .addParams("id", String.valueOf(id))
                .build().execute(new BaseCallback<PublishingListBean>(new TypeToken<BaseBean<PublishingListBean>>() {
        }) {
            @Override
            public void onDataResponse(PublishingListBean data, String retMsg) {
                // Any other caipiaotype changes nothing, and the next tick asks again.
                if (data.getCaipiaotype() == 2) {
                    // Nulled so that countDownEnd after a rebind can start polling again.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask != null) {
                        timerTask.cancel();
                        timerTask = null;
                    }
                    updateEndView(data);
                }
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                // Failures only reach the base callback; the timer keeps running and retries on
                // the next tick.
                super.onFail(retCode, retMsg);

            }
        });
    }

    /**
     * Switches to the result layout. If wuser is null, the winner text views keep whatever they
     * held before.
     */
    private void updateEndView(PublishingListBean data) {
        if (data != null) {
            layoutWinUser.setVisibility(VISIBLE);
            layoutNext.setVisibility(GONE);
            textHint.setVisibility(GONE);
            textCounting.setVisibility(GONE);
            timeCountdown.setVisibility(GONE);
            timeCountdownHour.setVisibility(GONE);
            tvPublishtime.setText(DateUtils.formPreciseDateS(Long.parseLong(data.getPublishtime())));
            if (data.getWuser() != null) {
                Gson gson = new Gson();
                WUser wuser = gson.fromJson(data.getWuser(), WUser.class);
                tvWinUsername.setText(wuser.getNickname());
                tvJoinnumber.setText(String.valueOf(wuser.getBuycount()));
                tvWinNumber.setText(wuser.getBingocode());
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * built this view. Only what == 1 triggers a request.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    initRequest();
                    break;

            }
            super.handleMessage(msg);
        }
    };

}
