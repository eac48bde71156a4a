/*
 * Walks the real start-up chain under Robolectric, building each started Intent into an activity
 * with its full lifecycle. The shared Application records every startActivity, and walk takes one
 * recorded Intent per page to decide what to build next. The main looper is idled between pages so
 * that timed hand-offs fire.
 */
package com.lanvelor.fnsdk.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.fnsdk.tool.privacy_policy.FNPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android does, with Robolectric as its host: FNApplication, then the manifest's
 * launcher activity, following every page that one starts and printing each. On the privacy page
 * it agrees. Run: mvn -q test -Dtest=DemoStart
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {

    @Test
    public void start() throws Exception {
        walk();
    }

    /** Starts the launcher and follows the pages until none is started, ten at most; returns them in order. */
    public static List<Activity> walk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> pages = new ArrayList<>();
        // The cap of ten pages stops the walk if routing ever loops back on itself.
        while (intent != null && pages.size() < 10) {
            Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(page, intent).setup().get();
            pages.add(activity);
            // Two seconds covers the splash's timed hand-off, which the launch test shows firing
            // at 2000 ms and not at 1900 ms.
            ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
            // getNextStartedActivity removes the Intent it returns, so only the first page each
            // activity starts is followed.
            intent = shadowOf(app).getNextStartedActivity();
            // The policy page starts nothing until its dialog is answered, so the walk presses
            // agree and checks again.
            if (intent == null && activity instanceof FNPolicyActivity) {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " -> agree");
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                ShadowLooper.idleMainLooper();
                intent = shadowOf(app).getNextStartedActivity();
            }
            System.out.println(page.getSimpleName() + (activity.isFinishing() ? " (finished)" : " (open)"));
        }
        Activity last = pages.get(pages.size() - 1);
        if (last instanceof DemoGameActivity) {
            // Reads back the TextView that DemoGameActivity set as its content, the first child
            // under android.R.id.content.
            ViewGroup content = last.findViewById(android.R.id.content);
            System.out.println("  shows: " + ((TextView) content.getChildAt(0)).getText());
        }
        return pages;
    }
}
