/*
 * A bottom-anchored dialog for browsing stores and choosing goods from them: the left list holds
 * store categories, the right list holds a paged list of stores, and a search box runs keyword
 * searches 500 ms after typing stops. The category request fills the left list, while `loadData`
 * picks the store request from `mSearchKey`, `shopType` and `shopId`. Tapping a store loads that
 * store's goods menu and opens `MyShopDialogFragment` with the current selection in
 * `otherBabyList`. The child reports back through `mOhterShopChooseCallback`, which replaces
 * `otherBabyList` and re-marks matching store rows. Confirm and cancel hand `otherBabyList` to
 * `mCallback` with type 2.
 */
package com.pelbelia.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.ShopMenuChildBean;
import com.pelbelia.common.bean.ShopMenuGroupBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.KeyBoardHeightChangeListener;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.JsonUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.activits.LiveActivity;
import com.pelbelia.live.adapter.OtherShopLeftAdapter;
import com.pelbelia.live.adapter.ShopAdapter;
import com.pelbelia.live.bean.AllShopCategoryBean;
import com.pelbelia.live.bean.AllShopListBean;
import com.pelbelia.live.bean.ShopInfoBean;
import com.pelbelia.live.bean.ShopMenuBean;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.interfaces.ShopChooseCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 直播间 宝贝库 主播推荐宝贝 对话窗
 */
public class OtherShopDialogFragment extends AbsDialogFragment implements View.OnClickListener, OnItemClickListener<AllShopListBean> {

    /**
     * Picks the list request when there is no search key: 1 sends store id "-1", 2 sends `shopId`.
     */
    private int shopType = 1;//1 为所有店铺 2为分类店铺
    private ShopChooseCallback mCallback;
    private CommonRefreshView refreshView;//店铺列表
    private EditText edtOtherSearch;
    private String mSearchKey;
    private Dialog mDialog;
    /**
     * Set only when a category other than the first is tapped, and read only when `shopType` is 2.
     */
    private String shopId;
    private OtherShopLeftAdapter adapter;//左边控件
    private List<AllShopCategoryBean> shopMenuList;//左边数据
    private ShopAdapter shopAdapter;//右边控件
    private MyHandler mHandler;
    private InputMethodManager imm;

    /**
     * The selection is passed to `MyShopDialogFragment` and compared by merchid with store rows to
     * set their select flags.
     */
    private List<ShopInfoBean> otherBabyList = new ArrayList<>();//底部选中的宝贝列表
    /**
     * Holds separately parsed copies of every loaded store row, in adapter order, so `onItemClick`
     * can look rows up by position. It is cleared on page 1 and on category change.
     */
    private List<AllShopListBean> allShopListBeanList = new ArrayList<>();//已加载的店铺列表

