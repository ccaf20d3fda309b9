/*
 * Runs a recharge screen where the user picks a preset amount or types another amount and chooses
 * a payment method, then pays. On the recharge button, checkedRechargeInfo works out the amount
 * into payMoney and posts it with payType to the server. The order returned by the server goes to
 * the IAppPay SDK. The SDK result is then reported to a second endpoint, which on success reopens
 * the main screen and closes this one. onCheckedChanged fills payType and iPayType, and both
 * requests read payMoney, so validation must run before either request.
 */
package com.norvirix.integralbuy.ui.activity.user;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.RechargeFeed;
import com.norvirix.integralbuy.network.okhttp.builder.PostFormBuilder;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.InputActivity;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.utils.AppManager;
import com.norvirix.integralbuy.utils.XAppUtils;
import com.norvirix.integralbuy.utils.old.LoginStatusCache;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

//充值
@EActivity(R.layout.user_recharge_activity)
public class RechargeActivity extends InputActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

    @ViewById Toolbar normalToolbar;
    @ViewById TextView normalToolbarTitle;
    @ViewById ImageView normalToolbarIcBack;
    @ViewById RadioGroup radiogroupPaytype;
    @ViewById RadioButton radiobtnWechat,radiobtnInternetbank;
    @ViewById EditText inputMoney;
    @ViewById Button btnRecharge;
    /**
     * The five preset-amount boxes; initCheckBox adds them to moneyCheckBoxes in this order, so
     * index i matches cbMoney[i].
     */
    @ViewById CheckBox checkboxMoney20,checkboxMoney50,checkboxMoney100,checkboxMoney200,checkboxMoney500;

    @Extra int tid;

    /**
     * Null until a radio button is checked; init checks the WeChat button, so this is filled
     * before the user can press recharge.
     */
    private String payType;//支付方式

    /**
     * Written only after the amount passes the zero check, and read again inside the pay-result
     * callback for the second request.
     */
    private float payMoney;//支付金额

    private String[] eBanks = {"建设银行","农业银行","中国银行","招商银行","交通银行","银联支付"};

    /**
     * Preset labels by index; checkedRechargeInfo parses the checked box's label text as the
     * amount, so each entry must parse as a float.
     */
    private String[] cbMoney={"20","50","100","200","500"};

    private List<CheckBox> moneyCheckBoxes = new ArrayList<>();

    /**
     * Code handed to IAppPay.startPay: 403 for the WeChat button, 4 for the bank button, and 0
     * until a button is checked.
     */
    private int iPayType;

    @AfterViews
    public void init(){
        radiogroupPaytype.setOnCheckedChangeListener(this);
        normalToolbar.setBackgroundColor(getResources().getColor(R.color.colorBaseWhite));
        normalToolbarTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        normalToolbarTitle.setText("充值");
        normalToolbarIcBack.setImageResource(R.mipmap.ic_back_black);
        initCheckBox();
        radiobtnWechat.setChecked(true);
    }

    private void initCheckBox(){
        moneyCheckBoxes.add(checkboxMoney20);
        moneyCheckBoxes.add(checkboxMoney50);
        moneyCheckBoxes.add(checkboxMoney100);
        moneyCheckBoxes.add(checkboxMoney200);
        moneyCheckBoxes.add(checkboxMoney500);
        // Each box gets this activity as its click listener, and its label comes from cbMoney; the
        // length guard leaves extra boxes unlabeled.
        for(int i=0;i<moneyCheckBoxes.size();i++){
            CheckBox cb = moneyCheckBoxes.get(i);
            cb.setOnClickListener(this);
            if(i<cbMoney.length) {
                cb.setText(cbMoney[i]);
            }
        }
        // The first preset starts checked, so an untouched screen recharges 20 (parsed from the
        // label "20").
        moneyCheckBoxes.get(0).setChecked(true);
        inputMoney.setOnClickListener(this);
        inputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 去掉整数部分的前导零
                if(s != null && s.length()>1){
                    if(s.charAt(0) == '0' && s.charAt(1)  != '.'){
                        s.delete(0,1);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicking a preset clears any typed amount and unchecks every other box, so at most one
        // preset stays checked; clicking the input field unchecks all five.
        for (int i=0;i<moneyCheckBoxes.size();i++){
            CheckBox cb = moneyCheckBoxes.get(i);
            if(v == cb){
                inputMoney.setText("");
            }else{
                cb.setChecked(false);
            }
        }

        // The typed field drops its hint and selects its text on focus only while it is the active
        // choice; any other click restores the hint.
        if(v == inputMoney){
            inputMoney.setSelected(true);
            inputMoney.setHint("");
            inputMoney.setSelectAllOnFocus(true);
        }else {
            inputMoney.setSelected(false);
            inputMoney.setHint("其他金额");
            inputMoney.setSelectAllOnFocus(false);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The two checks are independent; with the WeChat button, payType is that button's own
        // label text, while the bank button uses a fixed label.
        if(radiobtnWechat.isChecked()){
            payType = radiobtnWechat.getText().toString().trim();
            iPayType = 403;
        }
        if(radiobtnInternetbank.isChecked()){
            payType="银联支付";
            iPayType = 4;
        }
    }

    @Click
    public void btnRecharge(){
        checkedRechargeInfo();
    }

    /**
     * Typed text takes priority, and the checked preset is used only when the input is empty. For
     * example, an empty input with 50 checked gives 50.0, and "abc" shows a parse-error toast,
     * leaves money at 0, and then also shows the choose-amount toast.
     */
    private void checkedRechargeInfo(){
        String input = inputMoney.getText().toString().trim();
        float money = 0;
        if(!TextUtils.isEmpty(input)){
            try{
                money = Float.parseFloat(input);
            }catch (NumberFormatException e){
                XAppUtils.Toast("输入错误");
            }
        }
        CheckBox checkedMoney = getCheckedMoney();
        if(checkedMoney != null && TextUtils.isEmpty(input)){
            money = Float.parseFloat((String) checkedMoney.getText());
        }

        if(money == 0){
            XAppUtils.Toast("请选择充值金额");
            return;
        }
        payMoney = money;

        if(TextUtils.isEmpty(payType)){
            XAppUtils.Toast("请选择支付方式");
            return;
        }
        rechargeRequest();
    }

    /**
     * Returns the last checked box in list order, or null when none is checked (for example, after
     * the user types in the input field).
     */
    private CheckBox getCheckedMoney(){
        CheckBox cb=null;
        for(CheckBox checkBox:moneyCheckBoxes){
            if(checkBox.isChecked()){
                cb = checkBox;
            }
        }
        return cb;
    }

    /**
     * 充值
     */
    private void rechargeRequest(){
        // The amount is sent as String.valueOf(float), so a preset of 20 goes out as "20.0".
        RequestUtils.getFormPost()
                .tag(this)
                .url(API.RECHARGE_URL)
                .addParams("money",String.valueOf(payMoney))
                .addParams("paytype",payType)
                .addParams("mobile", LoginStatusCache.mobile)
                .build()
                .execute(new BaseCallback<RechargeFeed>(new TypeToken<BaseBean<RechargeFeed>>() {}) {
                    @Override
                    public void onDataResponse(RechargeFeed data,String retMsg) {
                        callPaySDK(data);
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                        XAppUtils.Toast(retMsg);
                    }
                });
    }

    /**
     * A null order stops with an error toast before the SDK is started.
     */
    private void callPaySDK(RechargeFeed feed){
        if(feed == null){
            XAppUtils.Toast("支付错误");
            return;
        }
        // Captured as final so the pay-result callback can send the same order code back to the
        // server.
        final String code = feed.getCode();//充值订单号
        IAppPay.startPay(RechargeActivity.this, getOrderParams(feed), new IPayResultCallback() {
            @Override
            public void onPayResult(int resultCode, String resultMsg, String extraMsg) {
                PostFormBuilder builder = RequestUtils.getFormPost()
                        .tag(RechargeActivity.this)
                        .url(API.RECHARGE_GIVE_BY_REDPACKET_URL);
                // SDK result 0 maps to status 1, 2 maps to 0, and any other code maps to 2; the
                // report is sent whatever the outcome.
                int status = 2;//充值发红包结果
                switch (resultCode) {
                    case 0:
                        status = 1;
                        break;
                    case 2:
                        status = 0;
                        break;
                    default:
                        status = 2;
                        break;
                }
                builder.addParams("code",String.valueOf(code))
                        .addParams("status",String.valueOf(status))
                        .addParams("money", String.valueOf(payMoney))
                        .addParams("mobile", LoginStatusCache.mobile)
                        .build()
                        .execute(new BaseCallback<Void>(new TypeToken<BaseBean<Void>>() {}) {
                            @Override
                            public void onDataResponse(Void data, String retMsg) {
                                XAppUtils.Toast(retMsg);
                                // Once the server accepts the report, the main screen opens at pos
                                // 4 and this activity is closed through AppManager.
                                MainActivity_.intent(RechargeActivity.this).pos(4).start();
                                AppManager.getInstance().finish(RechargeActivity.this);
                            }

                            @Override
                            public void onFail(int retCode, String retMsg) {
                                super.onFail(retCode,retMsg);
                                XAppUtils.Toast(retMsg);
                            }
                        });
            }
        },iPayType);
    }

    /**
     * Builds the SDK order from the server's order code and amount, the cached user mid, the
     * notify URL and a fixed waresid of 1; the string from getTransdata is what startPay receives.
     */
    private String getOrderParams(RechargeFeed feed){
        IAppPayOrderUtils utils=new IAppPayOrderUtils();
        utils.setAppid("YOUR_IAPPPAY_APP_ID");
        utils.setWaresid(1);
        utils.setCporderid(feed.getCode());
        utils.setAppuserid(LoginStatusCache.mid);
        // The price comes from the server's order, not from payMoney.
        utils.setPrice(feed.getMoney());
        utils.setNotifyurl(API.RECHARGE_CALLBACK_URL);
        return utils.getTransdata("YOUR_IAPPPAY_PRIVATE_KEY");
    }

}
