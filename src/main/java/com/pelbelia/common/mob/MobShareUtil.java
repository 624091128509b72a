/*
 * Shares an image file or a piece of text through the system share chooser. Both public methods
 * build an ACTION_SEND intent and hand it to share, which starts the chooser. share reports
 * success as soon as the chooser opens, not when the user finishes sharing.
 */
package com.pelbelia.common.mob;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.pelbelia.common.CommonAppContext;

import java.io.File;

/**
 * 分享SDK不在本应用内：图片或链接交给系统的分享界面
 */
public class MobShareUtil {

    /**
     * 分享图片
     */
    public void shareImage(Context context, String platform, String imagePath, MobCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The file must lie under a path exposed by the FileProvider with authority packageName +
        // ".fileprovider", or getUriForFile throws IllegalArgumentException.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(imagePath)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share(context, intent, callback);
    }

    /**
     * 分享链接
     */
    public void execute(String platform, ShareData data, MobCallback callback) {
        StringBuilder text = new StringBuilder();
        // The text is the description, then the web URL, or the image URL if the web URL is empty,
        // joined by a newline; empty parts are skipped, so des "Hi" with no URLs gives just "Hi".
        for (String s : new String[]{data.getDes(), TextUtils.isEmpty(data.getWebUrl()) ? data.getImgUrl() : data.getWebUrl()}) {
            if (!TextUtils.isEmpty(s)) {
                text.append(text.length() > 0 ? "\n" : "").append(s);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, data.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        share(CommonAppContext.sInstance, intent, callback);
    }

    private static void share(Context context, Intent intent, MobCallback callback) {
        Intent chooser = Intent.createChooser(intent, null);
        // NEW_TASK is required because execute starts the chooser from the application context,
        // not an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
            if (callback != null) {
                callback.onSuccess(null);
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError();
            }
        }
    }
}
