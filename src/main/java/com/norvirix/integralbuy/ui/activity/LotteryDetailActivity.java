/*
 * Shows one winning record, identified by the oid extra, and walks the user through confirming its
 * delivery address. requestData posts the oid, and loadView fills the winning-info view, formats
 * the timestamps and picks one order-status panel from the status text and whether an address is
 * on record. The confirm panel's text fields are shared state: the address pickers reached through
 * onClick write into them, and addressConfirmRequest reads them back and posts them before
 * reloading. Reloads come from onStart while isRequest is true, from pull-to-refresh and from
 * messages sent to the handler.
 */
package com.norvirix.integralbuy.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.db.CityDBHelper;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.AddressBean;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.LotteryDetailBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.ui.view.winrecordview.AddressConfirmView;
import com.norvirix.integralbuy.ui.view.winrecordview.AddressDetailView;
import com.norvirix.integralbuy.ui.view.winrecordview.AddressDetailView_;
import com.norvirix.integralbuy.ui.view.winrecordview.SignInView;
import com.norvirix.integralbuy.ui.view.winrecordview.SignInView_;
import com.norvirix.integralbuy.ui.view.winrecordview.UnReceiveView;
import com.norvirix.integralbuy.ui.view.winrecordview.UnReceiveView_;
import com.norvirix.integralbuy.ui.view.winrecordview.WaitDeliverView;
import com.norvirix.integralbuy.ui.view.winrecordview.WaitDeliverView_;
import com.norvirix.integralbuy.ui.view.winrecordview.WinInfoView;
import com.norvirix.integralbuy.ui.view.winrecordview.WinInfoView_;
import com.norvirix.integralbuy.ui.widget.pulltorefresh.PtrLayout;
import com.norvirix.integralbuy.utils.DateUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 夺宝成功详情
 */
@EActivity(R.layout.lottery_detail_activity)
public class LotteryDetailActivity extends AsyncActivity implements View.OnClickListener {
    /**
     * ADD_ADDRESS and OTHER_ADDRESS are the request codes that onActivityResult tells apart.
     */
    public static final int SELECT_ADDRESS_REQUEST = 0;
    public static final int ADD_ADDRESS = 1;
    /**
     * These must equal the server's orderstatus text exactly, since loadView compares with equals.
     */
    private static final String STAY_DELIVER = "未发货";
    private static final String ALREADY_DELIVER = "已发货";
    private static final String SIGNIN_SHAREORDER = "已签收";
    private static final String SEP = "#";
    private static final int OTHER_ADDRESS = 3;
    @Extra
    String oid;//夺宝ID
    @ViewById
    LinearLayout layoutAddressDetailInfo;
    @ViewById
    LinearLayout layoutWinInfo;
    @ViewById
    LinearLayout layoutOrderStatus;
    @ViewById
    PtrLayout winPtr;
    @ViewById
    ScrollView contentViewWin;
    /**
     * These confirm-panel views are assigned only by confirmAddress. addressConfirmRequest,
     * getOtherAddress and onActivityResult read them, so they rely on that panel having been built
     * by an earlier load.
     */
    private LinearLayout llconfirmaddress;
    /**
     * Each time keeps its previous value when the server sends an empty one; publishTime is what
     * the confirm panel shows.
     */
    private String publishTime;
    private String receiptTime;
    private String addressTime;
    private String sendTime;
    /**
     * Set from the on-screen fields just before the confirmation post.
     */
    private String payee;
    private String iaddress;
    private TextView addressConfirmPublishtime;
    private TextView addressPerson;
    private TextView addressMobile;
    private TextView addressContent;
    private TextView addressConfirm;
    private TextView addressOther;
    private CityDBHelper dbHelper;
    private TextView addAddress;
    private RelativeLayout layoutAddress;
    /**
     * Filled from an address returned by a picker. The confirmation post sends the on-screen text
     * views, which getOtherAddress also updates.
     */
    private String otherpayee;
    private String othername;
    private String othermobile;
    private String otheraddress;
    /**
     * When true, every onStart reloads from the server. It becomes false when a picker is opened
     * (the onStart on return comes before the picked address) and is never set true again. After
     * that only pull-to-refresh reloads, so the rebuilt confirm layout cannot overwrite the picked
     * address.
     */
    private boolean isRequest = true;

