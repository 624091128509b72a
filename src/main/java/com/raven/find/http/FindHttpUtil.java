/*
 * Wraps the server calls for six listing services (matching, lawyer, teacher, doctor, house and
 * play) as static methods. Each method builds one GET or POST through the shared HttpClient
 * singleton, adds its fields and hands the caller's HttpCallback to execute. Results come back
 * only through that callback, and nothing is returned. The class keeps no state beyond three name
 * prefixes. The lawyer, teacher, doctor, house and play sections share most of their calls:
 * identity status, identity submission through identity, a verification code, base info,
 * introduction, a filtered list through the private displayPic, a profile, phone, pay checks and
 * listing state.
 */
package com.raven.find.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;

import java.util.List;

/**
 * 找对象、律师、老师、医生、家政、陪玩的接口，tag与服务名相同
 * 参数名：对方用户 touid，验证码手机号 mobile，单项资料 data（一个字段的JSON），简介 introduce，
 * 上下架 type（1上架 2下架 3删除），认证 real_name/cer_no/front_view/back_view/第三张图的字段，
 * 列表筛选 years/expertise/address/p，图片列表 image（JSON数组）
 */
public class FindHttpUtil {

    /**
     * Doctor, house and play service names are built by prefixing an action, e.g. DOCTOR +
     * "IsIdentity" gives "Doctor.IsIdentity". The matching, lawyer and teacher sections take full
     * names from FindHttpConsts instead.
     */
    private static final String DOCTOR = "Doctor.";
    private static final String HOUSE = "House.";
    private static final String PLAY = "Play.";

    /**
     * Passes the service name as both arguments and returns the request unsent, so callers can
     * chain params before calling execute.
     */
    private static HttpClient.Request get(String service) {
        return HttpClient.getInstance().get(service, service);
    }

    /**
     * POST counterpart of get; calls such as issuePay and the EditUser methods send it with no
     * fields at all.
     */
    private static HttpClient.Request post(String service) {
        return HttpClient.getInstance().post(service, service);
    }

    /**
     * The tag is the full service string, e.g. "Doctor.DisplayPic" or a FindHttpConsts value, so a
     * pending call is cancelled by passing that same string.
     */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 提交入驻认证，third为第三张图的字段名（为null时不传）
     */
    private static void identity(String service, String realName, String cerNo, String front, String back,
                                 String third, String thirdUrl, HttpCallback callback) {
        // The four base identity fields are added unconditionally, whatever their values.
        HttpClient.Request request = post(service).params("real_name", realName).params("cer_no", cerNo)
                .params("front_view", front).params("back_view", back);
        // The third image's field name differs per service ("handset_view", "Lawyer_view",
        // "teacher_view", "doctors_view", "house_view"), so a new service must pass its exact
        // spelling. Play passes null and sends only the four base fields.
        if (third != null) {
            request.params(third, thirdUrl);
        }
        // execute is called only after the optional field has been added, so the third image
        // travels in the same request.
        request.execute(callback);
    }

    /**
     * 列表，years、expertise为空字符串时不筛选，address为"省 市"或空
     */
    private static HttpClient.Request displayPic(String service, String years, String expertise, String address, int p) {
        // Returns the request unsent rather than executing it, so teacherDisplayPic can append
        // subject and grade first. The other list callers execute it as is.
        return get(service).params("years", years).params("expertise", expertise).params("address", address).params("p", p);
    }

    //举报理由
    public static void getLiveReportList(HttpCallback callback) {
        get(FindHttpConsts.GET_LIVE_REPORT_LIST).execute(callback);
    }

    //举报
    public static void setReport(String toUid, String content, HttpCallback callback) {
        // Report goes out as a POST carrying the reported user's id and the reason text.
        post(FindHttpConsts.SET_REPORT).params("touid", toUid).params("content", content).execute(callback);
    }

    /*------------------------------ 找对象 ------------------------------*/

    public static void isIdentity(HttpCallback callback) {
        get(FindHttpConsts.COMPANION_ISIDENTITY).execute(callback);
    }

    public static void getIdentity(String realName, String cerNo, String front, String back, String handheld, HttpCallback callback) {
        // The handheld photo for the matching service is sent under "handset_view".
        identity(FindHttpConsts.COMPANION_GETIDENTITY, realName, cerNo, front, back, "handset_view", handheld, callback);
    }

