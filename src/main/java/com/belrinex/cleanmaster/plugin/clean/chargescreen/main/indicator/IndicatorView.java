/*
 * Draws one dot per page of a bound ViewPager, plus a fill-coloured dot for the current page, laid
 * out along the width (orientation 0) or the height (orientation 1). setViewPager registers the
 * view as the pager's page-change listener. onPageScrolled and onPageSelected then update
 * currentPosition, selectedPosition and scrollOffset, invalidate, and forward each event to the
 * optional pageListener. onDraw turns those fields into dot positions, and the measure methods
 * size the view from page count and radius. When clickToScroll is set, a tap can step the pager
 * one page.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.main.indicator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;

public class IndicatorView extends View implements PageIndicator {
	
	/**
	 * 0 lays dots out horizontally, 1 vertically; setOrientation rejects any other value, while
	 * the constructor takes the resource default unchecked.
	 */
	protected int orientation;
    protected final Paint strokePaint;
    protected final Paint fillPaint;
    protected float radius;
	
	protected final boolean centered;
    /**
     * When true the current-page dot jumps to selectedPosition; when false it slides with the
     * pager's scroll offset.
     */
    protected final boolean snap;
    protected final float spacing;
    
    protected ViewPager viewPager;
    protected ViewPager.OnPageChangeListener pageListener;
    protected int currentPosition;
    protected int selectedPosition;
    /**
     * Configured radius. onDraw restores radius from it at the start of each pass, because the
     * loop sets radius to 0 for the tracked first dot; any radius change must set both, as
     * setRadius does.
     */
    protected float savedRadius;
    /**
     * Last ViewPager scroll state; onPageSelected treats 0 as idle.
     */
    protected int scrollState;
    protected int scrollOffset;
    /**
     * Pager extent in pixels along the orientation axis; 0 until a laid-out pager is bound.
     */
    protected int viewPagerSize;
    protected boolean clickToScroll = false;
	
    /**
     * When true the first page gets no dot, and every drawn x shifts left by half a spacing.
     */
    protected boolean offsetFirst = false;
    protected boolean trackFirstPosition = true;
    
    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final Resources res = getResources();
        
        final int defaultFillColor = res.getColor(PluginResources.color.default_circle_indicator_fill_color);
        final int defaultOrientation = res.getInteger(PluginResources.integer.default_circle_indicator_orientation);
        final int defaultStrokeColor = res.getColor(PluginResources.color.default_circle_indicator_stroke_color);
        final float defaultStrokeWidth = res.getDimensionPixelSize(PluginResources.dimen.default_circle_indicator_stroke_width);
        final float defaultRadius = res.getDimensionPixelSize(PluginResources.dimen.default_circle_indicator_radius);
        final boolean defaultCentered = res.getBoolean(PluginResources.bool.default_circle_indicator_centered);
        final boolean defaultSnap = res.getBoolean(PluginResources.bool.default_circle_indicator_snap);
        final float defaultSpacing = res.getDimension(PluginResources.dimen.default_circle_indicator_spacing);
        
        final TypedArray a = context.obtainStyledAttributes(attrs, PluginResources.styleable.pageIndicator);

        this.centered = a.getBoolean(PluginResources.styleable.pageIndicator_indicator_centered, defaultCentered);
        // Orientation comes only from the resource integer; the styled attributes do not set it.
        this.orientation = defaultOrientation;
        
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Both paints fill: strokePaint colours the page dots and fillPaint the current one.
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(a.getColor(PluginResources.styleable.pageIndicator_indicator_strokeColor, defaultStrokeColor));
        strokePaint.setStrokeWidth(a.getDimension(PluginResources.styleable.pageIndicator_indicator_strokeWidth, defaultStrokeWidth));
        
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(a.getColor(PluginResources.styleable.pageIndicator_indicator_fillColor, defaultFillColor));
        
        radius = a.getDimension(PluginResources.styleable.pageIndicator_indicator_radius, defaultRadius);
        savedRadius = radius;
        snap = a.getBoolean(PluginResources.styleable.pageIndicator_indicator_snap, defaultSnap);
        spacing = a.getDimension(PluginResources.styleable.pageIndicator_indicator_spacing, defaultSpacing);
        
        // Defaults to true when the attribute is absent.
        trackFirstPosition = a.getBoolean(PluginResources.styleable.pageIndicator_first_position_tracelate, true);
       
        a.recycle();
    }

    public void setOrientation(int orientation) {
    	
    	if(orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
        }
        this.orientation = orientation;
        // The pager extent is re-read along the new axis, and requestLayout is needed because the
        // measured width and height swap.
        updateViewPagerSize();
        requestLayout();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        this.savedRadius = this.radius;
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width;
        final int paddingStart;
        final int paddingEnd;
        if(orientation == 0) {
            width = getWidth();
            paddingStart = getPaddingLeft();
            paddingEnd = getPaddingRight();
        } else {
            width = getHeight();
            paddingStart = getPaddingTop();
            paddingEnd = getPaddingBottom();
        }

        final int count = getAdapterCount();
        final float halfHeight = (orientation == 0 ? getHeight() : getWidth())/2;
        
        this.radius = this.savedRadius;
        // Copied before the loop so centering and the start offset use the configured radius, even
        // though the loop zeroes radius for the first dot.
        final float startRadius = this.radius;
        float start = paddingStart + startRadius;
        if (centered) {
            // Example: width 100, padding 10 on each side, 4 dots, radius 4, spacing 12 give 14 +
            // 40 − (16 + 36) / 2 = 28.
            start += (width - paddingStart - paddingEnd) / 2.0f - (count * startRadius + (count - 1) * spacing) / 2.0f;
        }

        for(int i = 0; i < count; ++i) {
            if(!this.offsetFirst || i != 0) {
                // The first dot is drawn with zero radius while its position is tracked
                if(this.trackFirstPosition && i == 0) {
                    // savedRadius already equals radius here, so this keeps the configured value
                    // while radius drops to 0 for this one dot.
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

                canvas.drawCircle(x, y, this.radius, this.strokePaint);
            }
        }

        float cx = (this.snap?(float)this.selectedPosition:(float)this.currentPosition) * this.spacing;
        if(!this.snap && this.viewPagerSize != 0) {
            // Example: spacing 12, position 2, 270 of 1080 px scrolled give 24 + 3 = 27 px past
            // start.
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

        // Drawn last so it covers the page dot at the same spot, including the zero-radius first
        // one. With two or more pages radius is back to the configured value here; with one page
        // and trackFirstPosition set it is still 0.
        canvas.drawCircle(x_dx, y_dx, this.radius, this.fillPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(ev.getAction()== MotionEvent.ACTION_DOWN && this.clickToScroll) {
            int count = getAdapterCount();
            float threshold = (orientation == 0?this.getWidth():this.getHeight())/2;
            // Example: width 300 gives a threshold of 150, and 4 pages with radius 5 give 30, so
            // taps left of 120 go back and taps right of 180 go forward.
            float clickLocation = count * 3 * this.radius / 2.0f;
            float eventOffset = orientation == 0 ? ev.getX() : ev.getY();
            // Each step happens only when a page exists in that direction; other events, and taps
            // over the dot row, fall through to super.
            if(this.currentPosition > 0 && eventOffset < threshold - clickLocation) {
                this.setCurrentItem(this.currentPosition - 1);
                return true;
            }

            if(this.currentPosition < count - 1 && eventOffset > threshold + clickLocation) {
                this.setCurrentItem(this.currentPosition + 1);
                return true;
            }
        }

        return super.onTouchEvent(ev);
    }

    protected int getAdapterCount() {
        // 0 without a pager or adapter, so drawing and measuring work before binding.
        return viewPager != null && viewPager.getAdapter() != null?viewPager.getAdapter().getCount():0;
    }

    public void setViewPager(ViewPager vp) {
       
    	// vp must be non-null and already hold an adapter.
    	if(vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        this.viewPager = vp;
        // ViewPager keeps a single listener through this setter, so one set earlier on the pager
        // is replaced; register it through this view's setOnPageChangeListener to keep receiving
        // events.
        this.viewPager.setOnPageChangeListener(this);
        // May read 0 if the pager is not laid out yet; onPageScrolled refreshes it.
        updateViewPagerSize();
        this.invalidate();
    }
    
    protected void updateViewPagerSize() {
    	if(viewPager != null){
        	this.viewPagerSize = orientation == 0 ? viewPager.getWidth() : viewPager.getHeight();
        }
    }

    public void setCurrentItem(int item) {
        
    	if(this.viewPager == null) {
    		throw new IllegalStateException("ViewPager has not been bound.");
        } 
        viewPager.setCurrentItem(item);
        // selectedPosition is not touched here; it changes only in onPageSelected.
        this.currentPosition = item;
        this.invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;
        if(this.pageListener != null) {
            this.pageListener.onPageScrollStateChanged(state);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.currentPosition = position;
        // position is the page at the leading edge, and positionOffsetPixels is how far it has
        // moved; onDraw scales that by viewPagerSize.
        this.scrollOffset = positionOffsetPixels;
        this.updateViewPagerSize();
        this.invalidate();
        if(this.pageListener != null) {
            this.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Without snap, a selection arriving mid-scroll is ignored, and onPageScrolled keeps
        // driving currentPosition.
        if(this.snap || this.scrollState == 0) {
            this.currentPosition = position;
            this.selectedPosition = position;
            this.invalidate();
        }

        if(this.pageListener != null) {
            this.pageListener.onPageSelected(position);
        }

    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // A single forwarding target; null stops forwarding.
        this.pageListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (orientation == 0) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        } else {
            setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
        }

    }

    protected int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // EXACTLY takes the spec size; otherwise the content size is used, capped by the spec
        // under AT_MOST.
        if(specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // The dots of the bound pager's pages, none before one is bound. For example, 3 pages
            // and radius 5 give 30 + 10 + 1 = 41 px plus padding.
            int count = this.getAdapterCount();
            result = (int)((float)(count * 2) * this.radius + (float)Math.max(count - 1, 0) * this.radius + (float)this.getPaddingLeft() + (float)this.getPaddingRight() + 1.0F);
            if(specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    protected int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if(specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Example: radius 5 with 4 px padding top and bottom gives 8 + 10 + 1 = 19 px.
            // EdgeIndicatorView overrides this to add stroke room.
            result = (int)((float)(this.getPaddingTop() + this.getPaddingBottom()) + (float)(2 * this.radius) + 1.0F);
            if(specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }


}
