/*
 * Binds a record whose draw is pending. It counts down to the draw, then polls the server until a
 * winner exists, and shows that winner in place of the countdown. updateView works out the time
 * left as the record's downtime minus the time since the record was first bound. It then picks the
 * hour or the minute countdown view, or starts polling at once when no time is left. Polling runs
 * on a Timer every 5 seconds and hands each tick to the Handler, which calls initRequest; a
 * response with caipiaotype 2 stops the timer and fills the winner layout. Detaching cancels the
 * timer, and stopTimeTask does the same for outside callers.
 */
package com.norvirix.integralbuy.ui.item;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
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
import com.norvirix.integralbuy.network.model.bean.SnatchRecordListBean;
import com.norvirix.integralbuy.network.model.bean.WUser;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.base.ViewHolder;
import com.norvirix.integralbuy.utils.DateUtils;
import com.norvirix.integralbuy.utils.FrescoHelper;
import com.norvirix.integralbuy.view.CountdownView;
import com.norvirix.integralbuy.view.GridViewDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.user_snatch_record_list_item_countdown)
public class SnatchrecordCountdownItemView extends ViewHolder<SnatchRecordListBean> {

    @ViewById
    SimpleDraweeView snatchRecordCover;
    @ViewById
    TextView snatchRecordShopname;
    @ViewById
    TextView snatchRecordShopperiods;
    @ViewById
    TextView snatchRecordTotalmember;
    @ViewById
    TextView snatchRecordJoinnum;
    @ViewById
    TextView toSeeMynum;
    @ViewById
    CountdownView itemCountdown;
    @ViewById
    CountdownView itemCountdownHour;
    @ViewById
    TextView textDown;
    //中奖布局  显示获奖者信息
    @ViewById
    TextView snatchRecordCaipiaotype;
    @ViewById
    LinearLayout layoutWuser;
    @ViewById
    TextView winUsername;
    @ViewById
    TextView winJoinnumber;
    @ViewById
    TextView winNumber;
    @ViewById
    TextView winPublishtime;
    @ViewById
    RelativeLayout layoutCount;
    @ViewById
    LinearLayout layoutContent;

    private String[] arraycode;
    private String code;
    private int screenWidth;
    private int screenHeight;
    /**
     * Milliseconds left until the draw, recomputed on every bind.
     */
    private long downtime;
    /**
     * timer and task are non-null only while polling, and countDown relies on timer being null
     * before it starts a new one.
     */
    private Timer timer;
    private TimerTask task;

    private int pos;
    private String oid;
    private SnatchRecordListBean itemInfoBean;

    private OnCountdownFinishListener<SnatchRecordListBean> listener;

    /**
     * Every message, whatever its what value, triggers one server query. The Timer thread only
     * posts messages here, so initRequest runs on the handler's looper thread instead of the Timer
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            initRequest();
            super.handleMessage(msg);
        }
    };

    /**
     * The context must be an Activity because of the display-metric cast. When listener is null,
     * the end of a countdown never starts polling.
     */
    public SnatchrecordCountdownItemView(Context context, OnCountdownFinishListener<SnatchRecordListBean> listener) {
        super(context);
        //获取手机屏幕宽高
        Activity activity = (Activity) context;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        this.listener = listener;

    }

