package com.belrinex.cleanmaster.plugin.clean.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.R;

/**
 * The app's entry screen, which the pushes open. The plug-in core brings the real one; this is the
 * smallest that opens: it shows the app's name.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        setContentView(name);
    }
}
