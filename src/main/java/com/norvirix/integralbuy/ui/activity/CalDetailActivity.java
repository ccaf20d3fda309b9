/*
 * Shows the draw calculation for one item period, identified by the shopId and shopperiods extras.
 * It fetches CAL_DETAIL_URL once after the views are bound, fills the result texts, and refills
 * the joined-records list. A toggle shows or hides the block of the last fifty records. No loading
 * dialog is shown, and a null or failed response leaves the views as laid out.
 */
package com.norvirix.integralbuy.ui.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.CalJoinedAdapter;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.CalDetailBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 计算详情activity
 */
@EActivity(R.layout.calculate_detail_activity)
public class CalDetailActivity extends AsyncActivity implements CompoundButton.OnCheckedChangeListener {

	@ViewById
	Toolbar normalToolbar;
	@ViewById
	ImageView normalToolbarIcBack;
	@ViewById
	TextView normalToolbarTitle;

	@ViewById
	TextView aResult;//老用户参与消耗积分时间
	@ViewById
	TextView aResultDesc;//老用户参与消耗积分时间描述
	@ViewById
	TextView bResult;//最后揭晓结果
	@ViewById
	TextView bResultDesc;//最后揭晓期数
	@ViewById
	TextView bResultTips;//最后揭晓结果描述
	@ViewById
	TextView bTitle;//最后中奖结果
	@ViewById
	TextView cResult;//最后50条竞拍中开奖码
	@ViewById
	TextView bRule;//规则文字描述
	@ViewById
	ToggleButton aUpfold;//展开提示按钮
	@ViewById
	ListView calJoinedList;//期数id列表
	@ViewById
	LinearLayout fiftyRecordView;//最后50条记录布局

	/**
	 * Bound to joinedRecords, which is refilled in place on each response.
	 */
	private CalJoinedAdapter joinedAdapter;//期数列表adapter
	@Extra
	int shopId;//商品id
	@Extra
	int shopperiods;//商品期号
	private List<CalDetailBean.OrderListEntity> joinedRecords = new ArrayList<>();

	@AfterViews
	public void init() {
		normalToolbarIcBack.setImageResource(R.mipmap.ic_back_black);
		normalToolbarTitle.setText("计算详情");
		aUpfold.setOnCheckedChangeListener(this);
		initListView();
		// Runs after initListView, so the adapter exists when handleResponse calls notifyChanged.
		requestData();
	}

	private void initListView() {
		joinedAdapter = new CalJoinedAdapter(this, joinedRecords);
		calJoinedList.setAdapter(joinedAdapter);
	}

	private void requestData() {
		RequestUtils.getFormPost().url(API.CAL_DETAIL_URL).tag(this)
				.addParams("shopid", String.valueOf(shopId))
				.addParams("shopperiods", String.valueOf(shopperiods))
				.build()
				.execute(new BaseCallback<CalDetailBean>(new TypeToken<BaseBean<CalDetailBean>>() {
				}) {
					@Override
					public void onDataResponse(CalDetailBean data, String retMsg) {
						if (data != null) {
							CalDetailActivity.this.handleResponse(data);
						}
					}
				});
	}

	private void handleResponse(CalDetailBean data) {
		// The total time is shown as the server sends it.
		aResult.setText(data.getTotaltime());
		// An empty value leaves bResult unchanged. Otherwise the value must be numeric: -1 shows
		// the waiting text, and any other number is shown as is.
		if(!TextUtils.isEmpty(data.getCaipiaonumber())){
			if(Integer.parseInt(data.getCaipiaonumber())==-1){
				bResult.setText("正在等待开奖...");
			}else{
				bResult.setText(data.getCaipiaonumber());
			}
		}
		// The period is wrapped in brackets. For example, a period of 20 becomes "（第20期）".
		bResultDesc.setText("（第" + data.getCaipiaoperiods() + "期）");
		if(!TextUtils.isEmpty(data.getWusercode())) {
			// A code of "0" shows the waiting text, and any other numeric code is shown as is. An
			// empty value leaves cResult unchanged.
			if (Integer.parseInt(data.getWusercode()) == 0) {
				cResult.setText("等待揭晓...");
			} else {
				cResult.setText(data.getWusercode());
			}
		}
		// Replaces the list contents with the order list, then redraws the list.
		CollectionUtils.resetList(joinedRecords, data.getOrderList());
		joinedAdapter.notifyChanged();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked shows the fifty-record layout, and unchecked removes it from the layout entirely
		// (GONE).
		if (isChecked)
			fiftyRecordView.setVisibility(View.VISIBLE);
		else
			fiftyRecordView.setVisibility(View.GONE);
	}
}
