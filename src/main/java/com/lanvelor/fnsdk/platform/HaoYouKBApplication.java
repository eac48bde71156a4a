/*
 * Intercepts the start of the manifest launcher activity and forwards it to a routed page.
 * attachBaseContext sets the route once from the native-splash config and then registers the
 * lifecycle callback. onActivityCreated reads the static route on every activity creation and acts
 * only on a launcher created without launcher_activity_hook. The forwarded Intent carries that
 * extra, so a later start of the launcher that passes it on leaves the launcher open.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * 平台 Application。
 *
 * 启动器 Activity 被拉起、且 Intent 中没有 launcher_activity_hook 时，改为拉起 routeLauncher 设定的页面
 * （默认为 FNSplashActivity），并立即关闭启动器 Activity。带有 launcher_activity_hook 的启动（由
 * FNLaunchBridgeActivity 或隐私协议页传回）不做处理。
 */
public class HaoYouKBApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "HaoYouKBApplication";
    private static final String POLICY_ACTIVITY = "com.lanvelor.fnsdk.tool.privacy_policy.FNPolicyActivity";

    // Where a launcher start goes, and the extras it takes beside launcher_activity_hook; null: nowhere.
    private static String routeActivity;
    private static Bundle routeExtras;

    /**
     * Sends the launcher starts that follow to activityName, a full class name in this package.
     */
    public static void routeLauncher(String activityName, Bundle extras) {
        routeActivity = activityName;
        routeExtras = extras;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Clears any route left in the static fields, so routing stays off unless the splash
        // config turns it on.
        routeLauncher(null, null);
        if (FNConfigHaoYouKB.isUseNativeSplash) {
            Bundle extras = new Bundle();
            // The platform package doesn't compile against the privacy module, so it is looked up by name.
            try {
                // Only checks that the class exists. When it does, the splash gets the policy
                // page's name in its extras.
                Class.forName(POLICY_ACTIVITY);
                extras.putBoolean("policy_activity_hook", true);
                extras.putString("policy_activity_name", POLICY_ACTIVITY);
            } catch (ClassNotFoundException e) {
                // 没有隐私协议页时，闪屏之后直接拉起启动器 Activity
            }
            routeLauncher(FNSplashActivity.class.getName(), extras);
        }
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (routeActivity == null || activity.getIntent().hasExtra(FNLaunchBridgeActivity.EXTRA_LAUNCHER_ACTIVITY)) {
            return;
        }
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        String launcherActivity = activity.getClass().getName();
        // Every other activity passes through untouched, as does an app with no launch Intent.
        if (launch == null || !launcherActivity.equals(launch.getComponent().getClassName())) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, routeActivity);
        if (routeExtras != null) {
            intent.putExtras(routeExtras);
        }
        // This is set after routeExtras, so it wins over any same key there. It also carries the
        // launcher's class name for the pages that follow.
        intent.putExtra(FNLaunchBridgeActivity.EXTRA_LAUNCHER_ACTIVITY, launcherActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Log.i(TAG, "launcher " + launcherActivity + " routed to " + routeActivity);
        activity.startActivity(intent);
        // Finishing with a zero pending transition, together with FLAG_ACTIVITY_NO_ANIMATION,
        // keeps the swap from showing any animation.
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
