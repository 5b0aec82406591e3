/*
 * Application startup: initializes the community SDK with the application context, registers
 * LoginImpl with the login SDK manager and makes it the one in use, then sets up crash reporting.
 */
package com.norveto.education;

import android.os.Build;

import com.ralrilin.core.impl.CommunityFactory;
import com.ralrilin.core.sdkmanager.LoginSdkManager;
import com.ralrilin.core.utils.DeviceUtils;
import com.norveto.education.ui.login.LoginImpl;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

import zuo.biao.library.base.BaseApplication;

public class App  extends BaseApplication{

    @Override
    public void onCreate() {
        // The base application must finish its own setup before the SDKs below are initialized.
        super.onCreate();

        CommunityFactory.initSdk(this.getApplicationContext());

        LoginSdkManager.getInstance().addAndUse(new LoginImpl());

        initCrash();
    }

    /**
     * 全局捕获异常
     */
    private void initCrash(){
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setAppChannel(DeviceUtils.getChannelName(App.this));//设置渠道
        strategy.setAppVersion(DeviceUtils.getVersionName(App.this)); //App的版本
        strategy.setAppPackageName(getPackageName());  //App的包名
        strategy.setAppReportDelay(20000);
        // Attaches device model, SDK level and release string as custom key-value data that
        // accompanies crash reports.
        CrashReport.putUserData(App.this, "MODEL", Build.MODEL);
        CrashReport.putUserData(App.this, "SDK", Build.VERSION.SDK);
        CrashReport.putUserData(App.this, "RELEASE", Build.VERSION.RELEASE);
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
