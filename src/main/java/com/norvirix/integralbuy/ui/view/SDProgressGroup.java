/*
 * Fills the progress panel of a snatch detail from a SnatchDetailBean: the round number, the total
 * and remaining person-times, and a bar set to the share already joined, in percent. Input that is
 * not a SnatchDetailBean leaves every view as it was.
 */
package com.norvirix.integralbuy.ui.view;

import android.content.Context;
import android.text.Html;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.SnatchDetailBean;
import com.norvirix.integralbuy.ui.base.BaseViewGroup;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sd_state_progress)
public class SDProgressGroup extends BaseViewGroup {
    @ViewById
    TextView sdProgressIssue,
            sdProgressTotalNum,
            sdProgressRemainNum;
    @ViewById
    ProgressBar sdProgressPb;


    @Override
    public void loadBean(Object o) {
        if (o != null && o instanceof SnatchDetailBean) {
            SnatchDetailBean detailBean = (SnatchDetailBean) o;
            sdProgressIssue.setText(String.valueOf(detailBean.getPeriods()));
            sdProgressTotalNum.setText("总需" + detailBean.getTotalmember() + "人次");
            // Html.fromHtml lets the number keep the default text colour while the unit after it
            // is drawn grey.
            sdProgressRemainNum.setText(Html.fromHtml(String.valueOf(detailBean.getRemainmember()) +
                    "<font color='#666666'>人次</font>"));
            int progress = 0;
            if (detailBean.getJoinedmember() > 0) {
                // Integer percent, raised to at least 1 so any participation shows on the bar. For
                // example, 3 joined of 500 gives 300/500 = 0, shown as 1, and 250 of 500 gives 50.
                progress = Math.max(1, detailBean.getJoinedmember() * 100 / detailBean.getTotalmember());
            }
            sdProgressPb.setProgress(progress);
        }
    }

    public SDProgressGroup(Context context) {
        super(context);
    }

}
