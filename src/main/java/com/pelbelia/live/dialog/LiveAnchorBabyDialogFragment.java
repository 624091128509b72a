/*
 * Shows the host a bottom sheet listing the live room's goods, which it loads page by page through
 * a CommonRefreshView and lets the host search and open. Every page parsed in processData is also
 * appended to babyList, and search filters that local copy rather than asking the server. Typing
 * restarts a 500 ms MyHandler delay that ends in search, while emptying the field clears the
 * adapter and reloads from page 1. setLiveInfo, setCheckedList and setAllGoodsNum must be called
 * before onActivityCreated, which reads their values. The host context must be a LiveActivity that
 * also implements KeyBoardHeightChangeListener, because both types are cast from mContext.
 */
package com.pelbelia.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activits.WebViewActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.KeyBoardHeightChangeListener;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.JsonUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.activits.LiveActivity;
import com.pelbelia.live.adapter.LiveAnchorBabyAdapter;
import com.pelbelia.live.bean.ShopInfoBean;
import com.pelbelia.live.http.LiveHttpUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 直播间购物车 -------主播
 */

public class LiveAnchorBabyDialogFragment extends AbsDialogFragment implements View.OnClickListener, LiveAnchorBabyAdapter.OnItemClickListener{

    private String mLiveUid;
    private String mStream;
    /**
     * Holds every goods item parsed so far, in page order; page 1 clears it, and search uses it as
     * its only source.
     */
    private List<ShopInfoBean> babyList = new ArrayList<>();
    /**
     * The adapter receives this exact list object in onActivityCreated, so calling setCheckedList
     * after that leaves the adapter on the old list.
     */
    private List<ShopInfoBean> checkedList = new ArrayList<>();
    private LiveAnchorBabyAdapter adapter;
    private CommonRefreshView refreshView;

    private EditText edtLiveSearch;

    /**
     * Read once, in onActivityCreated, into the tip text; a value of 12 shows as the tip string
     * followed by "(12)".
     */
    private int allGoodsNum;
    private TextView tvAll_ShopTips;
    private ImageView iv_clear;


    public void setLiveInfo(String liveUid, String stream) {
        mLiveUid = liveUid;
        mStream = stream;
    }

    public void setCheckedList(List<ShopInfoBean> mCheckedlist) {
        this.checkedList = mCheckedlist;
    }

    public void setAllGoodsNum(int allGoodsNum) {
        this.allGoodsNum = allGoodsNum;
    }

    /**
     * The search field starts non-focusable, so a tap reaches this listener instead of opening the
     * keyboard; focus is turned on here before the keyboard is shown.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.edit) {
            edtLiveSearch.setFocusable(true);
            edtLiveSearch.setFocusableInTouchMode(true);
            showSoftInput();
        } else if (id == R.id.iv_clear) {
            iv_clear.setVisibility(View.GONE);
            // Clearing the text fires the watcher's empty branch, which hides the icon again,
            // empties the adapter and reloads the goods.
            edtLiveSearch.setText("");
            edtLiveSearch.setFocusable(false);
            edtLiveSearch.setFocusableInTouchMode(false);

            hideSoftInput();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_anchor_baby;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width, a fixed 450 dp tall, anchored to the bottom of the screen.
        params.height = DpUtil.dp2px(450);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be set before showSoftInput or hideSoftInput can act, since both skip work while
        // imm is null.
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);


        tvAll_ShopTips = (TextView) findViewById(R.id.tv_all_shop_tips);
        tvAll_ShopTips.setText(WordUtil.getString(R.string.goods_tip_20)  +"(" + allGoodsNum + ")");

        edtLiveSearch = (EditText) findViewById(R.id.edit);
        edtLiveSearch.setOnClickListener(this);
        edtLiveSearch.setFocusable(false);
        edtLiveSearch.setFocusableInTouchMode(false);
        refreshView = (CommonRefreshView) findViewById(R.id.rv_shop_info);
        refreshView.setEmptyLayoutId(R.layout.view_no_data_shop_add);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter =  new LiveAnchorBabyAdapter(mContext);

        // The adapter and this fragment share one checked list, so check changes in the adapter
        // are visible through checkedList.
        adapter.setCheckedList(checkedList);
        adapter.setOnItemClickLitener(this);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ShopInfoBean>() {
            @Override
            public RefreshAdapter<ShopInfoBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Page 1 is a fresh load, so the searched goods restart with it.
                if (p == 1) {
                    babyList.clear();
                }
                // The stream comes from the hosting LiveActivity, not from mStream, so this cast
                // fails unless the host is a LiveActivity.
                LiveHttpUtil.getLiveRoomGoods(((LiveActivity)mContext).getStream(), p,callback);
            }

            @Override
            public List<ShopInfoBean> processData(String[] info) {
                // Each page that arrives also closes the keyboard, if it is showing.
                hideSoftInput();
                // Arrays.toString joins the elements as "[a, b]", so two JSON objects {..} and
                // {..} become a JSON array that parses into a list.
                babyList.addAll(JsonUtil.getJsonToList(Arrays.toString(info), ShopInfoBean.class));

                // The page is parsed a second time, so the list handed to the refresh view holds
                // objects separate from those in babyList.
                return JsonUtil.getJsonToList(Arrays.toString(info), ShopInfoBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ShopInfoBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ShopInfoBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Created before loadData and initEdtSearch so the watcher's null checks find a handler.
        mHandler=new MyHandler(this);
        // The first-load flag makes this run only once per fragment.
        loadData();
        initEdtSearch();
    }
    private void initEdtSearch() {
        edtLiveSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The keyboard's search key runs the search at once instead of waiting for the
                // delay.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    search();
                    return true;
                }
                return false;
            }
        });
        edtLiveSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit cancels the pending search: typing "a" then "b" within 500 ms runs
                // only one search, 500 ms after "b".
                if(mHandler!=null){
                    mHandler.removeCallbacksAndMessages(null);
                }
                if(!TextUtils.isEmpty(s)){
                    if(mHandler!=null){
                        // The message code 0 carries nothing; MyHandler ignores it and just calls
                        // search.
                        mHandler.sendEmptyMessageDelayed(0,500);
                    }
                }else {
                    iv_clear.setVisibility(View.GONE);

                    if (adapter != null) {
                        adapter.clearData();
                    }
                    // Emptied by the clear icon or by deleting the key: the goods load again.
                    refreshView.initData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * Matches only titles exactly equal to the trimmed key, case-sensitive, among pages loaded so
     * far; key "Tea" matches "Tea" but not "tea" or "Green Tea". The clear icon is shown even when
     * the key turns out empty.
     */
    private void search() {
        iv_clear.setVisibility(View.VISIBLE);
        mSearchKey = edtLiveSearch.getText().toString().trim();
        if (TextUtils.isEmpty(mSearchKey)) {
            ToastUtil.show(R.string.content_empty);
            return;
        }
        // Drops a delayed search still queued from typing, so an IME search is not run twice.
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
        List<ShopInfoBean> searchList = new ArrayList<>();
        for (int i = 0; i < babyList.size(); i++) {
            if (mSearchKey.equals(babyList.get(i).getTitle())) {
                searchList.add(babyList.get(i));
            }
        }

        // Replaces the adapter's list, so positions seen later by onItemClick index the filtered
        // results.
        adapter.setList(searchList);
        adapter.notifyDataSetChanged();
    }
    /**
     * Taps on the recommend control are ignored here; a tap on the goods row opens its detail page
     * with the live and user parameters appended.
     */
    @Override
    public void onItemClick(View view, int position) {
        int id = view.getId();
        if (id == R.id.tv_setRecommend) {
            return;
        } else if (id == R.id.rl_goods_info) {
            String url = "";
            url += "&zbid=" + mLiveUid;
            url += "&mobile=" + CommonAppConfig.getInstance().getUserBean().getMobile();
            url += "&stream=" + mStream;
            // A fresh timestamp per click makes each opened URL differ.
            url += "&time=" + System.currentTimeMillis();
            url += "&entry=app";
            // The position indexes the adapter's current list, which may be the search result
            // rather than the full goods list.
            WebViewActivity.forward(mContext, adapter.getList().get(position).getDetail() + url);
        }
    }

