/*
 * Splash screen that ends by starting the main activity with the isFirst flag and finishing the
 * host activity. With type NODATA it shows the default view and leaves after one second through
 * the handler. With HAVEDATA it shows the image from data and a skip label, and counts down five
 * seconds with TimeCount, updating the label on each tick. Skipping, or tapping the cover when its
 * ad link starts with "inner" or "http", leaves early and cancels the countdown, and the cover tap
 * also hands the link to UrlEventUtils. onDestroyView cancels the countdown and drops pending
 * handler posts. Any other type, including the default -1, shows neither branch and only plays the
 * animation.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.StartBean;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.base.AsyncFragment;
import com.norvirix.integralbuy.utils.AppManager;
import com.norvirix.integralbuy.utils.FrescoHelper;
import com.norvirix.integralbuy.utils.UrlEventUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 启动屏页面
 */
@EFragment(R.layout.fragment_start)
public class StartFragment extends AsyncFragment {

    /**
     * Link prefixes that make a cover tap act; links with other prefixes are ignored.
     */
    private static final String HTTP_EVENT = "http";
    private static final String LOC_EVENT = "inner";
    /**
     * NODATA and HAVEDATA are the recognised values of the type argument.
     */
    public static final int NODATA = 0;
    public static final int HAVEDATA = 1;
    @FragmentArg
    int type = -1;
    @FragmentArg
    StartBean data;
    @FragmentArg
    boolean isFirst = false;
    @ViewById
    TextView textSkip;
    @ViewById
    RelativeLayout layoutStart;
    @ViewById
    SimpleDraweeView startCover;
    @ViewById
    LinearLayout startNoData, startBottom;

    /**
     * Only created for HAVEDATA when data is present; null otherwise, hence the null checks before
     * each cancel.
     */
    private TimeCount timeCount;
    private final Handler handler = new Handler();

    @AfterViews
    public void init() {
        if (type == NODATA) {
            //没数据,显示默认图片，1秒后跳转
            startNoData.setVisibility(View.VISIBLE);
            startBottom.setVisibility(View.GONE);
            startCover.setVisibility(View.GONE);
            textSkip.setVisibility(View.GONE);
            // The handler is bound to the main looper, where the fragment is made. After 1000 ms
            // the main activity opens and this splash is finished.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity_.intent(getContext()).isFirst(isFirst).start();
                    AppManager.getInstance().finish(getActivity());
                }
            }, 1000);
        }

        if (type == HAVEDATA) {
            //有数据,图片5s后跳转
            startNoData.setVisibility(View.GONE);
            startBottom.setVisibility(View.VISIBLE);
            startCover.setVisibility(View.VISIBLE);
            textSkip.setVisibility(View.VISIBLE);
            updateView();
        }

        // The entrance animation plays for every type value.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.star_activity_anim);
        layoutStart.startAnimation(animation);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Neither the countdown nor the delayed start of main outlives the view.
        if (timeCount != null)
            timeCount.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    //更新界面
    private void updateView() {
        // With null data no countdown starts, so only the skip label leaves the screen.
        if (data != null) {
            FrescoHelper.load(startCover, data.getImage());
            initTimeOut();
        }
    }

    //初始化计时
    private void initTimeOut() {
        // 5000 ms in total, ticking every 1000 ms.
        timeCount = new TimeCount(5 * 1000, 1000);//构造CountDownTimer对象
        timeCount.start();
    }

    //跳过
    @Click
    public void textSkip() {
        if (timeCount != null)
            timeCount.cancel();
        // The same exit as the countdown's finish, just earlier.
        MainActivity_.intent(getContext()).isFirst(isFirst).start();
        AppManager.getInstance().finish(getActivity());
    }

    //切换事件处理
    @Click
    public void startCover() {
        String link = data.getAd_link();
        if (!TextUtils.isEmpty(link)) {
            String strUrl = link.trim();
            // Any other non-empty link does nothing, and the countdown keeps running.
            if (strUrl.startsWith(LOC_EVENT) || strUrl.startsWith(HTTP_EVENT)) {
                if (timeCount != null)
                    timeCount.cancel();
                // The main activity is started first, then the link is handled, then the splash is
                // finished.
                MainActivity_.intent(getContext()).isFirst(isFirst).start();
                UrlEventUtils.urlEvent(getContext(), data.getAd_link());
                AppManager.getInstance().finish(getActivity());
            }
        }
    }

    //计时器
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Reached when the full five seconds pass without a skip or a cover tap.
            MainActivity_.intent(getContext()).isFirst(isFirst).start();
            AppManager.getInstance().finish(getActivity());
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division floors the remainder, so 3400 ms left shows "跳过(3s)".
            textSkip.setText("跳过" + "(" + millisUntilFinished / 1000 + "s)");
        }
    }
}