    public static void getIdentityInfo(HttpCallback callback) {
        get(FindHttpConsts.COMPANION_GETIDENTITYINFO).execute(callback);
    }

    public static void getRegisterCode(String phone, HttpCallback callback) {
        get(FindHttpConsts.COMPANION_GETCODE).params("mobile", phone).execute(callback);
    }

    public static void getBaseInfo(HttpCallback callback) {
        get(FindHttpConsts.COMPANION_GETBASEINFO).execute(callback);
    }

    public static void setBaseInfo(String data, HttpCallback callback) {
        // data goes through exactly as the caller built it; nothing here encodes it, unlike the
        // image lists further down.
        post(FindHttpConsts.COMPANION_SETBASEINFO).params("data", data).execute(callback);
    }

    public static void getDetails(HttpCallback callback) {
        get(FindHttpConsts.COMPANION_GETDETAILS).execute(callback);
    }

    public static void setDetails(String data, HttpCallback callback) {
        // Same single "data" field as setBaseInfo, but posted to the details endpoint.
        post(FindHttpConsts.COMPANION_SETDETAILS).params("data", data).execute(callback);
    }

    public static void getHobby(HttpCallback callback) {
        get(FindHttpConsts.COMPANION_GETHOBBY).execute(callback);
    }

    public static void setHobby(String hobby, HttpCallback callback) {
        // hobby is sent as one string field; any list format is up to the caller.
        post(FindHttpConsts.COMPANION_SETHOBBY).params("hobby", hobby).execute(callback);
    }

    public static void centerPer(String uid, HttpCallback callback) {
        get(FindHttpConsts.COMPANION_CENTERPER).params("touid", uid).execute(callback);
    }

    /**
     * sex 1男 2女，address为"省市"
     */
    public static void displayPic(String addTime, String age, String sex, String address, int p, HttpCallback callback) {
        get(FindHttpConsts.COMPANION_DISPLAYPIC).params("addtime", addTime).params("age", age).params("sex", sex)
                .params("address", address).params("p", p).execute(callback);
    }

    public static void callPhone(String uid, HttpCallback callback) {
        get(FindHttpConsts.COMPANION_CALLPHONE).params("touid", uid).execute(callback);
    }

    public static void editShow(HttpCallback callback) {
        get(FindHttpConsts.COMPANION_EDITSHOW).execute(callback);
    }

    public static void editUser(String phone, String declarationLove, List<String> images, HttpCallback callback) {
        // images is serialized with fastjson into a JSON array string, e.g. ["a.jpg","b.jpg"], and
        // sent as the single "image" field.
        post(FindHttpConsts.COMPANION_EDITUSER).params("mobile", phone).params("declaration_love", declarationLove)
                .params("image", JSON.toJSONString(images)).execute(callback);
    }

    public static void companionUserInfo(String phone, String declarationLove, List<String> images, String code, HttpCallback callback) {
        // Same fields as editUser plus "code", but posted to the COMPANION_USERINFO endpoint
        // instead.
        post(FindHttpConsts.COMPANION_USERINFO).params("mobile", phone).params("declaration_love", declarationLove)
                .params("image", JSON.toJSONString(images)).params("code", code).execute(callback);
    }

    public static void companionUserInfo(List<String> images, HttpCallback callback) {
        // The shorter overload posts only the serialized image list to the same endpoint, with no
        // mobile, declaration or code.
        post(FindHttpConsts.COMPANION_USERINFO).params("image", JSON.toJSONString(images)).execute(callback);
    }

    public static void isPutDel(int type, HttpCallback callback) {
        get(FindHttpConsts.COMPANION_ISPUTDEL).params("type", type).execute(callback);
    }

    public static void isCpay(HttpCallback callback) {
        get(FindHttpConsts.COMPANION_ISCPAY).execute(callback);
    }

    public static void issuePay(HttpCallback callback) {
        // Sent as a POST with no fields; the server works from the session alone.
        post(FindHttpConsts.COMPANION_ISSUEPAY).execute(callback);
    }

    /*------------------------------ 律师 ------------------------------*/

    public static void lawyerIsIdentity(HttpCallback callback) {
        get(FindHttpConsts.LAWYER_ISIDENTITY).execute(callback);
    }

