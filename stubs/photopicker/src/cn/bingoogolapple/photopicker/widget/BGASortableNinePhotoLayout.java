// Stand-in for BGAPhotoPicker's cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout: an editable grid of up to 9 photos.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Each photo is a cell; when editable it has a delete mark (top right), and with plus enabled a "+" cell
 * follows the photos while there is room. Taps go to the Delegate (add, delete, photo); the layout changes
 * its data only through setData/addMoreData/removeItem. When sortable and editable, a long press on a
 * photo and a drag over other cells moves it, reporting each move to onNinePhotoItemExchanged.
 */
public class BGASortableNinePhotoLayout extends PhotoGridLayout {

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models);
    }

    private static final int MAX_ITEM_COUNT = 9;
    private ArrayList<String> mData = new ArrayList<>();
    private boolean mPlusEnable = true, mEditable = true, mSortable = true;
    private Delegate mDelegate;
    private int mDragging = -1;

    public BGASortableNinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        rebuild();
    }

    public void setPlusEnable(boolean plusEnable) {
        mPlusEnable = plusEnable;
        rebuild();
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
        rebuild();
    }

    public void setSortable(boolean sortable) {
        mSortable = sortable;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ArrayList<String> getData() {
        return mData;
    }

    /** Shows these photos (null: none); the layout keeps and changes this list. */
    public void setData(ArrayList<String> photos) {
        mData = photos == null ? new ArrayList<String>() : photos;
        rebuild();
    }

    public void addMoreData(ArrayList<String> photos) {
        if (photos != null) {
            mData.addAll(photos);
            rebuild();
        }
    }

    public void removeItem(int position) {
        mData.remove(position);
        rebuild();
    }

    public int getItemCount() {
        return mData.size();
    }

    public int getMaxItemCount() {
        return MAX_ITEM_COUNT;
    }

    private void rebuild() {
        removeAllViews();
        for (String photo : mData) {
            final FrameLayout cell = new FrameLayout(getContext());
            cell.addView(photoView(photo));
            if (mEditable) {
                ImageView delete = new ImageView(getContext());
                delete.setImageResource(android.R.drawable.ic_delete);
                delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = indexOfChild(cell);
                        if (mDelegate != null) {
                            mDelegate.onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout.this, v, position, mData.get(position), mData);
                        }
                    }
                });
                cell.addView(delete, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = indexOfChild(cell);
                    if (mDelegate != null) {
                        mDelegate.onClickNinePhotoItem(BGASortableNinePhotoLayout.this, v, position, mData.get(position), mData);
                    }
                }
            });
            cell.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!mSortable || !mEditable) {
                        return false;
                    }
                    mDragging = indexOfChild(cell);
                    return true;
                }
            });
            addView(cell);
        }
        if (mPlusEnable && mEditable && mData.size() < MAX_ITEM_COUNT) {
            ImageView plus = new ImageView(getContext());
            plus.setScaleType(ImageView.ScaleType.CENTER);
            plus.setImageResource(android.R.drawable.ic_input_add);
            plus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) {
                        mDelegate.onClickAddNinePhotoItem(BGASortableNinePhotoLayout.this, v, mData.size(), mData);
                    }
                }
            });
            addView(plus);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mDragging >= 0 && action == MotionEvent.ACTION_MOVE) {
            int target = childAt(ev.getX(), ev.getY());
            if (target >= 0 && target < mData.size() && target != mDragging) {
                int from = mDragging;
                mData.add(target, mData.remove(from));
                View cell = getChildAt(from);
                removeViewAt(from);
                addView(cell, target);
                mDragging = target;
                if (mDelegate != null) {
                    mDelegate.onNinePhotoItemExchanged(this, from, target, mData);
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragging = -1;
        }
        return super.dispatchTouchEvent(ev);
    }
}
