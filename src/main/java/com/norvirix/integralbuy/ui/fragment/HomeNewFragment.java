/*
 * Drives a home screen made of an image banner, a rotating winners notice, four sort tabs and a
 * paged two-column grid of items, all inside a pull-to-refresh layout. startRequest is the single
 * full reload: it resets paging and fires three independent form posts for notices, banner images
 * and the first page of the list. List responses flow through handleResult, which replaces or
 * appends into the list the adapter already holds, depending on loadType. Scrolling to the end,
 * tab selection and pull-to-refresh all change loadType and currentPage before requesting, and a
 * background Timer posts to a main-thread Handler to rotate the notice text every two seconds.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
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
import com.norvirix.integralbuy.ui.activity.SearchActivity_;
import com.norvirix.integralbuy.ui.activity.ShareOrderListActivity;
import com.norvirix.integralbuy.ui.activity.ShareOrderListActivity_;
import com.norvirix.integralbuy.ui.activity.SortActivity_;
import com.norvirix.integralbuy.ui.activity.setting.CommonQuestionActivity_;
import com.norvirix.integralbuy.ui.activity.user.LoginActivity_;
import com.norvirix.integralbuy.ui.activity.user.RechargeActivity_;
import com.norvirix.integralbuy.ui.base.ImprovedFragment;
import com.norvirix.integralbuy.ui.widget.pulltorefresh.PtrLayout;
import com.norvirix.integralbuy.ui.widget.recyclerview.DividerGridItemDecoration;
import com.norvirix.integralbuy.ui.widget.recyclerview.EndlessRecyclerOnScrollListener;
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

/**
 * Also acts as the click listener for the toolbar search icon and the four shortcut entries in the
 * header; onClick tells them apart by view id.
 */
public class HomeNewFragment extends ImprovedFragment implements View.OnClickListener {

    private Toolbar homeToolbar;
    private ImageView homeSearch;
    private RecyclerView homeRecyclerView;
    private ConvenientBanner<HomeTopBean> homeConvenientBannerNew;
    private TextView homeSortNew;
    private TextView homeShareorderNew;
    private TextView homeRechargeNew;
    private TextView homeQuestionNew;
    private TextSwitcher homeLotteryNoticeNew;
    private TabLayout homeTabLayoutNew;
    private RecyclerViewHeader homeHeader;
    private PtrLayout homePtr;

    /**
     * Tab labels in order; their index is the tab position that snatchListRequest and the tab
     * listener map to a server sort field.
     */
    private String[] name = {"人气", "最新", "进度", "总需人次"};

    private ViewGroup rootView;//页面根布局
    private HeaderAndFooterRecyclerViewAdapter headerFooterAdapter;
    private SnatchListAdapter adapter;// 列表适配器

    private List<HomeTopBean> homeTopBeans = new ArrayList<>();
    /**
     * Holds REFRESH_DATA or LOAD_MORE and is read when a list response arrives to choose between
     * replacing and appending.
     */
    private int loadType = 0;
    /**
     * One-based page number sent to the server; reset to 1 on every refresh or tab change and
     * increased only in onLoadNextPage.
     */
    protected int currentPage;
    /**
     * Gate for endless scrolling: set from the last response's page counts and cleared while a
     * next-page request is pending.
     */
    private boolean canLoadMore = false;
    /**
     * The same list object is passed to SnatchListAdapter, so the field is never reassigned and
     * responses write into it.
     */
    private List<SnatchListBean> snatchListBeans = new ArrayList<>();
    /**
     * Current sort direction, "asc" or "desc"; only the last tab ever switches it to "asc".
     */
    private String sort;
    private String sidx;
    private List<String> noticeStr;
    private List<LotteryShowBean> lotteryShowBeans;
    /**
     * A TextSwitcher may receive its factory once; this flag makes later notice updates skip
     * setFactory.
     */
    private boolean needsFactory = true;
    /**
     * Index of the notice text currently on screen, written by doSwitch and read by the notice
     * click handler to pick the matching LotteryShowBean.
     */
    private int pos;
    private static final int REFRESH_DATA = 0, LOAD_MORE = 1;
    private static final int SWITCH_NOTICE = 1;
    private Animation in;
    private Animation out;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Index of the notice doSwitch will show next; wraps to 0 when it reaches the list size.
     */
    private int nextNotice = 0;
    /**
     * Both flags skip the first lifecycle callback because the first load is started by
     * homePtr.autoRefresh in initListPtr.
     */
    private boolean isFirst = true;
    private boolean isFirstShow = true;

