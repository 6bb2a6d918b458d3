/*
 * Builds one vertical card of views from an ad's info and, in an activity, registers those views
 * with the ad's source. The protected constructor only builds and fills the views; the public one
 * adds the registration. AdItemTemplate calls the protected one directly and so registers nothing.
 */
package com.sdk.ad.view.template;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardetro.util.DensityUtils;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.provider.AdInfo2;
import com.sdk.ad.base.provider.AdSource;
import com.sdk.ad.image.AdImageLoader;

import java.util.Arrays;
import java.util.List;

/**
 * The layer's own ad card: the ad's picture, title, description, action button and close button,
 * in one card that is this view's first child. The card, picture and texts are the ad's click
 * area and the button its creative; in an activity they are registered with the ad source, which
 * reports to the listener. The other built-in templates are this card.
 */
public class AdViewTemplate1 extends FrameLayout {
    /**
     * Set once by the building constructor and readable by subclasses.
     */
    protected final LinearLayout card;
    protected final ImageView imageView;
    protected final TextView titleView;
    protected final TextView descView;
    protected final Button actionButton;
    protected final ImageView closeView;

    public AdViewTemplate1(Context context, AdSource adSource, AdInteractionListener listener) {
        this(context, adSource.getAdInfo());
        // Registration needs an Activity; with any other context the card is drawn but nothing is
        // registered, and the listener is never handed on.
        if (context instanceof Activity) {
            List<View> clickViews = Arrays.<View>asList(card, imageView, titleView, descView);
            adSource.registerInteraction((Activity) context, this, clickViews,
                    Arrays.<View>asList(actionButton), closeView, listener);
        }
    }

    protected AdViewTemplate1(Context context, AdInfo2 adInfo) {
        super(context);
        card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        // The card fills the width and wraps its height.
        addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.LTGRAY);
        // The picture is 160 dp tall, converted to pixels for the screen density; its gray
        // background shows whenever no image is drawn.
        card.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 160)));
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setText(adInfo.getTitle());
        card.addView(titleView);
        descView = new TextView(context);
        descView.setTextColor(Color.DKGRAY);
        descView.setText(adInfo.getDescription());
        card.addView(descView);

        LinearLayout row = new LinearLayout(context);
        actionButton = new Button(context);
        String action = adInfo.getActionText();
        // Null or empty action text falls back to a fixed label.
        actionButton.setText(TextUtils.isEmpty(action) ? "查看详情" : action);
        row.addView(actionButton);
        closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        row.addView(closeView);
        card.addView(row);

        // The cover URL comes first; if it is empty, the first URL of the image list is used. For
        // example, no cover and a list [u1, u2] loads u1, while a null or empty list leaves image
        // empty.
        String image = adInfo.getCoverImageUrl();
        if (TextUtils.isEmpty(image) && adInfo.getImageList() != null && !adInfo.getImageList().isEmpty()) {
            image = adInfo.getImageList().get(0);
        }
        // With no URL at all nothing is loaded, and the gray placeholder stays.
        if (!TextUtils.isEmpty(image)) {
            AdImageLoader.load(context, imageView, image);
        }
    }
}