    /**
     * Built lazily on first use and then reused; each load only refills them through inflateData.
     */
    private WinInfoView winInfoView;//中奖信息
    private AddressDetailView addressDetailView;//地址详情
    private WaitDeliverView waitDeliverView;
    private UnReceiveView unReceiveView;
    private SignInView signInView;

    /**
     * Created with no looper argument while the activity is constructed, so it runs on the main
     * thread. It is handed to UnReceiveView's builder, and any message sent to it reloads the
     * record, whatever the message holds.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            requestData();
        }
    };
    private AddressConfirmView addressConfirmView;

    @AfterViews
    public void init() {
        // Kept hidden until a load reports both an address and a payee.
        layoutAddressDetailInfo.setVisibility(View.GONE);
        initPtr();
    }

    private void initPtr() {
        winPtr.setContentView(contentViewWin);
        // Horizontal drags do not start a refresh, so sideways gestures inside the scroll content
        // are not taken as pulls.
        winPtr.disableWhenHorizontalMove(true);
        winPtr.setPtrCallback(new PtrLayout.PtrCallback() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestData();
            }
        });
    }

    private void requestData() {
        // Posts the oid and parses the reply as BaseBean<LotteryDetailBean>. On success it closes
        // the loading state and rebuilds the screen; on failure it lets the base callback handle
        // the error, then closes the loading state with the screen left as it was.
        RequestUtils.getFormPost()
                .tag(this)
                .url(API.QUERY_WINNING_CONFIRM_URL)
                .addParams("oid", oid)
                .build()
                .execute(new BaseCallback<LotteryDetailBean>(new TypeToken<BaseBean<LotteryDetailBean>>() {
                }) {
                    @Override
                    public void onDataResponse(LotteryDetailBean data,String retMsg) {
                        dismiss();
                        loadView(data);
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                        dismiss();
                    }
                });
        loading(getResources().getString(R.string.loading));
    }


    @Override
    public void dismiss() {
        super.dismiss();
        winPtr.refreshComplete();
    }

    /**
     * 地址确认提交method
     */
    private void addressConfirmRequest() {
        // Joins the shown person and mobile with a comma, e.g. person "A" and mobile "123" give
        // "A,123". The address text is sent as shown, with the region names already prefixed.
        payee = addressPerson.getText().toString() + "," + addressMobile.getText().toString();
        iaddress = addressContent.getText().toString();
        RequestUtils.getFormPost()
                .tag(this)
                .url(API.WINNING_ADDRESS_CONFIRM_URL)
                .addParams("oid", oid)
                .addParams("iaddress", iaddress)
                .addParams("payee", payee)
                .build()
                .execute(new BaseCallback<Void>(new TypeToken<BaseBean<Void>>() {
                }) {

                    @Override
                    public void onDataResponse(Void data,String retMsg) {
                        dismiss();
                        // Reloading after success lets the next load pick the panel that matches
                        // the server's new state.
                        requestData();
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                        dismiss();
                    }
                });
        loading(getResources().getString(R.string.loading));
    }

    private void loadView(final LotteryDetailBean dataEntity) {
        // A null result changes nothing on screen.
        if (dataEntity != null) {
            winningInfo(dataEntity);
            if (!TextUtils.isEmpty(dataEntity.getPublishtime())) {
                // The time strings are parsed as long numbers, so a non-numeric value throws
                // NumberFormatException here.
                publishTime = DateUtils.formPreciseDateS(Long.parseLong(dataEntity.getPublishtime()));
            }
            if (!TextUtils.isEmpty(dataEntity.getAddresstime())) {
                addressTime = DateUtils.formPreciseDateS(Long.parseLong(dataEntity.getAddresstime()));
            }
            if (!TextUtils.isEmpty(dataEntity.getSendtime())) {
                sendTime = DateUtils.formPreciseDateS(Long.parseLong(dataEntity.getSendtime()));
            }
            if (!TextUtils.isEmpty(dataEntity.getReceivetime())) {
                receiptTime = DateUtils.formPreciseDateS(Long.parseLong(dataEntity.getReceivetime()));
            }
            // The detail block appears only when both iaddress and payee are present; otherwise it
            // is hidden.
            if (dataEntity.getIaddress() != null && dataEntity.getPayee() != null) {
                showAddressDetail(dataEntity);
            } else {
                layoutAddressDetailInfo.setVisibility(View.GONE);
            }
            // The branches are chosen in order. Under "未发货" with no address and no payee the
            // confirm panel is built, and with both present the waiting panel is shown. "已发货"
            // needs a non-empty send time, and "已签收" always shows the signed panel. If exactly one
            // of address and payee is null, or no branch matches, the status panel keeps whatever
            // it showed before. A null status throws NullPointerException.
            if (dataEntity.getOrderstatus().equals(STAY_DELIVER) && dataEntity.getIaddress() == null && dataEntity.getPayee() == null) {//待确认
                layoutAddressDetailInfo.setVisibility(View.GONE);
                confirmAddress(dataEntity);
            } else if (dataEntity.getOrderstatus().equals(STAY_DELIVER) && dataEntity.getIaddress() != null && dataEntity.getPayee() != null) { //待发货
                waitDeliver(dataEntity);
            } else if (dataEntity.getOrderstatus().equals(ALREADY_DELIVER) && !TextUtils.isEmpty(dataEntity.getSendtime())) {//已发货
                alreadyDeliver(dataEntity);
            } else if (dataEntity.getOrderstatus().equals(SIGNIN_SHAREORDER)) { //已签收
                signIn(dataEntity);
            }
        }
    }

