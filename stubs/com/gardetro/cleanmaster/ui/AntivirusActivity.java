/* Stand-in for the antivirus page: no antivirus engine is in the project or served, so the page only says so. */
package com.gardetro.cleanmaster.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AntivirusActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setPadding(48, 48, 48, 48);
        text.setText("手机杀毒（演示页）：此版本不含杀毒引擎，这里只是它的占位页面。");
        setContentView(text);
    }
}
