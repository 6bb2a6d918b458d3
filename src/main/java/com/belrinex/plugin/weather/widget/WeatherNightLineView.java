/*
 * Draws one column of a temperature line chart for night values, with the label placed under the
 * dot. Layout works like WeatherLineView, but the dot range starts at the top padding and reserves
 * the label's height and gap at the bottom instead of the top. Segments toward neighbouring values
 * end at x = -centerX and x = 3*centerX, the centres of adjacent equal-width columns, so
 * consecutive views form one polyline. setTemperatureBounds must be called before anything is
 * drawn. setTemperatures supplies the values and triggers the redraw. Integer.MIN_VALUE marks a
 * missing neighbour.
 */
package com.belrinex.plugin.weather.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.gardetro.common.AdViewUtils;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;

/**
 * 自定义 画折线及文字
 * <p>
 * 夜间显示 数据
 */

public class WeatherNightLineView extends View {

    private TextPaint textPaint;
    private Paint circlePaint;
    private Paint linePaint;

    /**
     * Sentinel values meaning no bounds have been set; onDraw draws nothing until
     * setTemperatureBounds replaces both.
     */
    private int lowestTemp = Integer.MIN_VALUE;
    private int highestTemp = Integer.MAX_VALUE;
    private int currentTemp;
    /**
     * Integer.MIN_VALUE means there is no point on that side, so no segment is drawn there.
     */
    private int leftTemp = Integer.MIN_VALUE;
    private int rightTemp = Integer.MIN_VALUE;

    private int textSize = 16;
    private int lineColor = Color.BLACK;
    private int textColor = Color.BLACK;
    private int circleColor = Color.BLACK;
    private int lineWidth = 1;
    private int circleRadius = 3;
    /**
     * Default gap of 5dp, one more than the day view.
     */
    private int textToCircleDistance = 5;

    public WeatherNightLineView(Context context) {
        this(context, null);
    }

    public WeatherNightLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherNightLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads the WeatherLineView styleable, so both views accept the same XML attributes;
        // missing values fall back to the dp defaults converted by dp2px.
        TypedArray array = context.obtainStyledAttributes(attrs, PluginResources.StyleableRes.WeatherLineView, defStyleAttr, 0);
        textSize = (int) array.getDimension(PluginResources.StyleableRes.WeatherLineView_textSize, AdViewUtils.dp2px(context, textSize));
        lineColor = array.getColor(PluginResources.StyleableRes.WeatherLineView_lineColor, Color.BLACK);
        circleColor = array.getColor(PluginResources.StyleableRes.WeatherLineView_circleColor, Color.BLACK);
        textColor = array.getColor(PluginResources.StyleableRes.WeatherLineView_textColor, Color.BLACK);
        lineWidth = (int) array.getDimension(PluginResources.StyleableRes.WeatherLineView_lineWidth, AdViewUtils.dp2px(context, lineWidth));
        circleRadius = (int) array.getDimension(PluginResources.StyleableRes.WeatherLineView_circleRadius, AdViewUtils.dp2px(context, circleRadius));
        textToCircleDistance = (int) array.getDimension(PluginResources.StyleableRes.WeatherLineView_textToCircleDistance, AdViewUtils.dp2px(context, textToCircleDistance));
        array.recycle();
    }

    /**
     * 设置文字、圆圈与折线颜色
     *
     * @param textColor
     * @param circleColor
     * @param lineColor
     */
    public void setColors(int textColor, int circleColor, int lineColor) {
        this.textColor = textColor;
        this.circleColor = circleColor;
        this.lineColor = lineColor;
        invalidate();
    }

    private void initPaints() {
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }


    /**
     * 设置当天的最高 与 最低 温度
     *
     * @param lowestTemp
     * @param highestTemp
     */
    public void setTemperatureBounds(int lowestTemp, int highestTemp) {
        // Accepts -100..100 with lowest <= highest. It does not redraw, so call it before
        // setTemperatures.
        if (lowestTemp < -100 || highestTemp > 100 || lowestTemp > highestTemp) {
            throw new IllegalArgumentException("Temperature bound error ! lowest : " + lowestTemp + " highest : " + highestTemp);
        }
        this.lowestTemp = lowestTemp;
        this.highestTemp = highestTemp;
    }

    /**
     * 设置当前温度 以及 左右两温度
     *
     * @param currentTemp
     * @param leftTemp
     * @param rightTemp
     */
    public void setTemperatures(int currentTemp, int leftTemp, int rightTemp) {
        this.currentTemp = currentTemp;
        this.leftTemp = leftTemp;
        this.rightTemp = rightTemp;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paints are set up on every draw, so colours changed through setColors take effect on the
        // next invalidate.
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(circleColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(lineColor);

        if (lowestTemp == Integer.MIN_VALUE || highestTemp == Integer.MAX_VALUE) {
            return;
        }

        int height = getHeight();

        //文字的高度
        int textHeight = (int) (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top);

        //圆点的上限界  view的paddingtop
        int circleMinY = getPaddingTop();

        //圆点的下限界  view高度 - 圆点直径 - paddingbottom - 文字高度 - 文字圆点间距
        int circleMaxY = height - getPaddingBottom() - circleRadius * 2 - textHeight - textToCircleDistance;

        //如果上下限界已交叉 表示绘制区域已不足够
        if (circleMinY >= circleMaxY) {
            return;
        }

        //温度差区间
        int tempScope = highestTemp - lowestTemp;

        //每度数占用的高度
        float tempHeight = (float) (circleMaxY - circleMinY) / (tempScope <= 0 ? 1 : tempScope);

        //控件的中心线
        int centerX = getWidth() / 2;

        //当前数据圆点的y坐标
        int circleY = circleMinY + (int) ((this.highestTemp - currentTemp) * tempHeight) + circleRadius;

        //画左边曲线
        drawLeftLine(canvas, circleMinY, tempHeight, centerX, circleY);
        //画右边曲线
        drawRightLine(canvas, circleMinY, tempHeight, centerX, circleY);

        //画圆圈
        canvas.drawCircle(centerX, circleY, circleRadius, circlePaint);
        //画文字
        String text = currentTemp + "°";
        int textX = (int) (centerX - textPaint.measureText(text) / 2);
        // The baseline sits below the dot by twice (radius + gap) plus the font descent. For the
        // dot at 37 with radius 3 and gap 5, that is 37 + 16 + descent.
        int textY = (int) (circleY + (circleRadius + textToCircleDistance) * 2 + textPaint.getFontMetrics().bottom);
        canvas.drawText(text, textX, textY, textPaint);
    }

    private void drawLeftLine(Canvas canvas, int circleMinY, float tempHeight, int centerX, int circleY) {
        if (leftTemp == Integer.MIN_VALUE) {
            return;
        }
        // Uses the same formula as circleY, so the neighbour's point matches the dot that the
        // adjacent view draws.
        int leftCircleY = circleMinY + circleRadius + (int) ((highestTemp - leftTemp) * tempHeight);
        // -centerX is the centre of the previous column; the segment reaches past this view's left
        // edge.
        canvas.drawLine(centerX, circleY, -centerX, leftCircleY, linePaint);
    }

    private void drawRightLine(Canvas canvas, int circleMinY, float tempHeight, int centerX, int circleY) {
        if (rightTemp == Integer.MIN_VALUE) {
            return;
        }
        int rightCircleY = circleMinY + circleRadius + (int) ((highestTemp - rightTemp) * tempHeight);
        // 3 * centerX is the centre of the next column of the same width.
        canvas.drawLine(centerX, circleY, 3 * centerX, rightCircleY, linePaint);
    }
}