    /**
     * 中奖夺宝信息
     */
    private void winningInfo(LotteryDetailBean dataEntity) {
        // The view is added to the layout only once; later loads refill the same instance.
        if (winInfoView == null) {
            winInfoView = WinInfoView_.build(this);
            layoutWinInfo.addView(winInfoView);
        }
        if (dataEntity != null) {
            winInfoView.inflateData(dataEntity);
        }
    }

    /**
     * 地址确认
     */
    private void confirmAddress(LotteryDetailBean dataEntity) {
        // The panel is inflated anew on every call. A reload therefore replaces any address the
        // user picked, which is why isRequest is switched off once a picker is opened.
        llconfirmaddress = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.winning_detail_address_confirm, null);
        layoutAddress = (RelativeLayout) llconfirmaddress.findViewById(R.id.layout_address);//收货地址布局
        addressConfirmPublishtime = (TextView) llconfirmaddress.findViewById(R.id.address_confirm_publishtime);//确认收货地址时间
        addAddress = (TextView) llconfirmaddress.findViewById(R.id.add_address);//添加收货地址
        addressPerson = (TextView) llconfirmaddress.findViewById(R.id.address_person);//收货人
        addressMobile = (TextView) llconfirmaddress.findViewById(R.id.address_mobile);//收货人-手机号码
        addressContent = (TextView) llconfirmaddress.findViewById(R.id.address_content);//收货地址-地址详情
        addressConfirm = (TextView) llconfirmaddress.findViewById(R.id.address_confirm);//发货至该地址
        addressOther = (TextView) llconfirmaddress.findViewById(R.id.address_other);//使用其他地址

        addressConfirm.setOnClickListener(this);
        addressOther.setOnClickListener(this);
        addAddress.setOnClickListener(this);

