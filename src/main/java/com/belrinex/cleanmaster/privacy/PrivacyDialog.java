/*
 * Shows a privacy-consent dialog that only its buttons can close, with two tappable phrases inside
 * the agreement text. onCreate turns the HTML string resource into styled text, colors two ranges
 * found by offset from the app name, attaches an AgreementSpan to each and wires both buttons to
 * onClick. A button tap calls the optional agree or cancel listener and then dismisses the dialog;
 * a phrase tap passes the matching fixed URL to the optional LinkListener. All three listeners are
 * read only at tap time, so they may be set before or after the dialog is shown.
 */
package com.belrinex.cleanmaster.privacy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.text.HtmlCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.umeng.umcrash.R;

public class PrivacyDialog extends Dialog implements View.OnClickListener{

    /**
     * These keys only tag each AgreementSpan so its onClick can pick the matching URL; they are
     * never displayed.
     */
    private final String userAgreementKey = "user_agreement";
    private final String privacyAgreementKey = "privacy_agreement";

    private OnClickListener agreeListener;
    private OnClickListener cancelListener;

    private LinkListener linkListener;

    public PrivacyDialog(Context context) {
        super(context, R.style.ThemeOverlay_AppCompat_Dialog);
        // Blocks the back key and outside touches from closing the dialog, leaving the two buttons
        // as the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ks.calendarwindbell.R.layout.dialog_privacy);

        TextView contentView = findViewById(com.ks.calendarwindbell.R.id.privacy_agreement_content);
        // fromHtml drops the markup, so the offsets below count only the visible characters.
        SpannableString spannableString = new SpannableString(HtmlCompat.fromHtml(getContext().getString(com.ks.calendarwindbell.R.string.privacy_agreement_content), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Both links sit at fixed offsets after the app name in the agreement text
        int ss1 = spannableString.toString().indexOf(getContext().getString(com.qq.e.R.string.app_name)) + getContext().getString(com.qq.e.R.string.app_name).length() + 6;
        // The first link spans 8 characters; for example, if the app name starts at index 10 and
        // is 4 characters long, ss1 is 20 and es1 is 28.
        int es1 = ss1 + 8;
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), com.ks.calendarwindbell.R.color.privacy_btn_bg)), ss1, es1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The second link starts one character after the first ends and spans 6 characters: with
        // es1 at 28 it covers 29 to 35.
        int ss2 = es1 + 1;
        int es2 = ss2 + 6;
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), com.ks.calendarwindbell.R.color.privacy_btn_bg)), ss2, es2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Clickable spans cover exactly the same ranges as the color spans, so the colored text is
        // what reacts to taps.
        spannableString.setSpan(new AgreementSpan(userAgreementKey), ss1, es1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AgreementSpan(privacyAgreementKey), ss2, es2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        contentView.setText(spannableString);
        // Without LinkMovementMethod the TextView never routes touches to the ClickableSpan
        // objects.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(com.ks.calendarwindbell.R.id.privacy_cancel).setOnClickListener(this);
        findViewById(com.ks.calendarwindbell.R.id.privacy_agree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.ks.calendarwindbell.R.id.privacy_agree) {
            if (agreeListener != null) {
                // The second argument tells the listener which button fired: 0 for agree, 1 for
                // cancel.
                agreeListener.onClick(this, 0);
            }
        } else if (id == com.ks.calendarwindbell.R.id.privacy_cancel) {
            if (cancelListener != null) {
                cancelListener.onClick(this, 1);
            }
        }
        // Runs after either button whether or not a listener was set, so every button tap closes
        // the dialog.
        dismiss();
    }

    /**
     * Non-static inner class, so each span reads the dialog's current linkListener and URL getters
     * at tap time.
     */
    class AgreementSpan extends ClickableSpan {
        private final String agreementType;

        AgreementSpan(String agreementType) {
            this.agreementType = agreementType;
        }

        @Override
        public void onClick(View widget) {
            if (linkListener == null) {
                return;
            }
            if (TextUtils.equals(agreementType, userAgreementKey)) {
                linkListener.onLinkClick(getUserAgreementUrl());
            } else if (TextUtils.equals(agreementType, privacyAgreementKey)) {
                linkListener.onLinkClick(getPrivacyAgreementUrl());
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Not calling super skips ClickableSpan's link color and underline, leaving the
            // ForegroundColorSpan color visible with no underline.
            ds.setUnderlineText(false);
        }
    }

    /**
     * Fixed URLs; the dialog never opens them itself but hands them to LinkListener.
     */
    private String getUserAgreementUrl() {
        return "https://terms.example/shield";
    }

    private String getPrivacyAgreementUrl() {
        return "https://terms.example/permit";
    }

    public void setAgreeListener(OnClickListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public void setCancelListener(OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setLinkListener(LinkListener linkListener) {
        this.linkListener = linkListener;
    }

    /**
     * Implemented by the host to decide how a tapped agreement URL is opened.
     */
    public interface LinkListener {
        void onLinkClick(String url);
    }
}
