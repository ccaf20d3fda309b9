/*
 * Base activity that shows a cancelable, spinning loading dialog and drops network requests tagged
 * with the activity once it stops. Subclasses call loading around a request and dismiss from its
 * callbacks. A single dialog field is shared, so each loading call first dismisses the previous
 * dialog before replacing it.
 */
package com.norvirix.integralbuy.ui.base;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.okhttp.OkHttpUtils;

public abstract class AsyncActivity extends BaseActivity {
    private AlertDialog dialog;

    @Override
    protected void onStop() {
        super.onStop();
        // Requests built with tag(this) are cancelled here, so their callbacks do not arrive after
        // the screen has stopped.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    public void loading(String msg) {
        dismiss();

        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_operating, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.ic_operating);
        TextView textView = (TextView) layout.findViewById(R.id.text_operating);
        textView.setText(msg);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.operating);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            imageView.startAnimation(operatingAnim);
        }

        // setCancelable(true) lets the back key close the dialog without cancelling the request
        // itself.
        dialog = new AlertDialog.Builder(this, R.style.OperatLoadingDialogStyle).setView(layout).setCancelable(true).create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A back press also dismisses any loading dialog still open.
        dismiss();
    }
}
