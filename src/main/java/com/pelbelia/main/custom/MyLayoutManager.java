/*
 * Lays every item out side by side in one row, measures each and places it shifted left by the
 * distance scrolled so far. The total row width recorded during layout bounds each horizontal
 * scroll. Scrolling moves the existing children rather than laying them out again.
 */
package com.pelbelia.main.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 横向排成一行、可左右滑动的布局
 */
public class MyLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Kept across layout passes, so a relayout puts items back at the scrolled position.
     */
    private int mOffset;//已滑动的距离
    /**
     * Set at the end of each layout pass; scrolling before the first pass sees 0.
     */
    private int mTotalWidth;//所有item的总宽度

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Detaches current views into the scrap first, so the loop reuses them instead of adding a
        // second copy of each.
        detachAndScrapAttachedViews(recycler);
        int left = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            // Item i's left edge is the sum of earlier widths minus the offset; widths 100, 150
            // and offset 40 put the second item at 60.
            layoutDecorated(view, left - mOffset, 0, left - mOffset + width, getDecoratedMeasuredHeight(view));
            left += width;
        }
        mTotalWidth = left;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps the new offset to between 0 and total width minus view width, e.g. total 1000,
        // width 400, offset 500, dx 200 gives min(700, 600) = 600. When items are narrower than
        // the view the upper bound is negative and the result is 0.
        int offset = Math.max(0, Math.min(mOffset + dx, mTotalWidth - getWidth()));
        // The amount actually moved; returning it lets RecyclerView know how much of dx was used.
        int scrolled = offset - mOffset;
        mOffset = offset;
        // Children move opposite to the finger's scroll direction, so a positive offset change
        // shifts them left.
        offsetChildrenHorizontal(-scrolled);
        return scrolled;
    }
}