    @Override
    public void updateView(SnatchRecordListBean rowsEntity, int position) {
        if (rowsEntity != null) {
            itemInfoBean = rowsEntity;
            // The first bind stamps the current time into the record, and the record keeps it, so
            // later binds of the same record subtract the elapsed time. Example: a downtime of
            // 90000 ms and a rebind 30 s later leave 60000 ms.
            if (rowsEntity.getTheFirstRecordTime() == 0L) {
                rowsEntity.setTheFirstRecordTime(System.currentTimeMillis());
            }
            long duration = System.currentTimeMillis() - rowsEntity.getTheFirstRecordTime();
            downtime = rowsEntity.getDowntime() - duration;

            // caipiaotype 1 shows the countdown block and hides the winner block; the branches
            // below then set the exact views.
            if (rowsEntity.getCaipiaotype() == 1) {
                layoutCount.setVisibility(View.VISIBLE);
                layoutWuser.setVisibility(View.GONE);
            }
            pos = position;
            oid = String.valueOf(rowsEntity.getOid());
            toSeeMynum.setText("查看我的号码");
            FrescoHelper.load(snatchRecordCover, rowsEntity.getCover());
            snatchRecordShopname.setText(rowsEntity.getShopname());
            snatchRecordShopperiods.setText(String.valueOf(rowsEntity.getShopperiods()));
            snatchRecordTotalmember.setText(rowsEntity.getTotalmember() + "人次");
            snatchRecordJoinnum.setText(String.valueOf(rowsEntity.getBuycount()));
            if (!TextUtils.isEmpty(rowsEntity.getBuycodes())) {
                code = rowsEntity.getBuycodes();
                arraycode = code.split(",");
            } else {
                arraycode = null;
            }

            if (downtime > 0) {
                // 60*60*1000 = 3600000 ms. Above one hour the hour-minute-second view runs, and
                // otherwise the minute-second view runs; for example, 5400000 ms left uses
                // itemCountdownHour.
                if (downtime > 60 * 60 * 1000) {
                    //倒计时大于1小时  显示时分秒
                    layoutCount.setVisibility(View.VISIBLE);
                    layoutWuser.setVisibility(View.GONE);
                    snatchRecordCaipiaotype.setVisibility(View.INVISIBLE);
                    itemCountdown.setVisibility(View.INVISIBLE);
                    itemCountdownHour.setVisibility(View.VISIBLE);
                    itemCountdownHour.start(downtime);
                    itemCountdownHour.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {

                            if (listener != null && itemInfoBean != null) {
                                countDown();
                            }

                        }
                    });

                } else {
                    //倒计时小于1小时  显示分秒
                    layoutCount.setVisibility(View.VISIBLE);
                    layoutWuser.setVisibility(View.GONE);
                    snatchRecordCaipiaotype.setVisibility(View.INVISIBLE);
                    itemCountdownHour.setVisibility(View.GONE);
                    itemCountdown.setVisibility(View.VISIBLE);
                    itemCountdown.start(downtime);
                    itemCountdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            if (listener != null && itemInfoBean != null) {
                                countDown();

                            }
                        }
                    });
                }
            } else {
                // Zero or negative time left, such as a record rebound after its downtime has
                // elapsed, goes straight to polling.
                countDown();
            }


        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels polling, so a row that leaves the window stops querying the server; the
        // countdown views are left to restart on attach.
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Only the countdown views restart here. Polling comes back only when countDown runs
        // again, from a rebind or a countdown end.
        super.onAttachedToWindow();
        if (itemCountdown != null) {
            itemCountdown.restart();
        }

        if (itemCountdownHour != null) {
            itemCountdownHour.restart();
        }
    }


    @Click
    public void toSeeMynum() {
        GridViewDialog dlg = new GridViewDialog(getContext(), R.style.coustom_gridview_dialog, arraycode);
        dlg.show();
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        params.width = screenWidth * 75 / 100;
        params.height = screenWidth * 75 / 100;
        dlg.getWindow().setAttributes(params);
    }

    private void countDown() {
        // Hides both countdowns and shows the caipiaotype label while waiting for the result.
        layoutCount.setVisibility(View.VISIBLE);
        layoutWuser.setVisibility(View.GONE);
        itemCountdown.setVisibility(View.INVISIBLE);
        itemCountdownHour.setVisibility(View.GONE);
        snatchRecordCaipiaotype.setVisibility(View.VISIBLE);

        // Checking timer keeps a second call, such as a rebind of a row that is already polling,
        // from starting another timer. The first tick fires with no delay, then every 5000 ms.
        if (timer == null) {
            timer = new Timer();

            task = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            timer.schedule(task, 0, 5000);
        }
    }

    /**
     * 倒计时结束后定时从服务器取新数据
     */
    private void initRequest() {
        // Sends the current oid, so the row queries whatever record it was last bound to.
        RequestUtils.getFormPost()
                .tag(getContext())
                .url(API.QUERY_ONE_SNATCH_RECORD_URL)
                .addParams("oid", oid)
                .build()
                .execute(new BaseCallback<SnatchRecordListBean>(new TypeToken<BaseBean<SnatchRecordListBean>>() {
                }) {
                    @Override
                    public void onDataResponse(SnatchRecordListBean data, String retMsg) {
                        // Any other response, including null data or a caipiaotype other than 2,
                        // leaves the timer running for the next 5-second query.
                        if (data != null && data.getCaipiaotype() == 2) {

                            // Nulled so that countDown() after a rebind can schedule again.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            if (task != null) {
                                task.cancel();
                                task = null;
                            }
                            updateEndView(data);

                        }

                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        // Failures go only to BaseCallback, and the timer keeps polling.
                        super.onFail(retCode, retMsg);
                    }
                });
    }

    /**
     * 更新view
     * @param data
     */
    private void updateEndView(SnatchRecordListBean data) {
        // Swaps the countdown block for the winner block only when caipiaotype is 2. The winner
        // texts are filled only when the wuser string is not null, and the join count here carries
        // the 人次 unit.
        if (data != null) {
        if(data.getCaipiaotype()==2){
            layoutCount.setVisibility(View.GONE);
            layoutWuser.setVisibility(View.VISIBLE);
            if (data.getWuser()!=null) {
                WUser winuser = new Gson().fromJson(data.getWuser(), WUser.class);
                winUsername.setText(winuser.getNickname());
                winJoinnumber.setText(winuser.getBuycount() + "人次");
                winNumber.setText(winuser.getBingocode());
                winPublishtime.setText(DateUtils.formPreciseDateS(winuser.getPublishtime()));
            }
        }
            }

    }

    /**
     * Cancels and clears the timer and task just as detaching does, so a later countDown can
     * schedule polling again.
     */
    public void stopTimeTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
