/*
 * Shows a dialog that can only be closed by its two buttons. The consent flag that agree writes is
 * the one the splash flow checks, as the tests show, to skip this page on later starts.
 */
package com.lanvelor.fnsdk.tool.privacy_policy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.util.SharePrefUtils;
import com.lanvelor.fnsdk.platform.FNLaunchBridgeActivity;

/**
 * 隐私协议页：弹窗请求用户同意隐私政策。
 *
 * 同意：记录同意状态，拉起 launcher_activity_hook 指定的 Activity（并带上该参数，不再被改道），关闭本页。
 * 不同意：不记录、不拉起任何页面，关闭本页。
 */
public class FNPolicyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意用户协议与隐私政策后开始游戏。")
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        agree();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Leaves the consent flag unset, so a later start shows this page again.
                        finish();
                    }
                })
                .create();
        // 返回键与点击外部都不能关闭弹窗
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void agree() {
        // Written before anything is started, so the flag is already set when the launcher or a
        // later splash reads it.
        SharePrefUtils.setBooleanParam(this, "fn_sp_permission", "fn_has_show_per_dialog", true);
        String launcherActivity = getIntent().getStringExtra(FNLaunchBridgeActivity.EXTRA_LAUNCHER_ACTIVITY);
        // With no launcher name in the Intent, agreeing still records consent but only closes the
        // page.
        if (!TextUtils.isEmpty(launcherActivity)) {
            Intent intent = new Intent().setClassName(this, launcherActivity);
            // Passing the name on marks the start as already routed, so HaoYouKBApplication lets
            // the launcher open instead of rerouting it.
            intent.putExtra(FNLaunchBridgeActivity.EXTRA_LAUNCHER_ACTIVITY, launcherActivity);
            startActivity(intent);
        }
        finish();
    }
}
