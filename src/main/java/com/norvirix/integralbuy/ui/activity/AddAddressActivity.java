/*
 * A form for adding or editing a shipping address, with linked province, city and zone spinners
 * fed from CityDBHelper. Each spinner list starts with a "请选择" placeholder whose code is 0,
 * followed by database rows. onItemSelected keeps provinceCode, cityCode and zoneCode in step with
 * the spinners. tvSaveAddress validates the fields and posts them to either the add URL or the
 * modify URL. In MODIFY mode, init pre-fills every field from addressData, and the isFirst flag
 * stops the first selection events from wiping that pre-fill.
 */
package com.norvirix.integralbuy.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.DropDownListAdapter;
import com.norvirix.integralbuy.db.CityBean;
import com.norvirix.integralbuy.db.CityDBHelper;
import com.norvirix.integralbuy.db.ProvinceBean;
import com.norvirix.integralbuy.db.ZoneBean;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.AddressBean;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.okhttp.builder.PostFormBuilder;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.utils.AppManager;
import com.norvirix.integralbuy.utils.CollectionUtils;
import com.norvirix.integralbuy.utils.StringUtils;
import com.norvirix.integralbuy.utils.XAppUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.add_address_activity)
public class AddAddressActivity extends AsyncActivity implements AdapterView.OnItemSelectedListener {

	@ViewById
	TextView addressToobar;
	/**
	 * 收件人
	 */
	@ViewById
	EditText edAddressConsignee;
	/**
	 * 手机号码
	 */
	@ViewById
	EditText edAddressMobile;
	/**
	 * 省
	 */
	@ViewById
	Spinner spinnerProvince;
	/**
	 * 市
	 */
	@ViewById
	Spinner spinnerCity;
	/**
	 * 区
	 */
	@ViewById
	Spinner spinnerZone;
	/**
	 * 详细地址
	 */
	@ViewById
	EditText edDetailedAddress;
	/**
	 * 默认设置开关
	 */
	@ViewById
	ToggleButton switchSetting;
	/**
	 * 保存地址
	 */
	@ViewById
	TextView tvSaveAddress;

	@ViewById
	LinearLayout layoutDeleteAddress;
	@ViewById
	TextView tvDeleteAddress;

	/**
	 * Each adapter is bound to one of the lists below. Those lists are refilled in place and then
	 * notifyChanged is called, so each list must stay the same instance for the life of the
	 * activity.
	 */
	DropDownListAdapter<ProvinceBean> provinceAdapter;
	DropDownListAdapter<CityBean> cityAdapter;
	DropDownListAdapter<ZoneBean> zoneAdapter;

	private List<ProvinceBean> provinceBeans = new ArrayList<>();
	private List<CityBean> cityBeans = new ArrayList<>();
	private List<ZoneBean> zoneBeans = new ArrayList<>();

	/**
	 * Set only in MODIFY mode. The delete and modify requests read its aid.
	 */
	@Extra
	AddressBean addressData;
	@Extra
	int operateType;
	public static final int ADD = 0;
	public static final int MODIFY = 1;
	/**
	 * 收件人名字
	 */
	private String consigneeName;
	/**
	 * 收件人电话
	 */
	private String consigneePhone;
	/**
	 * 详细地址
	 */
	private String detailAddress;
	/**
	 * 0 不设为默认 ； 1 设为默认
	 */
	private int isDefault;
	/**
	 * 省code
	 */
	private int provinceCode;
	/**
	 * 市code
	 */
	private int cityCode;
	/**
	 * 地区code
	 */
	private int zoneCode;

	/**
	 * Placeholder rows reused on every reset as index 0. Their code 0 is what tvSaveAddress treats
	 * as "not chosen" for province and city.
	 */
	private ProvinceBean provinceBean;
	private CityBean cityBean;
	private ZoneBean zoneBean;

	/**
	 * 数据库
	 */
	private CityDBHelper cityDBHelper;

