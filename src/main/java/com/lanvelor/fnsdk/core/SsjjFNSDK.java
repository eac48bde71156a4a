/*
 * Singleton SDK entry whose one handled function, adaptCutout, lets an activity's window draw into
 * the display cutout on its short edges. invoke applies the isSurportFunc check itself.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

/**
 * SDK 入口。invoke 按功能名执行，isSurportFunc 只对 invoke 能执行的功能名返回 true。
 */
public class SsjjFNSDK {
    private static final String TAG = "SsjjFNSDK";
    private static final String FUNC_ADAPT_CUTOUT = "adaptCutout";
    private static SsjjFNSDK instance;

    /**
     * Lazily creates the one instance; synchronized so that two first callers on different threads
     * can't each create one.
     */
    public static synchronized SsjjFNSDK getInstance() {
        if (instance == null) {
            instance = new SsjjFNSDK();
        }
        return instance;
    }

    public boolean isSurportFunc(String func) {
        return FUNC_ADAPT_CUTOUT.equals(func);
    }

    /**
     * params and listener are reserved for functions that take them; adaptCutout takes neither.
     */
    public void invoke(Activity activity, String func, Object params, Object listener) {
        // An unknown or null name only logs a warning and leaves the window unchanged.
        if (!isSurportFunc(func)) {
            Log.w(TAG, "invoke: unsupported func " + func);
            return;
        }
        // 刘海屏适配：API 28 起允许绘制到短边的刘海区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // Changing lp has no effect until it is set back on the window.
            window.setAttributes(lp);
        }
    }
}
