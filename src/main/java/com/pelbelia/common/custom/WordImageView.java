/*
 * Reads the text color, size and placement from XML attributes, plus an optional array of image
 * and text pairs that it stores as two parallel arrays. On every draw it writes the content
 * description over the image at the chosen place. Switching to a listed image through
 * setImageResource also switches the description, so the drawn text follows the image.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.pelbelia.common.R;

/**
 * 只有占位图的按钮：把按钮的字（contentDescription）写在图上（word_place center）、图下（bottom，写在paddingBottom里）
 * 或图右（right，写在paddingRight里）。字是按钮自己画的，所以随按钮一起显示、隐藏、拖动。
 * words给出“图，字，图，字…”的数组时，setImageResource换图也换字（如播放/暂停）。
 */
public class WordImageView extends ImageView {

    private static final int PLACE_BOTTOM = 1;
    private static final int PLACE_RIGHT = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPlace;
    private int[] mImages;
    private CharSequence[] mWords;

    public WordImageView(Context context) {
        this(context, null);
    }

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WordImageView);
        // When the attributes are absent, a fixed default color is used and 11sp is converted to
        // pixels for this screen's density.
        mPaint.setColor(a.getColor(R.styleable.WordImageView_word_color, 0xff333333));
        mPaint.setTextSize(a.getDimension(R.styleable.WordImageView_word_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics())));
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 0, or any value other than the two constants, leaves the text at the center of the view.
        mPlace = a.getInt(R.styleable.WordImageView_word_place, 0);
        int words = a.getResourceId(R.styleable.WordImageView_words, 0);
        a.recycle();
        if (words != 0) {
            TypedArray pairs = getResources().obtainTypedArray(words);
            // Integer division drops a trailing unpaired entry, e.g. an array of five entries
            // gives two pairs.
            mImages = new int[pairs.length() / 2];
            mWords = new CharSequence[mImages.length];
            for (int i = 0; i < mImages.length; i++) {
                mImages[i] = pairs.getResourceId(2 * i, 0);
                mWords[i] = pairs.getText(2 * i + 1);
            }
            pairs.recycle();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Only resource ids found in the pairs change the text; any other image keeps the current
        // description.
        for (int i = 0; mImages != null && i < mImages.length; i++) {
            if (mImages[i] == resId) {
                setContentDescription(mWords[i]);
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (TextUtils.isEmpty(word)) {
            return;
        }
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        if (mPlace == PLACE_BOTTOM) {
            // The text is centered inside the bottom padding, e.g. a height of 100 with
            // paddingBottom 30 gives y = 100 − 15 = 85.
            y = getHeight() - getPaddingBottom() / 2f;
        } else if (mPlace == PLACE_RIGHT) {
            x = getWidth() - getPaddingRight() / 2f;
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Subtracting half of ascent plus descent moves the baseline so that the glyphs are
        // centered on y rather than resting on it.
        canvas.drawText(word, 0, word.length(), x, y - (fm.ascent + fm.descent) / 2, mPaint);
    }
}
