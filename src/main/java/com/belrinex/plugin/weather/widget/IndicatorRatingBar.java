package com.belrinex.plugin.weather.widget;

import android.content.Context;

/** A small rating bar that only shows a number of whole stars; the user can't change it. */
public class IndicatorRatingBar extends android.widget.RatingBar {

    public IndicatorRatingBar(Context context) {
        super(context, null, android.R.attr.ratingBarStyleSmall);
        setIsIndicator(true);
        setStepSize(1f);
    }

    public void setMaxStars(int maxStars) {
        setNumStars(maxStars);
        setMax(maxStars);
    }

    public void setStars(int stars) {
        setRating(stars);
    }
}
