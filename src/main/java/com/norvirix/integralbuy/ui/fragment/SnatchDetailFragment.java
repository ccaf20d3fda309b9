/*
 * Shows the detail page of one snatch item as an abstract fragment whose subclass supplies
 * startLoading and reports back through update or onLoadingEmpty. Pull-to-refresh, and every
 * onStart after the first, call startLoading. update fills the banner and header, swaps the
 * state-specific view, may show the winner dialog and reloads the first page of joined records.
 * The two bottom buttons open a quantity popup that dims the window. Its confirm callback works
 * out the buy count from step, then adds it to the server cart when logged in, or otherwise to the
 * local cart database.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.CBViewAdapter;
import com.norvirix.integralbuy.adapter.JoinedRecordAdapter;
import com.norvirix.integralbuy.db.AddCartBean;
import com.norvirix.integralbuy.db.AddCartDBHelper;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.CartRequestModel;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.BasePageBean;
import com.norvirix.integralbuy.network.model.bean.JoinedRecordBean;
import com.norvirix.integralbuy.network.model.bean.SnatchDetailBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.network.okhttp.callback.BasePageCallback;
import com.norvirix.integralbuy.ui.activity.DetailActivity;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.activity.MainActivity;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.activity.OtherUserActivity_;
import com.norvirix.integralbuy.ui.activity.PassResultActivity_;
import com.norvirix.integralbuy.ui.activity.ShareOrderListActivity;
import com.norvirix.integralbuy.ui.activity.ShareOrderListActivity_;
import com.norvirix.integralbuy.ui.base.BaseViewGroup;
import com.norvirix.integralbuy.ui.base.ImprovedFragment;
import com.norvirix.integralbuy.ui.dialog.CongratulationDialog;
import com.norvirix.integralbuy.ui.other.WebActivity;
import com.norvirix.integralbuy.ui.other.WebActivity_;
import com.norvirix.integralbuy.ui.view.AddCartGroup;
import com.norvirix.integralbuy.ui.view.AddCartGroup_;
import com.norvirix.integralbuy.ui.view.SDCountDownGroup;
import com.norvirix.integralbuy.ui.view.SDCountDownGroup_;
import com.norvirix.integralbuy.ui.view.SDMyJoinedInfoGroup_;
import com.norvirix.integralbuy.ui.view.SDProgressGroup;
import com.norvirix.integralbuy.ui.view.SDProgressGroup_;
import com.norvirix.integralbuy.ui.view.SDPublishedGroup;
import com.norvirix.integralbuy.ui.view.SDPublishedGroup_;
import com.norvirix.integralbuy.ui.view.SDSelectNumPop;
import com.norvirix.integralbuy.ui.widget.pulltorefresh.PtrLayout;
import com.norvirix.integralbuy.utils.AppManager;
import com.norvirix.integralbuy.utils.CollectionUtils;
import com.norvirix.integralbuy.utils.ShareUtils;
import com.norvirix.integralbuy.utils.XAppUtils;
import com.norvirix.integralbuy.utils.old.LoginManager;
import com.norvirix.integralbuy.utils.old.LoginStatusCache;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The loading logic lives in the subclass, so update and onLoadingEmpty are public entry points
 * for it to report results back into this view.
 */
