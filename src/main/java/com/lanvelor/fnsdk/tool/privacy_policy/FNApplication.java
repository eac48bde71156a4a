/*
 * An Application subclass. After the superclass's onCreate it tries to preload the native library
 * "main". In attachBaseContext it calls HookUtil.hookLaunchActivity only when two things hold: the
 * stored privacy flag, read from the same preference file and key that FNSplashActivity reads, is
 * false, and the FNSplashActivity class cannot be loaded.
 */
package com.lanvelor.fnsdk.tool.privacy_policy;

import android.content.Context;
import android.util.Log;

import com.lanvelor.fnsdk.core.util.SharePrefUtils;
import com.lanvelor.fnsdk.platform.HaoYouKBApplication;

public class FNApplication extends HaoYouKBApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // If the library cannot be loaded, the error is swallowed and startup continues; only
            // a successful load is logged.
            System.loadLibrary("main");
            Log.i("fnsdk", "预加载libmain.so成功");
        } catch (Throwable e) {
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 已经同意过隐私弹窗，就不需要进行Hook操作
        if (SharePrefUtils.getBooleanParam(base, "fn_sp_permission", "fn_has_show_per_dialog", false)) {
            return;
        }
        // FNSplashActivity 存在，则不需要进行Hook操作
        if(isClassExists("com.lanvelor.fnsdk.platform.FNSplashActivity"))
            return;
        // Reached only when the flag is false and the splash class is absent.
        HookUtil.hookLaunchActivity(base);
    }

    /**
     * Class.forName also initializes the class. Only ClassNotFoundException becomes false; linkage
     * errors propagate out of attachBaseContext.
     */
    private boolean isClassExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
