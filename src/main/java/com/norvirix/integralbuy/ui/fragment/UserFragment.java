/*
 * Shows the user-centre screen: an avatar over a blurred copy of it, the nickname, the integral
 * balance, a notice badge, a red-packet marker and rows that open other activities. Each refresh
 * runs on init, on every later onStart and whenever the fragment is unhidden. It reloads local
 * notices from NoticeDBHelper, then chains two notice requests whose combined list sets the badge
 * count. It then either resets the header to its logged-out look or requests the red-packet status
 * and the user info. beans and loaclNoticeList are shared by those steps and replaced on each
 * refresh, and every request is tagged with this fragment.
 */
package com.norvirix.integralbuy.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.db.NoticeDBHelper;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.RetCode;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.NoticeListBean;
import com.norvirix.integralbuy.network.model.bean.UserInfoBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.activity.LotteryRecordActivity_;
import com.norvirix.integralbuy.ui.activity.MainActivity;
import com.norvirix.integralbuy.ui.activity.MyVoucherActivity_;
import com.norvirix.integralbuy.ui.activity.ShareGiftActivity_;
import com.norvirix.integralbuy.ui.activity.ShareOrderListActivity;
import com.norvirix.integralbuy.ui.activity.ShareOrderListActivity_;
import com.norvirix.integralbuy.ui.activity.SnatchRecordActivity_;
import com.norvirix.integralbuy.ui.activity.setting.SettingActivity_;
import com.norvirix.integralbuy.ui.activity.user.LoginActivity_;
import com.norvirix.integralbuy.ui.activity.user.MobileRegisterActivity_;
import com.norvirix.integralbuy.ui.activity.user.NoticeActivity_;
import com.norvirix.integralbuy.ui.activity.user.RechargeActivity_;
import com.norvirix.integralbuy.ui.activity.user.RechargeRecordActivity_;
import com.norvirix.integralbuy.ui.activity.user.UserInfoActivity_;
import com.norvirix.integralbuy.ui.base.AsyncFragment;
import com.norvirix.integralbuy.utils.BitmapUtils;
import com.norvirix.integralbuy.utils.FrescoHelper;
import com.norvirix.integralbuy.utils.old.LoginManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.usercenter_layout)
public class UserFragment extends AsyncFragment {
    @ViewById
    ImageView userHeaderBackground;
    @ViewById
    SimpleDraweeView ivUserHeadIcon;
    @ViewById
    SimpleDraweeView bluredImgHolder;
    @ViewById
    TextView tvUserName;
    @ViewById
    TextView toLogin;
    @ViewById
    TextView toRegister;
    @ViewById
    RelativeLayout layoutToLoginRegister;
    @ViewById
    RelativeLayout usercenterHeaderLayout;
    @ViewById
    TextView tvIntegralCount;
    @ViewById
    Button btnRecharge;
    @ViewById
    ImageView ivUserMessage;
    @ViewById
    ImageView ivUserSetting;
    @ViewById
    Toolbar usercenterToolbar;

    @ViewById
    RelativeLayout layoutSnatchRecord;
    @ViewById
    RelativeLayout layoutWinningRecord;
    @ViewById
    RelativeLayout layoutRedpacket;
    @ViewById
    RelativeLayout layoutRechargeRecord;
    @ViewById
    TextView noticeHint;
    @ViewById
    ImageView icRedpacetHint;
    @ViewById
    RelativeLayout layoutShare;
    @ViewById
    RelativeLayout layoutShareGetGift;

