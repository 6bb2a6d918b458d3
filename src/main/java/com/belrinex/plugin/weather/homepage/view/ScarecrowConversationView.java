/*
 * Compound view that inflates a layout holding one text view and shows a conversation string in
 * it. The text view is hidden whenever the string is null or empty.
 */
package com.belrinex.plugin.weather.homepage.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;

public class ScarecrowConversationView extends ConstraintLayout {
    private String conversation;

    private AppCompatTextView conversationView;

    public ScarecrowConversationView(Context context) {
        this(context, null);
    }

    public ScarecrowConversationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScarecrowConversationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Every constructor ends here, so the text view is found before setConversation can be
        // called.
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, PluginResources.LayoutRes.layout_scarecrow_conversation, this);
        conversationView = (AppCompatTextView) findViewById(PluginResources.IdRes.conversation);
        // At construction the field is still null, so the text view starts out GONE.
        setConversation(conversation);
    }

    /**
     * The text is only replaced when it is non-empty. An empty value hides the view and leaves the
     * old text in it.
     */
    public void setConversation(String conversation) {
        this.conversation = conversation;
        if (TextUtils.isEmpty(conversation)) {
            conversationView.setVisibility(GONE);
        } else {
            conversationView.setText(conversation);
            conversationView.setVisibility(VISIBLE);
        }
    }
}
