/*
 * Runs the home screen: a banner carousel, a rotating winner notice, four sort tabs and a
 * two-column grid of items, all filled by network requests. init runs once the views are bound and
 * sets up the banner, tabs and grid. autoRefresh on the pull-to-refresh layout then fires the
 * first startRequest and noticeRequest; later reloads come from pulling down, from onStart and
 * from the fragment being shown again. List results are copied into field lists that the banner
 * and grid adapters already hold, and those adapters are then notified. Each notice response
 * rebuilds the HTML notice strings and, when no timer is running, starts a Timer whose ticks reach
 * doSwitch through the Handler.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.CBHomeTopAdapter;
import com.norvirix.integralbuy.adapter.SnatchListAdapter;
import com.norvirix.integralbuy.adapter.base.RecyclerAdapter;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.BasePageBean;
import com.norvirix.integralbuy.network.model.bean.HomeTopBean;
import com.norvirix.integralbuy.network.model.bean.LotteryShowBean;
import com.norvirix.integralbuy.network.model.bean.SnatchListBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.network.okhttp.callback.BasePageCallback;
import com.norvirix.integralbuy.ui.activity.DetailActivity;
import com.norvirix.integralbuy.ui.activity.DetailActivity_;
import com.norvirix.integralbuy.ui.activity.MainActivity;
import com.norvirix.integralbuy.ui.activity.SearchActivity_;
import com.norvirix.integralbuy.ui.activity.ShareOrderListActivity;
import com.norvirix.integralbuy.ui.activity.ShareOrderListActivity_;
import com.norvirix.integralbuy.ui.activity.SortActivity_;
import com.norvirix.integralbuy.ui.activity.setting.CommonQuestionActivity_;
import com.norvirix.integralbuy.ui.activity.user.LoginActivity_;
import com.norvirix.integralbuy.ui.activity.user.RechargeActivity_;
import com.norvirix.integralbuy.ui.base.AsyncFragment;
import com.norvirix.integralbuy.ui.widget.pulltorefresh.PtrLayout;
import com.norvirix.integralbuy.ui.widget.recyclerview.DividerGridItemDecoration;
import com.norvirix.integralbuy.ui.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.norvirix.integralbuy.utils.CollectionUtils;
import com.norvirix.integralbuy.utils.DateUtils;
import com.norvirix.integralbuy.utils.UrlEventUtils;
import com.norvirix.integralbuy.utils.XAppUtils;
import com.norvirix.integralbuy.utils.old.LoginManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The views, click methods and init are wired by the AndroidAnnotations subclass HomeFragment_, so
 * instances are made through that subclass, for example with HomeFragment_.builder().
 */
@EFragment(R.layout.fragment_home_new)
public class HomeFragment extends AsyncFragment{
    @ViewById
    ConvenientBanner<HomeTopBean> homeConvenientBanner;
    @ViewById
    TabLayout homeTabLayout;
    @ViewById
    PtrLayout homePtr;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    AppBarLayout homeAppbarLayout;
    /**
     * The index of each label is the tab position that startRequest and onTabSelected map to the
     * sidx values periods, addtime, schedule and totalmember.
     */
    private String[] name = {"人气", "最新", "进度", "总需人次"};
    private List<HomeTopBean> homeTopBeans = new ArrayList<>();
    private List<SnatchListBean> snatchListBeans = new ArrayList<>();
    private HeaderAndFooterRecyclerViewAdapter recyclerViewAdapter;
    /**
     * Current direction sent as sord, either "desc" or "asc". Only tab 3 ever flips it to "asc",
     * in onTabReselected, and startRequest reuses it for tab 3 so that a refresh keeps the chosen
     * direction.
     */
    private String sort;
    /**
     * isFirst skips the first onStart, because autoRefresh in initPtr has already started the
     * first load during view creation; every later onStart reloads both the list and the notice.
     */
    private boolean isFirst = true;
    private boolean isFirstShow = true;