    /**
     * Created on the main thread, so handleMessage runs there; the Timer thread only sends
     * SWITCH_NOTICE messages, keeping view changes on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SWITCH_NOTICE) {
                doSwitch();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again after a hide, the page reloads; the first show does not, since the
        // initial load is already under way.
        if (!hidden) {
            if (!isFirstShow) {
                startRequest();
            }
            isFirstShow = false;
        }
        // Hiding stops the notice rotation; the next noticeLayoutUpdate creates a new Timer
        // because timer is null again.
        if (hidden) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returning to the started state reloads everything, except on the first start right after
        // creation.
        if (!isFirst) {
            startRequest();
        }
        isFirst = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is kept in rootView and installed through setContentView in
        // onActivityCreated, while the returned view comes from the base class.
        rootView = (ViewGroup) inflater.inflate(R.layout.home_fragment, container, false);
        homeSearch = (ImageView) rootView.findViewById(R.id.home_search);
        homeToolbar = (Toolbar) rootView.findViewById(R.id.home_toolbar);
        homeRecyclerView = (RecyclerView) rootView.findViewById(R.id.home_recycler_view);
        homeConvenientBannerNew = (ConvenientBanner<HomeTopBean>) rootView.findViewById(R.id.home_convenient_banner_new);
        homeSortNew = (TextView) rootView.findViewById(R.id.home_sort_new);
        homeShareorderNew = (TextView) rootView.findViewById(R.id.home_shareorder_new);
        homeRechargeNew = (TextView) rootView.findViewById(R.id.home_recharge_new);
        homeQuestionNew = (TextView) rootView.findViewById(R.id.home_question_new);
        homeLotteryNoticeNew = (TextSwitcher) rootView.findViewById(R.id.home_lottery_notice_new);
        homeTabLayoutNew = (TabLayout) rootView.findViewById(R.id.home_tab_layout_new);
        homeHeader = (RecyclerViewHeader) rootView.findViewById(R.id.home_header);
        homePtr = (PtrLayout) rootView.findViewById(R.id.home_ptr);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setContentView must come before setContentShown and init, which rely on the content and
        // on the views found in onCreateView.
        setContentView(rootView);
        setContentShown(false);
        init();
    }

    /**
     * sidx names the server sort field, sort is sent as "sord", and rows is the page size; every
     * caller passes 20.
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
                .execute(new BasePageCallback<List<SnatchListBean>>(
                        new TypeToken<BasePageBean<List<SnatchListBean>>>() {
                        }
                ) {
                    @Override
                    public void onDataResponse(List<SnatchListBean> data, int current, int total, int records) {
                        // The loading state is settled before the result is applied, so
                        // notifyDataSetChanged can still switch to the empty view if the list ends
                        // up empty.
                        onLoadingComplete();
                        handleResult(data, current, total, records);
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                        // A failed list request shows the empty view, whose retry button calls
                        // startRequest.
                        onLoadingEmpty();
                    }

                });
    }

    public void init() {

        // The list and its adapter must exist before initListPtr, because autoRefresh there may
        // start a request whose response updates the adapter.
        initListView();
        initListPtr();

        homeSearch.setOnClickListener(this);
        homeSortNew.setOnClickListener(this);
        homeShareorderNew.setOnClickListener(this);
        homeRechargeNew.setOnClickListener(this);
        homeQuestionNew.setOnClickListener(this);

    }

    private void initListPtr() {
        homePtr.disableWhenHorizontalMove(true);
        homePtr.setContentView(homeRecyclerView);
        homePtr.setPtrCallback(new PtrLayout.PtrCallback() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always starts again from page 1 and replaces the list (startRequest).
                startRequest();
            }
        });
        // Triggers the first refresh programmatically; through onRefreshBegin this is the path of
        // the initial startRequest.
        homePtr.autoRefresh(true);
    }

    private void startRequest() {
        // Every full reload starts again from page 1 and replaces the list.
        currentPage = 1;
        loadType = REFRESH_DATA;
        // The three requests are independent and may complete in any order; only the list response
        // touches the loading and empty state.
        noticeRequest();
        queryBannerData();
        snatchListRequest();
    }

    /**
     * 轮播图请求
     */
    private void queryBannerData() {
        RequestUtils.getFormPost()
                .tag(getContext())
                .url(API.HOME_TOP_URL)
                .addParams("type", "0")
                .build()
                .execute(new BaseCallback<List<HomeTopBean>>(
                        new TypeToken<BaseBean<List<HomeTopBean>>>() {
                        }
                ) {
                    @Override
                    public void onDataResponse(List<HomeTopBean> data, String retMsg) {
                        // homeTopBeans is the list given to the banner in initListView, so it is
                        // updated rather than replaced before notifying the banner.
                        CollectionUtils.resetList(homeTopBeans, data);
                        // With zero or one image the page dots are hidden and swiping is disabled;
                        // two or more images enable both.
                        if (data == null || data.size() == 1 || data.size() == 0) {
                            homeConvenientBannerNew.setPointViewVisible(false);
                            homeConvenientBannerNew.setManualPageable(false);
                        } else {
                            homeConvenientBannerNew.setPointViewVisible(true);
                            homeConvenientBannerNew.setManualPageable(true);
                        }
                        homeConvenientBannerNew.notifyDataSetChanged();
                        // Auto-turning is only started if not already running; startTurning itself
                        // refuses fewer than two images.
                        if (!homeConvenientBannerNew.isTurning()) {
                            startTurning();
                        }
                    }
                });
    }

