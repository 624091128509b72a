/*
 * Measures and draws danmaku items as text on a pill-shaped coloured background, reading the text
 * and colour from a Map stored in each item's tag. The text size is 13 dp and the padding is 10
 * dp, both converted with the screen density.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

/**
 * 弹幕：tag 里的 content 为文字，color 为圆角背景色
 */
public class DanMaCacheStuffer extends BaseCacheStuffer {

    private final float mTextSize;
    private final float mPadding;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DanMaCacheStuffer(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mTextSize = 13 * density;
        mPadding = 10 * density;
    }

    private static Map<?, ?> data(BaseDanmaku danmaku) {
        // The tag must be a Map, or this cast throws ClassCastException.
        return (Map<?, ?>) danmaku.tag;
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        paint.setTextSize(mTextSize);
        // The width is the text width plus 10 dp on each side. The height is the text size plus 10
        // dp plus the item's padding above and below; e.g. at density 2 with zero item padding it
        // is 26 + 20 = 46 px.
        danmaku.paintWidth = paint.measureText(String.valueOf(data(danmaku).get("content"))) + 2 * mPadding;
        danmaku.paintHeight = mTextSize + mPadding + 2 * danmaku.padding;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
        Map<?, ?> data = data(danmaku);
        // The item padding is removed so the pill sits between the paddings, and a corner radius
        // of half its height gives round ends.
        float height = danmaku.paintHeight - 2 * danmaku.padding;
        top += danmaku.padding;
        // The colour must be a string Color.parseColor accepts, such as "#RRGGBB", or it throws
        // IllegalArgumentException.
        mBgPaint.setColor(Color.parseColor(String.valueOf(data.get("color"))));
        canvas.drawRoundRect(new RectF(left, top, left + danmaku.paintWidth, top + height), height / 2, height / 2, mBgPaint);
        paint.setTextSize(mTextSize);
        paint.setColor(danmaku.textColor);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so top + (height - ascent - descent) / 2 puts the baseline where the
        // glyphs are centred in the pill.
        canvas.drawText(String.valueOf(data.get("content")), left + mPadding, top + (height - fm.ascent - fm.descent) / 2, paint);
    }
}
