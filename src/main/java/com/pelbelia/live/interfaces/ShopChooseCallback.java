package com.pelbelia.live.interfaces;

import com.pelbelia.live.bean.ShopInfoBean;

import java.util.List;

/**
 * 选择商品的回调 type：0 其他店铺里点了店铺标题，1 我的店铺确定/取消，2 其他店铺确定/取消
 */
public interface ShopChooseCallback {
    void selectShop(int type, List<ShopInfoBean> shopInfoBeans);
}
