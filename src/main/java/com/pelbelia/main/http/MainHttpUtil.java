/*
 * Static wrappers over the shared HttpClient that send the main module's requests. Each call names
 * the service and a tag, sets its parameters and runs the given callback. Every method except
 * GetStarList uses the service name as its tag, which is what cancel takes to stop a pending
 * request. Page parameters are passed as p.
 */
package com.pelbelia.main.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;

import java.util.List;

/**
 * 主模块的接口，tag与服务名相同
 */
public class MainHttpUtil {

    /**
     * Cancels any pending request with this tag, e.g. "Dynamic.SetComment".
     */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 首页动态列表
     */
    public static void addCommentList(int p, HttpCallback callback) {
        // p is the page number; the same parameter appears on each paged list below.
        HttpClient.getInstance().get("Video.addCommentList", "Video.addCommentList")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 某个用户的动态列表
     */
    public static void persontList(String touid, int p, HttpCallback callback) {
        HttpClient.getInstance().get("Dynamic.PersontList", "Dynamic.PersontList")
                .params("touid", touid)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 动态点赞 likes 1点赞 0取消点赞
     */
    public static void likestation(String dynamicid, String likes, HttpCallback callback) {
        // likes is the string "1" to like and "0" to unlike.
        HttpClient.getInstance().get("Video.Likestation", "Video.Likestation")
                .params("dynamicid", dynamicid)
                .params("likes", likes)
                .execute(callback);
    }

    /**
     * 动态详情
     */
    public static void commentdetails(String touid, String dynamicid, HttpCallback callback) {
        HttpClient.getInstance().get("Dynamic.Commentdetails", "Dynamic.Commentdetails")
                .params("touid", touid)
                .params("dynamicid", dynamicid)
                .execute(callback);
    }

    /**
     * 动态的评论列表
     */
    public static void getDynamicComments(String dynamicid, int p, HttpCallback callback) {
        HttpClient.getInstance().get("Dynamic.GetDynamicComments", "Dynamic.GetDynamicComments")
                .params("dynamicid", dynamicid)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 评论动态，commentid为所回复的评论（不是回复时为空）
     */
    public static void setComment(String dynamicid, String commentid, String content, HttpCallback callback) {
        // commentid is empty for a top-level comment and a comment id for a reply, as
        // TrendInputDialogFragment sends it.
        HttpClient.getInstance().get("Dynamic.SetComment", "Dynamic.SetComment")
                .params("dynamicid", dynamicid)
                .params("commentid", commentid)
                .params("content", content)
                .execute(callback);
    }

    /**
     * 删除自己的动态
     */
    public static void deletecomment(String dynamicid, HttpCallback callback) {
        HttpClient.getInstance().get("Dynamic.Deletecomment", "Dynamic.Deletecomment")
                .params("dynamicid", dynamicid)
                .execute(callback);
    }

    /**
     * 发布动态，图片地址以JSON数组发送
     */
    public static void addCommentLikey(String content, List<String> dataurl, String address, HttpCallback callback) {
        // Sent as POST; the image list becomes one JSON array string, e.g. ["a.jpg","b.jpg"].
        HttpClient.getInstance().post("Video.AddCommentLikey", "Video.AddCommentLikey")
                .params("content", content)
                .params("dataurl", JSON.toJSONString(dataurl))
                .params("address", address)
                .execute(callback);
    }

    /**
     * 按关键字搜索发现视频
     */
    public static void getFindVideoSearch(String key, int p, HttpCallback callback) {
        HttpClient.getInstance().get("video.getFindVideoSearch", "video.getFindVideoSearch")
                .params("key", key)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 商城首页商品 type 1综合 2销量 3价格升序 4价格降序
     */
    public static void getHomeGoods(int p, String type, HttpCallback callback) {
        // type is a string code: 1 overall, 2 sales, 3 price rising, 4 price falling.
        HttpClient.getInstance().get("Shop.getHomeGoods", "Shop.getHomeGoods")
                .params("p", p)
                .params("type", type)
                .execute(callback);
    }

    /**
     * 商城轮播图
     */
    public static void getCarouselImg(HttpCallback callback) {
        HttpClient.getInstance().get("Shop.getCarouselImg", "Shop.getCarouselImg")
                .execute(callback);
    }

    /**
     * 明星列表
     */
    public static void GetStarList(String key, int type, int p, HttpCallback callback) {
        // Tagged "getStar" rather than the service name, so cancelling it needs that tag.
        HttpClient.getInstance().get("Home.GetStarList", "getStar")
                .params("key", key)
                .params("type", type)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 明星分类
     */
    public static void getMenuList(int type, HttpCallback callback) {
        // type selects which set of categories is returned.
        HttpClient.getInstance().get("Home.GetMenuList", "Home.GetMenuList")
                .params("type", type)
                .execute(callback);
    }
}
