package com.tt.delegate;

import android.net.Uri;
import android.widget.ImageView;

/** Stand-in for the mini-app SDK's image request: a picture's address and the view it goes into. */
public class ImageRequest {
    private final Uri uri;
    private ImageView target;

    public ImageRequest(Uri uri) {
        this.uri = uri;
    }

    public ImageRequest into(ImageView view) {
        target = view;
        return this;
    }
}
