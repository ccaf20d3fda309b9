/*
 * Shows the user's saved addresses in a pull-to-refresh list, loaded from QUERY_ADDRESS_URL. The
 * list reloads on every onStart, so returning from the add or edit screen shows fresh data. What a
 * row tap does depends on operateType: MANAGE_ADDRESS opens the edit screen, SELECT_ADDRESS
 * returns the row with result code SELECT_ADDRESS, and CHOOSE_ADDRESS returns it with
 * OTHER_ADDRESS. dismiss is overridden so that ending the loading dialog also ends the pull
 * indicator.
 */
package com.norvirix.integralbuy.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.AddressListAdapter;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.AddressBean;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.ui.widget.pulltorefresh.PtrLayout;
import com.norvirix.integralbuy.utils.AppManager;
import com.norvirix.integralbuy.utils.CollectionUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.userinfo_address_activity)
public class AddressActivity extends AsyncActivity {
	//选择地址，点击后返回该地址
	public static final int SELECT_ADDRESS = 0;
	//地址管理，点击后进入修改地址
	public static final int MANAGE_ADDRESS = 1;
	//其他地址选择
	public static final int CHOOSE_ADDRESS = 2;
	//其他地址选择时，返回的状态码
	public static final int OTHER_ADDRESS = 3;

	@ViewById
	ListView addressListView;

	@ViewById
	PtrLayout addressPtr;
	@ViewById
	TextView tvAddAddress;

	/**
	 * Decides what a row tap does. A value other than the three listed makes taps do nothing.
	 */
	@Extra
	int operateType;

	private AddressListAdapter listAdapter;
	private List<AddressBean> addresses = new ArrayList<>();
	@ViewById
	Button btnAddAddress;

	@AfterViews
	public void init() {
		initPtr();
		// The add button stands in for the list while it is empty. The header add link stays
		// hidden until a load returns data.
		addressListView.setEmptyView(btnAddAddress);
		tvAddAddress.setVisibility(View.GONE);
	}

	private void initPtr() {
		addressPtr.autoRefresh(true);
		addressPtr.disableWhenHorizontalMove(true);
		addressPtr.setPtrCallback(new PtrLayout.PtrCallback() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Pulling the list runs the same request as onStart.
				requestData();
			}
		});

	}

	private void requestData() {
		RequestUtils.getFormPost().tag(this).url(API.QUERY_ADDRESS_URL)
				.build()
				.execute(new BaseCallback<List<AddressBean>>(new TypeToken<BaseBean<List<AddressBean>>>() {
				}) {
					@Override
					public void onDataResponse(List<AddressBean> data, String retMsg) {
						AddressActivity.this.dismiss();
						// A null list leaves the previous rows and the hidden add link untouched.
						// No failure override exists here, so failures use BaseCallback's
						// handling.
						if (data != null) {
							showAddresses(data);
						}
					}
				});
		loading(getResources().getString(R.string.loading));
	}

	@Override
	public void dismiss() {
		super.dismiss();
		addressPtr.refreshComplete();
	}

	private void showAddresses(List<AddressBean> rows) {
		initAddressList(rows);
		if (rows != null) {
			tvAddAddress.setVisibility(View.VISIBLE);
		}
	}

	private void initAddressList(List<AddressBean> rows) {
		// Every load builds a new adapter and click listener, but it refills the same addresses
		// list in place, so row clicks read current data.
		listAdapter = new AddressListAdapter(this, addresses);
		addressListView.setAdapter(listAdapter);
		CollectionUtils.resetList(addresses, rows);
		listAdapter.notifyChanged();
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AddressBean data = addresses.get(position);
				if (data != null) {
					//地址管理：进入修改地址
					if (operateType == MANAGE_ADDRESS) {
						// The edit screen starts without a result request. The list updates
						// through onStart when the user comes back.
						AddAddressActivity_.intent(AddressActivity.this).addressData(data).operateType(AddAddressActivity.MODIFY).start();
						//选择地址：返回选中的地址
					} else if (operateType == SELECT_ADDRESS) {
						Intent intent = new Intent();
						intent.putExtra("address", data);
						// SELECT closes the screen through AppManager, while CHOOSE calls finish()
						// directly. Both put the row under "address".
						setResult(AddressActivity.SELECT_ADDRESS, intent);
						AppManager.getInstance().finish(AddressActivity.this);
						//其他地址选择：返回选中的地址
					} else if (operateType == CHOOSE_ADDRESS) {
						Intent intent = new Intent();
						intent.putExtra("address", data);
						setResult(AddressActivity.OTHER_ADDRESS, intent);
						finish();
					}
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on the first show and again each time the activity returns to the foreground.
		requestData();
	}

	/**
	 * Both the empty-state button and the header link open the form in ADD mode.
	 */
	@Click({R.id.btn_add_address, R.id.tv_add_address})
	public void addAddress() {
		AddAddressActivity_.intent(this).operateType(AddAddressActivity.ADD).start();
	}
}
