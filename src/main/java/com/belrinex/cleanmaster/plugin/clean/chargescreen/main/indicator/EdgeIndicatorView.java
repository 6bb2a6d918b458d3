/*
 * Draws the page indicator with outlines: after the inherited drawing, each page dot and the
 * current-page dot are painted again and then stroked with an edge paint. Edge colours and widths
 * come from the pageIndicator styled attributes, with plugin resource defaults. measureHeight
 * leaves room for the wider stroke. Layout, pager binding and scroll tracking come from
 * IndicatorView.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.main.indicator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;

public class EdgeIndicatorView extends IndicatorView {
	
	private final Paint defaultEdgePaint;
	private final Paint fillEdgePaint;
    /**
     * These come from resources alone, so measureHeight pads with them whatever stroke width the
     * layout sets.
     */
    private final int  defaultStrokeWidth;
    private final int  fillStrokeWidth;
    

    public EdgeIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final Resources res = getResources();
        
        final int defaultFillEdgeColor = res.getColor(PluginResources.color.default_indicator_fill_edge_strokeColor);
        final int defaultDefaultEdgeColor = res.getColor(PluginResources.color.default_indicator_default_edge_strokeColor);
        final float defaultDefaultStrokeWidth = res.getDimensionPixelSize(PluginResources.dimen.default_indicator_default_edge_strokeWidth);
        final float defaultFillStrokeWidth = res.getDimensionPixelSize(PluginResources.dimen.default_indicator_fill_edge_strokeWidth);
        this.defaultStrokeWidth = (int)defaultDefaultStrokeWidth;
        this.fillStrokeWidth = (int)defaultFillStrokeWidth;
        
        final TypedArray a = context.obtainStyledAttributes(attrs, PluginResources.styleable.pageIndicator);

        final float stroke3Width = a.getDimension(PluginResources.styleable.pageIndicator_indicator_default_edge_strokeWidth, defaultDefaultStrokeWidth);
        defaultEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        defaultEdgePaint.setStyle(Paint.Style.STROKE);
        defaultEdgePaint.setColor(a.getColor(PluginResources.styleable.pageIndicator_indicator_default_edge_strokeColor, defaultDefaultEdgeColor));
        defaultEdgePaint.setStrokeWidth(stroke3Width);
        
        fillEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillEdgePaint.setStyle(Paint.Style.STROKE);
        fillEdgePaint.setColor(a.getColor(PluginResources.styleable.pageIndicator_indicator_fill_edge_strokeColor, defaultFillEdgeColor));
        // The fill edge width always uses the resource default; only its colour is read from the
        // attributes.
        fillEdgePaint.setStrokeWidth(defaultFillStrokeWidth);
       
        // Recycled only after the last read; the TypedArray must not be used afterwards.
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width;
        final int paddingStart;
        final int paddingEnd;
        if (orientation == 0) {
            width = getWidth();
            paddingStart = getPaddingLeft();
            paddingEnd = getPaddingRight();
        } else {
            width = getHeight();
            paddingStart = getPaddingTop();
            paddingEnd = getPaddingBottom();
        }

        final int count = getAdapterCount();
        // Integer division: a height of 25 gives 12. In vertical mode the width is halved instead
        // and used as the x position.
        final float halfHeight = (orientation == 0 ? getHeight() : getWidth())/2;
        
        // super.onDraw may leave radius at 0, so it is restored before use.
        this.radius = this.savedRadius;
        float start = paddingStart + radius;
        // Example: width 200, no padding, 3 pages, radius 5, spacing 20 give 5 + 100 − (15 + 40) /
        // 2 = 77.5, so the dots sit at 77.5, 97.5 and 117.5.
        if (centered) {
            start += (width - paddingStart - paddingEnd) / 2.0f - (count * radius + (count - 1) * spacing) / 2.0f;
        }

        for(int i = 0; i < count; ++i) {
            if(!this.offsetFirst || i != 0) {
                // The first dot is drawn with zero radius while its position is tracked
                if(this.trackFirstPosition && i == 0) {
                    this.savedRadius = this.radius;
                    this.radius = 0.0F;
                } else {
                    this.radius = this.savedRadius;
                }

                float dx = (float) i * spacing + start;
               
                float x;
                float y;
                if (orientation == 0) {
                    x = dx;
                    y = halfHeight;
                } else {
                    x = halfHeight;
                    y = dx;
                }
                
                if(this.offsetFirst) {
                    x -= this.spacing / 2.0F;
                }

                // Fill first, outline second, so the edge stroke lies over the dot's rim.
                canvas.drawCircle(x, y, this.radius, this.strokePaint);
                canvas.drawCircle(x, y, this.radius, this.defaultEdgePaint);
            }
        }

        // Snap mode puts the dot on the selected page; otherwise it follows the scroll. Example:
        // spacing 20, currentPosition 1 and 540 of a 1080 px pager scrolled give 20 + 10 = 30 px
        // past start. The zero check skips the fraction while the pager size is unknown.
        float cx = (this.snap?(float)this.selectedPosition:(float)this.currentPosition) * this.spacing;
        if(!this.snap && this.viewPagerSize != 0) {
            cx += (float)this.scrollOffset * 1.0F / (float)this.viewPagerSize * this.spacing;
        }

        float x_dx;
        float y_dx;
        if (orientation == 0) {
        	x_dx = cx + start;
        	y_dx = halfHeight;
        } else {
        	x_dx = halfHeight;
        	y_dx = cx + start;
        }

        if(this.offsetFirst) {
            x_dx -= this.spacing / 2.0F;
        }

        // radius here is what the loop left: the configured value with two or more pages, but 0
        // for a single page when trackFirstPosition is set.
        canvas.drawCircle(x_dx, y_dx, this.radius, this.fillPaint);
        canvas.drawCircle(x_dx, y_dx, this.radius, this.fillEdgePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Vertical mode swaps axes: the measured width comes from measureHeight, the dot
        // thickness, and the height from measureWidth, the row length.
        if (orientation == 0) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        } else {
            setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
        }

    }

    @Override
    protected int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if(specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Adds 2 px and two stroke widths to the diameter, giving the outline room on both
            // sides. Example: radius 5, no padding, widths 2 and 3 give 10 + 2 + 6 = 18 px.
            result = (int)(2 * radius + (getPaddingTop() + getPaddingBottom()) + 2.0F + 2f * (Math.max(defaultStrokeWidth, fillStrokeWidth)));
            if(specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

}
