/*
 * Lists the current user's codes for a snatch period in a flow layout, or shows a not-joined or
 * log-in prompt instead. loadBean rebuilds the content from a SnatchDetailBean. Up to nine codes
 * appear inline, and when there are more, a sky-blue label opens a GridViewDialog holding every
 * code. The dialog is cached in a field, cleared on each load and dismissed through onClick.
 * Tapping the prompt opens the login screen only while the user is logged out.
 */
package com.norvirix.integralbuy.ui.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liangfeizc.flowlayout.FlowLayout;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.SnatchDetailBean;
import com.norvirix.integralbuy.ui.activity.user.LoginActivity_;
import com.norvirix.integralbuy.ui.base.BaseViewGroup;
import com.norvirix.integralbuy.utils.XAppUtils;
import com.norvirix.integralbuy.utils.old.LoginManager;
import com.norvirix.integralbuy.view.GridViewDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sd_my_num_layout)
public class SDMyJoinedInfoGroup extends BaseViewGroup implements View.OnClickListener {
    @ViewById
    RelativeLayout joinedIn;
    @ViewById
    TextView myJoinedNum;
    @ViewById
    FlowLayout myNumLayout;
    @ViewById
    TextView notJoinedIn;
    /**
     * Inline cap on codes: with 12 codes, 9 are shown plus the view-all label, and the dialog
     * lists all 12.
     */
    private static final int DISPLAY_LIMIT = 9;
    /**
     * Cached view-all dialog; null until it is first opened after a load.
     */
    private GridViewDialog dialog;

    public SDMyJoinedInfoGroup(Context context) {
        super(context);
    }

    public SDMyJoinedInfoGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SDMyJoinedInfoGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    public void init() {
        myNumLayout.setHorizontalSpacing(20);
        notJoinedIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For logged-in users, tapping the prompt does nothing.
                if (!LoginManager.getInstance().isLogined())
                    LoginActivity_.intent(getContext()).start();
            }
        });
    }

    @Override
    public void loadBean(Object o) {
        if (o != null && o instanceof SnatchDetailBean) {
            SnatchDetailBean.BuyInfoEntity buyInfo = ((SnatchDetailBean) o).getBuyInfo();
            List<String> buyCodes = new ArrayList<>();
            if (buyInfo != null) {
                // Codes arrive as one comma-separated string, so "12,34" becomes two entries. The
                // length of this list, not buycount, sets how many labels are drawn.
                buyCodes.addAll(Arrays.asList(buyInfo.getBuycodes().split(",")));
            }
            // Clearing first means repeated loads replace the labels instead of adding to them.
            myNumLayout.removeAllViews();
            // The view-all dialog holds the codes it was built with, so a new load drops it.
            dialog = null;
            // A missing buyInfo or a zero buycount both show the not-joined message, even if the
            // code string held entries.
            if (buyInfo == null || buyInfo.getBuycount() == 0) {
                notJoinedIn.setVisibility(VISIBLE);
                joinedIn.setVisibility(GONE);
                notJoinedIn.setText("你没有参与本期夺宝");
            } else {
                int myCount = buyCodes.size();
                notJoinedIn.setVisibility(GONE);
                joinedIn.setVisibility(VISIBLE);
                // The count is wrapped in a red font tag and rendered through Html.fromHtml.
                if (buyInfo.getBuycount() != 0)
                    myJoinedNum.setText(Html.fromHtml("您参与了<font color='#f90b23'>" + String.valueOf(buyInfo.getBuycount()) + "</font>人次"));
                int displayCount;
                if (myCount > DISPLAY_LIMIT) {
                    displayCount = DISPLAY_LIMIT;
                } else {
                    displayCount = myCount;
                }
                for (int i = 0; i < displayCount; i++) {
                    TextView tv = new TextView(getContext());
                    tv.setTextAppearance(getContext(), R.style.Widget_GeneralSmallText);
                    tv.setText(buyCodes.get(i));
                    myNumLayout.addView(tv);
                }
                // The label is added after the codes so it sits at the end of the flow.
                if (myCount > DISPLAY_LIMIT) {
                    TextView tv = new TextView(getContext());
                    tv.setTextAppearance(getContext(), R.style.Widget_GeneralSmallText);
                    tv.setTextColor(getResources().getColor(R.color.colorSkyBlue));
                    tv.setText("查看全部");
                    myNumLayout.addView(tv);
                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener captures this load's list, so the dialog shows the
                            // codes that were current when the label was built.
                            showAllMyNum(buyCodes.toArray(new String[buyCodes.size()]));
                        }
                    });
                }
            }
        }
    }

    /**
     * Replaces the joined view with a login prompt rendered as HTML, with the first word in a red
     * font tag.
     */
    public void showUnLoginLayout() {
        notJoinedIn.setVisibility(VISIBLE);
        joinedIn.setVisibility(GONE);
        notJoinedIn.setText(Html.fromHtml("<font color='#ff6666'>登录</font>查看我的夺宝号码"));
    }

    private void showAllMyNum(String[] arrays) {
        // The dialog is built on the first call after a load and reused until the next load.
        if (dialog == null) {
            // While a dialog is cached, the array passed on later calls is ignored; loadBean
            // clears the cache so that new codes take effect.
            dialog = new GridViewDialog(getContext(), R.style.coustom_gridview_dialog, arrays);
        }
        // Width and height are set after show, each to three quarters of the screen width, giving
        // a square; a width of 1080 gives 1080 * 3 / 4 = 810, so 810 by 810.
        dialog.show();
        int screenWidth = XAppUtils.getScreenWidth();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = screenWidth * 3 / 4;
        lp.height = screenWidth * 3 / 4;
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Does nothing before a dialog has been built for the current load.
        if (dialog != null)
            dialog.dismiss();
    }
}