    /**
     * Each show after the first reloads the data. Hiding cancels the notice timer and sets it to
     * null, so the next notice response starts a fresh one, and it also stops the MainActivity
     * animation.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!isFirstShow) {
                startRequest();
                noticeRequest();
            }
            isFirstShow = false;
        }
        if (hidden) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (mainActivity != null) {
                mainActivity.stopAnimation();
            }
        }
    }

    /**
     * getCartNum uses mainActivity, which init assigns during onViewCreated, before onStart runs.
     */
    @Override
    public void onStart() {
        super.onStart();
        mainActivity.getCartNum();

        if (!isFirst) {
            startRequest();
            noticeRequest();
        }
        isFirst = false;
    }

    private MainActivity mainActivity;
    @AfterViews
    public void init() {
        // The cast assumes the host is MainActivity; the reference is kept for getCartNum and
        // stopAnimation.
        mainActivity = (MainActivity) getActivity();
        initHeader();
        initRecyclerView();
        // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0). Once it
        // has collapsed at all, a downward drag goes back to expanding the app bar instead of
        // starting a refresh.
        homeAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if(verticalOffset==0){
                    homePtr.setEnabled(true);
                }else{
                    homePtr.setEnabled(false);
                }
            }
        });
        initPtr();
    }

    private void initPtr() {
        homePtr.setContentView(recyclerView);
        homePtr.setPtrCallback(new PtrLayout.PtrCallback() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                startRequest();
                noticeRequest();
            }
        });
        // Horizontal drags, such as swiping the banner, don't start a refresh.
        homePtr.disableWhenHorizontalMove(true);
        // autoRefresh calls onRefreshBegin, which makes the first startRequest and noticeRequest
        // for this view.
        homePtr.autoRefresh(true);
    }

    @ViewById
    TextSwitcher homeLotteryNotice;
    private void noticeRequest() {
        // A null response is ignored here, and an empty list is ignored in noticeLayoutUpdate, so
        // the notices already shown keep rotating.
        RequestUtils.getFormPost().tag(this)
                .url(API.HOME_LOTTERY_NOTICE_URL)
                .build()
                .execute(new BaseCallback<List<LotteryShowBean>>(new TypeToken<BaseBean<List<LotteryShowBean>>>(){}) {
                    @Override
                    public void onDataResponse(List<LotteryShowBean> data, String retMsg) {
                        if(data!=null)
                            noticeLayoutUpdate(data);
                    }
                });
    }

    private List<LotteryShowBean> lotteryShowBeans;
    private List<String> noticeStr;
    private void noticeLayoutUpdate(List<LotteryShowBean> data) {
        if(data.size()==0){
            return;
        }
        // Kept for the click listener, which opens the detail for lotteryShowBeans[pos]; pos
        // indexes this list and noticeStr alike.
        lotteryShowBeans=data;
        int size = data.size();
        // pos is the notice on screen; after a shorter list it would point past the end.
        if (pos >= size) {
            pos = 0;
        }
        // Each notice is an HTML string in which the nickname and the shop name get their own font
        // colours, with the DateUtils time text between them; doSwitch renders it with
        // Html.fromHtml.
        noticeStr = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String strTime = DateUtils.getTimeDiff(data.get(i).getPublishtime());
            noticeStr.add("恭喜<font color='#04b9ed'>" + data.get(i).getNickname() + "</font>"
                    + strTime+"获得<font color='#333333'>" + data.get(i).getShopname()+"</font>");
        }

        // A ViewSwitcher holds at most two child views and each setFactory call adds two, so
        // needsFactory lets the factory be set only once.
        if (needsFactory) {
            homeLotteryNotice.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    // Both views made by the factory read pos when clicked, so a click opens
                    // whichever notice doSwitch showed last.
                    TextView noticeShowText = new TextView(getContext());
                    noticeShowText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    noticeShowText.setLines(1);
                    noticeShowText.setEllipsize(TextUtils.TruncateAt.END);
                    noticeShowText.setGravity(Gravity.CENTER_VERTICAL);
                    noticeShowText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DetailActivity_.intent(getContext()).id(lotteryShowBeans.get(pos).getSid()).type(DetailActivity.SNATCH_DETAIL).start();

                        }
                    });
                    return noticeShowText;
                }
            });
            needsFactory=false;
        }
        in = AnimationUtils.loadAnimation(getContext(),R.anim.slide_in_bottom);
        // The animations are set again on every response: new notices slide in from the bottom
        // while the old one slides out upward.
        out = AnimationUtils.loadAnimation(getContext(),  R.anim.slide_out_up);
        homeLotteryNotice.setInAnimation(in);
        homeLotteryNotice.setOutAnimation(out);
        // Only one timer runs at a time, so a later response only replaces noticeStr and the
        // running timer picks up the new list on its next tick. Timer(true) uses a daemon thread,
        // and schedule(task, 0, 2000) fires at once and then every 2000 ms. The task only posts
        // message 1, so the switch itself runs on the handler's thread.
        if (timer == null) {
            timer = new Timer(true);
            timerTask = new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            timer.schedule(timerTask, 0, 2000);
        }

    }

    private Animation in,out;
    /**
     * Index of the notice now on screen, set by doSwitch and read by the notice click listener.
     */
    private int pos;
    /**
     * Shows noticeStr[nextNotice] and advances nextNotice, wrapping to 0. With 3 notices the order
     * is 0,1,2,0,… If a refresh shortens the list, a nextNotice past the end also restarts at 0.
     */
    private void doSwitch() {
        if(noticeStr != null) {
            int strSize = noticeStr.size();
            if (nextNotice >= strSize) {
                nextNotice = 0;
            }
            homeLotteryNotice.setText(Html.fromHtml(noticeStr.get(nextNotice)));
            pos = nextNotice;
            nextNotice++;
        }

    }
    private boolean needsFactory=true;
    /**
     * Index of the notice doSwitch will show next.
     */
    private int nextNotice=0;
    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * created the fragment. It acts only on message 1, and onDestroyView removes any that are
     * still pending.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                doSwitch();
            }
            super.handleMessage(msg);
        }
    };
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Reloads the banner and page 1 of 20 items for the selected tab. Tabs 0 to 2 reset sort to
     * "desc", while tab 3 keeps the current direction. For example, after toggling to ascending, a
     * pull-to-refresh still asks for totalmember ascending.
     */
    private void startRequest() {
        queryBannerData();
        // This local pos shadows the notice index field and leaves it unchanged.
        int pos = homeTabLayout.getSelectedTabPosition();
        switch (pos) {
            case 0:
                sort = "desc";
                querySnatchListData("periods", sort, 1, 20);
                break;
            case 1:
                sort = "desc";
                querySnatchListData("addtime", sort, 1, 20);
                break;
            case 2:
                sort = "desc";
                querySnatchListData("schedule", sort, 1, 20);
                break;
            case 3:
                querySnatchListData("totalmember", sort, 1, 20);
                break;
        }
    }

    private void initRecyclerView() {
        // The inner SnatchListAdapter is wrapped in HeaderAndFooterRecyclerViewAdapter, and the
        // wrapper is the adapter notified after each load.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        SnatchListAdapter adapter = new SnatchListAdapter(getContext(), snatchListBeans);
        recyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(getContext()));
        recyclerView.setAdapter(recyclerViewAdapter);
        adapter.setItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View clickedView, int position) {
                // position indexes snatchListBeans, the list handed to the inner adapter.
                DetailActivity_.intent(getContext()).id(snatchListBeans.get(position).getId()).type(DetailActivity.SNATCH_DETAIL).start();
            }
        });
    }

    private void initHeader() {
        //设置headview高度
        int screenWidth = XAppUtils.getScreenWidth();
        ViewGroup.LayoutParams lp = homeConvenientBanner.getLayoutParams();
        // Half the screen width; for example, a 1080 px wide screen gives a 540 px banner.
        lp.height = screenWidth >> 1;
        homeConvenientBanner.setLayoutParams(lp);
        homeConvenientBanner.setPageIndicator(new int[]{R.mipmap.home_banner_indicator_unselected, R.mipmap.home_banner_indicator_selected});
        homeConvenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // The banner is bound to the homeTopBeans object itself, so queryBannerData refills that
        // list and calls notifyDataSetChanged instead of calling setPages again.
        homeConvenientBanner.setPages(new CBHomeTopAdapter(), homeTopBeans);
        homeConvenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The size check stops a click on an empty banner from indexing past the list.
                if (homeTopBeans != null && homeTopBeans.size() > 0) {
                    UrlEventUtils.urlEvent(getContext(), homeTopBeans.get(position).getLink());
                }
            }
        });
        //给tablayout创建tab
        for (int i = 0; i < name.length; i++) {
            TabLayout.Tab tab = homeTabLayout.newTab();
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.snatch_order_type_layout, null);
            textView.setText(name[i]);
            // Only tab 3 carries a sort arrow, and it starts with the descending icon to match the
            // default sort.
            if (i == 3) {
                Drawable drawable = getResources().getDrawable(R.drawable.sort_desc_selector);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    textView.setCompoundDrawables(null, null, drawable, null);
                }
            }
            tab.setCustomView(textView);
            homeTabLayout.addTab(tab);
        }
        // Selecting a tab loads page 1 of 20 sorted descending by that tab's field. Selecting tab
        // 3 also resets its arrow to descending, whatever direction it had before.
        homeTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                switch (pos) {
                    case 0:
                        sort = "desc";
                        querySnatchListData("periods", sort, 1, 20);
                        break;
                    case 1:
                        sort = "desc";
                        querySnatchListData("addtime", sort, 1, 20);
                        break;
                    case 2:
                        sort = "desc";
                        querySnatchListData("schedule", sort, 1, 20);
                        break;
                    case 3:
                        sort = "desc";
                        Drawable drawableDesc = getResources().getDrawable(R.drawable.sort_desc_selector);
                        drawableDesc.setBounds(0, 0, drawableDesc.getIntrinsicWidth(), drawableDesc.getIntrinsicHeight());
                        ((TextView) tab.getCustomView()).setCompoundDrawables(null, null, drawableDesc, null);
                        querySnatchListData("totalmember", sort, 1, 20);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping tab 3 again flips sort between desc and asc, swaps the arrow icon and
            // reloads; starting from desc, repeated taps give asc, desc, asc and so on.
            // Reselecting tabs 0 to 2 does nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Drawable drawableAsc = getContext().getResources().getDrawable(R.drawable.sort_asc_selector);
                Drawable drawableDesc = getContext().getResources().getDrawable(R.drawable.sort_desc_selector);
                drawableAsc.setBounds(0, 0, drawableAsc.getIntrinsicWidth(), drawableAsc.getIntrinsicHeight());
                drawableDesc.setBounds(0, 0, drawableDesc.getIntrinsicWidth(), drawableDesc.getIntrinsicHeight());
                TextView textView = (TextView) tab.getCustomView();
                if (tab.getPosition() == 3) {
                    if (sort.equals("asc")) {
                        sort = "desc";
                        textView.setCompoundDrawables(null, null, drawableDesc, null);
                        querySnatchListData("totalmember", sort, 1, 20);
                        tab.setCustomView(textView);
                    } else if (sort.equals("desc")) {
                        sort = "asc";
                        textView.setCompoundDrawables(null, null, drawableAsc, null);
                        querySnatchListData("totalmember", sort, 1, 20);
                        tab.setCustomView(textView);
                    }
                }
            }
        });
    }

    /**
     * Posts sidx (sort field), sord (direction), page and rows as form fields. The loading
     * indicator is shown after the request is queued, and both the data callback and the fail
     * callback call dismiss, which also ends the pull-to-refresh animation.
     */
    private void querySnatchListData(String sidx, String sort, int page, int rows) {
        RequestUtils.getFormPost()
                .tag(getContext())
                .url(API.SNATCH_LIST_URL)
                .addParams("sidx", sidx)
                .addParams("sord", sort)
                .addParams("page", String.valueOf(page))
                .addParams("rows", String.valueOf(rows))
                .build()
                .execute(new BasePageCallback<List<SnatchListBean>>(new TypeToken<BasePageBean<List<SnatchListBean>>>() {
                }) {
                    @Override
                    public void onDataResponse(List<SnatchListBean> data, int current, int total, int records) {
                        dismiss();
                        // The field is refilled and never reassigned, because the adapter and the
                        // item click listener both read this same list object.
                        CollectionUtils.resetList(snatchListBeans, data);
                        recyclerViewAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                        dismiss();
                    }
                });
        loading(getResources().getString(R.string.loading));
    }

    /**
     * homePtr becomes null once HomeFragment_ clears its views in onDestroyView, and responses can
     * still arrive after that.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (homePtr != null) {
            homePtr.refreshComplete();
        }
    }

    /**
     * With 0 or 1 banners the indicator dots are hidden and manual swiping is turned off. With 2
     * or more both are turned on, and auto-turning starts if it isn't already running.
     */
    private void queryBannerData() {
        RequestUtils.getFormPost()
                .tag(getContext())
                .url(API.HOME_TOP_URL)
                .addParams("type", "0")
                .build()
                .execute(new BaseCallback<List<HomeTopBean>>(new TypeToken<BaseBean<List<HomeTopBean>>>() {
                }) {
                    @Override
                    public void onDataResponse(List<HomeTopBean> data, String retMsg) {
                        dismiss();
                        CollectionUtils.resetList(homeTopBeans, data);
                        if(data==null||data.size()==1||data.size()==0){
                            homeConvenientBanner.setPointViewVisible(false);
                            homeConvenientBanner.setManualPageable(false);
                        }else{
                            homeConvenientBanner.setPointViewVisible(true);
                            homeConvenientBanner.setManualPageable(true);
                        }
                        homeConvenientBanner.notifyDataSetChanged();
                        if(!homeConvenientBanner.isTurning()) {
                            startTurning();
                        }
                    }
                });
        loading(getResources().getString(R.string.loading));
    }

    /**
     * Auto-turning runs only while the fragment is resumed; onResume restarts it.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopTurning();
    }

    @Override
    public void onResume() {
        super.onResume();
        startTurning();
    }

    /**
     * The notice timer, and any switch it has already posted, end with the views they switch.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeMessages(1);
    }

    /**
     * Turns a page every 10000 ms, and only when the banner view exists and holds at least two
     * items, so a single banner never rotates.
     */
    private void startTurning() {
        if (homeConvenientBanner != null&&homeTopBeans.size()>1){
            homeConvenientBanner.startTurning(10000L);
        }
    }

    private void stopTurning() {
        if (homeConvenientBanner != null){
            homeConvenientBanner.stopTurning();
        }
    }

    @Click
    public void homeSearch(){
        SearchActivity_.intent(getContext()).start();
    }
    @ViewById
    ImageView homeSearch;

    @Click
    public void homeSort(){
        SortActivity_.intent(getContext()).start();
    }
    @ViewById
    TextView homeSort;

    @Click
    public void homeShareorder(){
        ShareOrderListActivity_.intent(getContext()).type(ShareOrderListActivity.ALL_SHARE_ORDER).start();
    }
    @ViewById
    TextView homeShareorder;

    @Click
    public void homeRecharge(){
        // Recharge requires a logged-in user; without one, the login screen opens instead.
        if(!LoginManager.getInstance().isLogined()) {
            LoginActivity_.intent(getContext()).start();
        }else{
            RechargeActivity_.intent(getContext()).start();
        }
    }
    @ViewById
    TextView homeRecharge;

    @Click
    public void homeQuestion(){
        CommonQuestionActivity_.intent(getContext()).start();
    }
    @ViewById
    TextView homeQuestion;
    @ViewById
    LinearLayout homeLotteryLayout;
}
