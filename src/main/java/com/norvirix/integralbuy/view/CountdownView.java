package com.norvirix.integralbuy.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left of a countdown and tells its listener once when it reaches zero. A countdown
 * started with more than an hour shows hours, minutes and seconds ("01:59:59"); a shorter one shows
 * minutes, seconds and hundredths ("59:59:99").
 * <p>
 * The end time is fixed at start, so time runs on while the view is detached: it stops redrawing
 * when it leaves its window and carries on (or ends) when it is attached again or restart is called.
 */
public class CountdownView extends TextView {
    private static final long HOUR = 60 * 60 * 1000;
    private static final long TICK_WITH_HUNDREDTHS = 10;
    private static final long TICK_WITH_SECONDS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    private OnCountdownEndListener onCountdownEndListener;
    /**
     * End time on the SystemClock.elapsedRealtime scale.
     */
    private long endTime;
    private boolean showHour;
    /**
     * True from start until the end has been reported.
     */
    private boolean running;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts counting down millisecond ms from now, replacing any countdown in progress. The first
     * update runs from the message queue, so a listener set right after this call still hears an
     * end at once (ms of zero or less).
     */
    public void start(long millisecond) {
        handler.removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + millisecond;
        showHour = millisecond > HOUR;
        running = true;
        show(Math.max(0, millisecond));
        handler.post(tick);
    }

    /**
     * Carries on a countdown that has been started and has not ended (after the view was detached,
     * for example). Does nothing otherwise.
     */
    public void restart() {
        if (running) {
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }

    private void update() {
        if (!running) {
            return;
        }
        long remain = endTime - SystemClock.elapsedRealtime();
        if (remain <= 0) {
            running = false;
            show(0);
            if (onCountdownEndListener != null) {
                onCountdownEndListener.onEnd(this);
            }
            return;
        }
        show(remain);
        if (showHour) {
            // Seconds are rounded up, so the next one shows when remain reaches a whole second.
            long delay = remain % TICK_WITH_SECONDS;
            handler.postDelayed(tick, delay == 0 ? TICK_WITH_SECONDS : delay);
        } else {
            handler.postDelayed(tick, TICK_WITH_HUNDREDTHS);
        }
    }

    private void show(long remain) {
        long hours = remain / HOUR;
        long minutes = remain / (60 * 1000) % 60;
        long seconds = remain / 1000 % 60;
        if (showHour) {
            // Rounded up, so the display reads 00:00:00 only at the end.
            long total = (remain + 999) / 1000;
            hours = total / 3600;
            minutes = total / 60 % 60;
            seconds = total % 60;
            setText(String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds));
        } else {
            long hundredths = remain / 10 % 100;
            minutes += hours * 60;
            setText(String.format(Locale.US, "%02d:%02d:%02d", minutes, seconds, hundredths));
        }
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
