/*
 * Settings screen. It reads the stored settings into the push checkbox, shows the version name and
 * cache size, and shows the logout entry only when the user is logged in. Toggling the push
 * checkbox registers or unregisters push at once, but its state is written back to the settings
 * loader only in onStop. Row clicks open the question or about screens, run a version check, or
 * clear the cache and show the new size. Logging out returns to the main screen's user tab and
 * closes this screen.
 */
package com.norvirix.integralbuy.ui.activity.setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.norvirix.integralbuy.BaseApp;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ui.activity.MainActivity;
import com.norvirix.integralbuy.ui.activity.MainActivity_;
import com.norvirix.integralbuy.ui.base.AsyncActivity;
import com.norvirix.integralbuy.utils.AppManager;
import com.norvirix.integralbuy.utils.AppUtils;
import com.norvirix.integralbuy.utils.DataCleanManager;
import com.norvirix.integralbuy.utils.XAppUtils;
import com.norvirix.integralbuy.utils.old.LoginManager;
import com.norvirix.integralbuy.utils.old.LoginStatusCache;
import com.norvirix.integralbuy.utils.old.SettingLoader;
import com.norvirix.integralbuy.utils.old.VersionUpgrader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Description: 设置
 */
@EActivity(R.layout.setting_activity)
public class SettingActivity extends AsyncActivity {
    @ViewById
    TextView normalToolbarTitle, exitLogin, tvCache, tvVersion;
    @ViewById
    Toolbar normalToolbar;
    @ViewById
    RelativeLayout layoutQuestion, layoutAboutIntegral, layoutUpdateVer, layoutDeletecache;
    @ViewById
    ImageView normalToolbarIcBack;
    @ViewById
    CheckBox cbIsOpenPush;

    /**
     * Shared loader, loaded in init and saved in onStop.
     */
    private SettingLoader settingLoader;
    private String strCache;
    private String currentVersionCode;

    /**
     * 初始化
     */
    @AfterViews
    public void init() {
        //初始话配置
        settingLoader = SettingLoader.getInstance();
        // Loading must come before isOpenPush is read, so the checkbox shows the stored choice.
        settingLoader.loadSetting();
        // Setting the checked state here can trigger onCheckedChange, which then registers or
        // unregisters push to match the stored value.
        cbIsOpenPush.setChecked(settingLoader.isOpenPush());
        //当前版本号
        currentVersionCode = AppUtils.getVersionName(this);
        tvVersion.setText(currentVersionCode);
        normalToolbar.setBackgroundColor(getResources().getColor(R.color.colorBaseWhite));
        normalToolbarTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        normalToolbarTitle.setText("设置");
        normalToolbarIcBack.setImageResource(R.mipmap.ic_back_black);
        //退出登录是否显示
        if (LoginManager.getInstance().isLogined()) {
            exitLogin.setVisibility(View.VISIBLE);
        } else {
            exitLogin.setVisibility(View.GONE);
        }
        //获取缓存
        showCacheSize();
    }

    @CheckedChange(R.id.cb_is_open_push)
    public void onCheckedChange(){
        if(cbIsOpenPush.isChecked()){
            // Registration uses the mid value from LoginStatusCache. Both outcomes are only logged
            // and do not change the checkbox.
            XGPushManager.registerPush(BaseApp.getInstance(), LoginStatusCache.mid, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    XAppUtils.Log("onSuccess",data+"  "+flag);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    XAppUtils.Log("onFail",data+"  "+errCode+"  "+msg);
                }
            });
        }else{
            XGPushManager.unregisterPush(BaseApp.getInstance());
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // The checkbox state reaches the stored settings only here, so a change is saved when the
        // screen stops, not when it is toggled.
        settingLoader.setIsOpenPush(cbIsOpenPush.isChecked());
        settingLoader.saveSetting();
    }

    @Click
    public void exitLogin() {
        LoginManager.getInstance().exitLogin();
        // After logout the main screen opens at its MAIN_USER position, and this screen is closed.
        MainActivity_.intent(this).pos(MainActivity.MAIN_USER).start();
        AppManager.getInstance().finish(this);
    }

    @Override
    public void onFinishActivity(View view) {
        super.onFinishActivity(view);
    }

    @Click
    public void layoutQuestion() {
        CommonQuestionActivity_.intent(this).start();
    }

    @Click
    public void layoutAboutIntegral() {
        AboutActivity_.intent(this).start();
    }

    @Click
    public void layoutUpdateVer() {
        new VersionUpgrader(this, 1).upgrade();
    }

    /**
     * 获取缓存信息
     */
    private void showCacheSize() {
        // Any exception while measuring the cache is printed and leaves the label unchanged, so a
        // failure keeps showing the earlier size or nothing.
        try {
            strCache = DataCleanManager.getTotalCacheSize(this);
            tvCache.setText(strCache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click
    public void layoutDeletecache() {
        // The size is measured again right after clearing, so the label shows the new total.
        DataCleanManager.clearAllCache(this);
        Toast.makeText(this, "清除缓存成功", Toast.LENGTH_SHORT).show();
        showCacheSize();
    }
}
