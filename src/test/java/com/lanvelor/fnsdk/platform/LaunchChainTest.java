/*
 * Tests each link of the start-up chain under Robolectric: the Application's launcher routing, the
 * splash's timed hand-off, the bridge page, the shared splash layout, back-key handling and the
 * SDK's cutout function. All tests share one Application, whose record of started activities each
 * test reads with getNextStartedActivity. The helpers build pages the way the chain does, with the
 * launcher and next-page names as extras.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.util.SharePrefUtils;
import com.lanvelor.fnsdk.demo.DemoGameActivity;
import com.lanvelor.fnsdk.tool.privacy_policy.FNPolicyActivity;
import com.lanvelor.fnsdk.tool.privacy_policy.HookUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchChainTest {
    private static final String LAUNCHER = DemoGameActivity.class.getName();
    private static final String POLICY = FNPolicyActivity.class.getName();
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity startLauncher() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Uses the package's launch Intent, which has no launcher_activity_hook, so the
        // Application treats this as a fresh start.
        return Robolectric.buildActivity(DemoGameActivity.class, intent).setup().get();
    }

    /**
     * Builds a chain page with the extras the chain passes on. policy_activity_hook is always true
     * here, and a null launcher or next leaves that extra null.
     */
    private <T extends Activity> T start(Class<T> page, String launcher, String next) {
        Intent intent = new Intent(app, page)
                .putExtra(FNLaunchBridgeActivity.EXTRA_LAUNCHER_ACTIVITY, launcher)
                .putExtra(FNLaunchBridgeActivity.EXTRA_NEXT_ACTIVITY, next)
                .putExtra("policy_activity_hook", true);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void freshStartRoutesLauncherToSplash() {
        // Routing to the splash needs FNConfigHaoYouKB.isUseNativeSplash to be true, since
        // otherwise attachBaseContext leaves the route null.
        assertTrue(startLauncher().isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FNSplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LAUNCHER, next.getStringExtra("launcher_activity_hook"));
        // These two extras come from attachBaseContext finding FNPolicyActivity on the classpath.
        assertTrue(next.getBooleanExtra("policy_activity_hook", false));
        assertEquals(POLICY, next.getStringExtra("policy_activity_name"));
    }

    @Test
    public void launcherHandedOnWithExtraStaysOpen() {
        Intent intent = new Intent(app, DemoGameActivity.class).putExtra("launcher_activity_hook", LAUNCHER);
        // The hook extra marks the start as already routed, so the launcher stays open and nothing
        // is started.
        assertFalse(Robolectric.buildActivity(DemoGameActivity.class, intent).setup().get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void hookUtilRoutesLauncherToPolicyPage() {
        // Called after the Application has set the splash route, so it replaces that route. The
        // routed Intent then has the hook extra but no policy extras.
        HookUtil.hookLaunchActivity(app);
        assertTrue(startLauncher().isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(POLICY, next.getComponent().getClassName());
        assertEquals(LAUNCHER, next.getStringExtra("launcher_activity_hook"));
    }

    @Test
    public void splashLocksOrientationThenHandsOverToPolicyOrLauncher() {
        FNSplashActivity splash = start(FNSplashActivity.class, LAUNCHER, null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, splash.getRequestedOrientation());
        // The hand-off is timed: nothing has started after 1900 ms, and the bridge starts once the
        // clock reaches 2000 ms.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent bridge = shadowOf(app).getNextStartedActivity();
        assertEquals(FNLaunchBridgeActivity.class.getName(), bridge.getComponent().getClassName());
        // Without stored consent, the splash names the policy page as the bridge's next page.
        assertEquals(POLICY, bridge.getStringExtra(FNLaunchBridgeActivity.EXTRA_NEXT_ACTIVITY));
        assertEquals(LAUNCHER, bridge.getStringExtra(FNLaunchBridgeActivity.EXTRA_LAUNCHER_ACTIVITY));
        assertTrue(splash.isFinishing());

        // Once consent is stored, a second splash skips the policy page and names the launcher
        // itself as next.
        SharePrefUtils.setBooleanParam(app, "fn_sp_permission", "fn_has_show_per_dialog", true);
        start(FNSplashActivity.class, LAUNCHER, null);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(LAUNCHER, shadowOf(app).getNextStartedActivity().getStringExtra(FNLaunchBridgeActivity.EXTRA_NEXT_ACTIVITY));
    }

    @Test
    public void bridgeStartsNextOrOnlyFinishes() {
        // The bridge should start the page named by EXTRA_NEXT_ACTIVITY and pass the launcher name
        // on.
        FNLaunchBridgeActivity bridge = start(FNLaunchBridgeActivity.class, LAUNCHER, POLICY);
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(POLICY, next.getComponent().getClassName());
        assertEquals(LAUNCHER, next.getStringExtra(FNLaunchBridgeActivity.EXTRA_LAUNCHER_ACTIVITY));
        assertTrue(bridge.isFinishing());

        // An empty name and a class that doesn't exist both make the bridge start nothing, yet it
        // still finishes.
        for (String target : new String[] {"", "com.lanvelor.fnsdk.NoSuchActivity"}) {
            bridge = start(FNLaunchBridgeActivity.class, LAUNCHER, target);
            ShadowLooper.idleMainLooper();
            assertNull(shadowOf(app).getNextStartedActivity());
            assertTrue(bridge.isFinishing());
        }
    }

    @Test
    public void pagesFollowStyleAndOrientation() {
        // qualifiers, nativeSplashStyle, background colour, image
        Object[][] cases = {
                {"+land", 0, 0xffffffff, "fn_splash_land"},
                {"+land", 1, 0xff000000, "fn_splash_land_dark"},
                {"+port", 0, 0xffffffff, "fn_splash_port"},
                {"+port", 1, 0xff000000, "fn_splash_port"},
        };
        // Each case sets the orientation qualifier and the static nativeSplashStyle before
        // building the page. Style 1 turns the background black and picks the dark image only in
        // landscape; portrait uses fn_splash_port in both styles.
        for (Class<? extends Activity> page : new Class[] {FNSplashActivity.class, FNLaunchBridgeActivity.class}) {
            for (Object[] c : cases) {
                RuntimeEnvironment.setQualifiers((String) c[0]);
                FNConfigHaoYouKB.nativeSplashStyle = (Integer) c[1];
                Activity activity = start(page, null, null);
                // Both pages are expected to inflate the same splash layout, whose views are found
                // by resource name through id.
                FrameLayout layout = activity.findViewById(id("fn_splash_layout", "id"));
                ImageView image = activity.findViewById(id("fn_splash_image", "id"));
                String where = page.getSimpleName() + " " + c[0] + " style " + c[1];
                assertEquals(where, c[2], ((ColorDrawable) layout.getBackground()).getColor());
                // getCreatedFromResId gives the drawable resource the image was loaded from,
                // compared with the id of the expected name.
                assertEquals(where, id((String) c[3], "drawable"), shadowOf(image.getDrawable()).getCreatedFromResId());
            }
        }
    }

    private int id(String name, String type) {
        // getIdentifier returns 0 when the app package has no resource with that name and type.
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    @Test
    public void backIsSwallowedOnBothPages() {
        for (Class<? extends Activity> page : new Class[] {FNSplashActivity.class, FNLaunchBridgeActivity.class}) {
            // Only create() runs, so the page is checked before it is started or resumed.
            Activity activity = Robolectric.buildActivity(page, new Intent(app, page)).create().get();
            // onKeyDown returning true means the back key was consumed, and the page must not
            // finish.
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void sdkActsOnlyOnFunctionsItHandles() {
        SsjjFNSDK sdk = SsjjFNSDK.getInstance();
        // The hook extra keeps the Application from finishing this activity, so its window can be
        // inspected.
        Intent intent = new Intent(app, DemoGameActivity.class).putExtra("launcher_activity_hook", LAUNCHER);
        Activity activity = Robolectric.buildActivity(DemoGameActivity.class, intent).setup().get();
        // An unsupported name must leave the cutout mode at its default.
        sdk.invoke(activity, "onAttachedToWindow", null, null);
        assertFalse(sdk.isSurportFunc("onAttachedToWindow"));
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertTrue(sdk.isSurportFunc("adaptCutout"));
        // The short-edges mode is only set at API 28 or above, so this assertion depends on the
        // SDK level Robolectric runs.
        sdk.invoke(activity, "adaptCutout", null, null);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }
}
