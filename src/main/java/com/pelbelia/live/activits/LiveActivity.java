/*
 * The anchor's live room screen, which manages the goods shown in the stream. Button clicks open
 * one of three dialogs: the room's goods list, a picker over the anchor's own shop, or a picker
 * over other shops. Both pickers report back through selectShop, which merges the two selections
 * and uploads them as the room's goods. The stream name from the starting intent keys every
 * request. A KeyBoardHeightUtil started in main watches the soft keyboard until onDestroy releases
 * it.
 */
package com.pelbelia.live.activits;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.bean.ShopMenuChildBean;
import com.pelbelia.common.bean.ShopMenuGroupBean;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.KeyBoardHeightChangeListener;
import com.pelbelia.common.utils.JsonUtil;
import com.pelbelia.common.utils.KeyBoardHeightUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.ShopInfoBean;
import com.pelbelia.live.bean.ShopMenuBean;
import com.pelbelia.live.dialog.LiveAnchorBabyDialogFragment;
import com.pelbelia.live.dialog.MyShopDialogFragment;
import com.pelbelia.live.dialog.OtherShopDialogFragment;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.interfaces.ShopChooseCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主播的直播间：直播间商品和推荐，从我的店铺、其他店铺选商品
 */
public class LiveActivity extends AbsActivity implements KeyBoardHeightChangeListener, ShopChooseCallback,
        AbsDialogFragment.LifeCycleListener {

    private String mStream;
    private KeyBoardHeightUtil mKeyBoardHeightUtil;
    /**
     * Set from outside through setRecommendList and handed to the room goods dialog as its checked
     * list.
     */
    private List<ShopInfoBean> mRecommendList = new ArrayList<>();//推荐的商品
    /**
     * Each selection list is replaced rather than edited in place on every selectShop call, so a
     * dialog opened earlier keeps the old reference.
     */
    private List<ShopInfoBean> mMyGoodsList = new ArrayList<>();//我的店铺选的商品
    private List<ShopInfoBean> mOtherGoodsList = new ArrayList<>();//其他店铺选的商品

    /**
     * The stream name travels in the "stream" extra and is read back in main.
     */
    public static void forward(Context context, String stream) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("stream", stream);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected void main() {
        mStream = getIntent().getStringExtra("stream");
        // Watches the content root view and reports changes back to this activity as the listener.
        mKeyBoardHeightUtil = new KeyBoardHeightUtil(mContext, findViewById(android.R.id.content), this);
        mKeyBoardHeightUtil.start();
    }

    public String getStream() {
        return mStream;
    }

    public void onLiveClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_goods) {
            openAnchorBabyWindow();
        } else if (id == R.id.btn_my_shop) {
            // The anchor's own shop is looked up by the logged-in user's mobile number.
            openMyShopWindow(CommonAppConfig.getInstance().getUserBean().getMobile());
        } else if (id == R.id.btn_other_shop) {
            OtherShopDialogFragment fragment = new OtherShopDialogFragment();
            // The dialog starts from the previous other-shop selection and reports its result
            // through selectShop.
            fragment.setOtherBabyList(mOtherGoodsList);
            fragment.setMainStartChooseCallback(this);
            fragment.show(getSupportFragmentManager(), "OtherShopDialogFragment");
        }
    }

    /**
     * 直播间商品：先取商品总数 nums
     */
    private void openAnchorBabyWindow() {
        // The dialog is built only after the reply arrives, because it needs the total goods
        // count.
        LiveHttpUtil.getLiveRoomGoods(mStream, 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                LiveAnchorBabyDialogFragment fragment = new LiveAnchorBabyDialogFragment();
                fragment.setLiveInfo(CommonAppConfig.getInstance().getUid(), mStream);
                fragment.setCheckedList(mRecommendList);
                // The count is read from the "nums" field of the first info element; an empty info
                // array gives 0.
                fragment.setAllGoodsNum(info.length > 0 ? JSON.parseObject(info[0]).getIntValue("nums") : 0);
                fragment.show(getSupportFragmentManager(), "LiveAnchorBabyDialogFragment");
            }
        });
    }

    /**
     * 我的店铺：先取店铺的商品分类，没有二级分类的一级分类不显示
     */
    private void openMyShopWindow(String mobile) {
        LiveHttpUtil.getMyShopGoodClass(mobile, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A nonzero code shows the server message and opens no dialog.
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                List<ShopMenuGroupBean> groups = new ArrayList<>();
                List<List<ShopMenuChildBean>> children = new ArrayList<>();
                // Arrays.toString joins the JSON strings into one array text, so two objects
                // become "[{...}, {...}]", which then parses into a ShopMenuBean list.
                for (ShopMenuBean group : JsonUtil.getJsonToList(Arrays.toString(info), ShopMenuBean.class)) {
                    // Groups without child categories are skipped. Each kept group adds its child
                    // list at the same index, so groups and children stay paired by position.
                    if (group.getWork_list2().size() > 0) {
                        groups.add(new ShopMenuGroupBean(null, group.getId(), group.getName(), group.getParentid()));
                        List<ShopMenuChildBean> list = new ArrayList<>();
                        for (ShopMenuBean child : group.getWork_list2()) {
                            list.add(new ShopMenuChildBean(child.getId(), child.getName(), child.getParentid()));
                        }
                        children.add(list);
                    }
                }
                MyShopDialogFragment fragment = new MyShopDialogFragment();
                fragment.setMenuGroupList(groups);
                fragment.setMenuChildList(children);
                fragment.setTitle(WordUtil.getString(R.string.my_goods_name), mobile);
                // Passes the current own-shop selection so the dialog starts from it.
                fragment.setBabyLibraryList(mMyGoodsList);
                fragment.setMainStartChooseCallback(LiveActivity.this);
                fragment.show(getSupportFragmentManager(), "MyShopDialogFragment");
            }
        });
    }

    /**
     * 选好的商品 type 1 我的店铺，2 其他店铺；两处选的商品一起作为直播间的商品
     */
    @Override
    public void selectShop(int type, List<ShopInfoBean> shopInfoBeans) {
        // Type 1 replaces the own-shop selection and type 2 replaces the other-shop one. Any other
        // value changes neither, but the current merge is still uploaded.
        if (type == 1) {
            // Copies the list so that later changes to the caller's list do not alter the stored
            // selection.
            mMyGoodsList = new ArrayList<>(shopInfoBeans);
        } else if (type == 2) {
            mOtherGoodsList = new ArrayList<>(shopInfoBeans);
        }
        // Own-shop goods come first, followed by other-shop goods, and the whole combined list is
        // sent each time; for example, 3 own and 2 other items upload 5.
        List<ShopInfoBean> goods = new ArrayList<>(mMyGoodsList);
        goods.addAll(mOtherGoodsList);
        LiveHttpUtil.setLiveRoomGoods(mStream, goods, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
            }
        });
    }

    public void setRecommendList(List<ShopInfoBean> list) {
        // Stores the given list itself, not a copy.
        mRecommendList = list;
    }

    /**
     * 推荐商品通过直播间socket发给观众：聊天socket没有接入，观众和回放从getRecommendGoods读取
     */
    public void setSocketRecommend(List<ShopInfoBean> list) {
    }

    @Override
    public void onKeyBoardHeightChanged(int visibleHeight, int keyboardHeight) {
    }

    @Override
    public boolean isSoftInputShowed() {
        // Returns false if main has not yet created the keyboard watcher.
        return mKeyBoardHeightUtil != null && mKeyBoardHeightUtil.isSoftInputShowed();
    }

    @Override
    public void onDialogFragmentShow(AbsDialogFragment fragment) {
    }

    @Override
    public void onDialogFragmentHide(AbsDialogFragment fragment) {
    }

    @Override
    protected void onDestroy() {
        // Releases the keyboard watcher before the superclass tears down the activity.
        mKeyBoardHeightUtil.release();
        super.onDestroy();
    }
}