    /**
     * 首页列表请求
     */
    private void snatchListRequest() {
        // This local pos shadows the notice index field. Tab positions map to sort fields: 0
        // periods, 1 addtime, 2 schedule, 3 totalmember.
        int pos = homeTabLayoutNew.getSelectedTabPosition();
        switch (pos) {
            case 0:
                sort = "desc";
                querySnatchListData("periods", sort, currentPage, 20);
                break;
            case 1:
                sort = "desc";
                querySnatchListData("addtime", sort, currentPage, 20);
                break;
            case 2:
                sort = "desc";
                querySnatchListData("schedule", sort, currentPage, 20);
                break;
            case 3:
                // The last tab keeps the current sort value so a next-page request continues in
                // the direction chosen by toggling that tab.
                querySnatchListData("totalmember", sort, currentPage, 20);
                break;
            default:
                break;
        }
    }

    /**
     * 请求中奖通知
     */
    private void noticeRequest() {
        RequestUtils.getFormPost()
                .tag(this)
                .url(API.HOME_LOTTERY_NOTICE_URL)
                .build()
                .execute(new BaseCallback<List<LotteryShowBean>>(
                        new TypeToken<BaseBean<List<LotteryShowBean>>>() {
                        }
                ) {
                    @Override
                    public void onDataResponse(List<LotteryShowBean> data, String retMsg) {
                        // A null list is ignored, and noticeLayoutUpdate ignores an empty one, so
                        // the previous notices keep rotating in both cases.
                        if (data != null) {
                            noticeLayoutUpdate(data);
                        }
                    }
                });
    }

