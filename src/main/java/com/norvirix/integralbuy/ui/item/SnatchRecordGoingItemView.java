/*
 * Binds one ongoing-round record to a list row and lets the user buy into the same round again.
 * updateView fills the texts, computes the progress bar from total versus remaining participants,
 * and keeps oid and the split codes for the two click actions. addto posts oid to the
 * additional-buy endpoint and, on success, opens the main screen at position 3. toSeeMynum shows
 * the codes in a dialog sized from the screen width read in the constructor.
 */
package com.norvirix.integralbuy.ui.item;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.SnatchRecordListBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.base.ViewHolder;
import com.norvirix.integralbuy.utils.FrescoHelper;
import com.norvirix.integralbuy.view.GridViewDialog;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.user_snatch_record_list_item_going)
public class SnatchRecordGoingItemView extends ViewHolder<SnatchRecordListBean> {
    @ViewById
    TextView snatchRecordShopname;
    @ViewById
    TextView snatchRecordShopperiods;
    @ViewById
    ProgressBar snatchRecordItemProgress;
    @ViewById
    TextView snatchRecordTotalmember;
    @ViewById
    TextView snatchRecordResiduenum;
    @ViewById
    TextView snatchRecordJoinnum;
    @ViewById
    TextView toSeeMynum;

    @ViewById
    SimpleDraweeView snatchRecordCover;
    /**
     * 追加参与商品
     */
    @ViewById
    TextView addto;

    private int oid;
    private int shopid;
    private String[] arraycode;
    private String code;
    private int screenWidth;
    private int screenHeight;

    /**
     * Throws ClassCastException unless the context is an Activity, because it is cast to read the
     * display metrics.
     */
    public SnatchRecordGoingItemView(Context context) {
        super(context);
        //获取手机屏幕宽高
        Activity activity = (Activity) context;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

    }

    @Override
    public void updateView(SnatchRecordListBean entity, int position) {
        if (entity != null) {
            toSeeMynum.setText("查看我的号码");
            addto.setText("追加");
            FrescoHelper.load(snatchRecordCover, entity.getCover());
            snatchRecordShopname.setText(entity.getShopname());
            snatchRecordShopperiods.setText(String.valueOf(entity.getShopperiods()));
            snatchRecordTotalmember.setText(entity.getTotalmember() + "人次");
            // The number keeps the view's own color, while the 人次 unit is shown in gray through
            // the HTML font tag.
            snatchRecordResiduenum.setText(Html.fromHtml(entity.getRemainmember() + "<font color='#666666'>人次</font>"));
            snatchRecordJoinnum.setText(String.valueOf(entity.getBuycount()));
            shopid = entity.getShopid();
            // addto sends oid, so oid must be refreshed on each bind; otherwise a recycled row
            // would buy into the previous record's round.
            oid = entity.getOid();
            int runnum = 0;
            int progress = 0;
            // runnum is how many have joined. The percentage is rounded down but forced to at
            // least 1 once anyone has joined. Example: total 200 and remaining 199 give 1*100/200
            // = 0, which is raised to 1; total 200 and remaining 50 give 75. With nobody joined,
            // the division is skipped and the bar stays at 0.
            runnum = entity.getTotalmember() - entity.getRemainmember();
            if (runnum > 0) {
                progress = Math.max(1, runnum * 100 / entity.getTotalmember());
            }
            snatchRecordItemProgress.setProgress(progress);
            // Without codes arraycode is cleared, so the previous row's codes don't stay.
            if (!TextUtils.isEmpty(entity.getBuycodes())) {
                code = entity.getBuycodes();
                arraycode = code.split(",");
            } else {
                arraycode = null;
            }


        }

    }

    @Click
    public void addto() {

        RequestUtils.getFormPost()
                .tag(getContext())
                .url(API.CART_ADDITIONALBUY)
                .addParams("oid", String.valueOf(oid))
                .build()
                .execute(new BaseCallback<BaseBean>(new TypeToken<BaseBean<BaseBean>>() {
                }) {

                    @Override
                    public void onDataResponse(BaseBean data, String retMsg) {
                        // On success the main activity is started with pos 3. A failure goes only
                        // to BaseCallback's own handling, and the row stays as it is.
                        MainActivity_.intent(SnatchRecordGoingItemView.this.getContext()).pos(3).start();
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                    }
                });
    }

    @Click
    public void toSeeMynum() {
        GridViewDialog dlg = new GridViewDialog(getContext(), R.style.coustom_gridview_dialog, arraycode);
        dlg.show();
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        // A square 75% of the screen width, e.g. a 720 px screen gives 540 x 540.
        params.width = screenWidth * 75 / 100;
        params.height = screenWidth * 75 / 100;
        dlg.getWindow().setAttributes(params);
    }
}
