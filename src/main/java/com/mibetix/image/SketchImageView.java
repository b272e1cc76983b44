/*
 * Each displayImage call starts a fresh ImageLoader request with the view's own context; the image
 * arrives later, on the main thread.
 */
package com.mibetix.image;

import android.content.Context;
import android.widget.ImageView;

/** An ImageView that loads an image URI into itself through ImageLoader. */
public class SketchImageView extends ImageView {
    public SketchImageView(Context context) {
        super(context);
    }

    public void displayImage(String uri) {
        ImageLoader.with(getContext()).load(uri).into(this);
    }
}
