/*
 * Collects the user's feedback and contact, refuses an empty message with a toast, and otherwise
 * hands both to a system share chooser as plain text, then closes.
 */
package com.gardetro.cleanmaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.gardetro.cleanmaster.AppResources;

/** Feedback: the user's text (and contact), sent through an app the user picks. */
public class FeedBackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_feedback);
        final EditText content = findViewById(AppResources.id.feedback_content);
        final EditText contact = findViewById(AppResources.id.feedback_contact);
        findViewById(AppResources.id.setting_back).setOnClickListener(v -> finish());
        findViewById(AppResources.id.feedback_submit).setOnClickListener(v -> {
            // Only the message is required; an empty contact still sends, leaving a trailing
            // newline after the message.
            if (TextUtils.isEmpty(content.getText())) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, getString(AppResources.string.app_name) + "意见反馈")
                    .putExtra(Intent.EXTRA_TEXT, content.getText() + "\n" + contact.getText());
            startActivity(Intent.createChooser(send, "发送反馈"));
            // Finishes right after starting the chooser, so going back from the chooser does not
            // return here.
            finish();
        });
    }
}
