/*
 * Draws views into bitmaps, stacks two bitmaps vertically and saves a bitmap as PNG. The instance
 * methods go through a lazily created singleton, while viewConversionBitmap is static.
 */
package com.pelbelia.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.pelbelia.common.CommonAppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    private static BitmapUtil sInstance;

    public static synchronized BitmapUtil getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapUtil();
        }
        return sInstance;
    }

    /**
     * 把View画成一张图片
     */
    public static Bitmap viewConversionBitmap(View v, int width, int height) {
        // The view draws at its current layout; width and height only size the canvas, so anything
        // outside is clipped and unpainted areas stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    public Bitmap decodeBitmap(int imgRes) {
        return BitmapFactory.decodeResource(CommonAppContext.sInstance.getResources(), imgRes);
    }

    /**
     * 把第二张图缩放到与第一张同宽，拼接在第一张下面
     */
    public Bitmap combineImage(Bitmap top, Bitmap bottom) {
        int width = top.getWidth();
        // The bottom height scales with the width ratio, truncated by integer division; e.g. top
        // 1080 wide and bottom 540x300 give 300*1080/540 = 600. A null bottom yields a copy of top
        // alone.
        int bottomHeight = bottom == null ? 0 : bottom.getHeight() * width / bottom.getWidth();
        Bitmap result = Bitmap.createBitmap(width, top.getHeight() + bottomHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(top, 0, 0, null);
        if (bottom != null) {
            // A null source rect draws the whole bottom bitmap, stretched into the strip below the
            // top.
            canvas.drawBitmap(bottom, null, new Rect(0, top.getHeight(), width, top.getHeight() + bottomHeight), null);
        }
        return result;
    }

    /**
     * 保存图片到文件
     */
    public boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect; an existing file is
            // overwritten.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            L.e("saveBitmap: " + e.getMessage());
            return false;
        }
    }
}
