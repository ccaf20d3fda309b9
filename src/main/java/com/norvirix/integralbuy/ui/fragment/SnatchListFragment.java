/*
 * Shows a paged grid of snatch items, sorted by the sidx field and the sort direction given as
 * fragment arguments. startRequest fetches the current page of 10 rows and passes it to the base
 * class's handleResult, or shows the empty state on failure. invertSort flips the direction and
 * reloads, invertSelector updates the arrow icon beside a sort tab, and tapping an item opens its
 * detail screen.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.SnatchListAdapter;
import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.network.model.ProductListModel;
import com.norvirix.integralbuy.network.model.bean.BasePageBean;
import com.norvirix.integralbuy.network.model.bean.SnatchListBean;
import com.norvirix.integralbuy.network.okhttp.callback.BasePageCallback;
import com.norvirix.integralbuy.ui.activity.DetailActivity;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.base.GridFragment;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class SnatchListFragment extends GridFragment<SnatchListBean> {

    /**
     * Expected as "asc" or "desc"; invertSort treats any other value, including null, as not
     * ascending.
     */
    @FragmentArg
    String sort;
    @FragmentArg
    String sidx;

    /**
     * Page size sent with every request; the base class supplies currentPage.
     */
    private  int rows=10;

    @Override
    protected RecyclerAdapter getListAdapter(List<SnatchListBean> itemBeans) {
        return new SnatchListAdapter(getActivity(), itemBeans);
    }

    /**
     * "asc" becomes "desc"; anything else, including null, becomes "asc", and the list is then
     * requested again with the new direction.
     */
    public void invertSort(){
        if("asc".equals(sort)){
            sort="desc";
        }else{
            sort="asc";
        }
        startRequest();
    }

    @Override
    protected View getListEmptyView() {
        return super.getListEmptyView();
    }

    /**
     * Only tab position 3 gets an arrow, chosen from sort, which must be non-null here; other
     * positions leave the TextView unchanged. setBounds is needed because setCompoundDrawables
     * draws with the drawables' own bounds.
     */
    public void invertSelector(TextView textView,int pos){


        Drawable drawableAsc=getContext().getResources().getDrawable(R.drawable.sort_asc_selector);
        Drawable drawableDesc=getContext().getResources().getDrawable(R.drawable.sort_desc_selector);

        drawableAsc.setBounds(0, 0, drawableAsc.getIntrinsicWidth(),drawableAsc.getIntrinsicHeight());
        drawableDesc.setBounds(0, 0, drawableDesc.getIntrinsicWidth(),drawableDesc.getIntrinsicHeight());
        if(pos==3){
            //升序
            if(sort.equals("asc")){
                textView.setCompoundDrawables(null,null,drawableAsc,null);
            }
            //降序
            if(sort.equals("desc")){
                textView.setCompoundDrawables(null,null,drawableDesc,null);
            }
        }

    }


    @Override
    public void startRequest() {
        // Success first marks loading complete, then hands the page numbers to handleResult;
        // failure runs the base handling and then shows the empty state.
        ProductListModel.snatchList(this, currentPage, rows, sidx, sort, new BasePageCallback<List<SnatchListBean>>(new TypeToken<BasePageBean<List<SnatchListBean>>>() {}
                ) {
                @Override
                public void onDataResponse(List<SnatchListBean> data, int current, int total, int records) {
                    onLoadingComplete();
                    handleResult(data,current,total,records);
                }

                @Override
                public void onFail(int retCode, String retMsg) {
                    super.onFail(retCode, retMsg);
                    onLoadingEmpty();
                }

        });
    }


    @Override
    protected void onItemClick(SnatchListBean entity, int position, View view) {
        if(entity!=null){
            DetailActivity_.intent(getActivity())
                    .type(DetailActivity.SNATCH_DETAIL)
                    .id(entity.getId())
                    .start();
        }
    }
}