    /**
     * Lets onStart skip its refresh on the first start, because init has already run one.
     */
    private boolean isFisrt = true;
    private boolean isRead;
    private int count = 0;
    /**
     * Notices collected across both notice requests: recreated by queryNotice, appended to by each
     * success callback, then counted by updateNoticeView.
     */
    private List<NoticeListBean> beans;
    /**
     * Locally stored notices; updateNoticeView only checks whether this is empty before asking
     * dbHelper about single ids.
     */
    private List<NoticeListBean> loaclNoticeList;
    /**
     * Set in init by casting the host activity; onStart calls into it, so it must be assigned
     * before the first onStart.
     */
    private MainActivity mainActivity;
    private NoticeDBHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken in onCreate, before any view exists. queryLocalNotice copes with a null helper by
        // leaving an empty list.
        dbHelper=NoticeDBHelper.getInstance();//获取实例
    }

    private void queryLocalNotice() {
        // Starts from an empty list so loaclNoticeList is never null when updateNoticeView reads
        // its size, even without a helper.
        loaclNoticeList=new ArrayList<>();
        if (dbHelper!=null) {
            loaclNoticeList=dbHelper.queryAll();
        }
    }

    @AfterViews
    public void init() {
        // The cast throws ClassCastException if this fragment is placed in any activity other than
        // MainActivity.
        mainActivity = (MainActivity) getActivity();
        // The badge stays hidden until the notice requests produce a count.
        noticeHint.setVisibility(View.GONE);
        // Local notices are assigned here, before the notice requests are sent, so the list is in
        // place when their callbacks compare ids against it.
        queryLocalNotice();
        queryNotice();
        queryData();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Later starts, for example on returning from an activity opened here, refresh everything
        // again.
        if (!isFisrt) {
            queryLocalNotice();
            queryNotice();
            queryData();
        }
        isFisrt = false;
        // The cart count is refreshed on every start, including the first.
        mainActivity.getCartNum();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again refreshes the screen; UserPartFragment also calls this directly
        // with false when it is itself shown.
        if (!hidden) {
            queryLocalNotice();
            queryData();
            queryNotice();
        }
    }

    private void queryData() {
        // When logged out no request is sent; the header is put back to its default look instead.
        if (!LoginManager.getInstance().isLogined()) {
            tvUserName.setVisibility(View.INVISIBLE);
            layoutToLoginRegister.setVisibility(View.VISIBLE);
            tvIntegralCount.setText("0.0");
            // A null URI clears any avatar left from an earlier logged-in state.
            ivUserHeadIcon.setImageURI(null);
            userHeaderBackground.setScaleType(ImageView.ScaleType.FIT_XY);
            userHeaderBackground.setImageResource(R.mipmap.user_background_head);
        } else {
            // When logged in, the red-packet status and the user info are both requested.
            updateUserInfoRequest();
        }
    }

    /**
     * Second step of the notice chain, run after queryNotice's request succeeds or fails; its
     * result is added to beans before the badge is recounted.
     */
    private void userListRequest() {
        RequestUtils.getFormPost()
                    .tag(this)
                    .url(API.QUERY_USER_NOTICE_LIST)
                    .build()
                    .execute(new BaseCallback<List<NoticeListBean>>(new TypeToken<BaseBean<List<NoticeListBean>>>() {
                    }) {
                        @Override
                        public void onDataResponse(List<NoticeListBean> data, String retMsg) {
                            if (data!=null) {
                                for (int i = 0; i <data.size(); i++) {
                                    // Type 1 marks entries from this user-specific list, so
                                    // updateNoticeView judges them by read status instead of by
                                    // the local database.
                                    data.get(i).setType(1);
                                }

                                // Appends to the entries already gathered by queryNotice; on a
                                // null list nothing is updated.
                                beans.addAll(data);
                                updateNoticeView(beans);
                            }
                        }

                        @Override
                        public void onFail(int retCode, String retMsg) {
                            super.onFail(retCode, retMsg);
                            // On failure the badge is still counted from whatever the first
                            // request gathered.
                            updateNoticeView(beans);
                        }
                    });
    }

    /**
     * 请求消息数据
     */
    private void queryNotice() {
        // A fresh list on each refresh keeps repeated refreshes from piling up entries.
        beans = new ArrayList<>();
        RequestUtils.getFormPost()
                    .url(API.QUERY_NOTICE_LIST)
                    .tag(this)
                    .build()
                    .execute(new BaseCallback<List<NoticeListBean>>(new TypeToken<BaseBean<List<NoticeListBean>>>() {
                    }) {
                        @Override
                        public void onDataResponse(List<NoticeListBean> data, String retMsg) {
                            if (data!=null) {
                                beans.addAll(data);
                                // Only after the first list has been stored is the second request
                                // sent, so both results end up in the same beans list; a null list
                                // ends the chain here.
                                userListRequest();
                            }
                        }

                        @Override
                        public void onFail(int retCode, String retMsg) {
                            super.onFail(retCode, retMsg);
                            // A failed first request still runs the second, so user-specific
                            // notices can still set the badge.
                            userListRequest();
                        }
                    });
    }

    /**
     * Counts unread notices by starting from the total and subtracting each one judged read.
     * Example: three entries, one of type 0 whose id is stored locally, one of type 1 with
     * readstatus 1, and one of type 1 unread, give 3 - 1 - 1 = 1.
     */
    private void updateNoticeView(List<NoticeListBean> data) {
        if (data.size() == 0) {
            noticeHint.setVisibility(View.GONE);
        } else {
            int num = data.size();
            // The result is also kept in the hintNum field.
            hintNum = num;
            for (int i = 0; i < num; i++) {
                NoticeListBean bean = data.get(i);
                // Type 0 entries come from the general list; they count as read only if their id
                // is already in the local database.
                if (bean.getType()==0) {
                    //本地数据库中已存在的消息不计入提示数
                    if (loaclNoticeList.size()!=0&&dbHelper.isIdExist(bean.getId())) {
                        // The emptiness check skips the database lookup when nothing is stored
                        // locally.
                        hintNum--;
                    }
                }else {
                    // User-specific entries rely on the server's read flag, where 1 means read.
                    if (bean.getReadstatus()==1) {
                        hintNum--;
                    }
                }
            }
            setNoticeHint(hintNum);
        }

    }
    /**
     * Latest unread count, rewritten by each updateNoticeView call that gets a non-empty list.
     */
    private int hintNum=0;
    /**
     * 设置消息提示
     */
    private void setNoticeHint(int num) {
        // Visibility depends only on the sign of num, while the text and background depend on its
        // range. For example, 5 uses the small badge with "5", 42 uses the large badge with "42",
        // and 150 uses the large badge with "99+".
        if (num > 0) {
            noticeHint.setVisibility(View.VISIBLE);
        } else {
            noticeHint.setVisibility(View.GONE);
        }
        // A count of zero or less matches none of the branches, so the text is left unchanged
        // while the badge is gone.
        if (num > 0 && num < 10) {
            noticeHint.setBackgroundDrawable(getResources().getDrawable(R.mipmap.notice_hint));
            noticeHint.setText(String.valueOf(num));
        } else if (num > 9 && num < 100) {
            noticeHint.setBackgroundDrawable(getResources().getDrawable(R.mipmap.notice_hint_large));
            noticeHint.setText(String.valueOf(num));
        } else if (num > 99) {
            noticeHint.setBackgroundDrawable(getResources().getDrawable(R.mipmap.notice_hint_large));
            noticeHint.setText("99+");
        }
    }

    /**
     * 更新用户信息请求
     *
     */
    private void updateUserInfoRequest() {
        // Two independent requests are sent back to back; either may answer first, and each
        // callback updates only its own views.
        RequestUtils.getFormPost()
                    .tag(this)
                    .url(API.REDPACKET_STATUS_URL)
                    .build()
                    .execute(new BaseCallback<Integer>(new TypeToken<BaseBean<Integer>>() {
                    }) {

                        @Override
                        public void onDataResponse(Integer data, String retMsg) {
                            if (data!=null) {
                                // A positive count shows the red-packet marker; zero or less hides
                                // it. INVISIBLE keeps its space in the layout.
                                if (data>0) {
                                    icRedpacetHint.setVisibility(View.VISIBLE);
                                }else {
                                    icRedpacetHint.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onFail(int retCode, String retMsg) {
                            super.onFail(retCode, retMsg);
                            icRedpacetHint.setVisibility(View.INVISIBLE);
                        }
                    });

        RequestUtils.getFormPost()
                    .tag(this)
                    .url(API.USERINFO)
                    .build()
                    .execute(new BaseCallback<UserInfoBean>(new TypeToken<BaseBean<UserInfoBean>>() {
                    }) {
                        @Override
                        public void onDataResponse(UserInfoBean data, String retMsg) {
                            // dismiss() is called in both outcomes, pairing with the loading(...)
                            // call made at the end of this method.
                            dismiss();
                            if (data != null) {
                                handleResponse(data);
                            }
                        }

                        @Override
                        public void onFail(int retCode, String retMsg) {
                            super.onFail(retCode, retMsg);
                            dismiss();
                            // An invalid login fills the header from an empty UserInfoBean instead
                            // of leaving stale data.
                            if (retCode == RetCode.LOGIN_INVALID) {
                                UserInfoBean infoBean = new UserInfoBean();
                                handleResponse(infoBean);
                            }
                            // A FAIL code with this exact message clears the stored login state as
                            // well.
                            if (retCode == RetCode.FAIL&&retMsg.equals("用户不存在")) {
                                LoginManager.getInstance().setLogined(false);
                                //清除用户信息
                                LoginManager.getInstance().exitLogin();
                            }
                        }
                    });
        // Loading starts only after both requests have been queued.
        loading(getResources().getString(R.string.loading));
    }

    /**
     * 处理响应结果
     */
    private void handleResponse(UserInfoBean data) {
        // The portrait URL is used twice: once through a blurring postprocessor for the backdrop
        // and once unchanged for the avatar.
        ImageRequest userBackgroundIR = FrescoHelper.getImageRequest(data.getPortrait(),new BasePostprocessor(){
            @Override
            public void process(Bitmap bitmap) {
                // Blurs the decoded bitmap with BitmapUtils, passing 10 as its last argument.
                Bitmap blurBitmap = BitmapUtils.getBlurBitmap(getActivity(),bitmap,10);
                // Fresco shows the bitmap it passed in, so the blurred pixels are copied into it.
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                // The array holds width × height ints, for example 40,000 for a 200 × 200 image.
                // The read assumes the blurred bitmap is at least as large as the source.
                blurBitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
        });
        // Hides the login/register prompt that the logged-out branch of queryData shows.
        layoutToLoginRegister.setVisibility(View.INVISIBLE);

        FrescoHelper.loadWithImageRequest(bluredImgHolder,userBackgroundIR);
        FrescoHelper.load(ivUserHeadIcon,data.getPortrait());
        tvUserName.setVisibility(View.VISIBLE);
        tvUserName.setText(data.getNickname());
        // Shows the integral through String.valueOf, so it appears exactly as the bean's value
        // prints.
        tvIntegralCount.setText(String.valueOf(data.getIntegral()));
    }

    @Click
    public void toLogin() {
        LoginActivity_.intent(getContext()).start();
    }

    @Click
    public void toRegister() {
        MobileRegisterActivity_.intent(this).start();
    }

    @Click
    public void ivUserSetting() {
        SettingActivity_.intent(this).start();
    }

    @Click
    public void ivUserMessage() {
        NoticeActivity_.intent(this).start();
    }

    @Click({R.id.tv_user_name, R.id.iv_user_head_icon,
            R.id.btn_recharge,
            R.id.layout_snatch_record, R.id.layout_winning_record,
            R.id.layout_redpacket, R.id.layout_share,
            R.id.layout_recharge_record, R.id.layout_share_get_gift
    })
    public void onClick(View view) {
        // Every view routed here needs a login; when logged out, any of them opens the login
        // screen instead.
        if (!LoginManager.getInstance().isLogined()) {
            LoginActivity_.intent(this).start();
        }else {
            switch (view.getId()) {
                case R.id.tv_user_name:
                case R.id.iv_user_head_icon:
                    UserInfoActivity_.intent(this).start();
                    break;
                case R.id.btn_recharge:
                    RechargeActivity_.intent(this).start();
                    break;
                case R.id.layout_snatch_record:
                    SnatchRecordActivity_.intent(this).start();
                    break;
                case R.id.layout_winning_record:
                    LotteryRecordActivity_.intent(this).start();
                    break;
                case R.id.layout_redpacket:
                    MyVoucherActivity_.intent(this).start();
                    break;
                case R.id.layout_share:
                    // Opens the share-order list restricted to the user's own shares through the
                    // type extra.
                    ShareOrderListActivity_.intent(this).type(ShareOrderListActivity.MY_SHARE_ORDER).start();
                    break;
                case R.id.layout_recharge_record:
                    RechargeRecordActivity_.intent(this).start();
                    break;
                case R.id.layout_share_get_gift:
                    ShareGiftActivity_.intent(this).start();
                    break;
            }
        }
    }
}
