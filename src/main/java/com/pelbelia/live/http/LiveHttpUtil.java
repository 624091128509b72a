/*
 * Static wrappers around the shared HttpClient, one for each server service behind live rooms and
 * shops. Each method builds a GET or POST that passes the same string as both the service name and
 * the tag, adds named parameters, and hands the reply to the caller's HttpCallback. Callers stop
 * pending work by passing that service name to cancel, as the dialogs do in onDestroy. None of the
 * methods checks its arguments.
 */
package com.pelbelia.live.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.live.bean.ShopInfoBean;

import java.util.List;

/**
 * 直播和直播间商品的接口，tag与服务名相同
 */
public class LiveHttpUtil {

    /**
     * Cancels whatever is pending under the tag. Because tags equal service names, passing
     * "Live.getChatList" targets getChatList.
     */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 观众进入直播间，返回是否关注了主播 isattention
     */
    public static void enterRoom(String liveUid, String stream, HttpCallback callback) {
        // The parameters go out under the lowercase names liveuid and stream.
        HttpClient.getInstance().get("Live.enterRoom", "Live.enterRoom")
                .params("liveuid", liveUid)
                .params("stream", stream)
                .execute(callback);
    }

    /**
     * 直播间列表，每行是主播的资料和直播间的 stream、title、record
     */
    public static void getLiveList(HttpCallback callback) {
        // Sends no parameters. MainActivity takes the first row of this list as the room to open.
        HttpClient.getInstance().get("Live.getLiveList", "Live.getLiveList")
                .execute(callback);
    }

    /**
     * 检查直播间状态，返回直播类型 type、type_val、live_sdk
     */
    public static void checkLive(String liveUid, String stream, HttpCallback callback) {
        // Keyed by the same liveuid and stream pair that enterRoom sends.
        HttpClient.getInstance().get("Live.checkLive", "Live.checkLive")
                .params("liveuid", liveUid)
                .params("stream", stream)
                .execute(callback);
    }

    /**
     * 直播间的小程序码 qr
     */
    public static void getAppletQrCode(String stream, String isvideo, HttpCallback callback) {
        // isvideo is sent as the String given, with no conversion here.
        HttpClient.getInstance().get("Live.getAppletQrCode", "Live.getAppletQrCode")
                .params("stream", stream)
                .params("isvideo", isvideo)
                .execute(callback);
    }

    /**
     * 用户资料卡：用户资料和是否已关注 isattention
     */
    public static void getUserCard(String toUid, String liveUid, HttpCallback callback) {
        // The target user goes as touid and the room as liveuid. ReplayLiveUserDialogFragment
        // reads info[0] of the reply.
        HttpClient.getInstance().get("Live.getUserCard", "Live.getUserCard")
                .params("touid", toUid)
                .params("liveuid", liveUid)
                .execute(callback);
    }

    /**
     * 私信列表：主播liveuid在最前，其后是和我有过私信的用户，每行带最后一条私信content
     */
    public static void getChatList(String liveUid, HttpCallback callback) {
        // The chat list dialog parses each info entry as one JSON object row.
        HttpClient.getInstance().get("Live.getChatList", "Live.getChatList")
                .params("liveuid", liveUid)
                .execute(callback);
    }

    /**
     * 直播间liveuid的禁言用户
     */
    public static void getShutUpList(String liveUid, HttpCallback callback) {
        // Sends the same single liveuid parameter as getBlackList; only the service name differs.
        HttpClient.getInstance().get("Live.getShutUpList", "Live.getShutUpList")
                .params("liveuid", liveUid)
                .execute(callback);
    }

    /**
     * 直播间liveuid的拉黑用户
     */
    public static void getBlackList(String liveUid, HttpCallback callback) {
        // The tag is "Live.getBlackList", so cancel needs that exact string.
        HttpClient.getInstance().get("Live.getBlackList", "Live.getBlackList")
                .params("liveuid", liveUid)
                .execute(callback);
    }

    /**
     * 和touid的私信
     */
    public static void getMessages(String toUid, HttpCallback callback) {
        // Only touid is sent; no current-user parameter is added here.
        HttpClient.getInstance().get("Live.getMessages", "Live.getMessages")
                .params("touid", toUid)
                .execute(callback);
    }

    /**
     * 给touid发私信，返回这条私信
     */
    public static void sendMessage(String toUid, String content, HttpCallback callback) {
        // Sent as a POST. The chat room appends the returned info rows to its list.
        HttpClient.getInstance().post("Live.sendMessage", "Live.sendMessage")
                .params("touid", toUid)
                .params("content", content)
                .execute(callback);
    }

    /**
     * 给用户添加印象标签
     */
    public static void setImpress(String toUid, String impress, HttpCallback callback) {
        // impress is a single string. LiveAddImpressViewHolder joins the chosen labels with
        // commas, e.g. "a,c".
        HttpClient.getInstance().get("Live.setImpress", "Live.setImpress")
                .params("touid", toUid)
                .params("impress", impress)
                .execute(callback);
    }

