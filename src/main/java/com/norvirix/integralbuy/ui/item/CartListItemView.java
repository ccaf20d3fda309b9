/*
 * Row view for one cart entry, showing either a server cart item (CartListBean, via inflateData)
 * or a locally stored one (AddCartBean, via inflateLoadData). Both paths fill the same widgets and
 * install a quantity callback on ModifyNumView and a checkbox listener that report back to the
 * owning CartFragment. Server items send quantity changes through CartRequestModel.update and
 * record the new count only on success. Local items write a new AddCartBean through
 * AddCartDBHelper. Tapping the icon opens DetailActivity_ for a shop id taken from one of the two
 * beans, chosen by login state.
 */
package com.norvirix.integralbuy.ui.item;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.db.AddCartBean;
import com.norvirix.integralbuy.db.AddCartDBHelper;
import com.norvirix.integralbuy.network.model.CartRequestModel;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.CartListBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.fragment.CartFragment;
import com.norvirix.integralbuy.utils.FrescoHelper;
import com.norvirix.integralbuy.utils.old.LoginManager;
import com.norvirix.integralbuy.view.ModifyNumView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.cart_list_item)
public class CartListItemView extends RelativeLayout{

    @ViewById
    CheckBox cartItemSnatchCb;
    @ViewById
    SimpleDraweeView cartItemSnatchIcon;
    @ViewById
    TextView cartItemSnatchName;
    @ViewById
    TextView cartItemSnatchTotal;
    @ViewById
    TextView cartItemSnatchRemain;
    @ViewById
    ModifyNumView cartItemSnatchJoinedNum;
    /**
     * Owning fragment, asked to refresh total price and delete count; the click handler in init
     * skips it when null.
     */
    private CartFragment cartFragment;
    /**
     * Both bean fields start as empty instances so the icon click has a bean to read before any
     * inflate call; which one is read depends on login state, not on which inflate method ran.
     */
    private AddCartBean loadData = new AddCartBean();
    private AddCartDBHelper dbHelper ;
    private CartListBean listBean = new CartListBean();
    public CartListItemView(Context context, CartFragment cartFragment) {
        super(context);
        this.cartFragment = cartFragment;
        dbHelper = AddCartDBHelper.getInstance();

    }
    /**
     * Logged-in users are shown server items, so listBean supplies the shop id; otherwise the
     * local bean loadData does. Both open the detail screen with type 1.
     */
    @Click
    public void cartItemSnatchIcon() {
        if(LoginManager.getInstance().isLogined()){
            DetailActivity_.intent(getContext()).id(listBean.getShopid()).type(1).start();
        }else{
            DetailActivity_.intent(getContext()).id(loadData.getShopid()).type(1).start();
        }
    }

