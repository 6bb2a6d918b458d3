/*
 * Draws a horizontal row of star bitmaps as a rating. The constructor reads the star images,
 * count, selection, spacing and size from XML attributes. It scales all three bitmaps to one
 * square size and decides once whether the last selected star is shown as a half star. onMeasure
 * and onDraw both lay the stars out from the empty-star bitmap width plus starDistance, so the
 * measured width and the drawn positions agree. The two setters change the selection or the star
 * count and ask for a redraw.
 */
package com.belrinex.plugin.weather.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;

public class RatingBar extends View {
    private Bitmap emptyStarBitmap;//没有评分显示的星星图片
    private Bitmap fullStarBitmap;//满星的星星图片
    private Bitmap halfStarBitmap;//半星的星星图片
    private int totalStars = 5;//总共显示的星星个数
    /**
     * Can be fractional when it comes from XML (for example 3.3), but setSelectedNumber only ever
     * stores whole numbers.
     */
    private float selectedNumber;//选择的星星个数
    private int starDistance;//星星之间的距离
    private float starWidth;//星星宽度
    private float starHeight;//星星高度
    private boolean starIsFull;//true标准的星星
    private StarType starType = StarType.FULL;
    private Paint paint = new Paint();

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, PluginResources.StyleableRes.RatingBar);

        int emptyStarDraw = array.getResourceId(PluginResources.StyleableRes.RatingBar_starEmptyRes, 0);
        if (emptyStarDraw != 0) {
            emptyStarBitmap = BitmapFactory.decodeResource(getResources(), emptyStarDraw);
        } else {
            throw new IllegalArgumentException("请设置属性 starNormal");
        }
        //半星的星星
        int halfStarDraw = array.getResourceId(PluginResources.StyleableRes.RatingBar_starHalfRes, 0);
        if (halfStarDraw != 0) {
            halfStarBitmap = BitmapFactory.decodeResource(getResources(), halfStarDraw);
        }
        int fullStarDraw = array.getResourceId(PluginResources.StyleableRes.RatingBar_starSelectedRes, 0);
        if (fullStarDraw != 0) {
            fullStarBitmap = BitmapFactory.decodeResource(getResources(), fullStarDraw);
        } else {
            throw new IllegalArgumentException("请设置属性 starSelected");
        }
        // Without a half-star resource the half slot reuses the full bitmap, so a half rating then
        // looks like a full star.
        if (halfStarDraw == 0) {
            halfStarBitmap = fullStarBitmap;
        }
        totalStars = array.getInt(PluginResources.StyleableRes.RatingBar_startTotalNumber, totalStars);
        selectedNumber = array.getFloat(PluginResources.StyleableRes.RatingBar_selectedNumber, selectedNumber);
        starDistance = (int) array.getDimension(PluginResources.StyleableRes.RatingBar_starDistance, 0);
        starWidth = array.getDimension(PluginResources.StyleableRes.RatingBar_starWidth, 0);
        starHeight = array.getDimension(PluginResources.StyleableRes.RatingBar_starHeight, 0);
        starIsFull = array.getBoolean(PluginResources.StyleableRes.RatingBar_starIsFull, true);
        array.recycle();

        // Both sides use the larger of width and height, so stars are always square: width 20 and
        // height 16 give 20x20 bitmaps. When both attributes are missing (0), the decoded bitmaps
        // keep their own size.
        int maxSize = (int) Math.max(starWidth, starHeight);
        if (maxSize > 0) {
            emptyStarBitmap = scaleBitmap(emptyStarBitmap, maxSize);
            fullStarBitmap = scaleBitmap(fullStarBitmap, maxSize);
            halfStarBitmap = scaleBitmap(halfStarBitmap, maxSize);
        }
        // Half mode needs starIsFull false and a fraction above 0 and at most 0.5: 3.3 gives HALF,
        // 3 and 3.7 stay FULL. The type is decided only here, from the XML value.
        if (!starIsFull && selectedNumber > (int) selectedNumber
                && (selectedNumber <= (int) selectedNumber + 0.5f)) {
            starType = StarType.HALF;
        }
    }

    public Bitmap scaleBitmap(Bitmap bitmap, int size) {
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    public void setSelectedNumber(int selectedNumber) {
        // Values outside 0..totalStars are ignored without an error or a redraw.
        if (selectedNumber >= 0 && selectedNumber <= totalStars) {
            this.selectedNumber = selectedNumber;
            invalidate();
        }
    }

    public void setStartTotalNumber(int totalStars) {
        // Zero or negative counts are ignored; selectedNumber is not clamped to the new count.
        if (totalStars > 0) {
            this.totalStars = totalStars;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureHeight = getPaddingTop() + getPaddingBottom() + emptyStarBitmap.getHeight();
        // Replaces whatever super.onMeasure chose, ignoring the parent's specs: 5 stars of 20px
        // with a 4px gap give 5*20 + 4*4 = 116 plus horizontal padding.
        int measureWidth = getPaddingLeft() + getPaddingRight() + emptyStarBitmap.getWidth() * totalStars + starDistance * (totalStars - 1);
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < totalStars; i++) {
            float pointLeft = getPaddingLeft();
            if (i > 0) {
                // Same step as onMeasure: star i starts at paddingLeft + i * (bitmap width +
                // starDistance).
                pointLeft = getPaddingLeft() + (emptyStarBitmap.getWidth() + starDistance) * i;
            }
            float pointTop = getPaddingTop();
            // With selectedNumber 3.3, stars 0-2 pass i < 2.3 and are full, star 3 is the partial
            // last star (half bitmap in HALF mode), and star 4 is empty. With a whole 3, star 2
            // reaches the inner else and is drawn full in FULL mode.
            if (i < selectedNumber) {
                if (i < selectedNumber - 1) {
                    canvas.drawBitmap(fullStarBitmap, pointLeft, pointTop, paint);
                } else {
                    if (starType == StarType.FULL) {
                        canvas.drawBitmap(fullStarBitmap, pointLeft, pointTop, paint);
                    } else {
                        canvas.drawBitmap(halfStarBitmap, pointLeft, pointTop, paint);
                    }
                }
            } else {
                canvas.drawBitmap(emptyStarBitmap, pointLeft, pointTop, paint);
            }
        }
    }

    private enum StarType {
        FULL, HALF
    }
}
