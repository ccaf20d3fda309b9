/*
 * Lists SnatchListBean goods and turns a click on an item into an add-to-cart action with an
 * animation toward the cart. Each bound view gets this adapter as its click callback. onClick
 * finds the item's icon on screen and computes the quantity. It then calls the cart service when
 * the user is logged in, or stores the goods in the local cart database when not. With a
 * MainActivity context, that activity plays the animation from the icon's position and reloads the
 * cart count after a delay; with any other context both steps are skipped.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.db.AddCartBean;
import com.norvirix.integralbuy.db.AddCartDBHelper;
import com.norvirix.integralbuy.network.model.CartRequestModel;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.SnatchListBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.activity.MainActivity;
import com.norvirix.integralbuy.ui.item.SnatchListViewHolder;
import com.norvirix.integralbuy.ui.item.SnatchListViewHolder_;
import com.norvirix.integralbuy.utils.XAppUtils;
import com.norvirix.integralbuy.utils.old.LoginManager;
import com.norvirix.integralbuy.view.HolderView;

import java.util.List;

public class SnatchListAdapter extends RecyclerAdapter<SnatchListBean> implements HolderView.OnClickCallback {

    private int buycount;
    private AddCartDBHelper dbHelper;
    /**
     * This is set only when the constructor's context is a MainActivity and stays null otherwise,
     * which turns off the animation and the cart count reload.
     */
    private MainActivity mainActivity;
    /**
     * Holds the on-screen position of the clicked item's icon. The response callback reads this
     * field when it fires, so it holds whatever the latest click stored.
     */
    private int[] startLocation;

    public SnatchListAdapter(Context context, List<SnatchListBean> rowsEntities) {
        super(context, rowsEntities);
        dbHelper = AddCartDBHelper.getInstance();
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public View getItemView(Context context, int viewType) {
        return SnatchListViewHolder_.build(context);
    }

    @Override
    public void onDataUpdate(RecycleViewHolder holder, SnatchListBean data, int position) {
        SnatchListViewHolder itemView = (SnatchListViewHolder) holder.itemView;

        if (data == null) {
            itemView.hide();
        } else {
            itemView.show();
            itemView.inflateData(data, position);
        }
        itemView.setOnClickCallback(this);
    }


    @Override
    public void onClick(View view) {
        // The tag must hold the row position.
        final int position = (int) view.getTag();
        startLocation = new int[2];
        // The clicked view must sit two levels below the container that holds the icon with id
        // snatch_list_item_icon.
        ViewGroup viewGroup = (ViewGroup) view.getParent().getParent();
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) viewGroup.findViewById(R.id.snatch_list_item_icon);
        viewGroup.getLocationOnScreen(startLocation);
        // This call overwrites the container's coordinates from the line above, so the array ends
        // up holding the icon's on-screen x and y.
        simpleDraweeView.getLocationOnScreen(startLocation);
        final SnatchListBean entity = datas.get(position);
        // The buy count is the bean's step with a floor of 1: a step of 0 or 1 gives 1, and a step
        // of 5 gives 5.
        if (entity.getStep() <= 1) {
            buycount = 1;
        } else {
            buycount = entity.getStep();
        }
        if (LoginManager.getInstance().isLogined()) {
            // When the server accepts the item, no toast is shown; the only feedback is the
            // animation, and only when mainActivity is set.
            CartRequestModel.addSnatch(this, entity.getId(), entity.getSid(), buycount, new BaseCallback<Void>(new TypeToken<BaseBean<Void>>() {
            }) {
                @Override
                public void onDataResponse(Void data, String retMsg) {
                    if (null != mainActivity) {
                        // The clicked goods, even if the list changed while the request ran.
                        mainActivity.addCartAnim(entity.getCover(), startLocation);
                        // The cart count is reloaded 1550 ms after the animation starts on this
                        // path; the local path below waits 1250 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mainActivity.getCartNum();
                            }
                        }, 1550);
                    }
                }

                @Override
                public void onFail(int retCode, String retMsg) {
                    super.onFail(retCode, retMsg);
                    XAppUtils.Toast(retMsg);
                }
            });

        } else {
            AddCartBean addCartBean = new AddCartBean(entity.getId(), entity.getSid(), buycount, entity.getTotalmember(),
                    entity.getRemainmember(), entity.getTitle(), entity.getCover(), entity.getStep());
            // An existing local entry for this goods id is updated instead of being added again.
            if (dbHelper.isShopidExist(entity.getId())) {
                dbHelper.update(addCartBean, true);
            } else {
                dbHelper.add(addCartBean);
            }
            if (null != mainActivity) {
                // This path runs right after the local write and re-reads the bean from datas by
                // the same position.
                mainActivity.addCartAnim(datas.get(position).getCover(), startLocation);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.getCartNum();
                    }
                }, 1250);
            }
        }

    }
}