    /**
     * 直播间商品，每页的商品带总数 nums
     */
    public static void getLiveRoomGoods(String stream, int p, HttpCallback callback) {
        // p is the page number, sent as an int; its starting value is up to the caller.
        HttpClient.getInstance().get("Shop.getLiveRoomGoods", "Shop.getLiveRoomGoods")
                .params("stream", stream)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 直播间推荐的商品
     */
    public static void getRecommendGoods(String stream, HttpCallback callback) {
        // Only stream is sent.
        HttpClient.getInstance().get("Shop.getRecommendGoods", "Shop.getRecommendGoods")
                .params("stream", stream)
                .execute(callback);
    }

    /**
     * 设置直播间推荐的商品（最多两个）
     */
    public static void setRecommendGoods(String stream, List<ShopInfoBean> list, HttpCallback callback) {
        // The whole list is serialised by fastjson into one goods parameter, including each item's
        // selected flag. A null list becomes the text null.
        HttpClient.getInstance().post("Shop.setRecommendGoods", "Shop.setRecommendGoods")
                .params("stream", stream)
                .params("goods", JSON.toJSONString(list))
                .execute(callback);
    }

    /**
     * 主播从我的店铺和其他店铺选的商品，作为直播间的商品
     */
    public static void setLiveRoomGoods(String stream, List<ShopInfoBean> list, HttpCallback callback) {
        // Uses the same encoding as setRecommendGoods: one goods parameter holding the whole list
        // as JSON.
        HttpClient.getInstance().post("Shop.setLiveRoomGoods", "Shop.setLiveRoomGoods")
                .params("stream", stream)
                .params("goods", JSON.toJSONString(list))
                .execute(callback);
    }

    /**
     * 手机号是否已开通店铺 ishave
     */
    public static void isMyShop(String mobile, HttpCallback callback) {
        // Keyed by mobile number rather than by user id.
        HttpClient.getInstance().get("Shop.isMyShop", "Shop.isMyShop")
                .params("mobile", mobile)
                .execute(callback);
    }

    /**
     * 店铺分类
     */
    public static void getShopCategory(HttpCallback callback) {
        // Sends no parameters.
        HttpClient.getInstance().get("Shop.getShopCategory", "Shop.getShopCategory")
                .execute(callback);
    }

    /**
     * 其他店铺列表，cateid为-1时是全部分类，不含手机号mobile自己的店铺
     */
    public static void getShopInfoList(String cateId, String mobile, int p, HttpCallback callback) {
        // The service name "Shop.getShopInfo" differs from the method name, and cancel must use
        // the service name.
        HttpClient.getInstance().get("Shop.getShopInfo", "Shop.getShopInfo")
                .params("cateid", cateId)
                .params("mobile", mobile)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 按店名搜索店铺
     */
    public static void getSerachShopInfo(String key, int p, HttpCallback callback) {
        // Cancel must use the tag exactly as it is written here.
        HttpClient.getInstance().get("Shop.getSerachShopInfo", "Shop.getSerachShopInfo")
                .params("key", key)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 店铺的商品分类（一级分类带二级分类 work_list2）
     */
    public static void getMyShopGoodClass(String mobile, HttpCallback callback) {
        // The shop is selected by mobile number alone.
        HttpClient.getInstance().get("Shop.getMyShopGoodClass", "Shop.getMyShopGoodClass")
                .params("mobile", mobile)
                .execute(callback);
    }

    /**
     * 店铺的全部商品
     */
    public static void getMyShopGoodCategory(String mobile, int p, HttpCallback callback) {
        // Paged by p, with no category filter, unlike getCategoryShopGood.
        HttpClient.getInstance().get("Shop.getMyShopGoodCategory", "Shop.getMyShopGoodCategory")
                .params("mobile", mobile)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 店铺某个二级分类的商品
     */
    public static void getCategoryShopGood(String mobile, String cateId, int p, HttpCallback callback) {
        // Adds cateid to the mobile and page parameters that getMyShopGoodCategory sends.
        HttpClient.getInstance().get("Shop.getCategoryShopGood", "Shop.getCategoryShopGood")
                .params("mobile", mobile)
                .params("cateid", cateId)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 按商品名搜索店铺的商品
     */
    public static void myShopGoodSearch(String mobile, String key, int p, HttpCallback callback) {
        // The service name starts with a capital M, "Shop.MyShopGoodSearch", so cancel needs that
        // form rather than the method name.
        HttpClient.getInstance().get("Shop.MyShopGoodSearch", "Shop.MyShopGoodSearch")
                .params("mobile", mobile)
                .params("key", key)
                .params("p", p)
                .execute(callback);
    }
}
