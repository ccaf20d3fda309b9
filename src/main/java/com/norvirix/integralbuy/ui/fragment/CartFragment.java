/*
 * Shows the shopping cart in one of two modes, chosen from LoginManager at each call. When logged
 * in, rows come from the server through CartRequestModel into cartListBean and a CartListAdapter;
 * when logged out, they come from the local AddCartDBHelper table into loadListBean and a
 * CartLoadListAdapter. Pull-to-refresh, onStart and onHiddenChanged all reload through
 * queryFromServer or querLoadDB; when logged in, onStart first uploads any local rows with
 * loadCartToCart, clears them and re-queries the server. An edit toggle swaps the bottom bar
 * between checkout (total and account button) and delete (check-all, selected count, delete
 * button), clearing every row's checked flag on each switch. Each reload rebuilds the adapter,
 * recomputes the total and selected count, and notifies the host through MainActivity.getCartNum.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.CartListAdapter;
import com.norvirix.integralbuy.adapter.CartLoadListAdapter;
import com.norvirix.integralbuy.adapter.GuessLikeAdapter;
import com.norvirix.integralbuy.db.AddCartBean;
import com.norvirix.integralbuy.db.AddCartDBHelper;
import com.norvirix.integralbuy.db.LoadCartToCartBean;
import com.norvirix.integralbuy.network.RetCode;
import com.norvirix.integralbuy.network.model.CartRequestModel;
import com.norvirix.integralbuy.network.model.ProductListModel;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.BasePageBean;
import com.norvirix.integralbuy.network.model.bean.CartBean;
import com.norvirix.integralbuy.network.model.bean.CartListBean;
import com.norvirix.integralbuy.network.model.bean.SnatchListBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.network.okhttp.callback.BasePageCallback;
import com.norvirix.integralbuy.ui.activity.DetailActivity;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.activity.MainActivity;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.activity.user.LoginActivity_;
import com.norvirix.integralbuy.ui.base.AsyncFragment;
import com.norvirix.integralbuy.ui.widget.pulltorefresh.PtrLayout;
import com.norvirix.integralbuy.utils.AccountUtils;
import com.norvirix.integralbuy.utils.AppUtils;
import com.norvirix.integralbuy.utils.XAppUtils;
import com.norvirix.integralbuy.utils.old.LoginManager;
import com.norvirix.integralbuy.view.widget.HorizontalView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.cart_fragment)
public class CartFragment extends AsyncFragment implements CompoundButton.OnCheckedChangeListener {

    @ViewById
    RelativeLayout cartNoData;
    @ViewById
    ListView cartListview;
    @ViewById
    RelativeLayout cartOperateLayout;
    @ViewById
    PtrLayout cartFragmentPtr;
    /**
     * Also the source of the selection state: updateCartList copies its checked state onto every
     * freshly loaded server row.
     */
    @ViewById
    CheckBox cartCheckAll;
    @ViewById
    TextView cartTotalShop;
    @ViewById
    TextView deleteTotalShop;
    @ViewById
    TextView cartTotalPrice;
    /**
     * Edit-mode switch: checked means delete mode, and its state also seeds each reloaded row's
     * edit flag in updateCartList and querLoadDB.
     */
    @ViewById
    ToggleButton cartEditList;
    @ViewById
    TextView cartPriceTips;
    @ViewById
    Button cartDeleteBtn;
    @ViewById
    Button cartAccount;
    @ViewById
    HorizontalView cartListGuessLike;
    @ViewById
    LinearLayout layoutNoNet;
    @ViewById
    TextView loadAgain;
    @ViewById
    Button btnGoSnatch;
    @ViewById
    Toolbar cartFragmentToolbar;
    /**
     * Host activity, cast in onCreate; it is null until then, which is why setBuycount and
     * querLoadDB check it.
     */
    private MainActivity mainActivity;
    private CartListAdapter adapter;
    /**
     * Last server response; it is replaced by an empty CartBean when the session is reported
     * invalid, so the list clears.
     */
    private CartBean cartData;
    /**
     * Sum of buycount over every row, not only the checked ones; showTotalPrice recomputes it and
     * cartAccount hands it to checkout.
     */
    private int totalPrice;
    /**
     * Server rows for the logged-in mode; it starts empty so the check-all handler and the
     * counters can iterate before the first response.
     */
    private List<CartListBean> cartListBean =new ArrayList<>();

    private CartLoadListAdapter loadListAdapter;
    /**
     * Local rows for the logged-out mode; loadCartToCart also overwrites it when it reads the same
     * table before uploading.
     */
    private List<AddCartBean> loadListBean =new ArrayList<>();
    private AddCartDBHelper dbHelper;
    /**
     * True until the first onStart, whose reload is skipped because the auto refresh in initPtr
     * already loads the list.
     */
    private boolean isFirst = true;
    /**
     * Selected server ids, kept in a field because the confirm-dialog callback reads them after
     * cartDeleteBtn has returned.
     */
    private List<Integer> ids;
    /**
     * Shop ids to delete from the local table; cartDeleteBtn sets them for its confirm dialog and
     * the upload success handler sets them for its cleanup.
     */
    private List<Integer> shopids;
    private int dataSize;

    /**
     * The DB helper is a shared singleton fetched at construction, so it is available before any
     * view exists.
     */
    public CartFragment() {
        dbHelper = AddCartDBHelper.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the fragment to be hosted by MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) getActivity();
    }

    @AfterViews
    public void init() {





        // The selected-count label belongs to delete mode only, so it stays hidden until the edit
        // toggle is checked.
        deleteTotalShop.setVisibility(View.GONE);

        // Network availability is sampled once here. Online, an empty list shows the no-data
        // layout; offline, the no-network layout is used and editing, the bottom bar and pulling
        // stay disabled until a later load calls showContent.
        if (AppUtils.isNetWorkAvailable()) {
            //有网情况下没有数据
            cartListview.setEmptyView(cartNoData);
            layoutNoNet.setVisibility(View.GONE);
            cartNoData.setVisibility(View.VISIBLE);
        } else {
            //无网情况下
            cartListview.setEmptyView(layoutNoNet);
            cartNoData.setVisibility(View.GONE);
            layoutNoNet.setVisibility(View.VISIBLE);
            cartEditList.setVisibility(View.GONE);
            cartOperateLayout.setVisibility(View.GONE);
            cartFragmentPtr.setCanPtr(false);
        }
        // Registers this fragment so that toggling edit mode reaches onCheckedChanged.
        cartEditList.setOnCheckedChangeListener(this);
        // A CheckBox flips its checked state before its click listener runs, so isChecked below
        // already holds the value the tap chose.
        cartCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows in the active mode, the tap changes no row and the label keeps its
                // old text.
                if(LoginManager.getInstance().isLogined()){
                    //登录状态
                    if (cartListBean.size() == 0 || cartListBean == null) {
                        return;
                    }
                }else{
                    if (loadListBean.size() == 0 || loadListBean == null) {
                        return;
                    }
                }

                // Applies the box's new state to every row of the active mode and switches the
                // label to the matching action text.
                if (cartCheckAll.isChecked()) {
                    cartCheckAll.setText("取消全选");
                    if(LoginManager.getInstance().isLogined()){
                        for (int i = 0; i < cartListBean.size(); i++) {
                            cartListBean.get(i).setIsChecked(true);
                        }
                    }else{
                        for (int i = 0; i < loadListBean.size(); i++) {
                            loadListBean.get(i).setChecked(true);
                        }
                    }

                } else {
                    cartCheckAll.setText("全选");
                    if(LoginManager.getInstance().isLogined()){
                        for (int i = 0; i < cartListBean.size(); i++) {
                            cartListBean.get(i).setIsChecked(false);
                        }
                    }else{
                        for (int i = 0; i < loadListBean.size(); i++) {
                            loadListBean.get(i).setChecked(false);
                        }
                    }

                }
                // Only the adapter of the active mode is notified; the selected count is not
                // recomputed here.
                if(LoginManager.getInstance().isLogined()){
                    adapter.notifyChanged();
                }else{
                    loadListAdapter.notifyChanged();
                }

            }
        });

        initPtr();
    }

    /**
     * Binds the list as the pull target and sends each pull to the loader for the current login
     * state; both loaders end the refresh themselves, the server one only on success.
     */
    private void initPtr() {
        cartFragmentPtr.setContentView(cartListview);
        cartFragmentPtr.setPtrCallback(new PtrLayout.PtrCallback() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (LoginManager.getInstance().isLogined()) {
                    queryFromServer();
                } else {
                    querLoadDB();
                }
            }

        });
        // Starts a refresh at once, so the first load goes through onRefreshBegin rather than
        // through onStart.
        cartFragmentPtr.autoRefresh(true);
    }


    /**
     * On every start while logged in, pending local rows are uploaded first; the upload runs
     * asynchronously and re-queries the server itself on success.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(LoginManager.getInstance().isLogined()) {
            loadCartToCart();
        }
        // Later starts leave edit mode and reload; the first start only clears the flag, because
        // init has already triggered a load.
        if(!isFirst){
            //避免oncreatview先执一次
            resetChecked();
            if (LoginManager.getInstance().isLogined()) {
                queryFromServer();
            } else {
                querLoadDB();
            }
        }else{
            isFirst=false;
        }


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //当前界面再次现实加载一次
        if(!hidden){
            // When the fragment comes back into view it leaves edit mode and reloads in the
            // current mode, uploading any local rows first when logged in.
            resetChecked();
            if(LoginManager.getInstance().isLogined()){
                loadCartToCart();
                queryFromServer();
            }else{
                querLoadDB();
            }
        }
    }

    /**
     * Retry button of the no-network layout; it always queries the server, whatever the login
     * state.
     */
    @Click
    public void loadAgain(){
        queryFromServer();
    }

    /**
     * Sends the cart request and then shows the loading dialog; both callbacks dismiss it and
     * notify the host through getCartNum.
     */
    private void queryFromServer() {
        CartRequestModel.requestList(this, new BaseCallback<CartBean>(new TypeToken<BaseBean<CartBean>>() {
        }) {
            @Override
            public void onDataResponse(CartBean data, String retMsg) {
                dismiss();
                mainActivity.getCartNum();
                if (cartFragmentPtr != null) {
                    cartFragmentPtr.refreshComplete();
                }
                // handleQueryData rebuilds the list before the count text is set, so the count
                // reflects the new size of cartListBean.
                handleQueryData(data);
                cartTotalShop.setText(Html.fromHtml("共 <font color='#ff6666'>" + cartListBean.size() + "</font> 件商品"));
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                super.onFail(retCode, retMsg);
                dismiss();
                mainActivity.getCartNum();
                //未授权时清空列表
                if(retCode==RetCode.LOGIN_INVALID){
                    // An invalid login is turned into an empty cart, so the list, totals and empty
                    // view reset as for any other response.
                    cartData=new CartBean();
                    List<CartListBean> clearList=new ArrayList<CartListBean>();
                    cartData.setIshopList(clearList);
                    handleQueryData(cartData);
                }
                // On a connection error the fragment switches to the no-network view and disables
                // pulling, the same way init does when offline.
                if (retCode == RetCode.ConnectException) {
                    //弱网和无网的时候
                    cartListview.setEmptyView(layoutNoNet);
                    cartNoData.setVisibility(View.GONE);
                    layoutNoNet.setVisibility(View.VISIBLE);
                    cartEditList.setVisibility(View.GONE);
                    cartOperateLayout.setVisibility(View.GONE);
                    cartFragmentPtr.setCanPtr(false);
                }
            }
        });
        loading(getResources().getString(R.string.loading));
    }


    /**
     * A null response is ignored, which leaves the previous cartData and list on screen.
     */
    private void handleQueryData(CartBean cartBean) {
        if (cartBean != null) {
            cartData = cartBean;
            updateCartList();
        }
    }

    /**
     * Rebuilds the logged-in list from cartData. A null shop list becomes empty, visibility
     * follows emptiness, and each row's checked and edit flags are forced to match the check-all
     * box and the edit toggle before a new adapter is attached.
     */
    private void updateCartList() {
        cartListBean = this.cartData.getIshopList();
        if (cartListBean == null) {
            cartListBean = new ArrayList<>();
        }
        if(cartListBean != null && cartListBean.size()>0){
            showContent(true);
        }else{
            showContent(false);
        }
        // For example, with check-all ticked and three rows, all three arrive checked, so the
        // selected count shows 3.
        if(cartCheckAll.isChecked()){
            for(int i=0;i<cartListBean.size();i++){
                cartListBean.get(i).setIsChecked(true);
            }
        }else{
            for(int i=0;i<cartListBean.size();i++){
                cartListBean.get(i).setIsChecked(false);
            }
        }

        if(cartEditList.isChecked()){
            for(int i=0;i<cartListBean.size();i++){
                cartListBean.get(i).setEdit(true);
            }
        }else{
            for(int i=0;i<cartListBean.size();i++){
                cartListBean.get(i).setEdit(false);
            }
        }

        adapter = new CartListAdapter(getContext(), cartListBean,CartFragment.this);
        cartListview.setAdapter(adapter);
        // The rows now mirror the box, so this loop only unchecks it when it was already
        // unchecked; an empty list leaves it untouched.
        for (int i = 0; i < cartListBean.size(); i++) {
            if (!cartListBean.get(i).isChecked()) {
                cartCheckAll.setChecked(false);
            }
        }
        // Totals are computed after the adapter is set, so they use the list just installed.
        showTotalPrice();
        showDeleteCount();
    }

    /**
     * Adds buycount across all rows. Logged in, it reads cartListBean; logged out, it queries the
     * table again instead of using loadListBean. For rows with buycounts 2 and 3, the label reads
     * 5 followed by the unit suffix.
     */
    public void showTotalPrice() {
        totalPrice=0;
        if(LoginManager.getInstance().isLogined()){
            for(int i=0; i<cartListBean.size();i++){
                totalPrice+=cartListBean.get(i).getBuycount();
            }
        }else{
            List<AddCartBean> beanList = dbHelper.queryAll();
            for(int i=0; i<beanList.size();i++){
                totalPrice+=beanList.get(i).getBuycount();
            }
        }
        cartTotalPrice.setText(totalPrice+"通币");
    }

    //计算删除时选中数量
    public void showDeleteCount(){
        // Counts checked rows by starting from the row count and subtracting one for each
        // unchecked row: 5 rows with 2 unchecked give 3.
        int count;
        if(LoginManager.getInstance().isLogined()){
            count=cartListBean.size();
            for(int i=0; i<cartListBean.size();i++){
                if(!cartListBean.get(i).isChecked()){
                    count--;
                }
            }
        }else{
            count=loadListBean.size();
            for(int i=0; i<loadListBean.size();i++){
                if(!loadListBean.get(i).isChecked()){
                    count--;
                }
            }
        }

        deleteTotalShop.setText(Html.fromHtml("共选中:<font color='#ff6666'>"+count+"件商品</font>"));
    }

    /**
     * Recomputes the check-all box from the rows of the active mode: it is ticked, with the cancel
     * label, only when every row is checked. An empty list gives 0 == 0, so the box ends up
     * ticked.
     */
    public void setCheckAll(){
        int checkedSize=0;
        if(LoginManager.getInstance().isLogined()){
            for(int j=0;j<cartListBean.size();j++){
                if (cartListBean.get(j).isChecked()) {
                    checkedSize++;
                }
            }
            if(checkedSize==cartListBean.size()){
                cartCheckAll.setChecked(true);
                cartCheckAll.setText("取消全选");
            }else{
                cartCheckAll.setChecked(false);
                cartCheckAll.setText("全选");
            }
        }else{
            for(int j=0;j<loadListBean.size();j++){
                if (loadListBean.get(j).isChecked()) {
                    checkedSize++;
                }
            }
            if(checkedSize==loadListBean.size()){
                cartCheckAll.setChecked(true);
                cartCheckAll.setText("取消全选");
            }else{
                cartCheckAll.setChecked(false);
                cartCheckAll.setText("全选");
            }
        }
    }

    /**
     * Reacts only to the edit toggle. Entering edit mode hides the checkout controls and shows the
     * delete button, the selected count and the check-all box; leaving edit mode does the reverse.
     * In both cases every row's edit flag follows the toggle.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == cartEditList) {
            if (isChecked) {
                cartCheckAll.setText("全选");
                cartAccount.setVisibility(View.INVISIBLE);
                cartTotalPrice.setVisibility(View.INVISIBLE);
                cartTotalShop.setVisibility(View.INVISIBLE);
                cartPriceTips.setVisibility(View.INVISIBLE);
                cartDeleteBtn.setVisibility(View.VISIBLE);
                deleteTotalShop.setVisibility(View.VISIBLE);
                cartCheckAll.setVisibility(View.VISIBLE);
                if(LoginManager.getInstance().isLogined()){
                    for (int i = 0; i < cartListBean.size(); i++) {
                        cartListBean.get(i).setEdit(true);
                    }
                }else{
                    for (int i = 0; i < loadListBean.size(); i++) {
                        loadListBean.get(i).setEdit(true);
                    }
                }
                showDeleteCount();
            } else {
                cartTotalShop.setVisibility(View.VISIBLE);
                cartCheckAll.setVisibility(View.GONE);
                cartAccount.setVisibility(View.VISIBLE);
                cartTotalPrice.setVisibility(View.VISIBLE);
                cartPriceTips.setVisibility(View.VISIBLE);
                cartDeleteBtn.setVisibility(View.INVISIBLE);
                deleteTotalShop.setVisibility(View.INVISIBLE);
                if(LoginManager.getInstance().isLogined()){
                    for (int i = 0; i < cartListBean.size(); i++) {
                        cartListBean.get(i).setEdit(false);
                    }
                }else{
                    for (int i = 0; i < loadListBean.size(); i++) {
                        loadListBean.get(i).setEdit(false);
                    }
                }

            }
            // Switching mode in either direction clears the box and every row's checked flag, so
            // no selection carries over between checkout and delete.
            cartCheckAll.setChecked(false);
            if(LoginManager.getInstance().isLogined()){
                for (int i = 0; i < cartListBean.size(); i++) {
                    cartListBean.get(i).setIsChecked(false);
                }
                if(adapter!=null){
                    adapter.notifyChanged();
                }
            }else{
                for (int i = 0; i < loadListBean.size(); i++) {
                    loadListBean.get(i).setChecked(false);
                }
                if(loadListAdapter!=null){
                    loadListAdapter.notifyChanged();
                }
            }

        }
        return;
    }
    /**
     * Unchecking the toggle fires onCheckedChanged only if it was checked, because CompoundButton
     * notifies only on an actual change of state.
     */
    public void resetChecked(){
        cartEditList.setChecked(false);
    }


    @Click
    public void cartDeleteBtn() {
        // Logged out: collects the shop ids of checked rows, then after confirmation deletes them
        // from the local table and reloads it with querLoadDB.
        if(!LoginManager.getInstance().isLogined()){
            //未登录时删除
            shopids = new ArrayList<>();
            for (int i = 0; i < loadListBean.size(); i++) {
                if (loadListBean.get(i).isChecked()) {
                    shopids.add(loadListBean.get(i).getShopid());
                }
            }
            // An empty selection shows a prompt and opens no dialog.
            if (shopids.size() == 0) {
                XAppUtils.Toast("请选择商品清单后再操作");
            } else {
                new AlertDialog.Builder(getActivity()).setTitle("确定要删除?").setCancelable(true).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dbHelper.delete(shopids);
                        XAppUtils.Toast("删除成功");
                        mainActivity.getCartNum();
                        querLoadDB();
                    }
                }).show();
            }

        }else{
            //登录时删除
            ids = new ArrayList<>();
            // Logged in: collects the server ids of checked rows. Confirmation sends a delete
            // request; on success the server is re-queried and the server's message is shown.
            for (int i = 0; i < cartListBean.size(); i++) {
                if (cartListBean.get(i).isChecked()) {
                    ids.add(cartListBean.get(i).getId());
                }
            }
            if (ids.size() == 0) {
                Toast.makeText(getActivity(), "请选择商品清单后再操作", Toast.LENGTH_SHORT).show();
            } else {
                new AlertDialog.Builder(getActivity()).setTitle("确定要删除?").setCancelable(true).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CartRequestModel.delete(this, ids, new BaseCallback<Void>(new TypeToken<BaseBean<Void>>() {
                        }) {

                            @Override
                            public void onDataResponse(Void data, String retMsg) {
                                dismiss();
                                queryFromServer();
                                XAppUtils.Toast(retMsg);
                                mainActivity.getCartNum();
                            }

                            @Override
                            public void onFail(int retCode, String retMsg) {
                                super.onFail(retCode, retMsg);
                                dismiss();
                                mainActivity.getCartNum();
                            }
                        });
                        // The loading dialog is shown after the request is sent, and both
                        // callbacks dismiss it.
                        loading(getResources().getString(R.string.loading));
                    }
                }).show();
            }
        }
    }

    /**
     * When shown, pulling, the edit toggle and the bottom bar are enabled. When empty, they are
     * hidden, pulling is disabled and recommendations are loaded for the empty view.
     */
    private void showContent(boolean isShow) {
        if (isShow) {
            cartFragmentPtr.setCanPtr(true);
            cartEditList.setVisibility(View.VISIBLE);
            cartOperateLayout.setVisibility(View.VISIBLE);
        } else {
            cartEditList.setVisibility(View.GONE);
            cartOperateLayout.setVisibility(View.GONE);
            guessLikeRequest();
            cartFragmentPtr.setCanPtr(false);
        }
    }

    private void guessLikeRequest() {
        // Requests the first page of 10 snatch items with the given sort arguments. Only the
        // success callback is handled, so a failure leaves the recommendation strip as it was.
        ProductListModel.snatchList(this, 1, 10, "schedule", "desc", new BasePageCallback<List<SnatchListBean>>(new TypeToken<BasePageBean<List<SnatchListBean>>>() {
        }) {
            @Override
            public void onDataResponse(List<SnatchListBean> data, int current, int total, int records) {
                loadBottomView(data);
            }
        });
    }

    private void loadBottomView(final List<SnatchListBean> data) {
        // Null data leaves the strip untouched. Otherwise the strip is fixed in place and each tap
        // opens the detail screen for the tapped item's id; data is final so the listener can
        // index it.
        if (data != null) {
            GuessLikeAdapter guessLikeAdapter = new GuessLikeAdapter(getActivity(), data);
            cartListGuessLike.canScroll(false);
            cartListGuessLike.setAdapter(guessLikeAdapter, 10);
            cartListGuessLike.setOnItemClickListener(new HorizontalView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    DetailActivity_.intent(getContext()).type(DetailActivity.SNATCH_DETAIL).id(data.get(position).getId()).start();
                }
            });
        }
    }

    /**
     * Starts MainActivity at its home position.
     */
    @Click
    public void btnGoSnatch(){
        MainActivity_.intent(getContext()).pos(MainActivity.MAIN_HOME).start();
    }

    /**
     * Logged out, this opens login instead of checkout. Logged in, an empty list shows a prompt;
     * otherwise the whole list and the total from the last showTotalPrice call go to
     * AccountUtils.account.
     */
    @Click
    public void cartAccount() {
        if(!LoginManager.getInstance().isLogined()){
            LoginActivity_.intent(getContext()).start();

        }else{
            List<CartListBean> checkedItems = new ArrayList<CartListBean>();
            for (int i = 0; i < cartListBean.size(); i++) {
                checkedItems.add(cartListBean.get(i));
            }
            if (cartListBean.isEmpty()) {
                XAppUtils.Toast("请选择商品");
                return;
            }
            AccountUtils.account(getActivity(), cartListBean, totalPrice);
        }

       
    }
    //刷新从localdb请求数据
    private void querLoadDB(){
        // Ends any running pull first, then reloads the table and rebuilds the logged-out list.
        // Visibility follows emptiness, each row's edit flag follows the toggle, and a new adapter
        // is attached before the totals are recomputed.
        if (cartFragmentPtr != null) {
            cartFragmentPtr.refreshComplete();
        }
        loadListBean = dbHelper.queryAll();
        // Guarded because the host reference stays null until onCreate has run.
        if (mainActivity != null) {
            mainActivity.getCartNum();
        }
        if (loadListBean != null && loadListBean.size() > 0) {
            showContent(true);
        } else {
            showContent(false);
        }
        cartTotalShop.setText(Html.fromHtml("共 <font color='#ff6666'>" + loadListBean.size() + "</font> 件商品"));
        if (cartEditList.isChecked()) {
            for (int i = 0; i < loadListBean.size(); i++) {
                loadListBean.get(i).setEdit(true);
            }
        } else {
            for (int i = 0; i < loadListBean.size(); i++) {
                loadListBean.get(i).setEdit(false);
            }
        }
        loadListAdapter = new CartLoadListAdapter(getContext(), loadListBean, CartFragment.this);
        cartListview.setAdapter(loadListAdapter);
        showTotalPrice();
        showDeleteCount();
    }
    //加入购物车
    private void loadCartToCart() {
        // Uploads every local row as a shopid, sid and buycount triple in one JSON array; nothing
        // is sent when the table is empty.
        List<LoadCartToCartBean> loadCartToCartBeenList = new ArrayList<>();
        loadListBean = dbHelper.queryAll();
        if (loadListBean.size() > 0 && loadListBean != null) {
            for (int i = 0; i < loadListBean.size(); i++) {
                int shopid = loadListBean.get(i).getShopid();
                int sid = loadListBean.get(i).getSid();
                int buycount = loadListBean.get(i).getBuycount();
                LoadCartToCartBean cartToCartBean = new LoadCartToCartBean(shopid, sid, buycount);
                loadCartToCartBeenList.add(cartToCartBean);
            }
            // Only fields of LoadCartToCartBean marked with Gson's @Expose are written into the
            // JSON.
            Gson gson =new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            String cartsJson = gson.toJson(loadCartToCartBeenList);
            if (TextUtils.isEmpty(cartsJson)) {
                return;
            }

            CartRequestModel.loadCartToCart(getContext(), cartsJson, new BaseCallback<Void>(new TypeToken<BaseBean<Void>>() {
            }) {

                @Override
                public void onDataResponse(Void data, String retMsg) {
                    // On success the table is read again and every row in it is deleted by shop
                    // id, including rows added while the upload was in flight. The server cart is
                    // then reloaded so the merged items appear.
                    loadListBean = dbHelper.queryAll();
                    shopids = new ArrayList<>();
                    for (int i = 0; i < loadListBean.size(); i++) {
                        shopids.add(loadListBean.get(i).getShopid());
                    }
                    dbHelper.delete(shopids);
                    queryFromServer();
                    mainActivity.getCartNum();
                }

                @Override
                public void onFail(int retCode, String retMsg) {
                    super.onFail(retCode, retMsg);
                    // A failed upload keeps the local rows, so they are sent again on the next
                    // start.
                    mainActivity.getCartNum();
                }
            });
        }
    }


    /**
     * Reloads the list of the active mode; it does nothing until onCreate has set the host.
     */
    public void setBuycount() {
        if (mainActivity != null) {
            if (LoginManager.getInstance().isLogined()){
                queryFromServer();
            } else {
                querLoadDB();
            }

        }
    }

    /**
     * Forwards to the logged-in adapter only; nothing happens before the first server load creates
     * that adapter.
     */
    public void setFocus(){
        if(adapter!=null){
            adapter.setFocus();
        }
    }
}
