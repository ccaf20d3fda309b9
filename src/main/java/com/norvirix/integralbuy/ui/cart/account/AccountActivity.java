/*
 * Shows an order payment screen: once its views are bound, it fetches order balance data and then
 * hosts a payment fragment built from that data and from the order id, total price and
 * checked-items JSON passed in as extras. The activity registers itself as that fragment's result
 * callback. A successful payment swaps in a result fragment and sets isFinish. The back icon reads
 * isFinish: before success it asks for confirmation, and after success it closes at once.
 */
package com.norvirix.integralbuy.ui.cart.account;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.GetOrderBean;
import com.norvirix.integralbuy.network.model.bean.SuccessItemBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.utils.AppManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.account_activity)
public class AccountActivity extends AsyncActivity implements AccountContentFragment.PayResultCallback<SuccessItemBean>{
    /**
     * Intent extras injected by the annotation framework; they are passed unchanged to the content
     * fragment.
     */
    @Extra
    int totalPrice;
    @Extra
    int orderid;

    @Extra
    String checkedJson;


    @ViewById
     Toolbar accountToolbar;
    @ViewById
    ImageView accountToolbarIcBack;
    @ViewById
    TextView accountToolbarTitle;
    /**
     * Created only after the balance request succeeds, so it stays null until then.
     */
    private AccountContentFragment contentFragment;
    /**
     * True once the success fragment is showing; the back icon uses it to decide whether to
     * confirm.
     */
    private boolean isFinish;

    @AfterViews
    public void init(){
        initToolbar();
        initRequest();
    }

    /**
     * Posts to the balance order endpoint, tagged with this activity; only a successful response
     * creates and attaches the content fragment, so after a failure the container stays empty.
     */
    private void initRequest() {
        RequestUtils.getFormPost()
                .tag(this)
                .url(API.BALANCE_ORDER_URL)
                .build()
                .execute(new BaseCallback<GetOrderBean>(new TypeToken<BaseBean<GetOrderBean>>(){

                }) {
                    @Override
                    public void onDataResponse(GetOrderBean data, String retMsg) {
                        contentFragment = AccountContentFragment_.builder()
                                .orderBean(data)
                                .totalPrice(totalPrice)
                                .orderid(orderid)
                                .orderListJson(checkedJson)
                                .build();
                        // Set before the fragment is added so that a payment result can reach
                        // success().
                        contentFragment.setResultCallback(AccountActivity.this);
                        // Allowing state loss lets the add go through even if the response arrives
                        // after the activity state was saved.
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.account_fragment_content,contentFragment)
                                .commitAllowingStateLoss();
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                    }
                });
    }

    //初始化界面，就标题栏
    private void initToolbar(){
        accountToolbarTitle.setText("支付订单");
        accountToolbarTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        accountToolbar.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        isFinish=false;
    }

    @Override
    public void success(SuccessItemBean dataEntity) {
        // Replace removes the content fragment from the container so only the result is shown.
        SuccessFragment successFragment=SuccessFragment_.builder().data(dataEntity).build();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.account_fragment_content,successFragment)
                .commitAllowingStateLoss();
        accountToolbarTitle.setText("支付结果");
        // From now on the back icon closes the screen without asking.
        isFinish=true;
    }

    @Override
    public void failure() {

    }

    @Click
    public void accountToolbarIcBack(){
        final AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("您的订单尚未支付，确定要终止支付操作吗？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppManager.getInstance().finish(AccountActivity.this);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // When payment has succeeded the screen closes immediately; otherwise the dialog's confirm
        // button closes it through AppManager.
        if(isFinish){
            AppManager.getInstance().finish(this);
        }
        if(!isFinish){
            builder.create().show();
        }
    }

}