	@AfterViews
	public void init() {
		cityDBHelper = CityDBHelper.getInstance();
		// initSpinner must run first, so the adapters exist before the notifyChanged calls below.
		initSpinner();
		provinceBean = new ProvinceBean("请选择", 0, "");
		cityBean = new CityBean("请选择", 0, 0);
		zoneBean = new ZoneBean("请选择", 0, 0);
		// The province list becomes the placeholder followed by all provinces, so a province with
		// proSort n is expected to sit at index n.
		CollectionUtils.resetListWithFirst(provinceBeans, cityDBHelper.queryAllProvinces(), provinceBean);
		provinceAdapter.notifyChanged();
		if (operateType == MODIFY) {
			addressToobar.setText("修改地址");
			if(addressData==null){
				XAppUtils.Toast("地址不存在");
				return;
			}
			// In MODIFY mode, the city and zone lists are loaded directly from the saved codes,
			// because the selection callbacks that would load them only arrive later.
			CollectionUtils.resetListWithFirst(cityBeans, cityDBHelper.queryCitiesByProSort(addressData.getProvince()), cityBean);
			CollectionUtils.resetListWithFirst(zoneBeans, cityDBHelper.queryZonesByCitySort(addressData.getCity()), zoneBean);

			cityAdapter.notifyChanged();
			zoneAdapter.notifyChanged();

			edAddressConsignee.setText(addressData.getName());
			edAddressMobile.setText(addressData.getMobile());
			// The saved province code is used as a list index. This relies on province sorts
			// matching positions once the placeholder is at index 0.
			spinnerProvince.setSelection(addressData.getProvince());
			// The position is the offset from the first real city, plus one for the placeholder.
			// For example, with cities sorted 30, 31, 32 and a saved city of 32, the position is
			// 32 - 30 + 1 = 3. This needs at least one city row and consecutive sorts.
			spinnerCity.setSelection(addressData.getCity() - cityBeans.get(1).getCitySort() + 1);
			// An empty zone result leaves only the placeholder. Adding a blank row keeps get(1)
			// below within range.
			if (zoneBeans.size() <= 1) {
				zoneBeans.add(new ZoneBean());
			}
			// Uses the same offset rule with zone IDs. For example, with zones 101, 102, 103 and a
			// saved district of 102, the position is 102 - 101 + 1 = 2.
			spinnerZone.setSelection(addressData.getDistrict() - zoneBeans.get(1).getZoneID() + 1);
			edDetailedAddress.setText(addressData.getAddress());
			if (addressData.getIsdefault() == 1) {
				switchSetting.setChecked(true);
			} else {
				switchSetting.setChecked(false);
			}

		}

		// The delete row stays visible in MODIFY mode and is hidden only when adding.
		if (operateType == ADD) {
			layoutDeleteAddress.setVisibility(View.GONE);
			addressToobar.setText("添加地址");
		}
	}

	@Click
	public void layoutDeleteAddress() {
		// Sends the address id as "ids". On success it toasts the server message and closes the
		// screen. On failure it runs the base handling and then only closes the dialog.
		RequestUtils.getFormPost().tag(this).url(API.DELETE_ADDRESS_URL)
				.addParams("ids", String.valueOf(addressData.getAid()))
				.build()
				.execute(new BaseCallback<Void>(new TypeToken<BaseBean<Void>>() {
				}) {
					@Override
					public void onDataResponse(Void data, String retMsg) {
						AddAddressActivity.this.dismiss();
						XAppUtils.Toast(retMsg);
						AppManager.getInstance().finish(AddAddressActivity.this);

					}

					@Override
					public void onFail(int retCode, String retMsg) {
						super.onFail(retCode, retMsg);
						AddAddressActivity.this.dismiss();
					}
				});
		// The dialog opens after the call is queued, and either callback closes it.
		loading(getResources().getString(R.string.loading));
	}

	@Click
	public void tvSaveAddress() {
		// Text fields and the default switch are read here. The three codes come from the spinner
		// callbacks, not from this method.
		getInputData();
		// Checks run in this order, and the first one that fails shows a toast and sends nothing.
		// zoneCode is never checked, so a district of 0 can be sent.
		if (TextUtils.isEmpty(consigneeName)) {
			XAppUtils.Toast("收件人名字不能为空");
		} else if (!StringUtils.isMobile(consigneePhone)) {
			XAppUtils.Toast("手机号输入有误");
		} else if (provinceCode == 0) {
			XAppUtils.Toast("请选择省份");
		} else if (cityCode == 0) {
			XAppUtils.Toast("请选择城市");
		} else if (TextUtils.isEmpty(detailAddress)) {
			XAppUtils.Toast("请输入详细地址");
		} else {
			PostFormBuilder builder =
					RequestUtils.getFormPost()
							.tag(this);
			// Only MODIFY adds aid and uses the modify URL. Every other operateType posts to the
			// add URL.
			if (operateType == MODIFY) {
				builder.url(API.MODIFY_ADDRESS_URL)
						.addParams("aid", String.valueOf(addressData.getAid()));
			} else {
				builder.url(API.ADD_ADDRESS_URL);
			}
			// country is always sent as the fixed string "0086". The codes are sent as decimal
			// strings.
			builder.addParams("country", "0086")
					.addParams("province", String.valueOf(provinceCode))
					.addParams("city", String.valueOf(cityCode))
					.addParams("district", String.valueOf(zoneCode))
					.addParams("address", detailAddress)
					.addParams("name", consigneeName)
					.addParams("mobile", consigneePhone)
					.addParams("isdefault", String.valueOf(isDefault))
			;
			// On success, the saved address is returned in the result intent under "address" with
			// result code AddressActivity.MANAGE_ADDRESS, and then the screen closes.
			builder.build()
					.execute(new BaseCallback<AddressBean>(new TypeToken<BaseBean<AddressBean>>() {
					}) {
						@Override
						public void onDataResponse(AddressBean data, String retMsg) {
							AddAddressActivity.this.dismiss();
							Intent intent = new Intent();
							intent.putExtra("address", data);
							setResult(AddressActivity.MANAGE_ADDRESS, intent);
							AppManager.getInstance().finish(AddAddressActivity.this);
						}

						@Override
						public void onFail(int retCode, String retMsg) {
							super.onFail(retCode, retMsg);
							AddAddressActivity.this.dismiss();
						}
					});
			loading(getResources().getString(R.string.loading));
		}

	}

