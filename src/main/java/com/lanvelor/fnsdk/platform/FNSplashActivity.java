/*
 * The first splash screen. It shows the splash image, then hands control to
 * FNLaunchBridgeActivity, which starts the real next page. onCreate reads three extras, locks the
 * orientation to the launcher activity's manifest declaration and schedules a runnable for 2000 ms
 * later. The runnable chooses the policy activity when policy_activity_hook is true and the stored
 * flag fn_has_show_per_dialog is false, and the launcher activity otherwise. It passes that target
 * and the launcher name to the bridge and then finishes. The back key is blocked, and window
 * attachment is forwarded to the SDK when the SDK supports it.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.util.SharePrefUtils;

/**
 * SSJJ 启动页 Activity。
 *
 * 作用：
 * 1. 显示闪屏图片。
 * 2. 延时后通过 FNLaunchBridgeActivity 拉起下一个 Activity（未同意隐私时为隐私协议页）。
 */
public class FNSplashActivity extends Activity {
    private static final String TAG = "FNSplashActivity";
    private FrameLayout splashLayout;
    private ImageView splashImageView;
    /**
     * The delay is counted from onCreate and given to postDelayed.
     */
    private static final int SPLASH_DISPLAY_LENGTH = 2000; // Splash 展示时长（毫秒）

    private static final int SPLASH_REQUEST_CODE = 4399;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "FNSplashActivity onCreate started");

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getId("fn_activity_splash", "layout"));

        initView();

        Log.i(TAG, "Intent extras: " + getIntent().getExtras());
        // Defaults to false when the extra is absent, which sends the flow straight to the
        // launcher activity.
        boolean isPolicyHook = getIntent().getBooleanExtra("policy_activity_hook", false);
        String hookedActivity = getIntent().getStringExtra("launcher_activity_hook");
        String policyActivityName = getIntent().getStringExtra("policy_activity_name");
        Log.i(TAG, "isPolicyHook: " + isPolicyHook);
        Log.i(TAG, "hookedActivity: " + hookedActivity);
        Log.i(TAG, "policyActivityName: " + policyActivityName);

        lockOrientationFromActivityInManifest(hookedActivity);

        // A Handler built without arguments uses the current thread's looper, here the main
        // thread, so the runnable runs on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Starting to launch next activity");
                try {
                    String launcherActivity = getIntent().getStringExtra("launcher_activity_hook");
                    // The flag is read when the runnable fires, not in onCreate, so consent stored
                    // during the two-second wait is counted.
                    boolean agreePermission = SharePrefUtils.getBooleanParam(FNSplashActivity.this, "fn_sp_permission", "fn_has_show_per_dialog", false);
                    String nextActivity;
                    // Worked cases: hook true and flag false gives FNPolicyActivity; hook true and
                    // flag true gives the launcher; hook false always gives the launcher.
                    if (isPolicyHook && !agreePermission) {
                        nextActivity = "com.lanvelor.fnsdk.tool.privacy_policy.FNPolicyActivity"; // 未同意隐私时指向隐私Activity
                    } else {
                        // If the launcher extra is missing, the target is null and the bridge
                        // closes itself without starting anything.
                        nextActivity = launcherActivity;
                    }

                    Intent intent = new Intent(FNSplashActivity.this, FNLaunchBridgeActivity.class);
                    intent.putExtra(FNLaunchBridgeActivity.EXTRA_NEXT_ACTIVITY, nextActivity);
                    // The launcher name is sent even when the target is the policy page, so the
                    // bridge can lock the orientation and pass the name on.
                    intent.putExtra(FNLaunchBridgeActivity.EXTRA_LAUNCHER_ACTIVITY, launcherActivity);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    Log.i(TAG, "Launching bridge, next=" + nextActivity + ", launcher=" + launcherActivity);
                    startActivity(intent);
                    // overridePendingTransition is called both after startActivity and after
                    // finish, so neither opening the bridge nor closing this page animates.
                    overridePendingTransition(0, 0);
                    finish();
                    overridePendingTransition(0, 0);
                } catch (Throwable e) {
                    Log.e(TAG, "Error launching activity: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * Uses the same resources and rules as FNLaunchBridgeActivity.initView, so both pages show the
     * same image for a given orientation and style.
     */
    private void initView() {
        splashLayout = findViewById(getId("fn_splash_layout", "id"));
        splashImageView = findViewById(getId("fn_splash_image", "id"));

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            if(FNConfigHaoYouKB.nativeSplashStyle == 0) {
                splashLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                splashImageView.setImageResource(getId("fn_splash_land", "drawable"));
            } else {
                splashLayout.setBackgroundColor(Color.parseColor("#000000"));
                splashImageView.setImageResource(getId("fn_splash_land_dark", "drawable"));
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            if(FNConfigHaoYouKB.nativeSplashStyle == 0) {
                splashLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                splashLayout.setBackgroundColor(Color.parseColor("#000000"));
            }
            splashImageView.setImageResource(getId("fn_splash_port", "drawable"));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int hideNavFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(hideNavFlag);
        }

        // 刘海屏适配
        SsjjFNSDK.getInstance().invoke(this, "adaptCutout", null, null);
    
    }

    private int getId(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    /**
     * 根据实际执行的 Activity 在 AndroidManifest 文件中的声明，强制锁定 Activity 的横竖屏状态
     */
    private void lockOrientationFromActivityInManifest(String activityName) {
        // TextUtils.isEmpty covers both null and "".
        if (TextUtils.isEmpty(activityName)) {
            return;
        }
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(
                    new ComponentName(getPackageName(), activityName),
                    PackageManager.GET_META_DATA
            );
            // A declared orientation is applied as it is; UNSPECIFIED, or a name the manifest does
            // not list, keeps the current behaviour.
            if (info != null && info.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                setRequestedOrientation(info.screenOrientation);
            }
        } catch (Throwable e) {
            // 获取不到时保持默认方向
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Blocks the back key during the two-second splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checks support first, so invoke is called only when the SDK reports a handler for
        // "onAttachedToWindow".
        if (SsjjFNSDK.getInstance().isSurportFunc("onAttachedToWindow")) {
            SsjjFNSDK.getInstance().invoke(this, "onAttachedToWindow", null, null);
        }
    }
}
