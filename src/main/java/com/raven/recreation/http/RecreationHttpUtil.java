/*
 * Static wrappers for the singing contest's server calls. Each builds a request on the shared
 * HttpClient with the literal service name, adds fields and executes it with the caller's
 * callback. There are no name constants, so cancel must be given the same literal, as
 * SingGiftViewHolder.release does.
 */
package com.raven.recreation.http;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;

/**
 * 唱歌大赛的接口，tag与服务名相同
 */
public class RecreationHttpUtil {

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 活动轮播图
     */
    public static void GetSlideSing(HttpCallback callback) {
        // The literal is both the service and its tag; cancel("Sing.GetSlideSing") stops this
        // call.
        HttpClient.getInstance().get("Sing.GetSlideSing", "Sing.GetSlideSing").execute(callback);
    }

    /**
     * 参赛选手列表，type 1最新 2人气 3个人 4团队；同时返回自己的报名状态
     */
    public static void GetSingInfo(int type, int p, HttpCallback callback) {
        // type and p are sent as ints; the list type takes one of the four values above.
        HttpClient.getInstance().get("Sing.GetSingInfo", "Sing.GetSingInfo")
                .params("type", type)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 分享图片
     */
    public static void GetBgPicture(HttpCallback callback) {
        HttpClient.getInstance().get("Sing.GetBgPicture", "Sing.GetBgPicture").execute(callback);
    }

    /**
     * 报名验证码
     */
    public static void GetSingCode(String mobile, HttpCallback callback) {
        // Only the phone number is sent; the returned code is entered later as the "code" field of
        // SetSingInfo.
        HttpClient.getInstance().get("Sing.GetSingCode", "Sing.GetSingCode")
                .params("mobile", mobile)
                .execute(callback);
    }

    /**
     * 报名，group_num 团队人数（个人为0），company 1签约 2未签约
     */
    public static void SetSingInfo(String name, String sex, String mobile, String song, String thumb, String group_num, String school,
                                   String company, String cer_no, String cer_positive, String cer_rear, String cer_hand,
                                   String address, String code, HttpCallback callback) {
        // All fourteen fields are strings and each one is added, including the three identity
        // images and the verification code.
        HttpClient.getInstance().post("Sing.SetSingInfo", "Sing.SetSingInfo")
                .params("name", name)
                .params("sex", sex)
                .params("mobile", mobile)
                .params("song", song)
                .params("thumb", thumb)
                .params("group_num", group_num)
                .params("school", school)
                .params("company", company)
                .params("cer_no", cer_no)
                .params("cer_positive", cer_positive)
                .params("cer_rear", cer_rear)
                .params("cer_hand", cer_hand)
                .params("address", address)
                .params("code", code)
                .execute(callback);
    }

    /**
     * 选手的报名信息
     */
    public static void GetSingDetail(String touid, HttpCallback callback) {
        // touid selects whose sign-up details are returned.
        HttpClient.getInstance().get("Sing.GetSingDetail", "Sing.GetSingDetail")
                .params("touid", touid)
                .execute(callback);
    }

    /**
     * 礼物列表和自己的余额
     */
    public static void GetSingGiftList(HttpCallback callback) {
        HttpClient.getInstance().get("Sing.GetSingGiftList", "Sing.GetSingGiftList").execute(callback);
    }

    /**
     * 给选手送礼物，扣除礼物的价格，选手人气增加同样的数
     */
    public static void SendSingGift(String touid, String giftid, HttpCallback callback) {
        // Sent as a GET with the contestant's id and the gift id; the response carries the new
        // balance read by SingGiftViewHolder.
        HttpClient.getInstance().get("Sing.SendSingGift", "Sing.SendSingGift")
                .params("touid", touid)
                .params("giftid", giftid)
                .execute(callback);
    }
}
