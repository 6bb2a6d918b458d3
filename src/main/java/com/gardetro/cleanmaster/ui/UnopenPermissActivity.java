package com.gardetro.cleanmaster.ui;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.widget.TextView;

import com.gardetro.cleanmaster.R;
import com.gardetro.common.AdViewUtils;

/**
 * Asks for the storage permissions the clean needs (AdViewUtils.REQUIRED_PERMISSIONS) and returns,
 * RESULT_OK once they are granted. A denial leaves the page with the base's guide to the app's
 * settings.
 */
public class UnopenPermissActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tip = new TextView(this);
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(48, 48, 48, 48);
        tip.setText(R.string.unopen_permiss_tip);
        setContentView(tip);
        if (hasPermissions(this, AdViewUtils.REQUIRED_PERMISSIONS)) {
            setResult(RESULT_OK);
            finish();
        } else {
            // request code 0: the base shows its guide when storage is denied
            ActivityCompat.requestPermissions(this, AdViewUtils.REQUIRED_PERMISSIONS, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (hasPermissions(this, AdViewUtils.REQUIRED_PERMISSIONS)) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
