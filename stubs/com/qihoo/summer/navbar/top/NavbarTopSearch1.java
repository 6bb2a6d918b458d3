package com.qihoo.summer.navbar.top;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in: the host's top bar with a search box. Each change of the text goes to the listener's
 * onTextChanged, the keyboard's search action to its onSearch.
 */
public class NavbarTopSearch1 extends LinearLayout {

    public interface OnSearchListener {
        void onTextChanged(CharSequence seq, int index, int count, int moreCount);

        void onSearch(String text);
    }

    private final EditText input;
    private OnSearchListener listener;

    public NavbarTopSearch1(Context context) {
        this(context, null);
    }

    public NavbarTopSearch1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        input.setSingleLine();
        input.setTextColor(Color.parseColor("#333333"));
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH && listener != null) {
                listener.onSearch(v.getText().toString());
                return true;
            }
            return false;
        });
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }
}
