/*
 * Tests the consent page under Robolectric. answer builds the page with the launcher name, checks
 * that the dialog can't be dismissed without a button, and presses one; consent reads the flag
 * that agree writes. The last test runs DemoStart.walk twice in one Application to show that the
 * second start skips the policy page.
 */
package com.lanvelor.fnsdk.tool.privacy_policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanvelor.fnsdk.core.util.SharePrefUtils;
import com.lanvelor.fnsdk.demo.DemoGameActivity;
import com.lanvelor.fnsdk.demo.DemoStart;
import com.lanvelor.fnsdk.platform.FNLaunchBridgeActivity;
import com.lanvelor.fnsdk.platform.FNSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PolicyTest {
    private static final String LAUNCHER = DemoGameActivity.class.getName();
    private final Application app = RuntimeEnvironment.getApplication();

    private boolean consent() {
        // Same file and key as FNPolicyActivity.agree, with false as the default, so an unset flag
        // reads as no consent.
        return SharePrefUtils.getBooleanParam(app, "fn_sp_permission", "fn_has_show_per_dialog", false);
    }

    private FNPolicyActivity answer(int button) {
        Intent intent = new Intent(app, FNPolicyActivity.class).putExtra("launcher_activity_hook", LAUNCHER);
        FNPolicyActivity page = Robolectric.buildActivity(FNPolicyActivity.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ShadowDialog shadow = shadowOf(dialog);
        assertFalse(shadow.isCancelable());
        assertFalse(shadow.isCancelableOnTouchOutside());
        dialog.getButton(button).performClick();
        // Idles the main looper so that work queued by the click has run before the caller checks
        // results.
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void agreeRecordsConsentAndOpensLauncher() {
        assertTrue(answer(DialogInterface.BUTTON_POSITIVE).isFinishing());
        assertTrue(consent());
        Intent next = shadowOf(app).getNextStartedActivity();
        // The launcher is reopened with the hook extra set to its own name, so the Application
        // does not reroute it.
        assertEquals(LAUNCHER, next.getComponent().getClassName());
        assertEquals(LAUNCHER, next.getStringExtra("launcher_activity_hook"));
    }

    @Test
    public void disagreeRecordsNothingAndOpensNothing() {
        assertTrue(answer(DialogInterface.BUTTON_NEGATIVE).isFinishing());
        assertFalse(consent());
        // Disagreeing starts nothing, so the record of started activities stays empty.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static List<Class<?>> pages(List<Activity> walked) {
        // The walked activities are reduced to their classes so the walk can be compared with
        // List.of.
        List<Class<?>> pages = new ArrayList<>();
        for (Activity page : walked) {
            pages.add(page.getClass());
        }
        return pages;
    }

    @Test
    public void firstStartAsksConsentThenSecondStartGoesStraightToGame() throws Exception {
        List<Activity> first = DemoStart.walk();
        // On the first start the launcher is routed to the splash, then the bridge, the policy
        // page, and the launcher again once walk presses agree.
        assertEquals(List.of(DemoGameActivity.class, FNSplashActivity.class, FNLaunchBridgeActivity.class,
                FNPolicyActivity.class, DemoGameActivity.class), pages(first));
        // The reopened launcher carries the hook extra, so it is the page left open.
        assertFalse(first.get(4).isFinishing());
        assertTrue(consent());

        // The same Application and stored flag are in place, so the second walk goes from the
        // bridge straight to the launcher.
        List<Activity> second = DemoStart.walk();
        assertEquals(List.of(DemoGameActivity.class, FNSplashActivity.class, FNLaunchBridgeActivity.class,
                DemoGameActivity.class), pages(second));
    }
}
