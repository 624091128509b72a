/*
 * Shows a full-screen, bottom-anchored picker that scrolls a vertical list of strings from a
 * string-array resource so that one row sits in the middle, and reports the chosen row on confirm.
 * After the first layout pass, a listener measures the list, builds the adapter and loads the
 * array padded with childViewHalfCount null rows at each end, so the first and last real rows can
 * reach the middle. When a scroll that a touch started comes to rest, scrollToCenter snaps it and
 * updates the adapter's selection and the info and position fields. onClick then hands
 * basicInfoType and those fields to the BasicInfoCallBack.
 */
package com.raven.find.dialog;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.raven.find.R;
import com.raven.find.adapter.BasicInfoAdapter;
import com.raven.find.interfaces.BasicInfoCallBack;
import com.raven.find.utils.CenterItemUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.pelbelia.common.dialog.AbsDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BasicInfoDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private RecyclerView rvBasicInfo;
    private BasicInfoAdapter adapter;
    private List<String> basicInfoList;
    /**
     * Caller-supplied id passed back through both callback methods; it stays -1 when no arguments
     * were set.
     */
    private int basicInfoType = -1;
    /**
     * Resource id of the string array to show, read from the "findArraysDateType" argument.
     */
    private int arraysDate = -1;
    /**
     * Number of null padding rows at each end of basicInfoList, and also the smallest index
     * scrollToCenter will center; zero until the first layout pass measures it.
     */
    private int childViewHalfCount = 0;
    /**
     * Half the RecyclerView height in pixels: the line that row middles are snapped to.
     */
    private int centerToTopDistance;
    /**
     * Set by any touch on the list and cleared at the next idle state, so only scrolls that a
     * touch began get snapped; the smooth scroll started by scrollToCenter ends idle with this
     * false and does not snap again.
     */
    private boolean isTouch = false;
    /**
     * Reused buffer for the three candidate rows around the middle during each snap.
     */
    private List<CenterItemUtils.CenterViewItem> centerViewItems = new ArrayList<>();
    private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    private BasicInfoCallBack callBack;
    /**
     * Text of the centered row, sent on confirm.
     */
    private String info;
    /**
     * Index of the centered row in the unpadded array: padded index minus childViewHalfCount.
     */
    private int position;

    public void setBasicInfoCallBack(BasicInfoCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_basic_info;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    //不可点击外部取消
    @Override
    protected boolean canCancel() {
        return false;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // The window fills the screen, enters with the bottom-to-top animation and pans instead of
        // resizing when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        rvBasicInfo = (RecyclerView) findViewById(R.id.rv_basic_info);
        rvBasicInfo.setLayoutManager(new LinearLayoutManager(mContext));
        // Setup waits for a global layout because it needs the RecyclerView's real height, which
        // is 0 before layout.
        rvBasicInfo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed so setup runs once; below Jelly Bean the removal is
                // skipped and this body runs again on later layout passes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rvBasicInfo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                //获取RecyclerView的中间位置
                centerToTopDistance = rvBasicInfo.getHeight() / 2;
                //获取子view的高度
                int childViewHeight = DensityUtil.dp2px(43);
                //获取RecyclerView一半显示出来的个数childViewHalfCount
                childViewHalfCount = (rvBasicInfo.getHeight() / childViewHeight + 1) / 2;
                // Example of the count computed above: a 645 px list with 129 px rows gives 645 /
                // 129 = 5, then (5 + 1) / 2 = 3, so 3 null rows pad each end. The adapter is only
                // created after that measurement.
                adapter = new BasicInfoAdapter(mContext);
                rvBasicInfo.setAdapter(adapter);

                /**
                 * 获取数据初始化
                 */
                Bundle bundle = getArguments();
                // Without arguments the adapter gets no data and basicInfoList stays null.
                if (bundle != null) {
                    basicInfoType = bundle.getInt("basicInfoType");
                    arraysDate = bundle.getInt("findArraysDateType");
                    byTypeGetArrays(arraysDate);
                }
            }
        });
        // 初始化选中第一个
        rvBasicInfo.postDelayed(new Runnable() {
            @Override
            public void run() {
                // scrollToCenter reads adapter and basicInfoList, which the layout callback
                // creates, so this delayed call must run after that callback; centering index
                // childViewHalfCount selects the first real row.
                scrollToCenter(childViewHalfCount);
            }
        }, 100);

        rvBasicInfo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state is handled; dragging and settling states pass through.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //寻找滑动停止时最接近中间的位置
                        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstVisibleItem = lm.findFirstVisibleItemPosition();
                        int lastVisibleItem = lm.findLastVisibleItemPosition();
                        if (isTouch) {
                            isTouch = false;
                            //中心item的position ，就是刚好在中间的那个item
                            int centerPosition = firstVisibleItem + (lastVisibleItem - firstVisibleItem) / 2;
                            // The middle visible index, worked through: first visible 2 and last
                            // visible 8 give 2 + 6 / 2 = 5.
                            centerViewItems.clear();
                            // When the middle index is 0, the neighbour search is skipped and
                            // scrollToCenter's lower clamp picks the row.
                            if (centerPosition != 0) {
                                //取出centerPosition以及它前后的view,组装成CenterViewItem,存入集合
                                for (int i = centerPosition - 1; i < centerPosition + 2; i++) {
                                    // Candidates are centerPosition - 1, centerPosition and
                                    // centerPosition + 1, each scored by how far its middle lies
                                    // from centerToTopDistance; a 100 px row with top 250 against
                                    // a center line at 300 scores |300 - 300| = 0.
                                    View view = recyclerView.getLayoutManager().findViewByPosition(i);
                                    int y;//view的中间点到recycerview顶部的距离
                                    y = view.getTop() + view.getHeight() / 2;
                                    centerViewItems.add(new CenterItemUtils.CenterViewItem(i, Math.abs(centerToTopDistance - y)));
                                }
                                //找到距离最小的view
                                CenterItemUtils.CenterViewItem viewItem = CenterItemUtils.getMinDifferItem(centerViewItems);
                                // The candidate with the smallest distance becomes the row to snap
                                // to.
                                centerPosition = viewItem.position;
                            }
                            // 滚动到中间
                            scrollToCenter(centerPosition);
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll step invalidates every attached child so that all of them redraw
                // during the scroll.
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    //循环调用childview的invalidate通知重绘
                    recyclerView.getChildAt(i).invalidate();
                }
            }
        });

        rvBasicInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the event to the RecyclerView's own scrolling; this
                // listener only records that a touch happened.
                isTouch = true;
                return false;
            }
        });
    }

    /**
     * 滚动到中间
     *
     * @param centerPosition
     */
    private void scrollToCenter(int centerPosition) {
        // Clamping keeps the target on real rows: with childViewHalfCount 3 and 10 array items the
        // padded size is 16, so targets are limited to 3..12 (16 - 3 - 1 = 12), the padded indices
        // of the first and last real item.
        if (centerPosition < childViewHalfCount) {
            centerPosition = childViewHalfCount;
        }
        if (centerPosition >= adapter.getItemCount() - childViewHalfCount - 1) {
            centerPosition = adapter.getItemCount() - childViewHalfCount - 1;
        }
        //找到当前中心item
        View view = ((LinearLayoutManager) rvBasicInfo.getLayoutManager()).findViewByPosition(centerPosition);
        // Only a row that is laid out can be measured; if the target is off screen, nothing
        // scrolls and the selection fields keep their earlier values.
        if (view == null) {
            return;
        }
        // Signed offset from the row's middle to the list's middle: top 400, height 100 and center
        // 300 give 400 - 300 + 50 = 150, and smoothScrollBy(0, 150) moves the content up so the
        // row's middle lands at 300.
        int viewHeight = view.getHeight();
        int halfViewHeight = viewHeight / 2;
        //view的中间到recyclerview中间的距离
        int y = view.getTop() - centerToTopDistance + halfViewHeight;
        //使用平滑移动到中间
        rvBasicInfo.smoothScrollBy(0, y, decelerateInterpolator);
        adapter.setSelectPosition(centerPosition);
        // Continuing the clamp example, padded index 12 gives position 12 - 3 = 9, the last of the
        // 10 array items.
        position = centerPosition - childViewHalfCount;
        info = basicInfoList.get(centerPosition);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons dismiss first; cancel reports only basicInfoType, while confirm also sends
        // the centered text and its unpadded index.
        if (id == R.id.tv_cancel) {
            dismiss();
            callBack.closeDialog(basicInfoType);
        } else if (id == R.id.tv_confirm) {
            dismiss();
            callBack.selectBasicInfo(basicInfoType, info, position);
        }
    }

    private void byTypeGetArrays(int arraysDate) {
        // Needs a string-array resource id and an already measured childViewHalfCount; the second
        // holds because the layout callback calls this after computing it.
        String[] menu = getResources().getStringArray(arraysDate);
        basicInfoList = new ArrayList<>();
        basicInfoList.addAll(Arrays.asList(menu));
        // Inserting at index 0 pushes the real items down, giving childViewHalfCount leading
        // nulls; the next loop appends as many, so the length is array length + 2 *
        // childViewHalfCount.
        for (int i = 0; i < childViewHalfCount;i++){
            basicInfoList.add(0, null);
        }
        for (int j = 0; j < childViewHalfCount;j++) {
           basicInfoList.add(null);
        }
        adapter.setData(basicInfoList);
    }

    @Override
    public void onDestroy() {
        // References are released before super.onDestroy(), and centerViewItems and basicInfoList
        // are emptied as well.
        if (adapter != null) {
            adapter = null;
        }
        if (callBack != null) {
            callBack = null;
        }
        if(decelerateInterpolator != null){
            decelerateInterpolator = null;
        }
        if (centerViewItems != null) {
            centerViewItems.clear();
            centerViewItems =null;
        }
        if(basicInfoList != null){
            basicInfoList.clear();
            basicInfoList = null;
        }
        super.onDestroy();
    }

}
