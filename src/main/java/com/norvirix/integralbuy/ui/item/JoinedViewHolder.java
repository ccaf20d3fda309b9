/*
 * Row in the list of participants, filled by updateView from a JoinedRecordBean with avatar,
 * nickname, location, participation count and buy time; a null bean changes nothing.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.JoinedRecordBean;
import com.norvirix.integralbuy.utils.DateUtils;
import com.norvirix.integralbuy.utils.FrescoHelper;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 已经参与列表条目
 */
@EViewGroup(R.layout.sd_all_joined_layout)
public class JoinedViewHolder extends LinearLayout {
    // 参与者头像
    @ViewById
    SimpleDraweeView sdJoinedUsericon;
    @ViewById
    TextView sdJoinedUsername;
    @ViewById
    TextView sdJoinedUserloc;
    // 参与人次
    @ViewById
    TextView sdJoinedNum;
    @ViewById
    TextView sdBuyTime;
    @ViewById
    View linesVertical;
    private JoinedRecordBean data;
    public JoinedViewHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public JoinedViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public JoinedViewHolder(Context context) {
        super(context);
    }

    public void updateView(JoinedRecordBean allJoinedBean) {
        if (allJoinedBean != null) {
            data = allJoinedBean;
            FrescoHelper.load(sdJoinedUsericon, data.getPortrait());
            sdJoinedUsername.setText(data.getNickname());
            String winnerLoc = data.getAreaip();
            // Only the part before the first comma is shown, in parentheses, e.g. "A,B" displays
            // "(A)"; an empty or null areaip leaves the location text as it was.
            if (!TextUtils.isEmpty(winnerLoc)) {
                String[] arrayWL = winnerLoc.split(",");
                sdJoinedUserloc.setText("(" + arrayWL[0] + ")");
            }
            sdJoinedNum.setText(String.valueOf(data.getBuycount()));
            // This HTML text replaces the plain count set on the previous line, so only the
            // highlighted 参与…人次 form is shown.
            sdJoinedNum.setText(Html.fromHtml("参与<font color='#f13d51'>" + data.getBuycount()
                    + "</font>人次"));
            // buytime is treated as seconds: it is multiplied by 1000.0F as a float and cast to
            // long for DateUtils.formPreciseDate, e.g. 1.5 becomes 1500.
            sdBuyTime.setText(DateUtils.formPreciseDate((long) (allJoinedBean.getBuytime() * 1000.0F)));
        }
    }
}
