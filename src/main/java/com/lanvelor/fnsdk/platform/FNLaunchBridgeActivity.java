/*
 * A short hand-over page that shows the same splash layout as FNSplashActivity and then starts the
 * real next activity. onCreate draws the splash and locks the screen orientation to whatever the
 * manifest declares for the activity named in EXTRA_LAUNCHER_ACTIVITY. The first onResume posts
 * launchNext. launchNext starts the class named in EXTRA_NEXT_ACTIVITY, passes the launcher name
 * on to it, and then finishes this page whatever happens. The back key is swallowed, and
 * transitions are turned off, so the hand-over cannot be interrupted and is not visible.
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
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvelor.fnsdk.core.SsjjFNSDK;

/**
 * FNLaunchBridgeActivity
 *
 * 作用：作为拉起下一个 Activity 的过渡桥接页，显示 splash 图片后拉起目标 Activity 并关闭自身。
 *
 * -------------------------------------------------------------------------
 * 使用说明：
 * 1. 在 Intent 里传递 EXTRA_LAUNCHER_ACTIVITY 和 EXTRA_NEXT_ACTIVITY。
 * 2. FNLaunchBridgeActivity 读取 EXTRA_LAUNCHER_ACTIVITY 用于锁定屏幕方向，读取 EXTRA_NEXT_ACTIVITY 作为实际要 start 的 Activity。
 * -------------------------------------------------------------------------
 */
public class FNLaunchBridgeActivity extends Activity {
    private static final String TAG = "FNLaunchBridgeActivity";
    private FrameLayout splashLayout;
    private ImageView splashImageView;
    
    /**
     * Holds a fully qualified class name that is loaded with Class.forName. It must name a class
     * in this app that is declared as an activity, or starting it throws.
     */
    public static final String EXTRA_NEXT_ACTIVITY = "fn_next_activity";
    /**
     * The key text matches the "launcher_activity_hook" literal that FNSplashActivity reads, so
     * both pages share one extra.
     */
    public static final String EXTRA_LAUNCHER_ACTIVITY = "launcher_activity_hook";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Resources are looked up by name at run time. getIdentifier returns 0 when a name is
        // missing.
        setContentView(getId("fn_activity_splash", "layout"));

        initView();

        lockOrientationFromActivityInManifest(getIntent().getStringExtra(EXTRA_LAUNCHER_ACTIVITY));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting makes launchNext run after onResume has returned, instead of inside the
        // lifecycle callback.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                launchNext();
            }
        });
    }

    /**
     * 拉起 EXTRA_NEXT_ACTIVITY 指定的 Activity，并关闭当前页
     */
    private void launchNext() {
        String nextActivity = null;
        try {
            nextActivity = getIntent().getStringExtra(EXTRA_NEXT_ACTIVITY);
            // A missing or empty target just closes this page and starts nothing.
            if (nextActivity == null || nextActivity.length() == 0) {
                Log.w(TAG, "EXTRA_NEXT_ACTIVITY is empty");
                finish();
                overridePendingTransition(0, 0);
                return;
            }

            Intent intent = new Intent();

            String launcherActivity = getIntent().getStringExtra(EXTRA_LAUNCHER_ACTIVITY);
            // The extra is copied only when it is non-empty, so the target sees it as absent
            // rather than empty.
            if (launcherActivity != null && launcherActivity.length() > 0) {
                intent.putExtra(EXTRA_LAUNCHER_ACTIVITY, launcherActivity);
            }

            // Together with overridePendingTransition(0, 0), this keeps the hand-over free of
            // transitions.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            // An unknown name makes Class.forName throw. The catch below logs it, and the finally
            // block still closes this page, so the flow ends with nothing started.
            intent.setClass(this, Class.forName(nextActivity));
            startActivity(intent);
            overridePendingTransition(0, 0);
        } catch (Throwable e) {
            Log.e(TAG, "launchNext failed, next=" + nextActivity + ", err=" + e.getMessage());
        } finally {
            // finish runs after a success, after a failure and after the early return, so this
            // page never stays on screen.
            try {
                finish();
                overridePendingTransition(0, 0);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Looks up the views by name and styles them. In landscape the style chooses both the
     * background and the image; in portrait it chooses only the background. Any other orientation
     * value leaves the layout's own defaults in place.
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
            // Allows the window to draw into a display cutout on the short edges, instead of
            // keeping the splash clear of it.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Hides the status and navigation bars and lays the content out as if they were not
            // there. With IMMERSIVE_STICKY a swipe shows the bars only for a moment.
            int hideNavFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(hideNavFlag);
        }

        // Asks the SDK to run its "adaptCutout" function for this activity, with null parameters.
        SsjjFNSDK.getInstance().invoke(this, "adaptCutout", null, null);
    }

    /**
     * 根据 launcher Activity 在 AndroidManifest.xml 的 screenOrientation 声明，锁定本页横/竖屏状态。
     */
    private void lockOrientationFromActivityInManifest(String activityName) {
        // With no launcher name the orientation is left as it is.
        if (activityName == null || activityName.length() == 0) {
            return;
        }
        // getActivityInfo throws when the component is not in the manifest. The empty catch then
        // keeps the default orientation.
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(
                    new ComponentName(getPackageName(), activityName),
                    PackageManager.GET_META_DATA);
            // For example, a launcher declared with sensorLandscape locks this page to
            // sensorLandscape too, while UNSPECIFIED changes nothing.
            if (info != null && info.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                setRequestedOrientation(info.screenOrientation);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Returns 0 when the app package has no resource of that name and type.
     */
    private int getId(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key stops the user from leaving before the next activity starts; all
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
