/*
 * Asks whether to turn on push notifications and saves the answer through SettingLoader. If
 * neither button is pressed within 15 seconds, the countdown finishes and saves push as on.
 * onCreateView starts a TimeCount that relabels the allow button every second. A button click or
 * the end of the countdown dismisses the dialog and saves the setting, and a click cancels the
 * timer so its finish cannot override the user's choice.
 */
package com.norvirix.integralbuy.ui.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.utils.old.SettingLoader;

public class OpenPushDialog extends DialogFragment implements View.OnClickListener {
    private TextView openPush;
    private TextView closePush;
    private TimeCount timeCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(true);
        setCancelable(false);
        // Back and outside taps do nothing, so the two buttons or the timeout are the only ways
        // out.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogContent = inflater.inflate(R.layout.push_dialog_layout, null);
        openPush = (TextView) dialogContent.findViewById(R.id.open_push);
        closePush = (TextView) dialogContent.findViewById(R.id.close_push);
        openPush.setOnClickListener(this);
        closePush.setOnClickListener(this);
        // 15000 ms in total with 1000 ms ticks gives about fifteen label updates before onFinish.
        timeCount = new TimeCount(15000, 1000);
        timeCount.start();
        return dialogContent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view made again, as on rotation, starts its own countdown; this one ends here.
        timeCount.cancel();
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
        if (timeCount != null) {
            timeCount.cancel();
        }
        if (v == openPush) {
            SettingLoader.getInstance().setIsOpenPush(true);
        } else if (v == closePush) {
            SettingLoader.getInstance().setIsOpenPush(false);
        }
        SettingLoader.getInstance().saveSetting();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            dismissAllowingStateLoss();
            SettingLoader.getInstance().setIsOpenPush(true);
            SettingLoader.getInstance().saveSetting();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates, so 14,998 ms left shows "(14s)".
            openPush.setText("允许" + "(" + millisUntilFinished / 1000 + "s)");
        }
    }
}
