/*
 * Shows the outcome of a purchase from the SuccessItemBean argument. init fills the list with the
 * successful shop entries and uses the success and failure lists to decide which tip block is
 * visible. The two buttons go to the home tab or to the record screen, and each closes the current
 * activity.
 */
package com.norvirix.integralbuy.ui.cart.account;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.SuccessAdapter;
import com.norvirix.integralbuy.network.model.bean.SuccessItemBean;
import com.norvirix.integralbuy.ui.activity.MainActivity;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.activity.SnatchRecordActivity_;
import com.norvirix.integralbuy.ui.base.AsyncFragment;
import com.norvirix.integralbuy.utils.AppManager;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.account_success_activity)
public class SuccessFragment extends AsyncFragment {


    @FragmentArg
    SuccessItemBean data;

    @ViewById
    LinearLayout successTips;

    @ViewById
    TextView totalProduct;

    @ViewById
    TextView totalCount;

    @ViewById
    ListView successList;

    @ViewById
    Button goOnSnatch;

    @ViewById
    Button checkSnatchRecord;

    @ViewById
    TextView noSnatchTips;

    @ViewById
    TextView accountHint;

    @ViewById
    TextView successWaitFor;

    private String shopname;

    private SuccessAdapter adapter;

    @AfterViews
    public void init() {

        // With no argument the layout is left as inflated and the list gets no adapter.
        if (data != null) {
            List<SuccessItemBean.ShopInfoEntity> success = data.getShopInfo();
            List<SuccessItemBean.ShopInfoEntity> fail = data.getFailshop();
            // The list is filled from getShopInfo() whichever branch runs below, including when
            // that list is null or empty.
            initListView();

            // The failure list is only consulted when the success list is null. For example,
            // success null with one failed entry shows the failure text, while an empty success
            // list with one failed entry just hides the success tips.
            if (success != null) {
                if (!success.isEmpty()) {
                    successTips.setVisibility(View.VISIBLE);
                    totalProduct.setText(String.valueOf(data.getShopnum()));
                    totalCount.setText(String.valueOf(data.getTotaljoined()));
                } else {
                    successTips.setVisibility(View.GONE);
                }
            } else if (fail != null && !fail.isEmpty()) {
                noSnatchTips.setVisibility(View.VISIBLE);
                noSnatchTips.setText("您未能成功参与夺宝");
                successWaitFor.setVisibility(View.GONE);
                accountHint.setText("对不起，您购买商品失败，请您重新购买！");
            } else {
                noSnatchTips.setVisibility(View.GONE);
            }
        }


    }

    private void initListView() {
        adapter = new SuccessAdapter(getActivity(), data.getShopInfo());
        successList.setAdapter(adapter);
    }

    @Click
    public void goOnSnatch() {
        // Opens MainActivity at the MAIN_HOME position, then finishes the host activity through
        // AppManager.
        MainActivity_.intent(getContext()).pos(MainActivity.MAIN_HOME).start();
        AppManager.getInstance().finish(getActivity());
    }

    @Click
    public void checkSnatchRecord() {
        // Opens the record screen, then closes the host activity the same way.
        SnatchRecordActivity_.intent(getActivity()).start();
        AppManager.getInstance().finish(getActivity());
    }
}
