/*
 * Activity that exists only to send a runtime permission request for the names in its intent's
 * "permissions" extra. It hands the result to RxPermissions and then closes.
 */
package com.lorlarix.beegarden.utils.rxpermissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Internal ShadowActivity used by RxPermissions to manage permission requests.
 * <p>
 * 用来请求权限授权的类
 */
@TargetApi(23)
public class ShadowActivity extends Activity {

    private void requestPermissionsFromIntent(Intent intent) {
        requestPermissions(intent.getStringArrayExtra("permissions"), 42);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity is being recreated, so the request is not sent again.
        if (savedInstanceState == null) {
            requestPermissionsFromIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // An intent delivered to the running activity starts a new request for that intent's
        // permissions.
        requestPermissionsFromIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        RxPermissions.getInstance(ShadowActivity.this).onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishing right after forwarding the result means the activity does not stay open once
        // the results are delivered.
        finish();
    }
}
