/*
 * Loads images into ImageViews through Glide, from a URL string or a local file, starting one
 * Glide request per call tied to the given context.
 */
package com.pelbelia.common.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class ImgLoader {

    public static void display(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void display(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).into(imageView);
    }

    /**
     * 头像用 RoundedImageView 显示，不做渐变动画
     */
    public static void displayAvatar(Context context, String url, ImageView imageView) {
        // dontAnimate skips Glide's default fade-in, so an avatar appears at once when loaded.
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }
}
