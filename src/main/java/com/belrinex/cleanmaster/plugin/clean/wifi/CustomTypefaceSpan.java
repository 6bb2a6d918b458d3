/*
 * Applies the given typeface and pixel size both when text is measured and when it is drawn, so
 * line layout matches what appears. The colour is set only at draw time, as it has no effect on
 * measuring.
 */
package com.belrinex.cleanmaster.plugin.clean.wifi;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/** A TypefaceSpan that also sets the text's colour and size (px) over its range. */
public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;
    private final int color;
    private final int textSizePx;

    /**
     * family goes only to TypefaceSpan; the overridden draw and measure states set the typeface
     * object instead.
     */
    public CustomTypefaceSpan(String family, Typeface typeface, int color, int textSizePx) {
        super(family);
        this.typeface = typeface;
        this.color = color;
        this.textSizePx = textSizePx;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
        paint.setColor(color);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        paint.setTypeface(typeface);
        paint.setTextSize(textSizePx);
    }
}
