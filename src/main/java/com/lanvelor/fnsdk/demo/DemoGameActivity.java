/*
 * This is the launcher activity in the tests. It only shows a TextView reading "Game started",
 * which DemoStart prints when its walk ends on this page.
 */
package com.lanvelor.fnsdk.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Example of the game's own launcher activity, which the app hosting this SDK supplies.
 */
public class DemoGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Game started");
        setContentView(text);
    }
}