    /**
     * 左菜单接口回调
     */
    public HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            shopMenuList = new ArrayList<>();
            // `Arrays.toString` joins the raw strings as "[a, b]", giving one array string for
            // `JsonUtil` to parse.
            shopMenuList = JsonUtil.getJsonToList(Arrays.toString(info), AllShopCategoryBean.class);
            AllShopCategoryBean bean = new AllShopCategoryBean("0", WordUtil.getString(R.string.all_shop));
            // The synthetic "all stores" entry with id "0" goes at index 0, which is why the
            // left-list click handler treats position 0 as `shopType` 1.
            shopMenuList.add(0, bean);
            adapter.setData(shopMenuList);
            adapter.notifyDataSetChanged();
        }
    };

    private ShopChooseCallback mOhterShopChooseCallback = new ShopChooseCallback() {
        @Override
        public void selectShop(int type, List<ShopInfoBean> shopInfoBeans) {
            // Replaces the whole selection with what the child dialog reports, clears every row's
            // flag, then re-marks rows by merchid. For example, a selection with merchid {A} over
            // rows A and B leaves A selected and B cleared.
            otherBabyList.clear();
            otherBabyList.addAll(shopInfoBeans);
            for (int j = 0; j < shopAdapter.getList().size(); j++) {
                shopAdapter.getList().get(j).setSelect(false);
            }
            for (int i = 0; i < otherBabyList.size(); i++) {
                for (int j = 0; j < shopAdapter.getList().size(); j++) {
                    if (otherBabyList.get(i).getMerchid().equals(shopAdapter.getList().get(j).getMerchid())) {
                        shopAdapter.getList().get(j).setSelect(true);
                    }
                }
            }
            shopAdapter.notifyDataSetChanged();
        }
    };

    //发送宝贝回调
    public void setMainStartChooseCallback(ShopChooseCallback callback) {
        mCallback = callback;
    }

    /**
     * Appends rather than replaces, so calling it twice with the same list duplicates entries.
     */
    public void setOtherBabyList(List<ShopInfoBean> otherList) {
        otherBabyList.addAll(otherList);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The callback runs before the `canClick` check, so the selection is reported even when
        // `canClick` returns false and the dialog stays open.
        if (id == R.id.btn_other_confirm) {//确定
            if (mCallback != null) {
                mCallback.selectShop(2, otherBabyList);
            }
            if (!canClick()) return;
            dismiss();
        } else if (id == R.id.btn_other_cancel) {//取消
            // Cancel empties the selection first, so the caller receives an empty list.
            otherBabyList.clear();
            if (mCallback != null) {
                mCallback.selectShop(2, otherBabyList);
            }
            if (!canClick()) return;
            dismiss();
        } else if (id == R.id.edt_other_search) {
            // The box starts unfocusable, so the keyboard does not open with the dialog. The first
            // tap makes it focusable and opens the keyboard.
            edtOtherSearch.setFocusable(true);
            edtOtherSearch.setFocusableInTouchMode(true);
            showSoftInput();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_other_shop;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Full width, content height, anchored to the bottom, with a bottom-to-top animation.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //底部弹出
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mDialog = DialogUitl.loadingDialog(mContext);
        edtOtherSearch = (EditText) findViewById(R.id.edt_other_search);
        // Keeps the search box from taking focus until it is tapped.
        edtOtherSearch.setFocusable(false);
        edtOtherSearch.setFocusableInTouchMode(false);
        edtOtherSearch.setOnClickListener(this);

        refreshView = (CommonRefreshView) findViewById(R.id.rv_shop_info);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.empty_view_no_shop);

        RecyclerView rvShopMenu = (RecyclerView) findViewById(R.id.rv_my_shop_menu);
        rvShopMenu.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new OtherShopLeftAdapter(mContext);
        rvShopMenu.setAdapter(adapter);

        shopAdapter = new ShopAdapter(mContext);
        shopAdapter.setOnItemClickListener(this);
        findViewById(R.id.btn_other_confirm).setOnClickListener(this);
        findViewById(R.id.btn_other_cancel).setOnClickListener(this);

        // Asynchronous request; the left adapter is only filled when `callback.onSuccess` runs.
        LiveHttpUtil.getShopCategory(callback);

        adapter.setOnItemClickLitener(new OtherShopLeftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is the synthetic "all stores" entry added in `callback`.
                if (position == 0) {
                    shopType = 1;
                } else {
                    shopType = 2;
                    shopId = shopMenuList.get(position).getId();
                }
                // Clearing the key makes `loadData` take the category branch. `setText("")` also
                // fires `onTextChanged` with empty text, which cancels any pending debounced
                // search.
                clearSearchKey();
                allShopListBeanList.clear();
                refreshView.initData();
            }
        });

        refreshView.setDataHelper(new CommonRefreshView.DataHelper<AllShopListBean>() {
            @Override
            public RefreshAdapter<AllShopListBean> getAdapter() {
                return shopAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Page 1 is a fresh load; clearing here keeps `allShopListBeanList` aligned with
                // the adapter positions.
                if (p == 1) {
                    allShopListBeanList.clear();
                }
                // A non-empty search key takes priority over the selected category and also resets
                // the left list's click state.
                if (!TextUtils.isEmpty(mSearchKey)) {
                    LiveHttpUtil.getSerachShopInfo(mSearchKey, p, callback);
                    adapter.reSetIsClicks();
                    adapter.notifyDataSetChanged();
                } else {
                    if (shopType == 1) {
                        // The current user's mobile is sent with every store list request.
                        LiveHttpUtil.getShopInfoList("-1", CommonAppConfig.getInstance().getUserBean().getMobile(), p, callback);
                    } else if (shopType == 2) {
                        LiveHttpUtil.getShopInfoList(shopId, CommonAppConfig.getInstance().getUserBean().getMobile(), p, callback);
                    }
                }
            }

            @Override
            public List<AllShopListBean> processData(String[] info) {
                hideSoftInput();
                // The response is parsed twice. One copy is appended for position lookups, and the
                // other is returned to the adapter and given select flags, so the two copies are
                // separate objects.
                allShopListBeanList.addAll(JsonUtil.getJsonToList(Arrays.toString(info), AllShopListBean.class));
                List<AllShopListBean> shopList = JsonUtil.getJsonToList(Arrays.toString(info), AllShopListBean.class);
                // Pre-marks rows whose merchid is already in the selection, so the ticks survive
                // paging and reloads.
                for (int i = 0; i < otherBabyList.size(); i++) {
                    for (int j = 0; j < shopList.size(); j++) {
                        if (otherBabyList.get(i).getMerchid().equals(shopList.get(j).getMerchid())) {
                            shopList.get(j).setSelect(true);
                        }
                    }
                }
                return shopList;
            }

            @Override
            public void onRefreshSuccess(List<AllShopListBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<AllShopListBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mHandler = new MyHandler(this);
        // Guarded by `mFirstLoadData`, so only the first call triggers the initial refresh.
        loadData();
        initEdtSearch();
    }

    private void initEdtSearch() {
        edtOtherSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; other editor actions are
                // left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        edtOtherSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce: each change cancels the pending message and schedules a new one.
                // Typing "a" then "b" within 500 ms gives one search for "ab", 500 ms after the
                // "b".
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                if (!TextUtils.isEmpty(s)) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 500L);
                    }
                } else {
                    // Empty text clears the store list without sending a new request.
                    if (shopAdapter != null) {
                        shopAdapter.clearData();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void search() {
        // Trimmed, so input of only spaces counts as empty and shows a toast instead of searching.
        mSearchKey = edtOtherSearch.getText().toString().trim();
        if (TextUtils.isEmpty(mSearchKey)) {
            ToastUtil.show(R.string.content_empty);
            return;
        }
        // Drops any pending debounced search, so an IME search and the timer do not both reload.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        shopAdapter.notifyDataSetChanged();
        refreshView.initData();
    }

    private void clearSearchKey() {
        mSearchKey = "";
        edtOtherSearch.setText("");
    }

    @Override
    public void onItemClick(AllShopListBean bean, int position) {
        // Reads from `allShopListBeanList` at the adapter position, which relies on both lists
        // having the same order.
        showShopDialog(allShopListBeanList.get(position).getMobile(), allShopListBeanList.get(position).getMerchname());
    }

    /**
     * 进入第三方对应的店铺
     *
     * @param mobile
     * @param shopName
     */
    public void showShopDialog(String mobile, String shopName) {
        // The loading dialog is dismissed in both `onSuccess` and `onError`.
        mDialog.show();
        LiveHttpUtil.getMyShopGoodClass(mobile, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (code == 0) {
                    List<ShopMenuBean> shopMenuBeanList = JsonUtil.getJsonToList(Arrays.toString(info), ShopMenuBean.class);
                    List<ShopMenuGroupBean> groupBeans = new ArrayList<>();
                    List<List<ShopMenuChildBean>> itemBeanses = new ArrayList<>();
                    for (int i = 0; i < shopMenuBeanList.size(); i++) {
                        // Groups with an empty `work_list2` are skipped, so `groupBeans` and
                        // `itemBeanses` keep the same length and index alignment. For example,
                        // three groups where the middle one has no children give 2 groups and 2
                        // child lists.
                        if (shopMenuBeanList.get(i).getWork_list2().size() > 0) {
                            List<ShopMenuChildBean> shopMenuChildren = new ArrayList<>();
                            for (int j = 0; j < shopMenuBeanList.get(i).getWork_list2().size(); j++) {
                                ShopMenuChildBean childBean = new ShopMenuChildBean(shopMenuBeanList.get(i).getWork_list2().get(j).getId(),
                                        shopMenuBeanList.get(i).getWork_list2().get(j).getName(), shopMenuBeanList.get(i).getWork_list2().get(j).getParentid());
                                shopMenuChildren.add(childBean);
                            }
                            itemBeanses.add(shopMenuChildren);
                            ShopMenuGroupBean shopMenuGroupBean = new ShopMenuGroupBean(null,
                                    shopMenuBeanList.get(i).getId(), shopMenuBeanList.get(i).getName(), shopMenuBeanList.get(i).getParentid());
                            groupBeans.add(shopMenuGroupBean);
                        }
                    }
                    MyShopDialogFragment shopDialogFragment = new MyShopDialogFragment();
                    // Requires the host context to be a `LiveActivity`; the cast fails otherwise.
                    shopDialogFragment.setLifeCycleListener((LiveActivity) mContext);
                    shopDialogFragment.setMenuGroupList(groupBeans);
                    shopDialogFragment.setMenuChildList(itemBeanses);
                    shopDialogFragment.setTitle(shopName, mobile);
                    //底部选中
                    shopDialogFragment.setBabyLibraryList(otherBabyList);
                    shopDialogFragment.setMainStartChooseCallback(mOhterShopChooseCallback);//宝贝列表回调
                    shopDialogFragment.show(((LiveActivity) mContext).getSupportFragmentManager(), "MyShopDialogFragment");
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }

    //仅加载一次数据
    protected boolean mFirstLoadData = true;

    /**
     * Returns true on the first call only, flipping the flag so later calls return false.
     */
    protected boolean isFirstLoadData() {
        if (mFirstLoadData) {
            mFirstLoadData = false;
            return true;
        }
        return false;
    }

    public void loadData() {
        // Without this guard, a later `loadData` call would reload page 1 again.
        if (!isFirstLoadData()) {
            return;
        }
        if (refreshView != null) {
            refreshView.initData();
        }
    }

    private static class MyHandler extends Handler {
        private OtherShopDialogFragment mActivity;

        public MyHandler(OtherShopDialogFragment activity) {
            // The field keeps the fragment returned by `reference.get()`, so the handler refers to
            // the fragment until `release()` clears it.
            WeakReference reference = new WeakReference(activity);
            mActivity = (OtherShopDialogFragment) reference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            // After `release()`, queued messages do nothing.
            if (mActivity != null) {
                mActivity.search();
            }
        }

        public void release() {
            mActivity = null;
        }
    }

    /**
     * 显示输入法
     */
    private void showSoftInput() {
        // Requires `mContext` to implement `KeyBoardHeightChangeListener`. The keyboard is only
        // requested when it is not already showing.
        if (!((KeyBoardHeightChangeListener) mContext).isSoftInputShowed()) {
            if (imm != null && edtOtherSearch != null) {
                imm.showSoftInput(edtOtherSearch, InputMethodManager.SHOW_FORCED);
                edtOtherSearch.requestFocus();
            }
        }
    }

    /**
     * 隐藏输入法
     */
    private boolean hideSoftInput() {
        // Called from `processData`, so the keyboard closes each time a page of stores arrives.
        if (((KeyBoardHeightChangeListener) mContext).isSoftInputShowed()) {
            if (imm != null && edtOtherSearch != null) {
                imm.hideSoftInputFromWindow(edtOtherSearch.getWindowToken(), 0);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled by their request names, so late responses do not reach
        // this fragment.
        LiveHttpUtil.cancel("Shop.getShopCategory");
        LiveHttpUtil.cancel("Shop.getShopInfo");
        LiveHttpUtil.cancel("Shop.getMyShopGoodClass");
        LiveHttpUtil.cancel("Shop.getSerachShopInfo");
        otherBabyList.clear();
        mCallback = null;
        mOhterShopChooseCallback = null;
        // Pending debounce messages are removed before `release()`, so no search runs after
        // destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.release();
        }
        mHandler = null;
        super.onDestroy();
    }

    @Override
    protected boolean canCancel() {
        return true;
    }


}
