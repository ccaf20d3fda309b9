/*
 * Holder view for one order in a calculation detail list, filling buy time, timestamp and nickname
 * from a CalDetailBean.OrderListEntity; a null entity leaves the row as it was.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.model.bean.CalDetailBean;
import com.norvirix.integralbuy.view.HolderView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.joined_record_cal_layout)
public class CalJoinedListView extends HolderView<CalDetailBean.OrderListEntity> {
    @ViewById
    TextView recordCaipiaoNum;
    @ViewById
    TextView recordUsername;
    @ViewById
    ImageView recoedArrowRight;
    @ViewById
    TextView recordTime;
    public CalJoinedListView(Context context) {
        super(context);
    }
    @Override
    public void inflateData(CalDetailBean.OrderListEntity dataEntity){
        if(dataEntity != null){
            recordTime.setText(dataEntity.getBuytime());
            // The text view for the lottery number is filled from the entry's timestamp value, not
            // from a separate number field of the bean.
            recordCaipiaoNum.setText(dataEntity.getTimestamp());
            recordUsername.setText(dataEntity.getNickname());
        }
    }
}