    /**
     * Returns true on the first call only, clearing the flag as it does so.
     */
    protected boolean isFirstLoadData() {
        boolean b = mFirstLoadData;
        if (mFirstLoadData) {
            mFirstLoadData = false;
        }
        return b;
    }

    public void loadData() {
        if (!isFirstLoadData()) {
            return;
        }
        if (refreshView != null) {
            refreshView.initData();
        }
    }

    /**
     * Starts true so the first loadData call goes through.
     */
    protected boolean mFirstLoadData=true;
    private String mSearchKey;
    private InputMethodManager imm;
    private MyHandler mHandler;

    /**
     * 显示软键盘
     */
    private void showSoftInput() {
        // Only asks for the keyboard when the host reports it is not already shown.
        if (!((KeyBoardHeightChangeListener) mContext).isSoftInputShowed()) {
            if (imm != null && edtLiveSearch != null) {
                imm.showSoftInput(edtLiveSearch, InputMethodManager.SHOW_FORCED);
                edtLiveSearch.requestFocus();
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    private boolean hideSoftInput() {
        // Returns true only when a hide request was actually sent.
        if (((KeyBoardHeightChangeListener) mContext).isSoftInputShowed()) {
            if (imm != null && edtLiveSearch != null) {
                imm.hideSoftInputFromWindow(edtLiveSearch.getWindowToken(), 0);
                return true;
            }
        }
        return false;
    }


    //设置商品推荐
    private void setRecommendGoods(){
        // The server result is ignored, and LiveActivity is updated right away without waiting for
        // it.
        LiveHttpUtil.setRecommendGoods(mStream, checkedList, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
            }
        });

        ((LiveActivity)mContext).setRecommendList(adapter.getCheckedList());
        ((LiveActivity)mContext).setSocketRecommend(adapter.getCheckedList());

    }
    @Override
    public void onPause() {
        super.onPause();
        // Sends the recommendation on every pause, which includes the dialog being dismissed.
        setRecommendGoods();
    }
    @Override
    public void onDestroy() {
        LiveHttpUtil.cancel("Shop.setRecommendGoods");
        LiveHttpUtil.cancel("Shop.getLiveRoomGoods");
        // Removing queued messages and releasing the fragment stop a delayed search from running
        // after destroy.
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler.release();
        }
        super.onDestroy();
    }

    @Override
    protected boolean canCancel() {
        return true;
    }
    /**
     * 搜索字段的延时，让用户输入字符完毕后进行查询
     */
    private static class MyHandler extends Handler {

        private LiveAnchorBabyDialogFragment mActivity;

        public MyHandler(LiveAnchorBabyDialogFragment fragment) {
            mActivity = new WeakReference<>(fragment).get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null) {
                mActivity.search();
            }
        }

        public void release() {
            mActivity = null;
        }
    }
}
