/*
 * A timed scan screen that shows a randomly chosen device count with matching lines from a fixed
 * table, then after 30 seconds opens WifiAntiRubDoneActivity and closes itself. onCreate sets the
 * layout, loads the background through Glide, fills in the device text and posts the delayed
 * hand-off on the main looper. onDestroy removes that runnable, so leaving early with the back
 * button does not open the done screen later. buildHighlightedText is a static helper that styles
 * the first occurrence of one substring inside a string.
 */
package com.belrinex.cleanmaster.plugin.clean.wifi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardetro.utils.DisplayUtils;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.ui.BaseActivity;

import java.util.Random;

public class WifiAntiRubActivity extends BaseActivity {

    private Handler handler;
    private Runnable finishRunnable;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WifiAntiRubActivity.class));
    }


    /**
     * Lines shown as found devices; the array length caps the random count, so every index used in
     * showDeviceCount stays inside the array.
     */
    private final String[] deviceLines = {
            "19.152.27.127C892",
            "219.152.27.127DSD",
            "09a19.152.27.1270",
            "4560985219.152.27",
            "228.156.36.214KJG",
            "j3f12219.152.271K",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PluginResources.LayoutRes.activity_wifi_anti_rub);
        // 返回按钮
        findViewById(PluginResources.IdRes.wifi_back).setOnClickListener(this::onBackClick);
        // background
        ImageView imageView = findViewById(PluginResources.IdRes.bg);
        Glide.with(this).load(PluginResources.DrawableRes.wifi_anti_rub_bg).into(imageView);
        showDeviceCount();

        handler = new Handler(getMainLooper());
        // The runnable is kept in a field so that onDestroy can remove this exact instance from
        // the handler.
        finishRunnable = () -> openDoneAndFinish();
        handler.postDelayed(finishRunnable, 30 * 1000);
    }
    

    private void onBackClick(View view) {
        finish();
    }

    private void openDoneAndFinish() {
        WifiAntiRubDoneActivity.start(this);
        finish();
    }


    private void showDeviceCount() {
        TextView textView = findViewById(PluginResources.IdRes.wifi_rub_devices);
        // nextInt(6) gives 0 to 5, so the count is 1 to 6; it is random and is not read from any
        // network data.
        int size = new Random().nextInt(deviceLines.length) + 1;
        String num = String.valueOf(size);
        // For a count of 4 the text is 发现4台设备, and the highlight covers just the digit.
        String showText = String.format("发现%s台设备", num);
        int colorInt = getResources().getColor(PluginResources.ColorRes.main_green);
        int sizePx = DisplayUtils.dpToPx(this, 24);
        SpannableString spannableString = buildHighlightedText(showText, num, colorInt, sizePx);
        textView.setText(spannableString);


        TextView line1 = findViewById(PluginResources.IdRes.line_1);
        TextView line2 = findViewById(PluginResources.IdRes.line_2);
        TextView line3 = findViewById(PluginResources.IdRes.line_3);
        TextView line_m = findViewById(PluginResources.IdRes.line_m);
        TextView line_n = findViewById(PluginResources.IdRes.line_n);
        // Counts 1 to 3 fill the separate single-line views and hide the rest; larger counts
        // switch to the two multi-line views.
        if (size == 1) {
            line1.setText(deviceLines[0]);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line_m.setVisibility(View.GONE);
            line_n.setVisibility(View.GONE);
        } else if (size == 2) {
            line1.setText(deviceLines[0]);
            line2.setText(deviceLines[1]);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.GONE);
            line_m.setVisibility(View.GONE);
            line_n.setVisibility(View.GONE);
        } else if (size == 3) {
            line1.setText(deviceLines[0]);
            line2.setText(deviceLines[1]);
            line3.setText(deviceLines[2]);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            line_m.setVisibility(View.GONE);
            line_n.setVisibility(View.GONE);
        } else {
            // Both views get the same text, one device per line with each line ending in a
            // newline, and setLines sizes them to the count, for example 5 rows for a count of 5.
            line_m.setLines(size);
            line_n.setLines(size);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                builder.append(deviceLines[i]).append("\n");
            }
            line_m.setText(builder.toString());
            line_n.setText(builder.toString());
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line_m.setVisibility(View.VISIBLE);
            line_n.setVisibility(View.VISIBLE);
        }
    }

    public static SpannableString buildHighlightedText(String fullText, String highlightText,
                                                       int highlightColor, int textSizePx) {
        SpannableString spannableString = new SpannableString(fullText);

        // Only the first occurrence is styled. highlightText must occur in fullText, since
        // otherwise startIndex is -1 and setSpan rejects the range; for 发现4台设备 and 4 the span
        // covers index 2 up to 3.
        int startIndex = fullText.indexOf(highlightText);
        int endIndex = startIndex + highlightText.length();

        // 设置自定义Typeface和文本大小
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(
                "sans-serif",        // 系统字体族
                Typeface.DEFAULT,    // 基础typeface
                highlightColor,      // 文字颜色
                textSizePx           // 文字大小
        );

        // Exclusive at both ends, so text inserted at either edge of the span does not take on its
        // style.
        spannableString.setSpan(typefaceSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable keeps the done screen from opening after this activity is
        // gone.
        handler.removeCallbacks(finishRunnable);
    }
}
