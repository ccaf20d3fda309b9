/*
 * Shows the countdown for a snatch period and, when it runs out, switches to a lottering state
 * that asks the hosting DetailActivity to refresh every 5 seconds. loadBean fills in the period
 * number and starts one of two CountdownView widgets depending on the remaining time. It also
 * remembers the item id and period for the calculation-detail link. onEnd starts the polling
 * Timer, whose task posts to a Handler so noticeUpdate runs on the handler's thread. Detaching the
 * view cancels the Timer.
 */
package com.norvirix.integralbuy.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.SnatchDetailBean;
import com.norvirix.integralbuy.ui.activity.CalDetailActivity_;
import com.norvirix.integralbuy.ui.activity.DetailActivity;
import com.norvirix.integralbuy.ui.base.BaseViewGroup;
import com.norvirix.integralbuy.view.CountdownView;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sd_state_count_down)
public class SDCountDownGroup extends BaseViewGroup implements CountdownView.OnCountdownEndListener {
    @ViewById
    CountdownView homeResultItemCount;
    @ViewById
    CountdownView homeResultItemCountHour;
    @ViewById
    RelativeLayout leftCountDown;
    @ViewById
    TextView sdLottering;
    @ViewById
    TextView snatchDetailCounting;
    @ViewById
    TextView snatchDetailIssueNum;
    @ViewById
    TextView snatchDetailIssueText;

    /**
     * Set only when the view's context is a DetailActivity; the handler calls it on each poll.
     */
    private DetailActivity activity;
    private int shopId;
    private int shopPeriods;
    /**
     * One Timer per view. Cancelling it ends its thread, and java.util.Timer accepts no further
     * schedule calls after that.
     */
    private final Timer timer = new Timer();
    /**
     * Null until the first onEnd, so later end events from either countdown schedule nothing more.
     */
    private TimerTask task;

    public SDCountDownGroup(Context context) {
        super(context);
    }

    @AfterViews
    void init() {
        Context context = getContext();
        if (context instanceof DetailActivity) {
            activity = (DetailActivity) context;
        }
    }

    @Override
    public void loadBean(Object o) {
        if (o != null && o instanceof SnatchDetailBean) {
            SnatchDetailBean detailBean = (SnatchDetailBean) o;
            snatchDetailIssueNum.setText(String.valueOf(detailBean.getPeriods()));
            // Remaining times above 3600000 go to the hour-format countdown and the rest to the
            // short one; 5000000 uses homeResultItemCountHour and hides the other. Only the
            // visible widget gets this group as its end listener.
            if (detailBean.getDowntime() > 3600000) {
                homeResultItemCount.setVisibility(View.GONE);
                homeResultItemCountHour.setVisibility(View.VISIBLE);
                homeResultItemCountHour.start(detailBean.getDowntime());
                homeResultItemCountHour.setOnCountdownEndListener(this);
            } else {
                homeResultItemCountHour.setVisibility(View.GONE);
                homeResultItemCount.setVisibility(View.VISIBLE);
                homeResultItemCount.start(detailBean.getDowntime());
                homeResultItemCount.setOnCountdownEndListener(this);
            }
            Log.i("SDCountDownGroup", "detailBean.getDowntime()" + detailBean.getDowntime());
            // Stored for countDownDetailCal; before any load both stay 0.
            shopId = detailBean.getId();
            shopPeriods = detailBean.getPeriods();
        }
    }

    @Click
    public void countDownDetailCal(View view) {
        // SINGLE_TOP reuses the calculation screen if it is already on top instead of stacking
        // another.
        CalDetailActivity_.intent(getContext()).shopId(shopId).shopperiods(shopPeriods).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
    }

    @Override
    public void onEnd(CountdownView cv) {
        // INVISIBLE keeps the countdown's space in the layout while the lottering text takes over.
        leftCountDown.setVisibility(View.INVISIBLE);
        sdLottering.setVisibility(View.VISIBLE);
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // run executes on the Timer's background thread, so it only posts a message
                    // and does not touch the activity or the views.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            timer.schedule(task, 5000, 5000); // 延时5000ms后执行，5000ms执行一次
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view is gone (replaced or its page closed): its polling ends with it.
        timer.cancel();
    }

    /**
     * Created with the no-argument constructor during field initialisation, so it is bound to the
     * Looper of the thread constructing the view, and handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message, whatever its what value, triggers one noticeUpdate.
            activity.noticeUpdate();
            super.handleMessage(msg);
        }
    };
}