	/**
	 * 初始化省市区联动的spinner
	 */
	private void initSpinner() {
		/** 初始化省的spinner */
		provinceAdapter = new DropDownListAdapter<ProvinceBean>(this, provinceBeans) {
			@Override
			public String getTitle(int position) {
				// Titles are read from the shared list by position, so they follow the in-place
				// refills without a new adapter.
				return provinceBeans.get(position).getProName();
			}
		};
		spinnerProvince.setPrompt("选择省份");
		spinnerProvince.setAdapter(provinceAdapter);
		spinnerProvince.setSelected(false);

		/** 初始化市的spinner */
		cityAdapter = new DropDownListAdapter<CityBean>(this, cityBeans) {
			@Override
			public String getTitle(int position) {
				return cityBeans.get(position).getCityName();
			}
		};
		spinnerCity.setPrompt("选择城市");
		spinnerCity.setAdapter(cityAdapter);
		spinnerCity.setSelected(false);

		/** 初始化区的spinner */
		zoneAdapter = new DropDownListAdapter<ZoneBean>(this, zoneBeans) {
			@Override
			public String getTitle(int position) {
				return zoneBeans.get(position).getZoneName();
			}
		};
		spinnerZone.setPrompt("选择地区");
		spinnerZone.setAdapter(zoneAdapter);
		spinnerZone.setSelected(false);

		// All three spinners share one listener. onItemSelected tells them apart by comparing
		// parent.
		spinnerProvince.setOnItemSelectedListener(AddAddressActivity.this);
		spinnerCity.setOnItemSelectedListener(AddAddressActivity.this);
		spinnerZone.setOnItemSelectedListener(AddAddressActivity.this);
	}

	/**
	 * Read only in onItemSelected. While it is true, MODIFY keeps the prefilled city and zone
	 * positions instead of resetting them. The prefill's city selection, which is reported after
	 * the province's, clears it.
	 */
	private boolean isFirst = true;

	/**
	 * Choosing a province reloads the city list, and choosing a city reloads the zone list. In ADD
	 * mode, and in MODIFY mode once isFirst is cleared, a change also moves the lower spinners
	 * back to their placeholders. For example, while editing, the first province and city events
	 * keep the pre-filled positions, but a later province change resets the city and zone
	 * spinners.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (parent == spinnerProvince) {
				ProvinceBean province = provinceBeans.get(position);
				if (province != null) {
					// The placeholder province yields a code of 0, which save rejects with
					// "请选择省份".
					provinceCode = province.getProSort();
					CollectionUtils.resetListWithFirst(cityBeans, cityDBHelper.queryCitiesByProSort(province.getProSort()), cityBean);
					cityAdapter.notifyChanged();
					// Zone is reset before city, and both go back to index 0, the placeholder row.
					if (operateType == ADD || (operateType == MODIFY && !isFirst)) {
						spinnerZone.setSelection(0);
						spinnerCity.setSelection(0);
					}
				}
		} else if (parent == spinnerCity) {
				CityBean city = cityBeans.get(position);
				if (city != null) {
					// The placeholder city yields 0, so save asks for a city.
					cityCode = city.getCitySort();
					CollectionUtils.resetListWithFirst(zoneBeans, cityDBHelper.queryZonesByCitySort(city.getCitySort()), zoneBean);
					zoneAdapter.notifyChanged();
					if (operateType == ADD || (operateType == MODIFY && !isFirst)) {
						spinnerZone.setSelection(0);
					}
				}
				// Cleared on every city event in either mode. After this, MODIFY behaves like ADD
				// for later changes.
				isFirst = false;
		} else if (parent == spinnerZone) {
			ZoneBean zone = zoneBeans.get(position);
				// Only records the code. The placeholder zone gives 0, which save does not reject.
				if (zone != null) { zoneCode = zone.getZoneID(); }
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * 从界面获取输入数据
	 */
	public void getInputData() {
		// Values are trimmed, so input made only of spaces counts as empty. The toggle maps to
		// isDefault 1 when checked and 0 otherwise.
		consigneeName = edAddressConsignee.getText().toString().trim();
		consigneePhone = edAddressMobile.getText().toString().trim();
		detailAddress = edDetailedAddress.getText().toString().trim();
		if (switchSetting.isChecked()) {
			isDefault = 1;
		} else {
			isDefault = 0;
		}
	}
}
