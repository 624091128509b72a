// Stand-in for youth5201314's banner 1.4 com.youth.banner.loader.ImageLoader: makes and fills the image view of one banner page.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    /** Shows {@code path} (one element of the list given to Banner.setImages) in {@code imageView}. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
