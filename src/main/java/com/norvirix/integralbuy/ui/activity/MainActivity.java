/*
 * Hosts the app's five bottom tabs (home, publish, action, cart and user) and keeps the cart tab's
 * count badge current. After views are bound, init builds or reuses the five fragments in MAIN_*
 * index order. It wraps them in a tab adapter and a FragmentSwitcher bound to mainTabLayout, and
 * picks out the cart tab's MainTabView, which both the badge and the add-to-cart animation use.
 * Each onStart refreshes the badge, from the server when logged in or from the local cart table
 * otherwise, and re-checks the user account until a failure clears isExist. addCartAnim flies a
 * product cover from a screen point to the cart tab on an overlay layer above the window content.
 */
package com.norvirix.integralbuy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.adapter.base.FragmentTabAdapter;
import com.norvirix.integralbuy.adapter.tab.MainTabAdapter;
import com.norvirix.integralbuy.db.AddCartBean;
import com.norvirix.integralbuy.db.AddCartDBHelper;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.RetCode;
import com.norvirix.integralbuy.network.model.CartRequestModel;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.CartCountBean;
import com.norvirix.integralbuy.network.model.bean.UserInfoBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.ui.dialog.OpenPushDialog;
import com.norvirix.integralbuy.ui.fragment.ActionFragment_;
import com.norvirix.integralbuy.ui.fragment.CartFragment;
import com.norvirix.integralbuy.ui.fragment.CartFragment_;
import com.norvirix.integralbuy.ui.fragment.HomeNewFragment;
import com.norvirix.integralbuy.ui.fragment.PublishingPartFragment_;
import com.norvirix.integralbuy.ui.fragment.UserPartFragment_;
import com.norvirix.integralbuy.ui.view.MainTabView;
import com.norvirix.integralbuy.utils.AppManager;
import com.norvirix.integralbuy.utils.old.FragmentSwitcher;
import com.norvirix.integralbuy.utils.old.LoginManager;
import com.norvirix.integralbuy.utils.old.VersionUpgrader;
import com.norvirix.integralbuy.view.KeyboardListerLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends AsyncActivity {

    @ViewById
    TabLayout mainTabLayout;
    @ViewById
    KeyboardListerLayout mainLayout;//整体布局
    @ViewById ImageView icAnim;
    /***
     * 首页
     */
    public static final int MAIN_HOME     = 0;
    /***
     * 发布
     */
    public static final int MAIN_PUBLISH  = 1;
    /***
     * 活动
     */
    public static final int MAIN_ACTION   = 2;
    /***
     * 购物车
     */
    public static final int MAIN_CART     = 3;
    /***
     * 我的
     */
    public static final int MAIN_USER     = 4;
    /**
     * Fragment tags indexed by the MAIN_* constants, so F_TAGS[MAIN_CART] is "fCart"; init looks
     * fragments up by these tags and the tab adapter receives them in the same order.
     */
    private final static String[] F_TAGS = new String[]{
            "fHome", "fPublishing", "fAction", "fCart", "fMy"
    };

    /***
     * 存放碎片对象
     */
    private List<Fragment> fragments;
    /**
     * 适配器
     */
    public FragmentTabAdapter tabAdapter;
    /**
     * 碎片转换器
     */
    public FragmentSwitcher   fragmentSwitcher;
    /***
     * 连续点击两次
     */
    private long              tempTime;
    /**
     * When the launching intent sets this extra to true, init shows the push-notification dialog
     * for this activity instance.
     */
    @Extra
    boolean                   isFirst = false;

    /**
     * Latest cart count shown on the badge: the server count when logged in, the local row count
     * otherwise.
     */
    private int                     num;
    /***
     * 加入动画imageloader
     */
    private ImageLoader             imageLoader;
    /***
     * 加入动画
     */
    private ViewGroup               animLayout;
    /**
     * Custom view of the cart tab; it is null until init sets it, so the count callbacks check it
     * before use.
     */
    private MainTabView             mainTabView;
    /**
     * Used on the second back press to delete all local cart rows before exiting.
     */
    private AddCartDBHelper         dbHelper;
    /**
     * Tab index to open when the switcher is first built; the default -1 leaves the switcher's
     * initial tab.
     */
    @Extra
    int                             pos     = -1;
    /**
     * Set false when the user-info request fails for a missing user or a connection error; later
     * onStart calls then skip that request.
     */
    private boolean                 isExist = true;

    /**
     * Runs on every return to the foreground, so the badge picks up cart changes made in other
     * screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getCartNum();
        if ( isExist ) {
            userInfoRequest();
        }
    }


    /**
     * The request is tagged with this activity; a successful reply changes nothing here, and only
     * the failure branch below acts.
     */
    private void userInfoRequest() {
        RequestUtils.getFormPost().tag( this ).url( API.USERINFO ).build()
                .execute( new BaseCallback< UserInfoBean >( new TypeToken< BaseBean< UserInfoBean > >() {
                } ) {
                    @Override
                    public void onDataResponse( UserInfoBean data, String retMsg ) {

                    }

                    @Override
                    public void onFail( int retCode, String retMsg ) {
                        super.onFail( retCode, retMsg );
                        // Two failure cases log the user out and stop further checks: return code
                        // 0 with the message "用户不存在", or RetCode.ConnectException. Any other
                        // failure gets only the base handling.
                        if ( retCode == 0 && retMsg.equals( "用户不存在" ) ) {
                            LoginManager.getInstance().setLogined( false );
                            LoginManager.getInstance().exitLogin();
                            isExist = false;
                        } else if ( retCode == RetCode.ConnectException ) {
                            LoginManager.getInstance().setLogined( false );
                            LoginManager.getInstance().exitLogin();
                            isExist = false;
                        }
                    }
                } );

    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Kept for onBackPressed; getCartNum fetches its own instance from the same getInstance
        // call.
        dbHelper = AddCartDBHelper.getInstance();
    }

    /**
     * AndroidAnnotations calls this once the layout's views are bound.
     */
    @AfterViews
    public void init() {
        imageLoader = ImageLoader.getInstance();
        animLayout = createAnimLayout();
        if ( fragments == null ) {
            fragments = new ArrayList<>();
        }
        // A fragment the FragmentManager already holds under this tag, as after the activity is
        // recreated, is reused so a second copy isn't attached; a new one is made only when none
        // is found.
        Fragment fHome = getSupportFragmentManager().findFragmentByTag( F_TAGS[ MAIN_HOME ] );
        if ( fHome == null ) {
            fHome = new HomeNewFragment();
        }
        // add(index, …) needs index <= size, so the five adds must stay in ascending MAIN_* order;
        // afterwards fragments.get(MAIN_X) is that tab's fragment.
        fragments.add( MAIN_HOME, fHome );
        Fragment fPublish = getSupportFragmentManager().findFragmentByTag( F_TAGS[ MAIN_PUBLISH ] );
        if ( fPublish == null ) {
            fPublish = new PublishingPartFragment_();
        }
        fragments.add( MAIN_PUBLISH, fPublish );
        Fragment fAction = getSupportFragmentManager().findFragmentByTag( F_TAGS[ MAIN_ACTION ] );
        if ( fAction == null ) {
            fAction = ActionFragment_.builder().build();
        }
        fragments.add( MAIN_ACTION, fAction );
        Fragment fCart = getSupportFragmentManager().findFragmentByTag( F_TAGS[ MAIN_CART ] );
        if ( fCart == null ) {
            fCart = CartFragment_.builder().build();
        }
        fragments.add( MAIN_CART, fCart );
        Fragment fMy = getSupportFragmentManager().findFragmentByTag( F_TAGS[ MAIN_USER ] );
        if ( fMy == null ) {
            fMy = UserPartFragment_.builder().build();
        }
        fragments.add( MAIN_USER, fMy );
        if(tabAdapter == null){
            tabAdapter = new MainTabAdapter( this, fragments, Arrays.asList( F_TAGS ) );
        }


        if ( fragmentSwitcher == null ) {
            fragmentSwitcher = new FragmentSwitcher( getSupportFragmentManager(), mainTabLayout,
                    tabAdapter, R.id.main_fragment );
            // pos is applied only when the switcher is first built; for example, pos = 3 opens the
            // cart tab.
            if ( pos != -1 ) {
                fragmentSwitcher.switchAt( pos );
            }
        }
        // The cart tab's custom view is cast to MainTabView; it shows the count badge and is the
        // end point of the cart animation.
        mainTabView = (MainTabView) mainTabLayout.getTabAt( MAIN_CART ).getCustomView();
        /**
         * 版本更新
         */
        new VersionUpgrader( this, 2 ).upgrade();

        if ( isFirst ) {
            showPushDialog();
        }
        // The listener below holds this reference: keyboard state -2 calls setBuycount on the cart
        // fragment, and all other states are ignored.
        final CartFragment f = (CartFragment) fragmentSwitcher.getFragmentAt( MAIN_CART );
        mainLayout.setOnKeyboardStateChangedListener( new KeyboardListerLayout.OnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged( int state ) {
                switch ( state ){
                    case -2:
                        f.setBuycount();
                        break;
                }
            }
        } );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Every activity result is forwarded to the user tab's fragment, whatever the request
        // code.
        Fragment f = fragmentSwitcher.getFragmentAt( MAIN_USER );
        f.onActivityResult( requestCode, resultCode, data );
    }

    /**
     * Logged-in users get the count from the server asynchronously; guests get the size of the
     * local cart table at once. Either way num and, when present, the badge are updated.
     */
    public void getCartNum() {
        if ( LoginManager.getInstance().isLogined() ) {
            CartRequestModel.checkCount( this, new BaseCallback< CartCountBean >( new TypeToken< BaseBean< CartCountBean > >() {
            } ) {
                @Override
                public void onDataResponse( CartCountBean data, String retMsg ) {
                    // A null payload leaves the previous count and badge unchanged.
                    if ( data != null ) {
                        num = data.getCartcount();
                        if ( mainTabView != null ) {
                            mainTabView.setHintCount( num );
                        }
                    }
                }

                @Override
                public void onFail( int retCode, String retMsg ) {
                    super.onFail( retCode, retMsg );
                }
            } );
        } else {
            AddCartDBHelper dbHelper = AddCartDBHelper.getInstance();
            List< AddCartBean > beanList = dbHelper.queryAll();
            // For example, three stored AddCartBean rows give a badge of 3.
            num = beanList.size();
            if ( mainTabView != null ) {
                mainTabView.setHintCount( num );
            }
        }
    }

    private void showPushDialog() {
        // Shown through the support FragmentManager under the tag "isOpenPushDialog".
        new OpenPushDialog().show( getSupportFragmentManager(), "isOpenPushDialog" );
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. A press at t shows a toast and stores t; a press at
        // t+1500 exits, while one at t+2500 opens a new window with another toast. tempTime starts
        // at 0, so the first press always toasts.
        if ( System.currentTimeMillis() - tempTime > 2000 ) {
            tempTime = System.currentTimeMillis();
            Toast.makeText( this, "再按一次退出" + getResources().getString( R.string.app_name ), Toast.LENGTH_SHORT )
                    .show();
        } else {
            // Exit path: report the process end to analytics, wipe the local cart table, then
            // finish all activities through AppManager.
            MobclickAgent.onKillProcess( this );
            dbHelper.deleteAll();
            AppManager.getInstance().finishAll();
        }
    }

    /**
     * 加入购物车动画
     */
    public void addCartAnim( String cover, int[] startLocation ) {
        // cover is appended to API.SERVER to load the image. startLocation is {x, y} and must be
        // in window coordinates to match the getLocationInWindow end point.
        setAnim( startLocation, cover );
    }

    /**
     * 在Activity中创建一个LinearLayout，用于承载动画图片。该LinearLayout装载到Activity的Decorview中。
     */
    private ViewGroup createAnimLayout() {
        // The overlay fills the decor view and sits above the content, so the flying image can be
        // drawn over the tab bar and fragments; init creates it once.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout( this );
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
        animLayout.setLayoutParams( lp );
        animLayout.setBackgroundResource( android.R.color.transparent );
        rootView.addView( animLayout );
        return animLayout;
    }

    /**
     * Keeps a single child: any earlier animated image is removed before the new one is placed.
     * The child is 328×272 px and placed by margins; location {100, 900} gives leftMargin 72 and
     * topMargin 900.
     */
    private View addViewToAnimLayout( final ViewGroup vg, final View view, int[] location ) {
        int x = location[ 0 ];
        int y = location[ 1 ];
        vg.removeAllViews();
        vg.addView( view );
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( 328, 272 );
        lp.leftMargin = x - 28;
        lp.topMargin = y;
        view.setLayoutParams( lp );
        return view;
    }

    private ImageView               imageView;
    private AnimationSet            mAnimationSet;
    private View                    view;
    /**
     * Shared by the scale, alpha and translate animations so all three finish together.
     */
    private int                     animationDuration = 800;

    /**
     * Builds a set that shrinks the image to 20% about its top-left corner, fades it to half
     * opacity and moves it onto the cart tab.
     */
    private void setAnim( int[] startLocation, String cover ) {
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
        imageLoader.clearDiscCache();
        imageView = new ImageView( this );
        imageLoader.displayImage( API.SERVER + cover, imageView );
        Animation mScaleAnimation = new ScaleAnimation( 1.0f, 0.2f, 1.0f, 0.2f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0 );
        mScaleAnimation.setDuration( animationDuration );
        mScaleAnimation.setFillAfter( true );
        Animation mAlphaAnimation = new AlphaAnimation( 1f, .5f );
        mAlphaAnimation.setDuration( animationDuration );
        mAlphaAnimation.setFillAfter( true );
        int[] endLocation = new int[ 2 ];
        mainTabView.getLocationInWindow( endLocation );
        int startX = startLocation[ 0 ];
        int startY = startLocation[ 1 ];
        // The move is the cart tab's window position minus the start point, plus 45 on x; start
        // {100, 900} and tab at {600, 1800} give a move of (545, 900).
        int endX = endLocation[ 0 ] - startX + 45;
        int endY = endLocation[ 1 ] - startY;
        view = addViewToAnimLayout( animLayout, imageView, startLocation );
        Animation mTranslateAnimation = new TranslateAnimation( 0, endX, 0, endY );

        mTranslateAnimation.setDuration( animationDuration );
        // true makes the three children share the set's interpolator. fillAfter false drops the
        // final transform when the set ends, and onAnimationEnd hides the image.
        mAnimationSet = new AnimationSet( true );
        mAnimationSet.setFillAfter( false );
        mAnimationSet.addAnimation( mScaleAnimation );
        mAnimationSet.addAnimation( mAlphaAnimation );
        mAnimationSet.addAnimation( mTranslateAnimation );
        mAnimationSet.setAnimationListener( new Animation.AnimationListener() {


            @Override
            public void onAnimationStart( Animation animation ) {
            }

            @Override
            public void onAnimationRepeat( Animation animation ) {
                Log.i( "CartAnim", "sss" );

            }

            @Override
            public void onAnimationEnd( Animation animation ) {
                if ( imageView != null ) {
                    imageView.setVisibility( View.GONE );
                }
            }
        } );
        // Runs 400 ms later on the calling thread's looper; the image is made visible just before
        // the set starts.
        new Handler().postDelayed( new Runnable() {
            @Override
            public void run() {
                imageView.setVisibility( View.VISIBLE );
                view.startAnimation( mAnimationSet );
            }
        }, 400 );

    }


    public void stopAnimation() {


    }

}