    public static void lawyerGetIdentity(String realName, String cerNo, String front, String back, String license, HttpCallback callback) {
        // The lawyer's license image goes under "Lawyer_view", with a capital L.
        identity(FindHttpConsts.LAWYER_GETIDENTITY, realName, cerNo, front, back, "Lawyer_view", license, callback);
    }

    public static void lawyerGetIdentityInfo(HttpCallback callback) {
        get(FindHttpConsts.LAWYER_GETIDENTITYINFO).execute(callback);
    }

    public static void getLawyerCode(String phone, HttpCallback callback) {
        get(FindHttpConsts.LAWYER_GETCODE).params("mobile", phone).execute(callback);
    }

    public static void lawyerSetBaseInfo(String data, HttpCallback callback) {
        // Lawyer base info, posted as one preformed "data" string like the other services.
        post(FindHttpConsts.LAWYER_SETBASEINFO).params("data", data).execute(callback);
    }

    public static void setIntroduce(String introduce, HttpCallback callback) {
        // Despite its generic name, this posts only to the lawyer introduction endpoint; the other
        // services have prefixed setters.
        post(FindHttpConsts.LAWYER_INTRODUCE).params("introduce", introduce).execute(callback);
    }

    public static void lawyerCenterPer(String uid, HttpCallback callback) {
        get(FindHttpConsts.LAWYER_CENTERPER).params("touid", uid).execute(callback);
    }

    public static void lawyerDisplayPic(String years, String expertise, String address, int p, HttpCallback callback) {
        // Lawyer list with years, expertise, address and page, and no extra filters.
        displayPic(FindHttpConsts.LAWYER_DISPLAYPIC, years, expertise, address, p).execute(callback);
    }

    public static void lawyerCallPhone(String uid, HttpCallback callback) {
        // Lawyer, teacher, doctor, house and play callPhone all use POST, while the matching
        // service's callPhone uses GET.
        post(FindHttpConsts.LAWYER_CALLPHONE).params("touid", uid).execute(callback);
    }

    public static void lawyerIspay(String uid, HttpCallback callback) {
        get(FindHttpConsts.LAWYER_ISPAY).params("touid", uid).execute(callback);
    }

    public static void lawyerEditUser(HttpCallback callback) {
        // Posts with no fields, like the other EditUser calls.
        post(FindHttpConsts.LAWYER_EDITUSER).execute(callback);
    }

    public static void lawyerIsPutDel(int type, HttpCallback callback) {
        get(FindHttpConsts.LAWYER_ISPUTDEL).params("type", type).execute(callback);
    }

    public static void lawyerisCpay(HttpCallback callback) {
        get(FindHttpConsts.LAWYER_ISCPAY).execute(callback);
    }

    public static void lawyerIssuePay(HttpCallback callback) {
        post(FindHttpConsts.LAWYER_ISSUEPAY).execute(callback);
    }

    /*------------------------------ 老师 ------------------------------*/

    public static void teacherIsIdentity(HttpCallback callback) {
        get(FindHttpConsts.TEACHER_ISIDENTITY).execute(callback);
    }

    public static void teacherGetIdentity(String realName, String cerNo, String front, String back, String license, HttpCallback callback) {
        // Teacher identity puts its license image under "teacher_view".
        identity(FindHttpConsts.TEACHER_GETIDENTITY, realName, cerNo, front, back, "teacher_view", license, callback);
    }

    public static void teacherGetIdentityInfo(HttpCallback callback) {
        get(FindHttpConsts.TEACHER_GETIDENTITYINFO).execute(callback);
    }

    public static void getTeacherCode(String phone, HttpCallback callback) {
        get(FindHttpConsts.TEACHER_GETCODE).params("mobile", phone).execute(callback);
    }

    public static void teacherSetBaseInfo(String data, HttpCallback callback) {
        post(FindHttpConsts.TEACHER_SETBASEINFO).params("data", data).execute(callback);
    }

    public static void setTeacherIntroduce(String introduce, HttpCallback callback) {
        post(FindHttpConsts.TEACHER_INTRODUCE).params("introduce", introduce).execute(callback);
    }

    public static void teacherCenterPer(String uid, HttpCallback callback) {
        get(FindHttpConsts.TEACHER_CENTERPER).params("touid", uid).execute(callback);
    }

