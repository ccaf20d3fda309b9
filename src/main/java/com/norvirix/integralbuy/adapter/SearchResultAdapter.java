/*
 * Shows search results as SnatchListBean rows and adds a result to the cart when its item view
 * reports a click. onDataUpdate registers this adapter as each view's click callback. onClick
 * reads the row position from the clicked view's tag and works out the quantity. It then sends an
 * add-to-cart request for a logged-in user, or otherwise writes the goods to the local cart
 * database through AddCartDBHelper, and shows a toast message.
 */
package com.norvirix.integralbuy.adapter;

import android.content.Context;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.db.AddCartBean;
import com.norvirix.integralbuy.db.AddCartDBHelper;
import com.norvirix.integralbuy.network.model.CartRequestModel;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.SnatchListBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.item.SearchResultItemView;
import com.norvirix.integralbuy.ui.item.SearchResultItemView_;
import com.norvirix.integralbuy.utils.XAppUtils;
import com.norvirix.integralbuy.utils.old.LoginManager;
import com.norvirix.integralbuy.view.HolderView;

import java.util.List;

public class SearchResultAdapter extends RecyclerAdapter<SnatchListBean> implements HolderView.OnClickCallback {

    /**
     * Holds the quantity worked out by the most recent click.
     */
    private int buycount;
    private AddCartDBHelper dbHelper;

    public SearchResultAdapter(Context context, List<SnatchListBean> datas) {
        super(context, datas);
        dbHelper = AddCartDBHelper.getInstance();
    }

    @Override
    public View getItemView(Context context, int viewType) {
        return SearchResultItemView_.build(context);
    }

    @Override
    public void onDataUpdate(RecycleViewHolder holder, SnatchListBean data, int position) {
        SearchResultItemView itemView = (SearchResultItemView) holder.itemView;
        if (data != null) {
            itemView.updateView(data, position);
        }

        // The callback is set on every bind, including binds for null beans.
        itemView.setOnClickCallback(this);
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer row position, and the bean at that position must be non-null
        // because getStep is called on it.
        final int position = (int) view.getTag();
        SnatchListBean entity = datas.get(position);
        // The buy count is the bean's step with a floor of 1: a step of 0 or 1 gives 1, and a step
        // of 5 gives 5.
        if (entity.getStep() <= 1) {
            buycount = 1;
        } else {
            buycount = entity.getStep();
        }
        if (LoginManager.getInstance().isLogined()) {
            // On success and on failure alike, the server's message is shown as a toast.
            CartRequestModel.addSnatch(this, entity.getId(), entity.getSid(), buycount, new BaseCallback<Void>(new TypeToken<BaseBean<Void>>() {
            }) {
                @Override
                public void onDataResponse(Void data, String retMsg) {
                    XAppUtils.Toast(retMsg);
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
            // An existing local entry for this goods id is updated rather than added twice; both
            // branches show the same toast.
            if (dbHelper.isShopidExist(entity.getId())) {
                dbHelper.update(addCartBean, true);
                XAppUtils.Toast("添加成功");
            } else {
                dbHelper.add(addCartBean);
                XAppUtils.Toast("添加成功");
            }
        }


    }
}
