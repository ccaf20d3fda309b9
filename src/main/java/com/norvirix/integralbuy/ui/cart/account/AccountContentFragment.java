/*
 * Runs the checkout screen for a cart order. It shows the total and item list passed in as
 * fragment arguments and lets the user split the price between wallet balance, a chosen red packet
 * and an external method. All of these choices live in one AccountBean, which the toggles, the
 * voucher chooser's result and both request builders read and write. init must run first, because
 * it builds that bean, the failure dialog and the listeners before handleDeliverData and getData
 * fill the screen. On confirm, checkPayType picks a code and payRequest posts the order; for any
 * code but balance-only, the server's order code goes to the IAppPay SDK, and the outcome is
 * reported to the server and to the optional PayResultCallback.
 */
package com.norvirix.integralbuy.ui.cart.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.AccountDetailAdapter;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.AccountBean;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.BasePageBean;
import com.norvirix.integralbuy.network.model.bean.CartListBean;
import com.norvirix.integralbuy.network.model.bean.GetOrderBean;
import com.norvirix.integralbuy.network.model.bean.PayCallBean;
import com.norvirix.integralbuy.network.model.bean.SuccessItemBean;
import com.norvirix.integralbuy.network.model.bean.VoucherListBean;
import com.norvirix.integralbuy.network.okhttp.builder.PostFormBuilder;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.network.okhttp.callback.BasePageCallback;
import com.norvirix.integralbuy.network.okhttp.callback.StringCallback;
import com.norvirix.integralbuy.ui.base.AsyncFragment;
import com.norvirix.integralbuy.utils.AppManager;
import com.norvirix.integralbuy.utils.CollectionUtils;
import com.norvirix.integralbuy.utils.ViewUtils;
import com.norvirix.integralbuy.utils.XAppUtils;
import com.norvirix.integralbuy.utils.old.LoginStatusCache;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.account_content_fragment)
public class AccountContentFragment extends AsyncFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * WEIXIN, ALIPAY and EBANK are the values stored in otherPayWay, and they are also returned as
     * payType when the balance is not used; the BALANCE_* values are the other payType codes
     * listed in checkPayType.
     */
    private static final int WEIXIN = 1;
    private static final int ALIPAY = 2;
    private static final int EBANK = 3;
    private static final int BALANCE_ONLY = 0;
    private static final int BALANCE_WITH_WEIXIN = 4;
    private static final int BALANCE_WITH_ALIPAY = 5;
    private static final int BALANCE_WITH_EBANK = 6;
    /**
     * Request code passed to startForResult for the voucher chooser; onActivityResult never checks
     * it, so any result carrying an accountBean extra is applied.
     */
    public static final int SELECT_VOURCHER_REQUEST = 1;
    // 底部总计数量
    @ViewById
    TextView accountTotal;
    @ViewById
    LinearLayout confirmOrderDetail;
    @ViewById
    ToggleButton accountTotalTb;
    //积分使用数量
    @ViewById
    TextView accountIntegralTotal;
    //余额数量
    @ViewById
    TextView accountBalanceCount;
    @ViewById
    ToggleButton accountBalanceTb;
    //可用红包
    @ViewById
    TextView accountPacketCount;
    //已选择红包的数量
    @ViewById
    TextView accountPacketSelected;
    @ViewById
    ToggleButton accountPacketTb;
    @ViewById
    RelativeLayout accountBalancePay;
    @ViewById
    ToggleButton accountOtherTb;
    @ViewById
    TextView accountOtherTotal;
    @ViewById
    RadioGroup accountWayLayout;
    @ViewById
    RadioButton accountByEbank;
    @ViewById
    TextView accountShopTotal;
    @ViewById
    ListView accountDetailList;

    /**
     * Order total, shown in the summary, sent as totalprice and passed as the voucher chooser's
     * price limit.
     */
    @FragmentArg
    int totalPrice;
    @FragmentArg
    int orderid;
    /**
     * JSON array of CartListBean, parsed for the item list and also sent unchanged as shoplist in
     * payRequest.
     */
    @FragmentArg
    String orderListJson;
    /**
     * May be absent; handleDeliverData then substitutes a new GetOrderBean, so balance and token
     * take its defaults.
     */
    @FragmentArg
    GetOrderBean orderBean;

    private String token;
    private List<VoucherListBean> redPacketList;
    private AlertDialog failDialog;
    private List<CartListBean> orderList = new ArrayList<CartListBean>();
    /**
     * Replaced as a whole, not updated, when the voucher chooser returns a bean.
     */
    private AccountBean accountBean;
    private boolean isVourcherAvailable = false;
    private PayResultCallback resultCallback;
    private TextView textMessageHint;
    /**
     * Set from the server's reply in callPaySDK and reused as the key when the SDK outcome is
     * reported.
     */
    private String ordercode;
    // 可用红包数量
    private int redpactRecord;
    private View viewDialog;

    /**
     * Labels for the bank picker; picking one only changes the button text, not otherPayWay.
     */
    private String[] eBanks = {"  建设银行", "  农业银行", "  中国银行", "  招商银行", "  交通银行", "  银联支付"};

    @AfterViews
    public void init() {
        //  获得实体封装
        accountBean = new AccountBean();
        // The bean must exist before the listeners are attached and handleDeliverData runs, since
        // checkUseOtherPay and the radio listener write to it.
        accountBean.totalPrice = totalPrice;
        accountBean.otherPayWay = WEIXIN;
        // Built before any request, so failDialog and textMessageHint are non-null by the time
        // callPaySDK or a request callback uses them.
        payFailView();

        accountTotalTb.setOnCheckedChangeListener(this);
        accountOtherTb.setOnCheckedChangeListener(this);
        accountBalanceTb.setOnCheckedChangeListener(this);
        //  微信与银行卡的切换
        accountWayLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.account_by_weixin) {
                    accountBean.otherPayWay = WEIXIN;
                } else if (checkedId == R.id.account_by_ebank) {
                    accountBean.otherPayWay = EBANK;
                }
            }
        });
        ((RadioButton) accountWayLayout.getChildAt(0)).setChecked(true);
        // Runs after the listeners are attached, so its setChecked calls on accountBalanceTb go
        // through onCheckedChanged whenever they change the state.
        handleDeliverData();
        // The voucher query is asynchronous; until it answers, isVourcherAvailable stays false and
        // accountUseCoupon only shows a toast.
        getData();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One listener serves three toggles, told apart by identity: the detail and pay-way panels
        // follow their toggles, and the balance toggle recomputes the external share.
        if (buttonView == accountTotalTb) {
            ViewUtils.showView(confirmOrderDetail, isChecked, true);
        } else if (buttonView == accountOtherTb) {
            ViewUtils.showView(accountWayLayout, isChecked, true);
        } else if (buttonView == accountBalanceTb) {
            checkUseOtherPay(isChecked);
        }
    }

    private void getData() {
        RequestUtils.getFormPost().tag(this)
                .url(API.QUERY_REDPACKET_URL)
                .addParams("type", "0")
                .addParams("page", "0")
                .addParams("rows", "0")
                .build()
                .execute(new BasePageCallback<List<VoucherListBean>>(new TypeToken<BasePageBean<List<VoucherListBean>>>() {
                }) {
                    @Override
                    public void onDataResponse(List<VoucherListBean> data, int current, int total, int records) {
                        // The record count, not the list size, decides availability; for example,
                        // 2 records shows "2可用" and enables the chooser, while 0 shows the
                        // none-available text.
                        redPacketList = data;
                        redpactRecord = records;
                        accountPacketCount.setText(redpactRecord + "可用");
                        accountPacketSelected.setText("有可使用红包");
                        if (redpactRecord > 0) {
                            isVourcherAvailable = true;
                        } else {
                            isVourcherAvailable = false;
                            accountPacketSelected.setText("暂无可使用红包");
                        }
                    }
                });
    }

    /**
     * 处理界面数据
     */
    private void handleDeliverData() {
        // A missing order bean is replaced rather than rejected, so the screen still renders.
        if (orderBean == null) {
            orderBean = new GetOrderBean();
        }
        accountTotal.setText(Html.fromHtml("总计: <font color='#ff6666'><big>" + totalPrice + "</big></font> 通币"));
        accountBean.balanceWallet = orderBean.getIntegral();
        // 钱包余额
        if (accountBean.balanceWallet - 0.01f <= 0) {
            // A balance of 0.01 or less counts as empty (for example 0.005 - 0.01 <= 0), so the
            // toggle is unchecked, disabled and hidden; above that it starts checked.
            accountBalanceTb.setChecked(false);
            accountBalanceTb.setEnabled(false);
            accountBalanceTb.setVisibility(View.INVISIBLE);
        } else {
            accountBalanceTb.setChecked(true);
            accountBalanceTb.setEnabled(true);
            accountBalanceTb.setVisibility(View.VISIBLE);
        }
        accountIntegralTotal.setText(accountBean.totalPrice + "通币");
        accountBalanceCount.setText("(余额:" + accountBean.balanceWallet + ")");
        // Kept for the token parameter of the order request in payRequest.
        token = orderBean.getToken();
        // 默认优先使用余额支付
        checkUseOtherPay(true);

        // 更新列表
        Gson gson = new Gson();
        List<CartListBean> cartListBeans = gson.fromJson(orderListJson, new TypeToken<List<CartListBean>>() {
        }.getType());
        // orderList starts empty and is filled only here; the adapter is built on this same list.
        CollectionUtils.appendList(orderList, cartListBeans);
        AccountDetailAdapter adapter = new AccountDetailAdapter(getActivity(), orderList);
        accountDetailList.setAdapter(adapter);
        // Counts the parsed cart entries.
        accountShopTotal.setText(Html.fromHtml("共 <font color ='#ff6666'>" + cartListBeans.size() + "</font> 件商品"));
    }

    /**
     * 优先使用余额支付
     *
     * @param isUseBalance 是否使用余额支付
     */
    private void checkUseOtherPay(boolean isUseBalance) {
        // The balance choice is stored first because getOtherPayment is read from the bean. If it
        // returns more than 0.01, the external amount is shown and its toggle is checked, which
        // opens the pay-way list through onCheckedChanged; otherwise the amount is hidden and the
        // toggle is unchecked.
        accountBean.useBalanceWallet = isUseBalance;
        if (accountBean.getOtherPayment() - 0.01f > 0) {
            accountOtherTotal.setVisibility(View.VISIBLE);
            accountOtherTb.setChecked(true);
            accountOtherTotal.setText(accountBean.getOtherPayment() + "通币");
        } else {
            accountOtherTotal.setVisibility(View.INVISIBLE);
            accountOtherTb.setChecked(false);
        }
    }

    @Click
    public void accountConfirmPay() {
        // checkPayType returns -1 only when otherPayWay is none of WEIXIN, ALIPAY or EBANK; in
        // that case no request is sent.
        int payType = checkPayType();
        if (payType != -1) {
            accountBean.payType = payType;
            payRequest();
        } else {
            XAppUtils.Toast("出错啦！");
        }
    }

    /**
     * 调用支付接口
     *
     * @param response
     */
    private void callPaySDK(String response) {
        PayCallBean payCallBean = null;
        // A null reply leaves payCallBean null, which is handled below the same way as a refused
        // order.
        if (response != null) {
            Gson gson = new Gson();
            payCallBean = gson.fromJson(response, PayCallBean.class);
        }
        // No order code (an empty answer or a refused order): no payment is started.
        if (payCallBean == null || payCallBean.getData() == null) {
            if (resultCallback != null) {
                resultCallback.failure();
            }
            failDialog.show();
            return;
        }
        // The server's data string becomes the merchant order id for the SDK and the ordercode
        // sent in the later report.
        ordercode = payCallBean.getData();
        // Maps otherPayWay to the SDK's method code; any other value leaves 0.
        int payMethod = 0;
        //微信1, 支付宝2, 银行卡3
        if (accountBean.otherPayWay == WEIXIN) {
            payMethod = 403;
        } else if (accountBean.otherPayWay == ALIPAY) {
            payMethod = 401;
        } else if (accountBean.otherPayWay == EBANK) {
            payMethod = 4;
        }
        IAppPay.startPay(getActivity(), getOrderParams(ordercode), new IPayResultCallback() {
            @Override
            public void onPayResult(int resultCode, String resultMsg, String payData) {
                // payStatus stays -1 for codes 4103, 4102 and any unlisted code; 0 reports 1, and
                // 3 or 2 report 2.
                int payStatus = -1;
                if (resultCode == 0) {
                    // 支付成功
                    payStatus = 1;
                } else if (resultCode == 3) {
                    // 支付失败
                    textMessageHint.setText("对不起，您购买的商品失败，请您重新购买！");
                    textMessageHint.setGravity(Gravity.CENTER);
                    payStatus = 2;
                } else if (resultCode == 2) {
                    // 支付已取消
                    textMessageHint.setText("支付已取消");
                    textMessageHint.setGravity(Gravity.CENTER);
                    payStatus = 2;
                } else if (resultCode == 4103) {
                    // 支付已超过限额
                    textMessageHint.setText("支付已超过限额");
                    textMessageHint.setGravity(Gravity.CENTER);
                } else if (resultCode == 4102) {
                    // 暂无改支付方式
                    textMessageHint.setText("暂无改支付方式");
                    textMessageHint.setGravity(Gravity.CENTER);
                }
                // The outcome is reported to the server after every SDK result; only a failure of
                // this report shows failDialog, so the hint text set above is seen only in that
                // case.
                RequestUtils.getFormPost().tag(getContext())
                        .url(API.PAY_CALLBACK_URL)
                        .addParams("ordercode", ordercode)
                        .addParams("totalprice", String.valueOf(totalPrice))
                        .addParams("integral", String.valueOf(accountBean.balanceWallet))
                        .addParams("bid", String.valueOf(accountBean.redPacketId))
                        .addParams("otherpay", String.valueOf(accountBean.getOtherPayment()))
                        .addParams("paytype", String.valueOf(accountBean.payType))
                        .addParams("paystatus", String.valueOf(payStatus))
                        .addParams("mobile", LoginStatusCache.mobile)
                        .build()
                        .execute(new BaseCallback<SuccessItemBean>(new TypeToken<BaseBean<SuccessItemBean>>() {
                        }) {
                            @Override
                            public void onDataResponse(SuccessItemBean data, String retMsg) {
                                // resultCallback.success depends on the server's answer to the
                                // report, not on the SDK code alone.
                                XAppUtils.Toast(retMsg);
                                if (resultCallback != null) {
                                    resultCallback.success(data);
                                }
                            }

                            @Override
                            public void onFail(int retCode, String retMsg) {
                                // The superclass handling runs first, then the caller is told and
                                // the dialog is shown.
                                super.onFail(retCode, retMsg);
                                if (resultCallback != null) {
                                    resultCallback.failure();
                                }
                                if (failDialog != null) {
                                    failDialog.show();
                                }
                            }
                        });
            }
        }, payMethod);
    }

    /**
     * 处理支付失败时的动态提示
     */
    private void payFailView() {
        // The dialog view is inflated once with no parent; the hint view is kept so callers can
        // change its text before the dialog is shown.
        viewDialog = LayoutInflater.from(getContext()).inflate(R.layout.layout_pay_fail_dialog, null);
        textMessageHint = (TextView) viewDialog.findViewById(R.id.pay_fail_message);
        TextView textConfirm = (TextView) viewDialog.findViewById(R.id.pay_fail_confirm);
        // Not cancelable, so the only way out is the confirm view, which closes the dialog and
        // finishes the host activity.
        failDialog = new AlertDialog.Builder(getContext(), R.style.CongratulationDialogStyle)
                .setView(viewDialog).setCancelable(false)
                .create();
        textConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failDialog.dismiss();
                AppManager.getInstance().finish(getActivity());
            }
        });
    }

    /**
     * 获取商品详情的参数
     *
     * @param orderCode 订单号
     * @return String
     */
    private String getOrderParams(String orderCode) {
        // Builds the SDK order data: the server order code as merchant order id, the user id from
        // LoginStatusCache, getOtherPayment as the price, and the recharge notify URL.
        IAppPayOrderUtils payOrderUtils = new IAppPayOrderUtils();
        payOrderUtils.setAppid("YOUR_APP_ID");
        payOrderUtils.setWaresid(1);
        payOrderUtils.setCporderid(orderCode);
        payOrderUtils.setAppuserid(LoginStatusCache.mid);
        payOrderUtils.setPrice(accountBean.getOtherPayment());
        payOrderUtils.setNotifyurl(API.RECHARGE_CALLBACK_URL);

        // The string returned here is what callPaySDK passes to IAppPay.startPay.
        String orderInfo = payOrderUtils.getTransdata("YOUR_RSA_PRIVATE_KEY");
        return orderInfo;
    }

    /**
     * 支付是否成功的回调接口
     *
     * @param <T>
     */
    public interface PayResultCallback<T> {
        /**
         * In both pay paths, success receives the server's SuccessItemBean; failure carries no
         * detail.
         */
        void success(T data);

        void failure();
    }

    /**
     * 下单请求
     */
    private void payRequest() {
        // Every callback below calls dismiss, so the loading view is closed on each outcome.
        loading(getResources().getString(R.string.loading));
        PostFormBuilder payRequestBuilder = RequestUtils.getFormPost();
        // Both branches send the same parameters; payee and iaddress are sent empty.
        payRequestBuilder.tag(getContext()).url(API.PAY_URL)
                .addParams("shoplist", orderListJson)
                .addParams("orderid", String.valueOf(orderid))
                .addParams("integral", String.valueOf(accountBean.balanceWallet))
                .addParams("payee", "")
                .addParams("iaddress", "")
                .addParams("totalprice", String.valueOf(totalPrice))
                .addParams("bid", String.valueOf(accountBean.redPacketId))
                .addParams("paytype", String.valueOf(accountBean.payType))
                .addParams("mobile", LoginStatusCache.mobile)
                .addParams("token", token)
                .addParams("otherpay", String.valueOf(accountBean.getOtherPayment()));
        //余额支付
        if (accountBean.payType == BALANCE_ONLY) {
            // A balance-only order completes on the server, so the typed callback reports straight
            // to resultCallback and the dialog.
            payRequestBuilder.build()
                    .execute(new BaseCallback<SuccessItemBean>(new TypeToken<BaseBean<SuccessItemBean>>() {
                    }) {
                        @Override
                        public void onDataResponse(SuccessItemBean data, String retMsg) {
                            dismiss();
                            XAppUtils.Toast(retMsg);
                            if (resultCallback != null) {
                                resultCallback.success(data);
                            }
                        }

                        @Override
                        public void onFail(int retCode, String retMsg) {
                            super.onFail(retCode, retMsg);
                            dismiss();
                            if (resultCallback != null) {
                                resultCallback.failure();
                            }
                            if (failDialog != null) {
                                failDialog.show();
                            }
                        }
                    });
        } else {
            // Other types need an external payment: the raw reply goes to callPaySDK, which deals
            // with a null reply or a missing order code.
            payRequestBuilder.build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // On a transport error only the loading view is dismissed; no callback
                            // or dialog follows.
                            dismiss();
                        }

                        @Override
                        public void onResponse(String response) {
                            dismiss();
                            callPaySDK(response);
                        }
                    });


        }
    }

    /**
     * 判断支付方式
     *
     * @return 支付方式
     */
    private int checkPayType() {

//      只是用余额 :0
//        微信:1
//        支付宝:2
//        银行卡:3
//        余额和微信组合支付:4
//        余额和支付宝组合支付:5
//        余额和银行卡组合支付:6

        int payType = BALANCE_ONLY;
        // Example: total 100, balance 80 and a used 30 packet gives 100 <= 110, so BALANCE_ONLY;
        // with the balance at 50 instead, 100 > 80 and otherPayWay EBANK returns
        // BALANCE_WITH_EBANK (6).
        if (accountBalanceTb.isChecked()) {
            if (accountBean.totalPrice <= accountBean.balanceWallet + (accountBean.useRedPacket ? accountBean.redPacketMoney : 0)) {
                payType = BALANCE_ONLY;
                return payType;
            }
            if (accountBean.otherPayWay == WEIXIN) {
                return BALANCE_WITH_WEIXIN;
            } else if (accountBean.otherPayWay == ALIPAY) {
                return BALANCE_WITH_ALIPAY;
            } else if (accountBean.otherPayWay == EBANK) {
                return BALANCE_WITH_EBANK;
            }
        } else {
            // Without the balance, only the packet can cover the total; for example, a 100 total
            // with no packet and otherPayWay WEIXIN returns WEIXIN (1).
            if (accountBean.totalPrice <= (accountBean.useRedPacket ? accountBean.redPacketMoney : 0)) {
                payType = BALANCE_ONLY;
                return payType;
            }
            if (accountBean.otherPayWay == WEIXIN) {
                return WEIXIN;
            } else if (accountBean.otherPayWay == EBANK) {
                return EBANK;
            } else if (accountBean.otherPayWay == ALIPAY) {
                return ALIPAY;
            }
        }
        // Reached only when otherPayWay matches none of the three way codes.
        return -1;
    }

    /**
     * Optional; every use checks for null, so without it results only show toasts and the dialog.
     */
    public void setResultCallback(PayResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Click
    public void accountByEbank() {
        new AlertDialog.Builder(getActivity()).setItems(eBanks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // `which` indexes eBanks in the same order as the listed items.
                accountByEbank.setText(eBanks[which]);
            }
        }).show();
    }

    @Click
    public void accountBalancePay() {
        // Toggling fires onCheckedChanged, so tapping the row acts like tapping the toggle.
        accountBalanceTb.toggle();
    }

    @Click
    public void accountCheckDetail() {
        // Same as above for the order detail toggle and panel.
        accountTotalTb.toggle();
    }

    @Click
    public void accountUseCoupon() {
        if (isVourcherAvailable) {
            // Passes the bean, the packet list as JSON, the total as the price limit and the
            // record count; the chooser's bean comes back through onActivityResult.
            ChooseVoucherActivity_.intent(this)
                    .accountBean(accountBean).json(new Gson().toJson(redPacketList))
                    .limitPrice(totalPrice)
                    .record(redpactRecord)
                    .startForResult(SELECT_VOURCHER_REQUEST);
        } else {
            XAppUtils.Toast("没有可用红包");
        }
    }

    @Click
    public void accountOtherPayway() {
        // When no external amount is left, the flag is set opposite to the toggle's current state
        // before toggling, so the listener recomputes with the new choice. Otherwise the balance
        // is forced on.
        if (accountBean.getOtherPayment() - 0.01f < 0) {
            if (accountBalanceTb.isChecked()) {
                accountBean.useBalanceWallet = false;
            } else {
                accountBean.useBalanceWallet = true;
            }
            accountBalanceTb.toggle();
            checkUseOtherPay(accountBean.useBalanceWallet);
        } else {
            checkUseOtherPay(true);
            if (!accountBalanceTb.isChecked()) {
                accountBalanceTb.toggle();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data or no accountBean extra, nothing changes.
        if (data != null) {
            AccountBean temp = (AccountBean) data.getSerializableExtra("accountBean");
            if (temp != null) {
                // The returned bean replaces the current one, so its otherPayWay and balance flag
                // now drive the screen and later requests.
                accountBean = temp;
                if (accountBean.redPacketMoney != 0) {
                    accountPacketSelected.setText("减" + accountBean.redPacketMoney + "通币");
                } else {
                    accountPacketSelected.setText("有可使用红包");
                }
                checkUseOtherPay(accountBean.useBalanceWallet);
                accountOtherTotal.setText(accountBean.getOtherPayment() + "通币");
                // Shows the total minus the packet; for example, 100 with a 30 packet shows 70.
                accountTotal.setText(Html.fromHtml("总计: <font color='#ff6666'><big>" + (accountBean.totalPrice - accountBean.redPacketMoney) + "</big></font> 通币"));
            }
        }
    }

}
