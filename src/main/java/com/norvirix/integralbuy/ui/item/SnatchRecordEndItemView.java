/*
 * Binds one finished-round record to a list row: cover, name, period, total count, the user's own
 * purchase count, and the winner parsed from a JSON string. updateView fills the views and splits
 * the user's codes into arraycode. Tapping the codes label opens a GridViewDialog over those
 * codes. The constructor reads the screen size once, and the dialog later uses it for its size.
 * updateView writes to the bound views directly, so it must run only after they are bound.
 */
package com.norvirix.integralbuy.ui.item;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.SnatchRecordListBean;
import com.norvirix.integralbuy.network.model.bean.WUser;
import com.norvirix.integralbuy.ui.base.ViewHolder;
import com.norvirix.integralbuy.utils.DateUtils;
import com.norvirix.integralbuy.utils.FrescoHelper;
import com.norvirix.integralbuy.view.GridViewDialog;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.user_snatch_record_list_item_end)
public class SnatchRecordEndItemView extends ViewHolder<SnatchRecordListBean> {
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
    //获奖者信息
    @ViewById
    TextView winUsername;
    @ViewById
    TextView winJoinnumber;
    @ViewById
    TextView winNumber;
    @ViewById
    TextView winPublishtime;

    private WUser wuser;

    private String[] arraycode;
    private String code;
    private int screenWidth;
    private int screenHeight;

    /**
     * The context must be an Activity, since it is cast to one to read the display metrics; any
     * other context throws ClassCastException here.
     */
    public SnatchRecordEndItemView(Context context) {
        super(context);
        //获取手机屏幕宽高
        Activity activity = (Activity) context;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

    }

    @Override
    public void updateView(SnatchRecordListBean rowsEntity, int position) {
        if (rowsEntity != null) {
            toSeeMynum.setText("查看我的号码");
            FrescoHelper.load(snatchRecordCover, rowsEntity.getCover());
            snatchRecordShopname.setText(rowsEntity.getShopname());
            snatchRecordShopperiods.setText(String.valueOf(rowsEntity.getShopperiods()));
            snatchRecordTotalmember.setText(rowsEntity.getTotalmember() + "人次");
            snatchRecordJoinnum.setText(String.valueOf(rowsEntity.getBuycount()));
            // Without codes arraycode is cleared, so the codes of the row this view showed before
            // don't stay.
            if (!TextUtils.isEmpty(rowsEntity.getBuycodes())) {
                code = rowsEntity.getBuycodes();
                arraycode = code.split(",");
            } else {
                arraycode = null;
            }
            // Gson returns null for a null or empty wuser string. In that case the winner fields
            // are emptied.
            WUser winuser = new Gson().fromJson(rowsEntity.getWuser(), WUser.class);
            if (winuser != null) {
                // Only a non-null winner replaces wuser; the else branch clears the winner texts
                // but leaves this field as it was.
                wuser = winuser;
                winUsername.setText(winuser.getNickname());
                winJoinnumber.setText(String.valueOf(winuser.getBuycount()));
                winNumber.setText(winuser.getBingocode());
                winPublishtime.setText(DateUtils.formPreciseDateS(winuser.getPublishtime()));
            } else {
                winUsername.setText("");
                winJoinnumber.setText("");
                winNumber.setText("");
                winPublishtime.setText("");
            }

        }
    }

    @Click
    public void toSeeMynum() {
        // arraycode is null when the record had no codes, and it is passed to the dialog as it is.
        GridViewDialog dlg = new GridViewDialog(getContext(), R.style.coustom_gridview_dialog, arraycode);
        dlg.show();
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        // Both sides use screenWidth, giving a square 75% of the width: a 1080 px screen gives 810
        // x 810. Multiplying before dividing matters, because 75/100 on its own is 0 in int math.
        params.width = screenWidth * 75 / 100;
        params.height = screenWidth * 75 / 100;
        dlg.getWindow().setAttributes(params);
    }
}
