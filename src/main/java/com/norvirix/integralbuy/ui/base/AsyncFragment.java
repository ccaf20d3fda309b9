/*
 * Fragment version of AsyncActivity: it shows the same loading dialog and cancels requests tagged
 * with the fragment in onStop. Here the layout and animation are prepared before the previous
 * dialog is dismissed. The new dialog then replaces it in the shared field.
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

public class AsyncFragment extends BaseFragment {
    private AlertDialog dialog;

    @Override
    public void onStop() {
        super.onStop();
        // The fragment itself is the tag, so only requests built with tag(fragment) are cancelled.
        OkHttpUtils.getInstance().cancelTag(this);

    }

    public void loading(String msg) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_operating, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.ic_operating);
        TextView textView = (TextView) layout.findViewById(R.id.text_operating);
        textView.setText(msg);
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.operating);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            imageView.startAnimation(operatingAnim);
        }
        dismiss();

        // setCancelable(true) lets the back key close the dialog while the request keeps running.
        dialog = new AlertDialog.Builder(getContext(), R.style.OperatLoadingDialogStyle).setView(layout).setCancelable(true).create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