    /**
     * 处理中奖通知数据
     *
     * @param data 中奖通知数据
     */
    private void noticeLayoutUpdate(List<LotteryShowBean> data) {
        if (data.size() != 0) {
            lotteryShowBeans = data;
            int size = data.size();
            // pos is the notice on screen; after a shorter list it would point past the end.
            if (pos >= size) {
                pos = 0;
            }
            // Each entry is an HTML string mixing the winner's nickname, a relative time and the
            // item name in colored spans; doSwitch renders it with Html.fromHtml.
            noticeStr = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                String strTime = DateUtils.getTimeDiff(data.get(i).getPublishtime());
                noticeStr.add("恭喜<font color='#04b9ed'>" + data.get(i).getNickname() + "</font>" + strTime + "获得<font color='#333333'>" + data.get(i).getShopname() + "</font>");
            }

            if (needsFactory) {
                // ViewSwitcher accepts at most two child views and setFactory creates them, so a
                // second call would fail; needsFactory prevents that.
                homeLotteryNoticeNew.setFactory(new ViewSwitcher.ViewFactory() {
                    @Override
                    public View makeView() {
                        TextView noticeShowText = new TextView(getContext());
                        noticeShowText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        noticeShowText.setLines(1);
                        noticeShowText.setEllipsize(TextUtils.TruncateAt.END);
                        noticeShowText.setGravity(Gravity.CENTER_VERTICAL);
                        noticeShowText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses pos, set by doSwitch, so the click opens the item whose
                                // notice is visible at that moment.
                                DetailActivity_.intent(getContext()).id(lotteryShowBeans.get(pos).getShopid()).type(DetailActivity.SNATCH_DETAIL).start();
                            }
                        });
                        return noticeShowText;
                    }
                });
                needsFactory = false;
            }
            in = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
            out = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_up);

            homeLotteryNoticeNew.setInAnimation(in);
            homeLotteryNoticeNew.setOutAnimation(out);
            // Only one Timer runs at a time; later updates just replace noticeStr and the running
            // timer picks up the new texts.
            if (timer == null) {
                timer = new Timer(true);
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = SWITCH_NOTICE;
                        handler.sendMessage(message);
                    }
                };
                // First tick at once, then every 2000 ms; the true argument makes the timer thread
                // a daemon.
                timer.schedule(timerTask, 0, 2000);
            }
        }
    }

    /**
     * 列表请求结果处理
     *
     * @param newItems 返回的新商品数据
     * @param current  当前页
     * @param total    总页数
     * @param records  总条数
     */
    private void handleResult(List<SnatchListBean> newItems, int current, int total, int records) {
        // Example: after a refresh loadType is REFRESH_DATA and page 1 replaces the list; after
        // onLoadNextPage it is LOAD_MORE and page 2 is appended.
        if (loadType == REFRESH_DATA) {
            resetItems(newItems);
        } else if (loadType == LOAD_MORE) {
            appendItems(newItems);
        }
        // total and current are page counts: current 2 of total 5 allows another page, current 5
        // of total 5 stops endless loading.
        canLoadMore = total > current;
        notifyDataSetChanged();
    }

    /**
     * 通知数据源改变
     */
    private void notifyDataSetChanged() {
        // The wrapper adapter is notified rather than the inner SnatchListAdapter, since the
        // RecyclerView is bound to the wrapper.
        headerFooterAdapter.notifyDataSetChanged();
        // Runs after onLoadingComplete, so an empty page 1 overrides the content state with the
        // empty view.
        if (snatchListBeans == null || snatchListBeans.isEmpty()) {
            onLoadingEmpty();
        }
    }

    protected void resetItems(List<SnatchListBean> newItems) {
        CollectionUtils.resetList(snatchListBeans, newItems);
    }

    protected void appendItems(List<SnatchListBean> newItems) {
        CollectionUtils.appendList(snatchListBeans, newItems);
    }

    private void initListView() {

        // Two-column grid; the header view attached below scrolls with it.
        homeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new SnatchListAdapter(getContext(), snatchListBeans);
        headerFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        homeRecyclerView.setAdapter(headerFooterAdapter);
        final DividerGridItemDecoration decoration = new DividerGridItemDecoration(getContext());
        homeRecyclerView.addItemDecoration(decoration);
        homeHeader.attachTo(homeRecyclerView);
        adapter.setItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View clickedView, int position) {
                // position indexes snatchListBeans directly, matching the list the inner adapter
                // was built with.
                if (snatchListBeans != null && snatchListBeans.get(position) != null) {
                    DetailActivity_.intent(getContext()).id(snatchListBeans.get(position).getId()).type(DetailActivity.SNATCH_DETAIL).start();
                }

            }
        });
        homeRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {

            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // canLoadMore is cleared before the request so further scroll-end events cannot
                // request the same page twice; only handleResult sets it back.
                if (canLoadMore) {
                    canLoadMore = false;
                    loadType = LOAD_MORE;
                    currentPage++;
                    snatchListRequest();
                }
            }
        });

        int screenWidth = XAppUtils.getScreenWidth();
        ViewGroup.LayoutParams lp = homeConvenientBannerNew.getLayoutParams();
        // Banner height is half the screen width, a 2:1 aspect ratio; for example width 1080 gives
        // height 540.
        lp.height = screenWidth >> 1;
        homeConvenientBannerNew.setLayoutParams(lp);
        homeConvenientBannerNew.setPageIndicator(new int[]{R.mipmap.home_banner_indicator_unselected, R.mipmap.home_banner_indicator_selected});
        homeConvenientBannerNew.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        homeConvenientBannerNew.setPages(new CBHomeTopAdapter(), homeTopBeans);
        homeConvenientBannerNew.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (homeTopBeans != null && homeTopBeans.size() > 0) {
                    UrlEventUtils.urlEventS(getContext(), homeTopBeans.get(position).getLink());
                }
            }
        });
        // Tabs get a custom TextView; only the last tab, the one with a toggleable direction,
        // carries the sort arrow drawable.
        for (int i = 0; i < name.length; i++) {
            TabLayout.Tab tab = homeTabLayoutNew.newTab();
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.snatch_order_type_layout, null);
            textView.setText(name[i]);
            if (i == 3) {
                Drawable drawableDesc = getResources().getDrawable(R.drawable.sort_desc_selector);
                if (drawableDesc != null) {
                    drawableDesc.setBounds(0, 0, drawableDesc.getIntrinsicWidth(), drawableDesc.getIntrinsicHeight());
                    textView.setCompoundDrawables(null, null, drawableDesc, null);
                }
            }
            textView.setTextSize(14);
            tab.setCustomView(textView);
            homeTabLayoutNew.addTab(tab);
        }
        // The listener is attached after the tabs are added, so adding the first tab does not fire
        // a request.
        homeTabLayoutNew.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                // Any tab change restarts at page 1 in replace mode with descending order.
                loadType = REFRESH_DATA;
                currentPage = 1;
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
                        // Selecting the last tab again from another tab resets its arrow to
                        // descending, matching the sort value just set.
                        Drawable drawableDesc = getResources().getDrawable(R.drawable.sort_desc_selector);
                        drawableDesc.setBounds(0, 0, drawableDesc.getIntrinsicWidth(), drawableDesc.getIntrinsicHeight());
                        ((TextView) tab.getCustomView()).setCompoundDrawables(null, null, drawableDesc, null);
                        querySnatchListData("totalmember", sort, 1, 20);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselection resets paging for every tab, but only the last tab issues a new
                // request.
                Drawable drawableAsc = getContext().getResources().getDrawable(R.drawable.sort_asc_selector);
                Drawable drawableDesc = getContext().getResources().getDrawable(R.drawable.sort_desc_selector);
                drawableAsc.setBounds(0, 0, drawableAsc.getIntrinsicWidth(), drawableAsc.getIntrinsicHeight());
                drawableDesc.setBounds(0, 0, drawableDesc.getIntrinsicWidth(), drawableDesc.getIntrinsicHeight());
                TextView textView = (TextView) tab.getCustomView();
                loadType = REFRESH_DATA;
                currentPage = 1;
                if (tab.getPosition() == 3) {
                    // Toggles direction on each tap: desc becomes asc and asc becomes desc,
                    // swapping the arrow icon and reloading page 1 in the new order.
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
     * Ends the pull-to-refresh animation when present, then shows the content and hides the empty
     * view.
     */
    public void onLoadingComplete() {
        if (homePtr != null) {
            homePtr.refreshComplete();
        }
        setContentShown(true);
        setContentEmpty(false);
    }

    /**
     * Unlike onLoadingComplete, this does not end the pull-to-refresh animation.
     */
    public void onLoadingEmpty() {
        setContentShown(true);
        setContentEmpty(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_search: {
                SearchActivity_.intent(getContext()).start();
                break;
            }
            case R.id.home_sort_new: {
                SortActivity_.intent(getContext()).start();
                break;
            }
            case R.id.home_shareorder_new: {
                ShareOrderListActivity_.intent(getContext()).type(ShareOrderListActivity.ALL_SHARE_ORDER).start();
                break;
            }
            case R.id.home_recharge_new: {
                // Recharge needs a logged-in user; otherwise the login screen opens instead.
                if (!LoginManager.getInstance().isLogined()) {
                    LoginActivity_.intent(getContext()).start();
                } else {
                    RechargeActivity_.intent(getContext()).start();
                }
                break;
            }
            case R.id.home_question_new: {
                CommonQuestionActivity_.intent(getContext()).start();
                break;
            }
            default:
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Banner auto-turning follows the pause and resume cycle so it does not run while the
        // screen is off.
        stopTurning();
    }

    @Override
    public void onResume() {
        super.onResume();
        startTurning();
    }

    /**
     * The notice timer ends with the views it switches.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void startTurning() {
        // Before onCreateView the banner is null, and with fewer than two images there is nothing
        // to rotate; otherwise pages advance every 5000 ms.
        if (homeConvenientBannerNew != null && homeTopBeans.size() > 1) {
            homeConvenientBannerNew.startTurning(5000);
        }
    }

    private void stopTurning() {
        if (homeConvenientBannerNew != null) {
            homeConvenientBannerNew.stopTurning();
        }
    }

    /**
     * Called on the main thread for every timer tick. Example with three notices: shows 0, 1, 2,
     * then nextNotice 3 wraps to 0.
     */
    private void doSwitch() {
        if (noticeStr != null) {
            int strSize = noticeStr.size();
            // Guards against a shorter notice list replacing a longer one between ticks.
            if (nextNotice >= strSize) {
                nextNotice = 0;
            }
            homeLotteryNoticeNew.setText(Html.fromHtml(noticeStr.get(nextNotice)));
            // Records the shown index so a click on the notice opens the matching item.
            pos = nextNotice;
            nextNotice++;
        }
    }

    @Override
    public View getEmptyView() {
        // The retry link on the no-network view restarts the full load of notices, banner and
        // list.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_no_network, null);
        TextView textView = (TextView) view.findViewById(R.id.load_again);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRequest();
            }
        });
        return view;
    }
}