    @AfterViews
    public void init(){

        // Select-all is driven by click rather than checked-change, so the setChecked calls in the
        // inflate methods do not trigger setCheckAll.
        cartItemSnatchCb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cartFragment != null) {
                            cartFragment.setCheckAll();
                        }
                    }
                });
    }
    /**
     * Last count sent to the server. It is set before the request and copied into the bean it was
     * sent for only on success.
     */
    private int buycount;
    public void inflateData(final CartListBean bean){
        if(bean != null){
            listBean = bean;
            // step is kept in a final local so the quantity callback can clamp against it, and it
            // is also given to ModifyNumView as the per-unit price.
            final int step = bean.getStep();
            cartItemSnatchJoinedNum.setPerPrice(bean.getStep());
            if(bean.isEdit()){
                cartItemSnatchCb.setVisibility(VISIBLE);
            }else{
                cartItemSnatchCb.setVisibility(GONE);
            }
            FrescoHelper.load(cartItemSnatchIcon,bean.getShopimg());
            cartItemSnatchName.setText(bean.getShopname());
            cartItemSnatchTotal.setText("总需:" + bean.getTotalmember() + "人次");
            cartItemSnatchRemain.setText(Html.fromHtml("剩余:<font color='#ff6666'>" + bean.getRemainmember() + "</font>人次"));cartItemSnatchCb.setChecked(bean.isChecked());

            cartItemSnatchJoinedNum.setNum(bean.getBuycount(),bean.getRemainmember());
            cartItemSnatchJoinedNum.setCallback(new ModifyNumView.Callback() {
                @Override
                public void callback(int getnum, int num) {
                    // Counts below step are raised to step before sending, e.g. with step 5 a num
                    // of 3 sends 5 while 7 is sent unchanged.
                    buycount = num;
                    if (buycount < step) {
                      buycount = step;
                    }
                    // The request uses listBean's id while success writes into the bean captured
                    // at this bind; both are the same object until the row is bound again.
                    CartRequestModel.update(getContext(), listBean.getId(), buycount, new BaseCallback<Void>(new TypeToken<BaseBean<Void>>(){}) {
                        @Override
                        public void onDataResponse(Void data, String retMsg) {
                            bean.setBuycount(buycount);
                            cartFragment.showTotalPrice();
                        }

                        // On failure only BaseCallback's default handling runs, so the bean and
                        // the displayed total keep the previous count.
                        @Override
                        public void onFail(int retCode, String retMsg) {
                            super.onFail(retCode, retMsg);
                        }
                    });
                }
            });
            cartItemSnatchCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag is written to listBean before the fragment is asked to refresh, so
                    // the refreshed total and delete count include this change.
                    if (cartItemSnatchCb.isChecked()) {
                            listBean.setIsChecked(true);
                        cartFragment.showTotalPrice();
                        cartFragment.showDeleteCount();
                    } else {
                            listBean.setIsChecked(false);
                        cartFragment.showTotalPrice();
                        cartFragment.showDeleteCount();
                    }
                }
            });
        }
    }
    public void inflateLoadData(final AddCartBean data){
        if(data != null){
            loadData = data;
            cartItemSnatchJoinedNum.setPerPrice(data.getStep());
            if(data.isEdit()){
                cartItemSnatchCb.setVisibility(VISIBLE);
            }else{
                cartItemSnatchCb.setVisibility(GONE);
            }
            FrescoHelper.load(cartItemSnatchIcon, data.getShopimg());
            cartItemSnatchName.setText(data.getShopname());
            cartItemSnatchTotal.setText("总需:" + data.getTotalmember() + "人次");
            cartItemSnatchRemain.setText(Html.fromHtml("剩余:<font color='#ff6666'>" + data.getRemainmember() + "</font>人次"));cartItemSnatchCb.setChecked(data.isChecked());

            cartItemSnatchJoinedNum.setNum(data.getBuycount(), data.getRemainmember());
            cartItemSnatchJoinedNum.setCallback(new ModifyNumView.Callback() {
                @Override
                public void callback(int getnum, int num) {
                    // The new bean is built from loadData's shop id, sid, totals, name, image and
                    // step, with num as the count. Unlike the server path, no step clamp applies
                    // here, and the database write happens before the total is refreshed.
                    AddCartBean bean = new AddCartBean(loadData.getShopid(), loadData.getSid(), num,loadData.getTotalmember(),loadData.getRemainmember(), loadData.getShopname(),loadData.getShopimg(),loadData.getStep());
                    dbHelper.update(bean, false);
                    cartFragment.showTotalPrice();
                }
            });
            cartItemSnatchCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                /**
                 * Called when the checked state of a compound button has changed.
                 *
                 * @param buttonView The compound button view whose state has changed.
                 * @param isChecked  The new checked state of buttonView.
                 */
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (cartItemSnatchCb.isChecked()) {
                        // Only the in-memory loadData flag changes; the selection is not written
                        // to the database.
                        loadData.setChecked(true);
                        cartFragment.showTotalPrice();
                        cartFragment.showDeleteCount();
                    } else {
                        loadData.setChecked(false);
                        cartFragment.showTotalPrice();
                        cartFragment.showDeleteCount();
                    }
                }
            });
        }

    }

    /**
     * Delegates to ModifyNumView once views are bound; before binding the field is null and the
     * call does nothing.
     */
    public void setFocus() {
        if (cartItemSnatchJoinedNum != null) {
            cartItemSnatchJoinedNum.setFocus();
        }
    }

}