public abstract class SnatchDetailFragment extends ImprovedFragment
        implements View.OnClickListener {

    /**
     * Inflated in onCreateView but only attached in onActivityCreated through setContentView;
     * initView looks up the bottom bar, list and refresh layout inside it.
     */
    private View mContentView;
    private ConvenientBanner<String> convenientBanner;
    private TextView sdName;
    private ImageView ivSdState;
    private FrameLayout sdSpecHolder;

    private RelativeLayout sdPicText;
    private RelativeLayout sdPassPublish;
    private RelativeLayout sdShareOrder;
    /**
     * Shows either the user's own participation, built from the bean, or a logged-out layout,
     * chosen on each update.
     */
    private SDMyJoinedInfoGroup_ myJoinedHolder;

    private FrameLayout bottomLayout;
    private AddCartGroup_ addCartGroup;



    private LinearLayout nextSession;
    private Button goNextSession;

    private PtrLayout sdPtr;
    private ImageView sdShare;

    private ListView listView;

    /**
     * Wraps joinedRecordBeans by reference, so the records list is refilled in place rather than
     * replaced.
     */
    private JoinedRecordAdapter adapter;

    private List<JoinedRecordBean> joinedRecordBeans = new ArrayList<>();

    /**
     * Created in initConvenientBanner and handed to the banner; update refills this same list, so
     * reassigning it would detach the banner from new images.
     */
    private List<String> bannerUrls;

    private SnatchDetailBean mData;

    /**
     * Stays null until the first update, so taps on the picture-text row are ignored before data
     * arrives.
     */
    private String htmlContent;

    /**
     * Session id used by the past-results, share-order and next-session screens and by the cart
     * entry.
     */
    private int sId;

    /**
     * Item id sent with the joined-record request and with the server cart request.
     */
    private int shopId;

    /**
     * Remaining count from the last update, used as the upper limit in the quantity popup.
     */
    private int inventory;

    /**
     * Purchase multiple; a server value of 0 is stored as 1 so the popup and the buy-count rules
     * always see at least 1.
     */
    private int step;

    /**
     * 0 for add-to-list, 1 for buy-now, -1 before any popup; the cart callbacks read it to decide
     * whether to jump to the cart tab.
     */
    private int addType = -1;

    private int butcount;

    /**
     * Skips the reload on the first onStart, because initPtr's autoRefresh already starts the
     * first load.
     */
    private boolean isFirst = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is kept for later while the base class builds the real root view; it is
        // attached to that root in onActivityCreated.
        mContentView = inflater.inflate(R.layout.fragment_detail_snatch_new,null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(mContentView);
        setEmptyText("暂无数据");
        // Content stays hidden behind the progress state until onLoadingComplete or onLoadingEmpty
        // runs.
        setContentShown(false);
        initView();
    }

    public void onLoadingComplete() {
        setContentShown(true);
        setContentEmpty(false);
    }

    public void onLoadingEmpty() {
        setContentShown(true);
        setContentEmpty(true);
        // Waits 1000 ms so the empty text is visible briefly before the host activity is closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppManager.getInstance().finish(getActivity());
            }
        },1000);


    }

    /**
     * Fields are copied from the bean before shouldAward and the popup use them. For step, a bean
     * step of 0 becomes 1 and a step of 5 stays 5.
     */
    public void update(SnatchDetailBean data) {
        onLoadingComplete();
        sdPtr.refreshComplete();
        this.mData = data;
        ensureData();
        htmlContent = mData.getContent();
        sId = mData.getSid();
        shopId = mData.getId();
        inventory =mData.getRemainmember();
        //如果step等于0  那么将其改为1
        if(mData.getStep()==0){
            step=1;
        }else{
            step=data.getStep();
        }

        shouldAward();
        addCartGroup.updateCartCount();

        // The list is refilled in place, then the banner is told to redraw its pages.
        CollectionUtils.resetList(bannerUrls, mData.getImages());
        convenientBanner.notifyDataSetChanged();
        sdName.setText(mData.getTitle());
        // caipiaotype 0 shows the progress group and the add-to-cart bar; 1 (count down) and 2
        // (published) show the next-session bar instead. An existing child of the right type is
        // reused, so refreshing an item in state 1 keeps the same countdown group and only reloads
        // its bean.
        int state = mData.getCaipiaotype();
        BaseViewGroup spec = (BaseViewGroup) sdSpecHolder.getChildAt(0);
        if(state==0){
            ivSdState.setImageResource(R.mipmap.state_progress);
            if(spec==null||!(spec instanceof SDProgressGroup)){
                sdSpecHolder.removeAllViews();
                spec= SDProgressGroup_.build(getContext());
                sdSpecHolder.addView(spec);
            }
            nextSession(false);
        }
        else if(state==1){
            ivSdState.setImageResource(R.mipmap.state_count_down);
            if(spec==null||!(spec instanceof SDCountDownGroup)){
                sdSpecHolder.removeAllViews();
                spec=SDCountDownGroup_.build(getContext());
                sdSpecHolder.addView(spec);
            }
            nextSession(true);
        }else if(state==2){
            ivSdState.setImageResource(R.mipmap.state_published);
            if(spec==null||!(spec instanceof SDPublishedGroup)){
                sdSpecHolder.removeAllViews();
                spec=SDPublishedGroup_.build(getContext());
                sdSpecHolder.addView(spec);
            }
            nextSession(true);
        }
        // Whichever group now sits in the holder gets the fresh bean.
        spec.loadBean(mData);
        // 加载我参与的信息
        if(LoginManager.getInstance().isLogined()){
            myJoinedHolder.loadBean(mData);
        }else {
            myJoinedHolder.showUnLoginLayout();
        }
        //获取参与记录
        RequestUtils.getFormPost().tag(getContext())
                .url(API.ALL_JOINED_URL)
                .addParams("page", "1")
                .addParams("rows", "20")
                .addParams("shopid",String.valueOf(shopId))
                .build()
                .execute(new BasePageCallback<List<JoinedRecordBean>>(new TypeToken<BasePageBean<List<JoinedRecordBean>>>() {}) {
                    @Override
                    public void onDataResponse(List<JoinedRecordBean> data, int current, int total, int records) {
                        CollectionUtils.resetList(joinedRecordBeans, data);
                        adapter.notifyChanged();
                    }
                });
    }

    //为true时显示下一期布局并隐藏加入清单布局
    private void nextSession(boolean flag){
        if(flag){
            nextSession.setVisibility(View.VISIBLE);
            addCartGroup.setVisibility(View.INVISIBLE);
        }else {
            nextSession.setVisibility(View.INVISIBLE);
            addCartGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断是不是应该显示恭喜中奖环节的界面
     */
    private void shouldAward(){
        SnatchDetailBean.WUser wUser = null;
        try {
            wUser = new Gson().fromJson(mData.getWuser(), SnatchDetailBean.WUser.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(wUser!=null){
            //获取wUser  得到mid
            String winnerId = String.valueOf(wUser.getMid()) ;
            if(winnerId!=null&&winnerId.equals(LoginStatusCache.mid)&&mData.getIsshow().equals("Y")){
                int id = mData.getId();
                SnatchDetailBean.BuyInfoEntity buyInfo = mData.getBuyInfo();
                int oid = buyInfo.getOid();
                CongratulationDialog.newInstance(id, oid)
                        .show(getChildFragmentManager(), "congratulation");
            }
        }
    }

    /**
     * Replaces a null bean with an empty one so the getters below have an object to read.
     */
    private void ensureData() {
        if(mData == null) {
            mData = new SnatchDetailBean();
        }
    }

    /**
     * Routes the clicks of the share icon, the next-session button and the three header rows, all
     * of which register this fragment in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sd_pic_text:
                // Does nothing until update has supplied the HTML content.
                if(htmlContent!=null){
                    WebActivity_.intent(getContext())
                            .type(WebActivity.HTMLTEXT)
                            .title("图文详情")
                            .url(htmlContent)
                            .start();
                }
                break;
            case R.id.sd_pass_published:
                PassResultActivity_.intent(getContext()).sid(sId).start();
                break;
            case R.id.sd_share_order:
                ShareOrderListActivity_.intent(getContext()).type(ShareOrderListActivity.SHOP_SHARE_ORDER).sid(sId).start();
                break;
            // Opens the detail screen for the new session and closes the current activity, so
            // going back does not return to the finished session.
            case R.id.sd_go_next_session:
                DetailActivity_.intent(getContext()).type(DetailActivity.SNATCH_NEW_DETAIL).id(sId).start();
                AppManager.getInstance().finish(getActivity());
                break;
            case R.id.sd_share:
                // Share is skipped before any data arrives; the image URL is the server prefix
                // joined to the cover path.
                if (mData != null) {
                    ShareUtils.share(getContext(),
                            mData.getTitle(),
                            "哇！一元就能中大奖，别说我没告诉你",
                            API.SERVER+mData.getCover(),
                            "http://beta.qq.com/m/ntp9");
                }
                break;
            default:
                break;
        }


    }

    /**
     * The header is inflated separately and added to the list as its header, so banner, title and
     * state views scroll with the records; the bottom bar, share icon and list come from the
     * fragment layout.
     */
    private void initView(){
        View headerView= LayoutInflater.from(getContext()).inflate(R.layout.fragment_detail_snatch_header,null);
        convenientBanner=(ConvenientBanner) headerView.findViewById(R.id.sd_convenientbanner);
        sdName=(TextView) headerView.findViewById(R.id.sd_name);
        ivSdState=(ImageView)headerView.findViewById(R.id.iv_sd_state);
        sdSpecHolder=(FrameLayout) headerView.findViewById(R.id.sd_spec_holder);
        myJoinedHolder=(SDMyJoinedInfoGroup_) headerView.findViewById(R.id.sd_my_joined_holder);
        sdPicText=(RelativeLayout) headerView.findViewById(R.id.sd_pic_text);
        sdPassPublish=(RelativeLayout)headerView.findViewById(R.id.sd_pass_published);
        sdShareOrder=(RelativeLayout)headerView.findViewById(R.id.sd_share_order);

        bottomLayout=(FrameLayout) mContentView.findViewById(R.id.sd_detail_bottom);
        addCartGroup=(AddCartGroup_) mContentView.findViewById(R.id.sd_add_cart_layout);

        nextSession=(LinearLayout) mContentView.findViewById(R.id.sd_next_session);
        goNextSession=(Button)mContentView.findViewById(R.id.sd_go_next_session);

        sdPtr=(PtrLayout)mContentView.findViewById(R.id.sd_ptr);
        sdShare=(ImageView) mContentView.findViewById(R.id.sd_share);
        listView=(ListView)mContentView.findViewById(R.id.sd_list_view);
        // Added before setAdapter, so the header takes list position 0.
        listView.addHeaderView(headerView);

        adapter=new JoinedRecordAdapter(getContext(),joinedRecordBeans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //position 0 是头部布局
                if (joinedRecordBeans != null && position > 0) {
                    OtherUserActivity_.intent(getContext())
                            .name(joinedRecordBeans.get(position-1).getNickname())
                            .hid(joinedRecordBeans.get(position-1).getMid())
                            .portrait(joinedRecordBeans.get(position-1).getPortrait())
                            .start();
                }
            }
        });

        sdShare.setOnClickListener(this);
        goNextSession.setOnClickListener(this);
        sdPicText.setOnClickListener(this);
        sdPassPublish.setOnClickListener(this);
        sdShareOrder.setOnClickListener(this);

        // initPtr runs last because its autoRefresh starts loading, and the resulting update needs
        // the banner list and cart bar already set up.
        initConvenientBanner();
        initAddLayout();
        initPtr();

    }
    //首次之后每次回到前台都重新加载
    @Override
    public void onStart() {
        super.onStart();
        if(!isFirst){
            startLoading();
        }
        isFirst=false;
    }

    /**
     * The refresh layout wraps the list, ignores horizontal swipes so the banner can page, and
     * refreshes at once to trigger the first load.
     */
    private void initPtr(){
        sdPtr.setContentView(listView);
        sdPtr.setPtrCallback(new PtrLayout.PtrCallback() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                startLoading();
            }
        });
        sdPtr.disableWhenHorizontalMove(true);
        sdPtr.autoRefresh(true);
    }
    /**
     * Both bottom buttons open the same popup, differing only in label and in type 0 or 1, with
     * the current step.
     */
    protected void initAddLayout() {
        addCartGroup.setEventCallback(new AddCartGroup.EventCallback() {
            @Override
            public void addToList() {
                selectNum("加入清单",getResources().getColor(R.color.colorRed), 0,step);
            }

            @Override
            public void buyImmediately() {
                selectNum("立即夺宝",getResources().getColor(R.color.colorRed), 1,step);
            }
        });
    }

    /**
     * Called by pull-to-refresh and by onStart; the implementation is expected to end in update or
     * onLoadingEmpty.
     */
    public abstract void startLoading();

    /**
     * 数量选择框
     *
     * @param color
     * @param type
     *            0:加入清单，1：立即购买
     */
    private void selectNum(String buttonText,int color, int type,int step) {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.5f;
        getActivity().getWindow().setAttributes(params);
        addType = type;
        SDSelectNumPop pop = new SDSelectNumPop(getContext());
        pop.setButton(buttonText,color);
        pop.setPerPrice(step);
        pop.setNumLimit(inventory);
        pop.setConfirmCallback(new SDSelectNumPop.ConfirmCallback() {
            @Override
            public void onConfirm(int getNum, int num) {
                //输入栏为空时提示输入购买数量
                if(getNum==-1){
                    XAppUtils.Toast("请输入购买数量");
                }else {
                    int buycount =0;
                    //step>1  业务控制数量
                    if(step>1){
                        if(num==0){
                            //点击确认时，若选择数量则为 num  若不选择，则数量为1份
                            buycount=step;
                        }else {
                            if (num % step != 0) {
                                XAppUtils.Toast("该商品限购数量为"+step+"的倍数");
                                return;
                            }else if(num>=step){
                                buycount=num;
                            }
                        }
                    }else {
                        //step<=1
                        if(num==0){
                            buycount=1;
                        }else {
                            buycount=num;
                        }

                    }
                    //判断登录状态 已登录 添加到服务器未登录 添加到本地
                    if (LoginManager.getInstance().isLogined()) {
                        CartRequestModel.addSnatch(getContext(), shopId,sId,buycount, new BaseCallback<Void>(new TypeToken<BaseBean<Void>>() {
                        }) {
                            @Override
                            public void onDataResponse(Void data, String retMsg) {
                                XAppUtils.Toast(retMsg);
                                addCartGroup.updateCartCount();
                                //立即购买时跳转到主界面
                                if(addType==1){
                                    MainActivity_.intent(getContext()).pos(MainActivity.MAIN_CART).start();
                                }
                            }
                            @Override
                            public void onFail(int retCode, String retMsg) {
                                super.onFail(retCode, retMsg);
                                XAppUtils.Toast(retMsg);
                            }
                        });
                    }
                    else {
                        AddCartDBHelper dbHelper = AddCartDBHelper.getInstance();
                        // Built from the bean's raw fields, so the stored step may still be 0 even
                        // though the popup used 1.
                        AddCartBean addCartBean = new AddCartBean(mData.getId(),mData.getSid(),buycount,mData.getTotalmember(),mData.getRemainmember(),mData.getTitle(),mData.getCover(),mData.getStep());
                        //判断添加的商品是否存在，如果存在则更新，如果不存在，添加
                        if(dbHelper.isShopidExist(mData.getId())){
                            //更新当前商品
                            dbHelper.update(addCartBean,true);
                            XAppUtils.Toast("添加成功");
                            addCartGroup.updateCartCount();
                            //立即购买时跳转到主界面
                            if(addType==1){
                                MainActivity_.intent(getContext()).pos(MainActivity.MAIN_CART).start();
                            }

                        }else {
                            //添加当前商品
                            dbHelper.add(addCartBean);
                            XAppUtils.Toast("添加成功");
                            addCartGroup.updateCartCount();
                            //立即购买时跳转到主界面
                            if(addType==1){
                                MainActivity_.intent(getContext()).pos(MainActivity.MAIN_CART).start();
                            }
                        }

                    }
                }
            }
        });
        // The popup is anchored to the bottom of the bottom bar's window; the dismiss listener is
        // attached right after showing it.
        pop.showAtLocation(bottomLayout, Gravity.BOTTOM, 0, 0);
        pop.setOnDismissListener(new PopupWindowDismissListener());
    }
    /**
     * PopupWindow消失，界面恢复不透明
     *
     */
    class PopupWindowDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1.0f;
            getActivity().getWindow().setAttributes(lp);
        }
    }
    /**
     * Must run before the first update, because it creates bannerUrls; the banner height is fixed
     * at 500 pixels and the grey and red dots mark the current page.
     */
    protected void initConvenientBanner() {
        bannerUrls = new ArrayList<>();
        convenientBanner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 500));
        convenientBanner.setPageIndicator(new int[]{R.mipmap.indicator_dot_grey, R.mipmap.indicator_dot_red});
        convenientBanner.setPages(new CBViewAdapter(),bannerUrls);
    }
}