    public static void teacherDisplayPic(String years, String expertise, String address, String subject, String grade, int p, HttpCallback callback) {
        // Appends subject and grade after the shared filters from displayPic, so the teacher list
        // sends six fields.
        displayPic(FindHttpConsts.TEACHER_DISPLAYPIC, years, expertise, address, p).params("subject", subject)
                .params("grade", grade).execute(callback);
    }

    public static void teacherCallPhone(String uid, HttpCallback callback) {
        // Teacher phone request, posted with the target user's id as touid.
        post(FindHttpConsts.TEACHER_CALLPHONE).params("touid", uid).execute(callback);
    }

    public static void teacherIspay(String uid, HttpCallback callback) {
        get(FindHttpConsts.TEACHER_ISPAY).params("touid", uid).execute(callback);
    }

    public static void teacherEditUser(HttpCallback callback) {
        // Teacher EditUser, again a POST without fields.
        post(FindHttpConsts.TEACHER_EDITUSER).execute(callback);
    }

    public static void teacherIsPutDel(int type, HttpCallback callback) {
        get(FindHttpConsts.TEACHER_ISPUTDEL).params("type", type).execute(callback);
    }

    public static void teacherIsCpay(HttpCallback callback) {
        get(FindHttpConsts.TEACHER_ISCPAY).execute(callback);
    }

    public static void teacherIssuePay(HttpCallback callback) {
        post(FindHttpConsts.TEACHER_ISSUEPAY).execute(callback);
    }

    /*------------------------------ 医生 ------------------------------*/

    public static void doctorIsIdentity(HttpCallback callback) {
        get(DOCTOR + "IsIdentity").execute(callback);
    }

    public static void doctorGetIdentity(String realName, String cerNo, String front, String back, String license, HttpCallback callback) {
        // The doctor's license image goes under "doctors_view".
        identity(DOCTOR + "GetIdentity", realName, cerNo, front, back, "doctors_view", license, callback);
    }

    public static void doctorGetIdentityInfo(HttpCallback callback) {
        get(DOCTOR + "GetIdentityInfo").execute(callback);
    }

    public static void getDoctorCode(String phone, HttpCallback callback) {
        get(DOCTOR + "GetCode").params("mobile", phone).execute(callback);
    }

    public static void doctorSetBaseInfo(String data, HttpCallback callback) {
        post(DOCTOR + "SetBaseInfo").params("data", data).execute(callback);
    }

    public static void setDoctorIntroduce(String introduce, HttpCallback callback) {
        post(DOCTOR + "Introduce").params("introduce", introduce).execute(callback);
    }

    public static void doctorCenterPer(String uid, HttpCallback callback) {
        get(DOCTOR + "CenterPer").params("touid", uid).execute(callback);
    }

    public static void doctorDisplayPic(String years, String expertise, String address, int p, HttpCallback callback) {
        // Resolves to the service "Doctor.DisplayPic", which is also its cancel tag.
        displayPic(DOCTOR + "DisplayPic", years, expertise, address, p).execute(callback);
    }

    public static void doctorCallPhone(String uid, HttpCallback callback) {
        // Doctor phone request, posted with touid.
        post(DOCTOR + "CallPhone").params("touid", uid).execute(callback);
    }

    public static void doctorIspay(String uid, HttpCallback callback) {
        get(DOCTOR + "Ispay").params("touid", uid).execute(callback);
    }

    public static void doctorEditUser(HttpCallback callback) {
        post(DOCTOR + "EditUser").execute(callback);
    }

    public static void doctorIsPutDel(int type, HttpCallback callback) {
        get(DOCTOR + "IsPutDel").params("type", type).execute(callback);
    }

    public static void doctorIsCpay(HttpCallback callback) {
        get(DOCTOR + "IsCpay").execute(callback);
    }

    public static void doctorIssuePay(HttpCallback callback) {
        // Doctor pay issue, posted with no fields.
        post(DOCTOR + "IssuePay").execute(callback);
    }

    /*------------------------------ 家政 ------------------------------*/

    public static void houseIsIdentity(HttpCallback callback) {
        get(HOUSE + "IsIdentity").execute(callback);
    }

    public static void houseGetIdentity(String realName, String cerNo, String front, String back, String license, HttpCallback callback) {
        // The house service's license image goes under "house_view".
        identity(HOUSE + "GetIdentity", realName, cerNo, front, back, "house_view", license, callback);
    }