        addressConfirmPublishtime.setText(publishTime);
        // With no address on record, the address block is hidden and only the add button is
        // offered.
        if (dataEntity.getAddress() == null) {
            layoutAddress.setVisibility(View.GONE);
            addAddress.setOnClickListener(this);
        } else {
            addAddress.setVisibility(View.GONE);
            dbHelper = CityDBHelper.getInstance();
            // The region codes are turned into names through CityDBHelper and joined without
            // separators in front of the street text.
            String provinceName = dbHelper.getProName(dataEntity.getAddress().getProvince());//省
            String cityName = dbHelper.getCityName(dataEntity.getAddress().getCity());//城市
            String zoneName = dbHelper.getZoneName(dataEntity.getAddress().getDistrict());//区 县
            addressPerson.setText(dataEntity.getAddress().getName());
            addressMobile.setText(dataEntity.getAddress().getMobile());
            addressContent.setText(provinceName + cityName + zoneName + dataEntity.getAddress().getAddress());
        }
        // Clearing the container first makes the confirm panel replace whichever status view was
        // shown.
        layoutOrderStatus.removeAllViews();
        layoutOrderStatus.addView(llconfirmaddress);
    }

    /**
     * 待发货
     */
    private void waitDeliver(LotteryDetailBean dataEntity) {
        // A status view clears the container and is added only when it is first built. After that,
        // each load just refreshes its data in place.
        if (waitDeliverView == null) {
            waitDeliverView = WaitDeliverView_.build(this);
            layoutOrderStatus.removeAllViews();
            layoutOrderStatus.addView(waitDeliverView);
        }
        if (dataEntity != null) {
            waitDeliverView.inflateData(dataEntity);
        }
    }

    /**
     * 已发货
     */
    private void alreadyDeliver(LotteryDetailBean dataEntity) {
        if (unReceiveView == null) {
            unReceiveView = UnReceiveView_.build(this, handler);
            layoutOrderStatus.removeAllViews();
            layoutOrderStatus.addView(unReceiveView);
        }
        if (dataEntity != null) {
            unReceiveView.inflateData(dataEntity);
        }
    }

    /**
     * 已签收
     */
    private void signIn(LotteryDetailBean dataEntity) {
        if (signInView == null) {
            signInView = SignInView_.build(this);
            layoutOrderStatus.removeAllViews();
            layoutOrderStatus.addView(signInView);
        }
        if (dataEntity != null) {
            signInView.inflateData(dataEntity);
        }
    }

    /**
     * 地址明细
     */
    private void showAddressDetail(LotteryDetailBean dataEntity) {
        // Set visible on every call because an earlier load may have hidden the block.
        layoutAddressDetailInfo.setVisibility(View.VISIBLE);
        if (addressDetailView == null) {
            addressDetailView = AddressDetailView_.build(this);
            layoutAddressDetailInfo.addView(addressDetailView);
        }
        if (dataEntity != null) {
            addressDetailView.inflateData(dataEntity);
        }
    }

    @Override
    public void onClick(View v) {
        // Both picker buttons turn off isRequest before leaving, so the onStart on return does not
        // rebuild the confirm panel.
        switch (v.getId()) {
            case R.id.add_address: //添加收货地址
                isRequest = false;
                AddAddressActivity_.intent(this).startForResult(ADD_ADDRESS);
                break;
            case R.id.address_confirm: //地址确认，提交method
                addressConfirmRequest();
                break;
            case R.id.address_other://使用其他地址
                isRequest = false;
                // The picker is opened with the CHOOSE_ADDRESS operation under the "operateType"
                // extra.
                startActivityForResult(new Intent(this, AddressActivity_.class).putExtra("operateType", AddressActivity.CHOOSE_ADDRESS), OTHER_ADDRESS);
                break;
        }
    }

    /**
     * Formats the picked address the same way confirmAddress formats the default one, so a
     * confirmation sends the picked address in the same shape.
     */
    private void getOtherAddress(AddressBean addressBean) {
        dbHelper = CityDBHelper.getInstance();
        String provinceName = dbHelper.getProName(addressBean.getProvince());//省
        String cityName = dbHelper.getCityName(addressBean.getCity());//城市
        String zoneName = dbHelper.getZoneName(addressBean.getDistrict());//区 县
        String address = addressBean.getAddress();
        othername = addressBean.getName();
        othermobile = addressBean.getMobile();
        otheraddress = provinceName + cityName + zoneName + address;

        otherpayee = othername + othermobile;

        addressPerson.setText(othername);
        addressMobile.setText(othermobile);
        addressContent.setText(otheraddress);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null data intent is treated as a picked address; resultCode is not checked.
        switch (requestCode) {
            case ADD_ADDRESS:
                if (data != null) {
                    // Keeps later onStarts from reloading and rebuilding the confirm layout over
                    // this address.
                    isRequest = false;
                    // The picked address is expected as a Serializable AddressBean under the
                    // "address" extra.
                    AddressBean addressBean = (AddressBean) data.getSerializableExtra("address");
                    getOtherAddress(addressBean);
                    layoutAddress.setVisibility(View.VISIBLE);
                    addAddress.setVisibility(View.GONE);
                } else {
                    // With nothing returned from adding an address, the panel goes back to
                    // offering the add button.
                    layoutAddress.setVisibility(View.GONE);
                    addAddress.setVisibility(View.VISIBLE);
                }
                break;
            case OTHER_ADDRESS:
                if (data != null) {
                    isRequest = false;
                    AddressBean addressBean = (AddressBean) data.getSerializableExtra("address");
                    getOtherAddress(addressBean);
                    layoutAddress.setVisibility(View.VISIBLE);
                    addAddress.setVisibility(View.GONE);
                } else {
                    // Backing out keeps the address the picker was opened from.
                    layoutAddress.setVisibility(View.VISIBLE);
                    addAddress.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // init does not load anything, so this is also what loads the record when the screen is
        // first shown.
        if (isRequest) {
            requestData();
        }
    }
}
