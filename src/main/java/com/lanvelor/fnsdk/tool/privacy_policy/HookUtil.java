/*
 * Replaces any route set earlier, including the splash route from HaoYouKBApplication. It must run
 * before the launcher is created.
 */
package com.lanvelor.fnsdk.tool.privacy_policy;

import android.content.Context;

import com.lanvelor.fnsdk.platform.HaoYouKBApplication;

/**
 * 没有 FNSplashActivity 时，启动器 Activity 被拉起后直接改为拉起隐私协议页 FNPolicyActivity。
 */
public class HookUtil {

    public static void hookLaunchActivity(Context base) {
        HaoYouKBApplication.routeLauncher(FNPolicyActivity.class.getName(), null);
    }
}
