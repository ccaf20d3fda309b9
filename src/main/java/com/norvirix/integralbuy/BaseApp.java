/*
 * Sets up the application when the platform creates it. It stores itself for getInstance, then in
 * a fixed order configures logging, calls the login and settings loaders, starts Fresco and
 * Universal Image Loader, registers for push if enabled, and starts crash reporting. Every step
 * runs synchronously inside onCreate.
 */
package com.norvirix.integralbuy;

import android.support.multidex.MultiDexApplication;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.norvirix.integralbuy.utils.AppUtils;
import com.norvirix.integralbuy.utils.FrescoHelper;
import com.norvirix.integralbuy.utils.XAppUtils;
import com.norvirix.integralbuy.utils.old.LoginManager;
import com.norvirix.integralbuy.utils.old.LoginStatusCache;
import com.norvirix.integralbuy.utils.old.SettingLoader;

public class BaseApp extends MultiDexApplication {
    /**
     * Null until onCreate assigns it, so getInstance returns null before then.
     */
    private static BaseApp mContext;

    public static BaseApp getInstance() {
        return mContext;
    }

    @Override public void onCreate() {
        super.onCreate();
        mContext = this;
        // Calling run() directly executes the setup on the current thread before onCreate returns;
        // nothing is deferred.
        new Runnable() {
            @Override public void run() {
                AppUtils.DEBUG = false;
                XAppUtils.init(mContext);
                XAppUtils.setDebug(AppUtils.DEBUG, "q  665");
                LoginManager.getInstance().loadToken();
                SettingLoader.getInstance().loadSetting();
                FrescoHelper.init(mContext);

                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).build();
                ImageLoader.getInstance().init(config);

                // Push is registered only when the settings allow it, keyed to
                // LoginStatusCache.mid, and both callbacks only log the outcome.
                if (SettingLoader.getInstance().isOpenPush()) {
                    XGPushManager.registerPush(mContext, LoginStatusCache.mid, new XGIOperateCallback() {
                        @Override public void onSuccess(Object data, int flag) {
                            XAppUtils.Log("onSuccess", data + "  " + flag);
                        }

                        @Override public void onFail(Object data, int errCode, String msg) {
                            XAppUtils.Log("onFail", data + "  " + errCode + "   " + msg);
                        }
                    });
                }
                // The false argument turns off the crash reporter's debug mode.
                CrashReport.initCrashReport(mContext, "YOUR_BUGLY_APP_ID", false);
            }
        }.run();
    }
}
