/*
 * Pops up a win notice for a lottery entry, tells the server to close it, and offers a close
 * button and an action button that opens the lottery detail screen. newInstance stores id and oid
 * in the arguments, and onCreate reads them back. onStart sends id to CLOSE_LOTTERY_URL tagged
 * with this fragment, and onDestroy cancels any request still pending under that tag. onStop
 * dismisses the dialog, so it does not come back after its host stops.
 */
package com.norvirix.integralbuy.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.okhttp.OkHttpUtils;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.activity.LotteryDetailActivity_;

public class CongratulationDialog extends DialogFragment implements View.OnClickListener {


    private ImageView ivClose;

    private ImageView ivAction;
    private int id;
    private int oid;

    /**
     * Arguments survive fragment recreation, unlike constructor parameters, which is why the ids
     * travel in the Bundle.
     */
    public static CongratulationDialog newInstance(int id, int oid) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("oid", oid);

        CongratulationDialog dialog = new CongratulationDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, id and oid keep their default of 0.
        if (bundle != null) {
            id = bundle.getInt("id");
            oid = bundle.getInt("oid");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The response body is ignored; the call only reports this id to the server each time the
        // dialog starts.
        RequestUtils.getFormPost()
                .tag(this)
                .url(API.CLOSE_LOTTERY_URL)
                .addParams("id", String.valueOf(id))
                .build()
                .execute(new BaseCallback<Void>(new TypeToken<BaseBean<Void>>() {
                }) {
                    @Override
                    public void onDataResponse(Void data, String retMsg) {

                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Tapping the action button leaves the dialog open; it closes here once the host stops, as
        // when the detail screen opened from onClick covers it.
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.congratulation_dialog, null);
        ivClose = (ImageView) contentView.findViewById(R.id.dialog_close);
        ivAction = (ImageView) contentView.findViewById(R.id.dialog_action);
        ivClose.setOnClickListener(this);
        ivAction.setOnClickListener(this);
        // The custom view is set on an AlertDialog built with CongratulationDialogStyle; both
        // buttons are wired before the dialog is created.
        return new AlertDialog.Builder(getContext(), R.style.CongratulationDialogStyle).setView(contentView).create();
    }

    @Override
    public void onClick(View v) {
        if (v == ivClose) {
            this.dismissAllowingStateLoss();
        } else if (v == ivAction) {
            // oid goes to the detail screen as a string; id is used only for the close request.
            LotteryDetailActivity_.intent(getActivity()).oid(String.valueOf(oid)).start();
        }
    }
}