    public static void houseGetIdentityInfo(HttpCallback callback) {
        get(HOUSE + "GetIdentityInfo").execute(callback);
    }

    public static void getHouseCode(String phone, HttpCallback callback) {
        get(HOUSE + "GetCode").params("mobile", phone).execute(callback);
    }

    public static void houseSetBaseInfo(String data, HttpCallback callback) {
        post(HOUSE + "SetBaseInfo").params("data", data).execute(callback);
    }

    public static void setHouseIntroduce(String introduce, HttpCallback callback) {
        post(HOUSE + "Introduce").params("introduce", introduce).execute(callback);
    }

    public static void houseCenterPer(String uid, HttpCallback callback) {
        get(HOUSE + "CenterPer").params("touid", uid).execute(callback);
    }

    public static void houseDisplayPic(String years, String expertise, String address, int p, HttpCallback callback) {
        // House list, built the same way as the doctor list under the "House." prefix.
        displayPic(HOUSE + "DisplayPic", years, expertise, address, p).execute(callback);
    }

    public static void houseCallPhone(String uid, HttpCallback callback) {
        // House phone request, posted with touid.
        post(HOUSE + "CallPhone").params("touid", uid).execute(callback);
    }

    public static void houseIspay(String uid, HttpCallback callback) {
        get(HOUSE + "Ispay").params("touid", uid).execute(callback);
    }

    public static void houseEditUser(HttpCallback callback) {
        post(HOUSE + "EditUser").execute(callback);
    }

    public static void houseIsPutDel(int type, HttpCallback callback) {
        get(HOUSE + "IsPutDel").params("type", type).execute(callback);
    }

    public static void houseIsCpay(HttpCallback callback) {
        get(HOUSE + "IsCpay").execute(callback);
    }

    public static void houseIssuePay(HttpCallback callback) {
        post(HOUSE + "IssuePay").execute(callback);
    }

    /*------------------------------ 陪玩 ------------------------------*/

    public static void playIsIdentity(HttpCallback callback) {
        get(PLAY + "IsIdentity").execute(callback);
    }

    public static void playGetIdentity(String realName, String cerNo, String front, String back, HttpCallback callback) {
        // Play identity passes null for both the third field name and its value, so only name, id
        // number and the two card images are sent.
        identity(PLAY + "GetIdentity", realName, cerNo, front, back, null, null, callback);
    }

    public static void playGetIdentityInfo(HttpCallback callback) {
        get(PLAY + "GetIdentityInfo").execute(callback);
    }

    public static void getPlayCode(String phone, HttpCallback callback) {
        get(PLAY + "GetCode").params("mobile", phone).execute(callback);
    }

    public static void playSetBaseInfo(String data, HttpCallback callback) {
        post(PLAY + "SetBaseInfo").params("data", data).execute(callback);
    }

    public static void setPlayIntroduce(String introduce, HttpCallback callback) {
        post(PLAY + "Introduce").params("introduce", introduce).execute(callback);
    }

    public static void playCenterPer(String uid, HttpCallback callback) {
        get(PLAY + "CenterPer").params("touid", uid).execute(callback);
    }

    public static void playDisplayPic(String expertise, String address, int p, HttpCallback callback) {
        // Play has no years filter of its own, so an empty string fills that slot; the helper
        // still sends a "years" field.
        displayPic(PLAY + "DisplayPic", "", expertise, address, p).execute(callback);
    }

    public static void playCallPhone(String uid, HttpCallback callback) {
        // Play phone request, posted with touid.
        post(PLAY + "CallPhone").params("touid", uid).execute(callback);
    }

    public static void playIspay(String uid, HttpCallback callback) {
        get(PLAY + "Ispay").params("touid", uid).execute(callback);
    }

    public static void playEditUser(HttpCallback callback) {
        post(PLAY + "EditUser").execute(callback);
    }

    public static void playIsPutDel(int type, HttpCallback callback) {
        get(PLAY + "IsPutDel").params("type", type).execute(callback);
    }

    public static void playIsCpay(HttpCallback callback) {
        get(PLAY + "IsCpay").execute(callback);
    }

    public static void playIssuePay(HttpCallback callback) {
        // Play pay issue, posted with no fields, like the other IssuePay calls.
        post(PLAY + "IssuePay").execute(callback);
    }
}
