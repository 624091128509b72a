/*
 * Shows a bottom-anchored dialog for browsing a shop's goods and choosing some of them. A category
 * menu on one side and a paged goods list from CommonRefreshView on the other share a single
 * loader, loadData in the DataHelper. That loader reads menuType, childItemId and mSearchKey to
 * pick which LiveHttpUtil request to send, so every mode switch sets those fields and then calls
 * refresh.initData(). Typing in the search field schedules a search through MyHandler after a 500
 * ms pause, and the keyboard's search action runs it at once. The caller must call the setters
 * before the view is created, and the checked goods go back through ShopChooseCallback when the
 * dialog closes.
 */
package com.pelbelia.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.ShopMenuChildBean;
import com.pelbelia.common.bean.ShopMenuGroupBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.KeyBoardHeightChangeListener;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.JsonUtil;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.adapter.MyShopMenuAdapter;
import com.pelbelia.live.adapter.ShopInfoAdapter;
import com.pelbelia.live.bean.ShopInfoBean;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.interfaces.ShopChooseCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyShopDialogFragment extends AbsDialogFragment implements View.OnClickListener, OnItemClickListener<ShopInfoBean> {
    /**
     * Also acts as a mode switch: any value other than the my_goods_name string hides confirm and
     * cancel and makes the header a back target.
     */
    private String title;
    /**
     * Passed to every LiveHttpUtil request in loadData, whatever the current menuType.
     */
    private String mobile;
    private List<ShopMenuGroupBean> list;
    /**
     * Indexed as childList.get(groupPosition).get(childPosition), so it must line up group for
     * group with list.
     */
    private List<List<ShopMenuChildBean>> childList;
    private MyShopMenuAdapter adapter;
    private int menuType = 1;//1全部商品 2二级菜单 3搜索
    /**
     * Category id of the last tapped menu child; read only when menuType is 2.
     */
    private String childItemId;
    private TextView tvBabyLibrary;
    private TextView tvRecommend;
    private TextView tvAllGoods;
    private TextView shopName;
    private EditText edtSearch;
    private CommonRefreshView refresh;
    private ShopInfoAdapter shopInfoAdapter;
    /**
     * The setter clears and refills this same instance, so the reference handed to ShopInfoAdapter
     * stays valid.
     */
    private List<ShopInfoBean> babyLibraryList = new ArrayList<>();//宝贝库
    private MyHandler mHandler;
    /**
     * Trimmed search text; read only when menuType is 3.
     */
    private String mSearchKey;
    private InputMethodManager imm;
    private ShopChooseCallback mCallback;

    /**
     * Must run before onActivityCreated for the library tab to show its count; a null argument
     * throws from addAll.
     */
    public void setBabyLibraryList(List<ShopInfoBean> babyLibraryList) {
        this.babyLibraryList.clear();
        this.babyLibraryList.addAll(babyLibraryList);
    }

    public void setMenuGroupList(List<ShopMenuGroupBean> list) {
        this.list = list;
    }
    public void setMenuChildList(List<List<ShopMenuChildBean>> childList) {
        this.childList = childList;
    }

    /**
     * title must be set and non-null before onActivityCreated, which calls equals on it.
     */
    public void setTitle(String title,String mobile) {
        this.title = title;
        this.mobile = mobile;
    }

    public void setMainStartChooseCallback(ShopChooseCallback callback) {
        mCallback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_my_shop;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Full width and wrap-content height at the bottom gravity, so the dialog slides up as a
        // bottom sheet.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept for showSoftInput and hideSoftInput, which check it for null.
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        tvBabyLibrary = (TextView) findViewById(R.id.tv_baby_library);
        // The count is appended only when the list is non-empty; for example, three items give the
        // tips string followed by "(3)".
        if(babyLibraryList.size() > 0){
            tvBabyLibrary.setText(WordUtil.getString(R.string.set_baby_library_tips_1)+"("+babyLibraryList.size()+")");
        }
        tvRecommend = (TextView) findViewById(R.id.tv_recommend);
        tvAllGoods = (TextView) findViewById(R.id.tv_all_goods);
        shopName = (TextView) findViewById(R.id.tv_my_shop_tips);
        edtSearch = (EditText) findViewById(R.id.edt_search);
        // Starts non-focusable so the keyboard does not open with the dialog; the edt_search click
        // branch turns focus back on.
        edtSearch.setFocusable(false);
        edtSearch.setFocusableInTouchMode(false);
        tvAllGoods.setSelected(true);
        shopName.setText(title);
        // Browse mode: with no confirm or cancel buttons, tapping the header is the only way to
        // report a selection, and it reports with 0.
        if(!title.equals(WordUtil.getString(R.string.my_goods_name))){
            findViewById(R.id.btn_confirm).setVisibility(View.GONE);
            findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
            findViewById(R.id.lay__my_shop_tips).setEnabled(true);
            findViewById(R.id.lay__my_shop_tips).setOnClickListener(this);
        }
        tvBabyLibrary.setOnClickListener(this);
        tvRecommend.setOnClickListener(this);
        tvAllGoods.setOnClickListener(this);
        edtSearch.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        ExpandableListView listView = (ExpandableListView) findViewById(R.id.rv_my_shop_menu);
        //去掉默认带的箭头
        listView.setGroupIndicator(null);
        // The adapter gets the same list references the setters stored, so they must be set before
        // this point.
        adapter = new MyShopMenuAdapter(list,childList);
        listView.setAdapter(adapter);

        refresh = (CommonRefreshView) findViewById(R.id.rv_goods_info);
        refresh.setEmptyLayoutId(R.layout.view_no_data_shop_add);
        refresh.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Pull-to-refresh is off; pages load only through initData and load-more.
        isRefreshLoad(false);
        //点击子项时
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                tvAllGoods.setSelected(false);
                tvRecommend.setSelected(false);
                tvBabyLibrary.setSelected(false);
                adapter.setChildId(childPosition);
                adapter.setChild_groupId(groupPosition);
                adapter.notifyDataSetChanged();
                clearSearchKey();
                menuType = 2;
                // For example, tapping group 1, child 2 loads with childList.get(1).get(2).getId()
                // as the category id for getCategoryShopGood.
                childItemId = childList.get(groupPosition).get(childPosition).getId();
                refresh.initData();
                return false;
            }
        });
        // The goods adapter starts out backed by the baby library list.
        shopInfoAdapter = new ShopInfoAdapter(mContext,babyLibraryList);
        shopInfoAdapter.setOnItemClickListener(this);

        refresh.setDataHelper(new CommonRefreshView.DataHelper<ShopInfoBean>() {
            @Override
            public RefreshAdapter<ShopInfoBean> getAdapter() {
                return shopInfoAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                L.e("-------------loadData");
                L.e("-------------p = " + p);
                L.e("-------------menuType = " + menuType);
                if(menuType == 1){
                    LiveHttpUtil.getMyShopGoodCategory(mobile,p,callback);
                }else if (menuType == 2){
                    LiveHttpUtil.getCategoryShopGood(mobile,childItemId,p,callback);
                }else if (menuType == 3){
                    LiveHttpUtil.myShopGoodSearch(mobile,mSearchKey,p,callback);
                }
            }

            @Override
            public List<ShopInfoBean> processData(String[] info) {
                L.e("-------------processData");
                hideSoftInput();
                return JsonUtil.getJsonToList(Arrays.toString(info), ShopInfoBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ShopInfoBean> list, int listCount) {
                L.e("-------------onRefreshSuccess");
            }

            @Override
            public void onRefreshFailure() {
                L.e("-------------onRefreshFailure");
            }

            @Override
            public void onLoadMoreSuccess(List<ShopInfoBean> loadItemList, int loadItemCount) {
                L.e("-------------onLoadMoreSuccess");
            }

            @Override
            public void onLoadMoreFailure() {
                L.e("-------------onLoadMoreFailure");
            }
        });
        // Created before initEdtSearch, whose text watcher posts to it.
        mHandler = new MyHandler(this);
        // Only the first call to loadData starts a load.
        loadData();
        initEdtSearch();
    }

    private void initEdtSearch() {
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key skips the 500 ms delay and searches at once.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit cancels the pending message, so only the last edit within 500 ms
                // searches; typing "abc" quickly gives one search, 500 ms after "c".
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                if (!TextUtils.isEmpty(s)) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    }
                } else{
                    // Empty text leaves no search pending and empties the goods list.
                    if (shopInfoAdapter != null) {
                        shopInfoAdapter.clearData();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void search() {
        // Whitespace-only input trims to empty, shows a toast and sends no request.
        mSearchKey = edtSearch.getText().toString().trim();
        if (TextUtils.isEmpty(mSearchKey)) {
            ToastUtil.show(R.string.content_empty);
            return;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Search results are shown under the all-goods tab, with the menu selection cleared by
        // setting it to -1.
        tvAllGoods.setSelected(true);
        tvRecommend.setSelected(false);
        tvBabyLibrary.setSelected(false);
        adapter.setChildId(-1);
        adapter.notifyDataSetChanged();
        menuType = 3;
        // 直接刷新，加载第一页
        refresh.initData();

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Confirm reports type 1 with whatever goods are checked now.
        if (i == R.id.btn_confirm) {
            if (mCallback != null) {
                mCallback.selectShop(1,shopInfoAdapter.getCheckedShopList());
            }
            if (!canClick()) {
                return;
            }
            dismiss();
        } else if (i == R.id.btn_cancel) {
            // Checks are cleared first, so cancel reports type 1 with an empty list.
            shopInfoAdapter.clearCheckedShopList();
            if (mCallback != null) {
                mCallback.selectShop(1,shopInfoAdapter.getCheckedShopList());
            }
            if (!canClick()) {
                return;
            }
            dismiss();
        }else if (i == R.id.lay__my_shop_tips) {
            // The header tap, enabled only in browse mode, reports type 0.
            if (mCallback != null) {
                mCallback.selectShop(0,shopInfoAdapter.getCheckedShopList());
            }
            if (!canClick()) {
                return;
            }
            dismiss();
        }else if (i == R.id.tv_baby_library) {
            // Shows the local library list without a request and leaves menuType as it was.
            tvBabyLibrary.setSelected(true);
            tvRecommend.setSelected(false);
            tvAllGoods.setSelected(false);
            adapter.setChildId(-1);
            adapter.notifyDataSetChanged();
            // Cleared first, so the emptied list from clearSearchKey does not land after the library.
            clearSearchKey();
            shopInfoAdapter.setList(babyLibraryList);
            shopInfoAdapter.notifyDataSetChanged();
        }else if (i == R.id.tv_recommend) {

        }else if (i == R.id.tv_all_goods) {
            tvAllGoods.setSelected(true);
            tvRecommend.setSelected(false);
            tvBabyLibrary.setSelected(false);
            adapter.setChildId(-1);
            adapter.notifyDataSetChanged();
            // Back to mode 1, reloading from the first page.
            menuType = 1;
            refresh.initData();
            clearSearchKey();
        }else if (i == R.id.edt_search) {
            // Focus is enabled on the first tap so that the keyboard can attach.
            edtSearch.setFocusable(true);
            edtSearch.setFocusableInTouchMode(true);
            showSoftInput();
        }
    }

    private void clearSearchKey() {
        // setText("") fires the TextWatcher, whose empty-text branch cancels any pending search
        // and clears the goods adapter.
        mSearchKey = "";
        edtSearch.setText("");
    }

    private void showSoftInput() {
        // The host context must implement KeyBoardHeightChangeListener; otherwise this cast throws
        // ClassCastException.
        boolean showed = ((KeyBoardHeightChangeListener) mContext).isSoftInputShowed();
        if (!showed) {
            if (imm != null && edtSearch != null) {
                imm.showSoftInput(edtSearch, InputMethodManager.SHOW_FORCED);
                edtSearch.requestFocus();
            }
        }
    }

    /**
     * Returns true only when the keyboard was showing and a hide request was sent.
     */
    private boolean hideSoftInput() {
        boolean showed = ((KeyBoardHeightChangeListener) mContext).isSoftInputShowed();
        if (showed) {
            if (imm != null && edtSearch != null) {
                imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
                return true;
            }
        }
        return false;
    }

    private void isRefreshLoad(boolean enable) {
        refresh.setRefreshEnable(enable);
    }
    /**
     * 是否是第一次加载数据
     */
    protected boolean mFirstLoadData = true;

    /**
     * Returns true on the first call only and clears the flag as it does so.
     */
    protected boolean isFirstLoadData() {
        if (mFirstLoadData) {
            mFirstLoadData = false;
            return true;
        }
        return false;
    }
    public void loadData() {
        if (!isFirstLoadData()) {
            return;
        }
        // refresh is null before onActivityCreated; a first call made then uses up the flag
        // without loading.
        if (refresh != null) {
            refresh.initData();
        }
    }

    @Override
    public void onItemClick(ShopInfoBean bean, int position) {
        tvBabyLibrary.setText(WordUtil.getString(R.string.set_baby_library_tips_1)+"("+shopInfoAdapter.getCheckedShopList().size()+")");
    }

    @Override
    public void onDestroy() {
        // Cancels in-flight requests by their tags, then clears the checks, the library and the
        // handler before the view goes away.
        LiveHttpUtil.cancel("Shop.getMyShopGoodClass");
        LiveHttpUtil.cancel("Shop.getMyShopGoodCategory");
        LiveHttpUtil.cancel("Shop.getCategoryShopGood");
        LiveHttpUtil.cancel("Shop.MyShopGoodSearch");
        shopInfoAdapter.clearCheckedShopList();
        babyLibraryList.clear();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.release();
        }
        mHandler = null;
        mCallback = null;
        super.onDestroy();
    }

    /**
     * Runs search() on the fragment for any message it receives; after release(), messages do
     * nothing.
     */
    private static class MyHandler extends Handler {
        private MyShopDialogFragment mActivity;
        public MyHandler(MyShopDialogFragment activity) {
            WeakReference reference = new WeakReference<>(activity);
            mActivity = (MyShopDialogFragment) reference.get();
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
